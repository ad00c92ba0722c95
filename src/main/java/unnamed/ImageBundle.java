package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Both frame arrays start empty rather than null, so their length can be read before any frames
 * are loaded.
 */
public final class ImageBundle {
	public boolean flipped;
	public boolean visible;
	public Palette palette;

	public Image normalImage = null;
	public byte[][] normalFrames = new byte[0][];
	public Image selectedImage = null;
	public byte[][] selectedFrames = new byte[0][];
}
