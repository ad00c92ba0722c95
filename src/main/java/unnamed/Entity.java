package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What items and events share: position, kind, price and the stats that items and equipment
 * carry. Subclasses override the frame methods they need.
 */
public abstract class Entity {
	public int type;
	public int useCount;
	public int posX, posY;
	public int category;
	public int price;
	public int level;
	public int critRate, defense, attackPower, attackSpeed, dodgeRate, hitRate;
	public int hpBonus, mpBonus;
	public long duration;
	public int tickAccum, tickThreshold;
	/** The stage (map index) the entity lies on. */
	public int layer;
	public int animFrame;

	public void update() {
	}

	public void release() {
	}

	public void draw(Graphics g) {
	}
}
