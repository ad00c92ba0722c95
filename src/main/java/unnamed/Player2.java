package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The hero.
 */
public final class Player2 extends Entity {
	public static boolean active;
	/** Potions are used by themselves below 30% HP or MP. */
	public static boolean autoPotion;
	public static boolean itemsReady;
	public int[][] buffs = new int[5][2];
	public int exp;
	public int hp, mp;
	public int money;
	public byte facing;
	public int stateTicks;
	public byte state;
	public Sprite view;

	public static final byte STAND = 0, WALK = 1, JUMP = 2, FALL = 3, ATTACK = 4, HURT = 5, DIE = 6, SKILL = 8;
	/** Set on a stage chosen from the stage list, and on entering a map: played once. */
	public static final byte ARRIVE = 23, ENTER = 30;
	private static final int WALK_SPEED = 8, JUMP_SPEED = 20, GRAVITY = 4, MAX_FALL = 15;
	private static final int HALF_WIDTH = 6, FOOT = 4, HEIGHT = 28;
	private int velocityY;
	private boolean airborne, doubleJumped;
	private int jumpSide;
	public boolean shieldOn;
	private int slowMs, regenMs;
	private static final int REACH = 40, SHIELD_COST = 10, SKILL_COST = 20;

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
		stateTicks = 0;
		view.setPhase(state);
		view.mirrored = this.facing == 1;
	}

	/**
	 * Keys of this frame: 4/6 (and the arrows) walk while held, 2 (up), 1 and 3 jump up, left and
	 * right, and a second jump key in the air jumps again.
	 */
	public void update() {
		int held = Input.keyStates, key = Input.currentKey;
		if (state == DIE || (state == HURT && stateTicks < 2)) return;
		switch (key) {
			case 32:
			case 16384:
				setState(ATTACK, facing);
				strike(getAttackStat(2), REACH);
				return;
			case 128:
				toggleShield();
				return;
			case 512:
				if (mp >= SKILL_COST) {
					mp -= SKILL_COST;
					setState(SKILL, facing);
					strike(getAttackStat(2) * 2 + Item.weaponSlots[0].attackSpeed, REACH * 2);
				}
				return;
			case Input.STAR:
				usePotion(3);
				return;
			case Input.POUND:
				usePotion(4);
				return;
		}
		if ((state == ATTACK || state == SKILL) && stateTicks < 2) return;
		int speed = slowMs > 0 ? WALK_SPEED / 2 : WALK_SPEED;
		int dx = 0;
		if ((held & (16 | 4096)) != 0) dx = -speed;
		else if ((held & (64 | 8192)) != 0) dx = speed;
		if (key == 4 || key == 1024) jump(0);
		else if (key == 2) jump(-WALK_SPEED);
		else if (key == 8) jump(WALK_SPEED);
		if (dx != 0) {
			turn(dx);
			moveX(dx);
			if (!airborne && state != WALK) setState(WALK, facing);
		} else if (state == WALK || state == ATTACK || state == SKILL || state == HURT) {
			setState(STAND, facing);
		}
	}

	/**
	 * Hits every living actor in front within reach, a critical hit (rate in tenths of a percent)
	 * doubling the power.
	 */
	private void strike(int power, int reach) {
		if (Math.abs(GameCanvas.random.nextInt() % 1000) < getCritStat(2)) power *= 2;
		strikeLayer(GameState.backLayer, power, reach);
		strikeLayer(GameState.overlayLayer, power, reach);
	}

	private void strikeLayer(Layer layer, int power, int reach) {
		for (int i = 0; i < layer.sprites.size(); i++) {
			Object sprite = layer.sprites.elementAt(i);
			if (!(sprite instanceof Actor)) continue;
			Actor enemy = (Actor) sprite;
			int dx = enemy.posX - posX;
			if ((facing == 1 ? -dx : dx) >= -8 && Math.abs(dx) <= reach && Math.abs(enemy.posY - posY) < 40) {
				// The weapon learns from the damage it does.
				Item.weaponSlots[0].tickUpgrade(enemy.takeHit(power));
			}
		}
	}

	/** The shield costs MP to raise and while up, and takes most of the damage. */
	private void toggleShield() {
		if (shieldOn) {
			shieldOn = false;
		} else if (mp >= SHIELD_COST) {
			mp -= SHIELD_COST;
			shieldOn = true;
		}
	}

	/** Quick slot 3 is the red potion, 4 the blue one: one of the bag's stack is drunk. */
	private void usePotion(int slot) {
		Item quick = Item.weaponSlots[slot];
		for (int i = 0; i < GameState.inventory.items.size(); i++) {
			Item stack = (Item) GameState.inventory.items.elementAt(i);
			if (quick.type != -127 && stack.type == quick.type) {
				addHp(stack.hpBonus);
				addMp(stack.mpBonus);
				if (--stack.count < 1) {
					GameState.inventory.items.removeElement(stack);
					quick.setType((byte) -127);
					GameMidlet.canvas.gameScene.autoEquip(slot);
				}
				return;
			}
		}
	}

	/** An enemy's blow: defence is taken off, the shield keeps three quarters of the rest. */
	public void takeHit(int power) {
		if (state == DIE || hp <= 0) return;
		int damage = Math.max(1, power - getDefenseStat(2));
		if (shieldOn) damage = Math.max(1, damage / 4);
		hp -= damage;
		if (hp <= 0) {
			hp = 0;
			shieldOn = false;
			setState(DIE, facing);
		} else if (!shieldOn && state != JUMP && state != FALL) {
			// A blow staggers the hero and breaks off its attack, unless the shield is up.
			setState(HURT, facing);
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

	/**
	 * Gravity and landing, buffs and effects running out, the auto potions, once a play frame
	 * (100 ms). A hero at 0 HP is taken back to the village whole, as the return scroll does.
	 */
	public void tick() {
		stateTicks++;
		if (state == DIE) {
			if (stateTicks > 10) {
				hp = getHpStat(2);
				mp = getMpStat(2);
				GameMidlet.canvas.mapScene.selectedIndex = 0;
				GameMidlet.canvas.mapScene.enterLevel();
				setState(ARRIVE, facing);
			}
			return;
		}
		tickEffects();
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

	private void tickEffects() {
		for (int row = 0; row < buffs.length; row++) {
			if (buffs[row][1] > 0) {
				buffs[row][1] -= 100;
				if (buffs[row][1] <= 0) buffs[row][0] = buffs[row][1] = 0;
			}
		}
		if (slowMs > 0) slowMs -= 100;
		regenMs += 100;
		if (regenMs >= 1000) {
			regenMs = 0;
			// Poison takes its HP a second but never the last point.
			if (buffs[4][0] > 0 && hp > 1) hp = Math.max(1, hp - buffs[4][0]);
			if (shieldOn && --mp <= 0) {
				mp = 0;
				shieldOn = false;
			}
		}
		if (autoPotion) {
			if (hp * 10 < getHpStat(2) * 3) usePotion(3);
			if (mp * 10 < getMpStat(2) * 3) usePotion(4);
		}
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
			// A hero set down on the floor while airborne lands there, not a pixel inside it.
			if (step < 0 || !onGround()) posY += step;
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

	/**
	 * Each full bar raises the level, up to 10 in normal mode and 20 above it; a level-up keeps
	 * the old stats in GameState.statValues and shows screen -3, now in play or later.
	 */
	public void addExp(int amount) {
		exp += amount;
		int cap = Actor.difficulty == 0 ? 10 : 20;
		while (exp >= getMaxExp()) {
			if (level >= cap) {
				exp = getMaxExp();
				return;
			}
			if (GameState.statValues[0] == 0) {
				int[] old = GameState.statValues;
				old[0] = level;
				old[1] = getHpStat(2);
				old[2] = getMpStat(2);
				old[3] = getAttackStat(0);
				old[4] = getDefenseStat(0);
				old[5] = getCritStat(0);
			}
			exp -= getMaxExp();
			level++;
			hp = getHpStat(2);
			mp = getMpStat(2);
			GameState screen = GameMidlet.canvas.gameScene;
			if (screen != null && screen.state == 0) screen.setState((byte) -3);
			// A second level of the same gain goes on the screen already open.
			else if (screen == null || screen.state != -3) GameState.pendingState = -3;
		}
	}

	public int getExp() { return exp; }

	public int getMaxExp() { return 30 * level * level; }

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

	public int getCritStat(int index) {
		return stat(index, 50, Item.weaponSlots[0].critRate + Item.weaponSlots[2].critRate + buffs[1][0]);
	}

	/** Poison for the given seconds, 2 HP a second. */
	public void addPoisonEffect(int seconds) {
		buffs[4][0] = 2;
		buffs[4][1] = seconds * 1000;
	}

	/** Walking at half speed for the given seconds. */
	public void addSpeedDebuff(int seconds) {
		slowMs = seconds * 1000;
	}

	/**
	 * The hero's level, exp, HP/MP, money and buffs, then the five equipped and quick slots (type,
	 * level, upgrade progress), which no other section saves.
	 */
	public void save(DataOutputStream out) {
		try {
			out.writeInt(level);
			out.writeInt(exp);
			out.writeInt(hp);
			out.writeInt(mp);
			out.writeInt(money);
			for (int i = 0; i < buffs.length; i++) {
				out.writeInt(buffs[i][0]);
				out.writeInt(buffs[i][1]);
			}
			for (int i = 0; i < Item.weaponSlots.length; i++) {
				out.writeByte(Item.weaponSlots[i].type);
				out.writeByte(Item.weaponSlots[i].level);
				out.writeInt(Item.weaponSlots[i].tickAccum);
			}
		} catch (Exception e) {
			System.out.println("保存人物出错" + e);
		}
	}

	public void load(DataInputStream in) {
		try {
			level = in.readInt();
			exp = in.readInt();
			hp = in.readInt();
			mp = in.readInt();
			money = in.readInt();
			for (int i = 0; i < buffs.length; i++) {
				buffs[i][0] = in.readInt();
				buffs[i][1] = in.readInt();
			}
			for (int i = 0; i < Item.weaponSlots.length; i++) {
				Item slot = new Item(in.readByte());
				slot.setLevel(in.readByte());
				slot.tickAccum = in.readInt();
				Item.weaponSlots[i] = slot;
			}
		} catch (Exception e) {
			System.out.println("读取人物出错" + e);
		}
	}
}
