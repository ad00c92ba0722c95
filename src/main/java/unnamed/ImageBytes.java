package unnamed;

import javax.microedition.lcdui.Graphics;

import com.hf.base.GameCanvas;
import com.hf.base.SpriteBank;

/**
 * The startup screen: loads the image pack and the map image pack, one a frame, then the main
 * menu's images, and shows the main menu. The packs stay here for SpriteBank to cut images from.
 */
public final class ImageBytes implements GameScreen {
	public static byte[][] resData;
	public static byte[][] mapResData;
	private static int step;
	private GameCanvas canvas;

	public ImageBytes(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public static void reset() {
		step = 0;
	}

	public final void update() {
	}

	public final void tick(long deltaMs) {
		switch (step++) {
			case 0: resData = SpriteBank.loadResPack(); break;
			case 1: mapResData = SpriteBank.loadMapResPack(); break;
			case 2: GameMenu.loadImages(); canvas.switchScene((byte) 2); break;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
		int width = GfxUtil.clipWidth / 2;
		GfxUtil.drawBar(g, (GfxUtil.clipWidth - width) / 2, GfxUtil.clipHeight * 3 / 4, width, 10,
				width * step / 3, 0xFFFFFF, 0xFFFFFF);
	}
}
