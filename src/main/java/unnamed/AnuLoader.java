package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * An animation file (.anu) with its images. The file is big-endian:
 * byte image sets; byte actions; then for each action id from 0: byte frames, and for each frame
 * byte set, short x, short y, short width, short height (the region cut from the set's image),
 * short dx, short dy (where its top-left corner goes from the sprite's point; the point is the
 * feet of a standing figure). An action with no frames is not used.
 */
public final class AnuLoader {
	public Image[][] images;
	/** [action][frame][set, x, y, width, height, dx, dy] */
	public short[][][] frames;

	/**
	 * The flag is kept for the callers; every file is read whole. The loader gives the images of
	 * each set.
	 */
	public static AnuLoader load(String path, boolean flag, Loadable loader) {
		AnuLoader anim = new AnuLoader();
		try {
			DataInputStream in = new DataInputStream(anim.getClass().getResourceAsStream(path));
			int sets = in.readByte();
			anim.images = new Image[sets][];
			for (int i = 0; i < sets; i++) {
				anim.images[i] = loader.loadAnimFrames(path, i);
			}
			anim.frames = new short[in.readByte()][][];
			for (int a = 0; a < anim.frames.length; a++) {
				anim.frames[a] = new short[in.readByte()][7];
				for (int f = 0; f < anim.frames[a].length; f++) {
					anim.frames[a][f][0] = in.readByte();
					for (int k = 1; k < 7; k++) {
						anim.frames[a][f][k] = in.readShort();
					}
				}
			}
			in.close();
		} catch (Exception e) {
			System.out.println("加载动画出错 " + path + ":" + e);
		}
		return anim;
	}

	/** Frames of an action, none for an action the file does not have. */
	public final int frameCount(int action) {
		return frames == null || action < 0 || action >= frames.length ? 0 : frames[action].length;
	}
}
