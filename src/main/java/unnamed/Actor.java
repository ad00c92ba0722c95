package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.hf.base.GameCanvas;
import com.hf.base.SpriteBank;

/**
 * Enemies (types 1, 2, 4, 5, 6, 7), the treasure chest (8) and the bosses (9, 10, 11). A map
 * group's kind (setKind) is the grade the type's stats are scaled by. Each frame an actor falls
 * onto the floor, walks at the hero when it sees it and strikes in reach; type 7 fires the
 * pooled projectiles instead, and an actor with a target (a trap) moves between its two points.
 * State 8 is dead: it drops from its table, and the hero gains its exp.
 */
public class Actor extends Chest {
	public static Actor[][] actors;
	public static Actor boss, exitActor, keyActor;
	public static Actor heroActor;
	public static int heroIndex, heroState;
	/** 0 normal; hard mode raises it. */
	public static int difficulty;
	public static boolean cleared;
	public static boolean unlocked;
	/** The worlds whose boss is beaten. */
	public static short[] defeatedIds;
	public static int defeatedCount;
	/** {world, stage} of each treasure chest opened. */
	public static short[][] openedChests = new short[0][2];
	public static int openedCount;

	public static final int STAND = 0, WALK = 1, ATTACK = 2, HURT = 3, DIE = 4, DEAD = 8;
	/** Per type: hp, attack, defense, exp, money, speed, reach. */
	private static final int[][] STATS = {
		{}, {40, 8, 2, 8, 10, 3, 24}, {60, 10, 4, 12, 15, 4, 24}, {}, {80, 14, 6, 18, 20, 3, 24},
		{100, 18, 8, 24, 25, 4, 24}, {120, 22, 10, 30, 30, 3, 28}, {90, 20, 6, 28, 30, 2, 160},
		{1, 0, 0, 0, 0, 0, 0}, {1500, 40, 20, 300, 500, 2, 40}, {2000, 50, 25, 500, 800, 3, 40},
		{3000, 60, 30, 800, 1500, 3, 44}};
	private static final int SIGHT = 200;

	public int state;
	public int hp, maxHp;
	/** {item type, count, percent}; type -126 is money, count its amount. */
	public int[][] drops;
	public boolean leftLocked, rightLocked;
	public int attack, exp, speed, reach;
	private int money, timer, cooldown, velocityY;
	private int originX, originY, targetX, targetY;
	private boolean patrol, toTarget;
	private int band;

	public Actor(int kind) {
		super((byte) kind);
		setKind(1);
	}

	public void init(int x, int y, int action, int facing, AnuLoader loader, int extra) {
		init(x, y, action, facing, loader);
	}

	/** Back to full strength at the given grade, standing; a beaten boss stays dead. */
	public void setKind(int grade) {
		int[] s = STATS[kind];
		int scale = 3 + grade;
		maxHp = hp = s[0] * scale / 4;
		attack = s[1] * scale / 4;
		defense = s[2] * scale / 4;
		exp = s[3] * scale / 4;
		money = s[4] * scale / 4;
		speed = s[5];
		reach = s[6];
		drops = dropTable(kind, money);
		patrol = false;
		band = 0;
		if (difficulty > 0) applyDifficulty(2);
		state = STAND;
		alive = true;
		if (kind >= 9 && isDefeated(GameState.worldMap == null ? -1 : GameState.worldMap.worldId)) {
			die();
		}
	}

	private static int[][] dropTable(int kind, int money) {
		switch (kind) {
			case 8: return new int[][] {{-126, 200, 100}, {2, 1, 100}, {5, 1, 50}};
			case 9: return new int[][] {{-126, money, 100}, {11, 1, 50}, {21, 1, 30}, {19, 1, 20}};
			case 10: return new int[][] {{-126, money, 100}, {12, 1, 50}, {23, 1, 30}, {19, 1, 30}};
			case 11: return new int[][] {{-126, money, 100}, {11, 1, 50}, {12, 1, 50}, {19, 1, 50}};
			default: return new int[][] {{-126, money, 100}, {0, 1, 10}, {3, 1, 10}};
		}
	}

	/** Hard mode: the actor is stronger and its drops come more often. */
	public void applyDifficulty(int factor) {
		maxHp = hp = maxHp * factor;
		attack *= factor;
		for (int i = 0; i < drops.length; i++) {
			if (drops[i][0] != -126) drops[i][2] = Math.min(100, drops[i][2] * factor);
		}
	}

	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		originX = x;
		originY = y;
	}

	/** A trap moves between where it was put and this point. */
	public void setTarget(int x, int y) {
		targetX = x;
		targetY = y;
		patrol = true;
		toTarget = true;
	}

	public void place(int x, int y) {
		setPosition(x, y);
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			timer = 0;
			if (anim != null) anim.setPhase(newState == DEAD ? DIE : newState);
		}
	}

	public void update() {
		if (state == DEAD || GameState.player == null) return;
		timer++;
		if (cooldown > 0) cooldown--;
		if (state == DIE) {
			if (timer > 3) {
				state = DEAD;
				alive = false;
			}
			return;
		}
		if (patrol) {
			movePatrol();
		} else {
			fall();
			// A chest only lies there; others strike back even while hurt.
			if (kind != 8) act();
		}
		if (touching(reach) && patrol && cooldown == 0) {
			GameState.player.takeHit(attack);
			cooldown = 10;
		}
	}

	private void movePatrol() {
		int tx = toTarget ? targetX : originX, ty = toTarget ? targetY : originY;
		int dx = tx - posX, dy = ty - posY;
		posX += Math.max(-speed, Math.min(speed, dx));
		posY += Math.max(-speed, Math.min(speed, dy));
		if (dx == 0 && dy == 0) toTarget = !toTarget;
		if (dx != 0) face(dx);
	}

	private void fall() {
		GameMap map = GameState.gameWorld;
		if (map.getTile(posX, posY) == 1) {
			velocityY = 0;
			return;
		}
		velocityY = Math.min(velocityY + 4, 15);
		for (int i = 0; i < velocityY; i++) {
			posY++;
			if (map.getTile(posX, posY) == 1) {
				velocityY = 0;
				return;
			}
		}
	}

	private boolean touching(int distance) {
		int dx = GameState.player.posX - posX, dy = GameState.player.posY - posY;
		return Math.abs(dx) <= distance && Math.abs(dy) < 32;
	}

	private void face(int dx) {
		facing = (byte) (dx < 0 ? 1 : 0);
		if (anim != null) anim.mirrored = facing == 1;
	}

	/** Walks at the hero in sight, strikes in reach; type 7 shoots from afar. */
	private void act() {
		int dx = GameState.player.posX - posX;
		if (!touching(SIGHT) || GameState.player.getHp() <= 0) {
			setState(STAND);
			return;
		}
		face(dx);
		if (touching(reach)) {
			if (cooldown == 0) {
				setState(ATTACK);
				if (kind == 7) shoot();
				else GameState.player.takeHit(attack);
				cooldown = kind == 7 ? 20 : 10;
			} else if (state == ATTACK && timer > 2) {
				setState(STAND);
			}
			return;
		}
		int step = dx < 0 ? -speed : speed;
		if ((step < 0 && leftLocked) || (step > 0 && rightLocked)) {
			setState(STAND);
			return;
		}
		if (step(step)) setState(WALK);
	}

	/** Moves along the floor unless a wall or the map's edge is in the way. */
	private boolean step(int dx) {
		int next = posX + dx;
		if (next <= 0 || next >= GameState.gameWorld.mapWidth
				|| GameState.gameWorld.getTile(next + (dx < 0 ? -6 : 6), posY - 8) == 1) {
			return false;
		}
		posX = next;
		return true;
	}

	/** Sends out the first projectile of the pool that is not flying. */
	private void shoot() {
		for (int i = 0; i < GameState.enemyPool.length; i++) {
			Chest shot = GameState.enemyPool[i];
			if (!shot.alive) {
				shot.reset((byte) 14, facing);
				shot.setPosition(posX, posY - 16);
				shot.attackPower = attack;
				GameState.frontLayer.addSprite(shot);
				return;
			}
		}
	}

	/**
	 * A hit of the hero's: defence is taken off, the rest lost from HP; the boss changes its
	 * map's spawns as its HP crosses a band. Returns the damage done.
	 */
	public int takeHit(int power) {
		if (state == DEAD || state == DIE || !alive) return 0;
		int damage = Math.max(1, power - defense);
		hp -= damage;
		if (hp <= 0) {
			hp = 0;
			die();
			reward();
		} else if (kind != 8) {
			setState(HURT);
			step(facing == 1 ? 4 : -4);
		}
		if (this == boss) {
			int newBand = hp * 100 <= maxHp * 20 ? 2 : hp * 100 <= maxHp * 60 ? 1 : 0;
			if (newBand != band) {
				band = newBand;
				GameState.gameWorld.refreshSpawns();
				GameState.gameWorld.restoreSprites(GameState.gameWorld);
			}
		}
		return damage;
	}

	private void die() {
		hp = 0;
		state = DIE;
		timer = 0;
		if (anim != null) anim.setPhase(DIE);
	}

	/** Drops, exp and tasks; a chest is remembered, a boss clears its world. */
	private void reward() {
		// The drops scatter on the far side from the hero.
		int away = GameState.player.posX > posX ? -1 : 1;
		for (int i = 0; i < drops.length; i++) {
			if (Math.abs(GameCanvas.random.nextInt() % 100) < drops[i][2]) {
				Item item = Item.addGroundItem((byte) drops[i][0], posX + away * (16 + 12 * i), posY - 4, GameState.gameWorld.stageId);
				item.count = (short) drops[i][1];
			}
		}
		GameState.player.addExp(exp);
		int world = GameState.worldMap.worldId;
		if (kind == 8) {
			openedChests = grow(openedChests, openedCount);
			openedChests[openedCount][0] = (short) world;
			openedChests[openedCount++][1] = GameState.gameWorld.stageId;
		} else if (kind >= 9) {
			cleared = true;
			if (defeatedIds == null) defeatedIds = new short[0];
			short[] ids = new short[defeatedCount + 1];
			System.arraycopy(defeatedIds, 0, ids, 0, defeatedCount);
			ids[defeatedCount++] = (short) world;
			defeatedIds = ids;
			// The next row of the stage list opens.
			for (int row = 0; row < SpriteBank.stageWorldIds.length; row++) {
				if (SpriteBank.stageWorldIds[row] == world && GameMap.currentStage < row) {
					GameMap.currentStage = (byte) row;
				}
			}
		}
		// A kill in a task's target world counts for it.
		TaskManager.updateTasks(kind, 1, world);
	}

	private static short[][] grow(short[][] rows, int used) {
		if (used < rows.length) return rows;
		short[][] bigger = new short[used + 5][2];
		System.arraycopy(rows, 0, bigger, 0, used);
		return bigger;
	}

	private static boolean isDefeated(int world) {
		for (int i = 0; i < defeatedCount; i++) {
			if (defeatedIds[i] == world) return true;
		}
		return false;
	}

	/** What nothing else saves: difficulty, the beaten bosses and the opened chests. */
	public static void save(DataOutputStream out) {
		try {
			out.writeInt(difficulty);
			out.writeBoolean(cleared);
			out.writeBoolean(unlocked);
			out.writeShort(defeatedCount);
			for (int i = 0; i < defeatedCount; i++) out.writeShort(defeatedIds[i]);
			out.writeShort(openedCount);
			for (int i = 0; i < openedCount; i++) {
				out.writeShort(openedChests[i][0]);
				out.writeShort(openedChests[i][1]);
			}
		} catch (Exception e) {
			System.out.println("保存敌人数据出错" + e);
		}
	}

	public static void load(DataInputStream in) {
		try {
			difficulty = in.readInt();
			cleared = in.readBoolean();
			unlocked = in.readBoolean();
			defeatedCount = in.readShort();
			defeatedIds = new short[defeatedCount];
			for (int i = 0; i < defeatedCount; i++) defeatedIds[i] = in.readShort();
			openedCount = in.readShort();
			openedChests = new short[openedCount][2];
			for (int i = 0; i < openedCount; i++) {
				openedChests[i][0] = in.readShort();
				openedChests[i][1] = in.readShort();
			}
		} catch (Exception e) {
			System.out.println("读取敌人数据出错" + e);
		}
	}
}
