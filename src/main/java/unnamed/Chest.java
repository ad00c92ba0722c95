package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map object (gates, key, marker, trap, sign, stair, shop, merchant, water, tower, gem, portal)
 * or a pooled enemy projectile, drawn through its animation at its map point.
 */
public class Chest extends Entity {
	public static Chest[] chests = new Chest[0];
	public boolean alive;
	public boolean opened;
	public Sprite anim;
	public byte kind;
	public byte facing;

	public Chest(byte kind) {
		this.kind = kind;
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader) {
		anim = new Sprite(loader);
		setPosition(x, y);
		reset((byte) action, (byte) facing);
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	/** Plays the action from its start, facing left for 1 and right otherwise. */
	public void reset(byte action, byte facing) {
		this.facing = facing;
		anim.setPhase(-1);
		anim.setPhase(action);
		anim.mirrored = facing == 1;
		alive = true;
	}

	/** A flying projectile (kind 14) hurts the hero it meets and ends at a wall. */
	public void update() {
		if (kind != 14 || !alive) return;
		posX += facing == 1 ? -8 : 8;
		Player2 hero = GameState.player;
		if (Math.abs(hero.posX - posX) <= 8 && posY <= hero.posY && posY >= hero.posY - 32) {
			hero.takeHit(attackPower);
			alive = false;
		} else if (GameState.gameWorld.getTile(posX, posY) == 1 || posX < 0 || posX > GameState.gameWorld.mapWidth) {
			alive = false;
		}
	}

	public void paint(Graphics g) {
		if (alive && anim != null) {
			anim.draw(g, posX + GameState.gameWorld.offsetX, posY + GameState.gameWorld.offsetY);
		}
	}
}
