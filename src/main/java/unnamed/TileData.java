package unnamed;

/** The renderer of one stage: its two layers and tile image, as GameMap.buildLayers fills them. */
public final class TileData extends MapRenderer {
	public TileData(ImageBundle bundle) {
		super(bundle);
	}
}
