package unnamed;

/**
 * What a tile renderer needs of its map: the screen, the hero to follow, and where to put the
 * map's offset.
 */
public interface Palette {
	int getScreenWidth();

	int getScreenHeight();

	int getPlayerX();

	int getPlayerY();

	void setPosition(int x, int y);
}
