package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The hero.
 */
public final class Player2 extends Entity {
	public static boolean active;
	/** Potions are used by themselves below 30% HP or MP. */
	public static boolean optionEnabled;
	public static boolean itemsReady;
	public int[][] buffs = new int[5][2];
	public int exp;
	public int hp, mp;
	public int money;
	public byte facing;
	public int moveCounter;
	public byte state;
	public Sprite view;

	public static final byte STAND = 0, WALK = 1, JUMP = 2, FALL = 3;
	/** Set on a stage chosen from the stage list, and on entering a map: played once. */
	public static final byte ARRIVE = 23, ENTER = 30;
	private static final int WALK_SPEED = 8, JUMP_SPEED = 20, GRAVITY = 4, MAX_FALL = 15;
	private static final int HALF_WIDTH = 6, FOOT = 4, HEIGHT = 28;
	private int velocityY;
	private boolean airborne, doubleJumped;
	private int jumpSide;

	public Player2(byte kind) {
		type = kind;
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader) {
		view = new Sprite(loader);
		posX = x;
		posY = y;
		setState((byte) action, (byte) facing);
		active = true;
		level = 1;
		hp = getHpStat(2);
		mp = getMpStat(2);
	}

	/** Facing 1 is left, anything else right. */
	public void setState(byte state, byte facing) {
		this.state = state;
		this.facing = (byte) (facing == 1 ? 1 : 0);
		moveCounter = 0;
		view.setPhase(state);
		view.mirrored = this.facing == 1;
	}

	/**
	 * Keys of this frame: 4/6 (and the arrows) walk while held, 2 (up), 1 and 3 jump up, left and
	 * right, and a second jump key in the air jumps again.
	 */
	public void update() {
		int held = Input.keyStates, key = Input.currentKey;
		int dx = 0;
		if ((held & (16 | 4096)) != 0) dx = -WALK_SPEED;
		else if ((held & (64 | 8192)) != 0) dx = WALK_SPEED;
		if (key == 4 || key == 1024) jump(0);
		else if (key == 2) jump(-WALK_SPEED);
		else if (key == 8) jump(WALK_SPEED);
		if (dx != 0) {
			turn(dx);
			moveX(dx);
			if (!airborne && state != WALK) setState(WALK, facing);
		} else if (state == WALK) {
			setState(STAND, facing);
		}
	}

	private void turn(int dx) {
		facing = (byte) (dx < 0 ? 1 : 0);
		view.mirrored = facing == 1;
	}

	/** From the ground, or once more in the air; side is the drift of the jump. */
	private void jump(int side) {
		if (airborne) {
			if (doubleJumped) return;
			doubleJumped = true;
		}
		airborne = true;
		jumpSide = side;
		if (side != 0) turn(side);
		velocityY = -JUMP_SPEED;
		setState(JUMP, facing);
	}

	/** Gravity and landing, once a play frame. */
	public void tick() {
		moveCounter++;
		if (!airborne && !onGround()) {
			airborne = true;
			velocityY = 0;
			doubleJumped = false;
		}
		if (airborne) {
			if (jumpSide != 0) moveX(jumpSide);
			velocityY = Math.min(velocityY + GRAVITY, MAX_FALL);
			moveY(velocityY);
			if (velocityY > 0 && state == JUMP) setState(FALL, facing);
		}
		if ((state == ARRIVE || state == ENTER) && view.isDone()) setState(STAND, facing);
	}

	/** The feet stand on the top pixel row of a solid tile. */
	private boolean onGround() {
		return solid(posX - FOOT, posY) || solid(posX + FOOT, posY);
	}

	private static boolean solid(int x, int y) {
		return GameState.gameWorld.getTile(x, y) == 1;
	}

	private boolean blockedAt(int x) {
		int side = x + (x < posX ? -HALF_WIDTH : HALF_WIDTH);
		return solid(side, posY - 1) || solid(side, posY - HEIGHT / 2) || solid(side, posY - HEIGHT);
	}

	/** Moves a pixel at a time and stops at a solid tile or the map's edge. */
	private void moveX(int dx) {
		int step = dx < 0 ? -1 : 1;
		int width = GameState.gameWorld.tiles.getPixelWidth();
		for (int i = 0; i != dx; i += step) {
			int next = posX + step;
			if (next < 0 || next > width || blockedAt(next)) break;
			posX = next;
		}
	}

	private void moveY(int dy) {
		int step = dy < 0 ? -1 : 1;
		for (int i = 0; i != dy; i += step) {
			if (step < 0 && solid(posX, posY - HEIGHT - 1)) {
				velocityY = 0;
				return;
			}
			posY += step;
			if (step > 0 && onGround()) {
				airborne = false;
				doubleJumped = false;
				jumpSide = 0;
				velocityY = 0;
				setState(STAND, facing);
				return;
			}
		}
	}

	public void draw(Graphics g) {
		view.draw(g, posX + GameState.gameWorld.offsetX, posY + GameState.gameWorld.offsetY);
	}

	public int getX() { return posX; }

	public int getY() { return posY; }

	public byte getState() { return state; }

	public int getMoney() { return money; }

	public void spendMoney(int amount) { money -= amount; }

	public void addGold(int amount) { money += amount; }

	public void addExp(int amount) { exp += amount; }

	public int getExp() { return exp; }

	public int getMaxExp() { return 50 * level * level; }

	public int getLevel() { return level; }

	public int getHp() { return hp; }

	public int getMp() { return mp; }

	public void addHp(int amount) { hp = Math.max(0, Math.min(hp + amount, getHpStat(2))); }

	public void addMp(int amount) { mp = Math.max(0, Math.min(mp + amount, getMpStat(2))); }

	/** Index 0 the hero's own value, 1 what items and buffs add, 2 the sum. */
	private static int stat(int index, int base, int bonus) {
		return index == 0 ? base : index == 1 ? bonus : base + bonus;
	}

	public int getHpStat(int index) { return stat(index, 100 + 20 * (level - 1), buffs[2][0]); }

	public int getMpStat(int index) { return stat(index, 50 + 10 * (level - 1), buffs[3][0]); }

	public int getAttackStat(int index) { return stat(index, 10 + 5 * (level - 1), Item.weaponSlots[0].attackPower + buffs[0][0]); }

	public int getDefenseStat(int index) { return stat(index, 5 + 2 * (level - 1), Item.weaponSlots[1].defense); }

	public int getRateStat(int index) {
		return stat(index, 50, Item.weaponSlots[0].critRate + Item.weaponSlots[2].critRate + buffs[1][0]);
	}

	public void addPoisonEffect(int ticks) { }

	public void addSpeedDebuff(int ticks) { }

	public void save(DataOutputStream out) { }

	public void load(DataInputStream in) { }
}
