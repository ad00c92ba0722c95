package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map object (gates, key, marker, trap, sign, stair, shop, water, tower, gem, portal) or an
 * enemy projectile.
 */
public class Chest extends Entity {
	public static Chest[] chests = new Chest[0];
	public boolean alive;
	public boolean opened;
	public Sprite anim;
	public byte kind;

	public Chest(byte kind) {
		this.kind = kind;
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader) {
		anim = new Sprite(loader);
		setPosition(x, y);
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public void reset(byte action, byte facing) {
	}

	public void update() {
	}

	public void paint(Graphics g) {
	}
}
