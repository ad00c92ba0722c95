package unnamed;

/** A tile map: the renderer's palette, and the value of the logic layer at a pixel. */
public interface TileSource extends Palette {
	int getOffsetX();

	int getOffsetY();

	byte getTile(int x, int y);
}
