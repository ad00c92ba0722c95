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
	public int money;
	public byte facing;
	public int moveCounter;
	public byte state;
	public Sprite view;

	public Player2(byte kind) {
		type = kind;
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader) {
		view = new Sprite(loader);
		posX = x;
		posY = y;
	}

	public void setState(byte state, byte facing) {
		this.state = state;
		this.facing = facing;
	}

	public void update() {
	}

	public void tick() {
	}

	public void draw(Graphics g) {
	}

	public int getX() { return posX; }

	public int getY() { return posY; }

	public byte getState() { return state; }

	public int getMoney() { return money; }

	public void spendMoney(int amount) { money -= amount; }

	public void addGold(int amount) { money += amount; }

	public void addExp(int amount) { exp += amount; }

	public int getExp() { return exp; }

	public int getMaxExp() { return 0; }

	public int getLevel() { return level; }

	public int getHp() { return 0; }

	public int getMp() { return 0; }

	public void addHp(int amount) { }

	public void addMp(int amount) { }

	public int getHpStat(int index) { return 0; }

	public int getMpStat(int index) { return 0; }

	public int getAttackStat(int index) { return 0; }

	public int getDefenseStat(int index) { return 0; }

	public int getRateStat(int index) { return 0; }

	public void addPoisonEffect(int ticks) { }

	public void addSpeedDebuff(int ticks) { }

	public void save(DataOutputStream out) { }

	public void load(DataInputStream in) { }
}
