package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Enemies, traps, the companion and the bosses.
 */
public class Actor extends Chest {
	public static Actor[][] actors;
	public static Actor boss, exitActor, keyActor;
	public static Actor heroActor;
	public static int heroIndex, heroState;
	public static int difficulty;
	public static boolean cleared;
	public static boolean unlocked;
	public static short[] defeatedIds = new short[20];
	public static int defeatedCount;
	public static short[][] openedChests = new short[20][2];
	public static int openedCount;

	public int state;
	public int hp, maxHp;
	public int[][] drops = new int[0][3];
	public boolean leftLocked, rightLocked;

	public Actor(int kind) {
		super((byte) kind);
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader, int extra) {
		init(x, y, action, facing, loader);
	}

	public void setKind(int kind) {
	}

	public void setTarget(int x, int y) {
	}

	public void place(int x, int y) {
		setPosition(x, y);
	}

	public void applyDifficulty(int level) {
	}

	public static void save(DataOutputStream out) {
	}

	public static void load(DataInputStream in) {
	}
}
