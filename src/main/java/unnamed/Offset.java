/*
 * Sprite with an x and y offset that is set at construction, replaced through setOffsetX and
 * shifted by move, which adds its deltas to both; getKind reports 0.
 */
package unnamed;

public final class Offset extends Sprite
{
	private int offsetX = 0, offsetY = 0;
	
	public Offset(final AnuLoader animation, final int x, final int y)
	{
		super(animation);
		this.offsetX = x;
		this.offsetY = y;
	}

	public final void setOffsetX(final int x)
	{
		this.offsetX = x;
	}
	
	public final byte getKind()
	{
		return 0;
	}
	
	public final int getOffsetX()
	{
		return this.offsetX;
	}
	
	public final int getOffsetY()
	{
		return this.offsetY;
	}

	public final void move(final int x, final int y)
	{
		this.offsetX += x;
		this.offsetY += y;
	}
}
