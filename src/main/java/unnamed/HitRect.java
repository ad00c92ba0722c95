package unnamed;

/**
 * A screen rectangle given by its corners (x1, y1) and (x2, y2), both edges included.
 */
public final class HitRect {
	private int x1, y1, x2, y2;

	public HitRect(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public final boolean contains(int x, int y) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}
}
