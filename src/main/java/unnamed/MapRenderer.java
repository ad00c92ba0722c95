package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws layer 0 of a map with its tile image, 16-px tiles, and moves the camera after the hero.
 * Tile value v > 0 is cell v - 1 of the tile image, row by row; 0 is empty.
 */
public class MapRenderer {
	public static final int TILE = 16;
	/** Added to the camera, for the map's shake. */
	public int scrollX, scrollY;
	protected ImageBundle bundle;
	private int cameraX, cameraY;

	public MapRenderer(ImageBundle bundle) {
		this.bundle = bundle;
	}

	public final int getPixelWidth() {
		return bundle.tileRows.length == 0 ? 0 : bundle.tileRows[0].length * TILE;
	}

	public final int getPixelHeight() {
		return bundle.tileRows.length * TILE;
	}

	/**
	 * Centres the hero, clamped so that no space beyond the map shows, and hands the offset to
	 * the map.
	 */
	public final void refresh() {
		Palette map = bundle.palette;
		cameraX = clamp(map.getScreenWidth() / 2 - map.getPlayerX(), map.getScreenWidth() - getPixelWidth());
		cameraY = clamp(map.getScreenHeight() / 2 - map.getPlayerY(), map.getScreenHeight() - getPixelHeight());
		map.setPosition(cameraX + scrollX, cameraY + scrollY);
	}

	private static int clamp(int offset, int min) {
		if (offset < min) offset = min;
		return offset > 0 ? 0 : offset;
	}

	public final void paint(Graphics g) {
		Image image = bundle.tileImage;
		byte[][] rows = bundle.tileRows;
		if (image == null || rows.length == 0) return;
		int columns = image.getWidth() / TILE;
		int x0 = cameraX + scrollX, y0 = cameraY + scrollY;
		int first = Math.max(0, -x0 / TILE), last = Math.min(rows[0].length, (GfxUtil.clipWidth - x0) / TILE + 1);
		int top = Math.max(0, -y0 / TILE), bottom = Math.min(rows.length, (GfxUtil.clipHeight - y0) / TILE + 1);
		for (int r = top; r < bottom; r++) {
			for (int c = first; c < last; c++) {
				int cell = (rows[r][c] & 0xFF) - 1;
				if (cell < 0) continue;
				int x = x0 + c * TILE, y = y0 + r * TILE;
				g.setClip(x, y, TILE, TILE);
				g.drawImage(image, x - (cell % columns) * TILE, y - (cell / columns) * TILE, 20);
			}
		}
		g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
	}
}
