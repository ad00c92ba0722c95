/*
 * Every test shares one emulator run and one hero, started once by play() with a new game. Each
 * test reaches into game classes by reflection to check damage against defence, level-ups, buffs,
 * defeat and hard-mode scaling. Screens left open by one test carry into the next, so tests that
 * need the play screen press 5 through them first with backToPlay.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.lang.invoke.MethodHandles;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the fights rest on: damage and defence, level thresholds, buffs, drop tables. */
public class CombatRulesTest {
	@BeforeClass
	public static void play() throws Throwable {
		start();
		newGame();
	}

	private static Object actor(int kind) throws Throwable {
		// Builds an Actor of the given kind through its int constructor, so its stats can be read
		// and changed outside any world.
		return MethodHandles.lookup().unreflectConstructor(type("unnamed.Actor").getConstructor(int.class)).invoke(kind);
	}


	@Test
	public void defenceTakesOffAndAtLeastOnePointLands() throws Throwable {
		Object zombie = actor(1);
		int defense = of(zombie, "defense"), hp = of(zombie, "hp");
		Class[] power = new Class[] { int.class };
		// A blow of 20 lands 20 minus defence, and a blow of 1 still lands 1, so the hp falls by
		// both together.
		assertEquals(20 - defense, ((Integer) call("unnamed.Actor", "takeHit", power, zombie, 20)).intValue());
		assertEquals(1, ((Integer) call("unnamed.Actor", "takeHit", power, zombie, 1)).intValue());
		assertEquals(hp - (20 - defense) - 1, of(zombie, "hp"));

		Object hero = get("unnamed.GameState", "player");
		int heroDefense = ((Integer) call("unnamed.Player2", "getDefenseStat", power, hero, 2)).intValue();
		int before = hero("hp");
		// A blow of the hero's defence plus 40 takes exactly 40; with the shield on, the same blow
		// takes only 10 more, leaving before - 50.
		call("unnamed.Player2", "takeHit", power, hero, heroDefense + 40);
		assertEquals(before - 40, hero("hp"));
		set(hero, "shieldOn", Boolean.TRUE);
		call("unnamed.Player2", "takeHit", power, hero, heroDefense + 40);
		assertEquals(before - 50, hero("hp"));
		set(hero, "shieldOn", Boolean.FALSE);
	}

	@Test
	public void eachFullBarIsALevelUpToTheCap() throws Throwable {
		Object hero = get("unnamed.GameState", "player");
		Class[] amount = new Class[] { int.class };
		int bar = ((Integer) call("unnamed.Player2", "getMaxExp", new Class[0], hero)).intValue();
		call("unnamed.Player2", "addExp", amount, hero, bar - 1);
		assertEquals(1, hero("level"));
		call("unnamed.Player2", "addExp", amount, hero, 1);
		assertEquals(2, hero("level"));
		assertEquals(0, hero("exp"));
		// statValues[0] at 1 marks the open level-up screen, which 5 closes before the big gain.
		assertEquals(1, ((int[]) get("unnamed.GameState", "statValues"))[0]);
		key('5');
		// A million exp stops at level 10 with the bar left full.
		call("unnamed.Player2", "addExp", amount, hero, 1000000);
		assertEquals(10, hero("level"));
		assertEquals(((Integer) call("unnamed.Player2", "getMaxExp", new Class[0], hero)).intValue(), hero("exp"));
		backToPlay();
	}

	/** Level-up screens, one for each level gained at once, closed with 5. */
	private static void backToPlay() throws Exception {
		// The bound of 20 presses keeps a screen that never closes from looping forever.
		for (int i = 0; i < 20 && state() != 0; i++) key('5');
	}

	@Test
	public void timedBuffsRunOutAndPermanentOnesStay() throws Throwable {
		backToPlay();
		int[][] buffs = (int[][]) get("unnamed.GameState", "player", "buffs");
		// Buff 1 runs out within five frames; buff 2 with a time of -1 keeps its value, and is
		// zeroed afterwards so later tests don't carry it.
		buffs[1][0] = 100;
		buffs[1][1] = 300;
		buffs[2][0] = 20;
		buffs[2][1] = -1;
		frames(5);
		assertEquals(0, buffs[1][0]);
		assertEquals(20, buffs[2][0]);
		buffs[2][0] = 0;
	}

	@Test
	public void aHeroAtNoHpIsTakenBackToTheVillageWhole() throws Throwable {
		backToPlay();
		Object hero = get("unnamed.GameState", "player");
		set(hero, "hp", Integer.valueOf(1));
		call("unnamed.Player2", "takeHit", new Class[] { int.class }, hero, 10000);
		assertEquals(0, hero("hp"));
		assertEquals(6, hero("state"));
		await("the village", 40, VILLAGE);
		assertEquals(((Integer) call("unnamed.Player2", "getHpStat", new Class[] { int.class }, hero, 2)).intValue(), hero("hp"));
	}

	@Test
	public void hardModeDoublesStrengthAndDropChances() throws Throwable {
		Object boss = actor(9);
		int[][] normal = (int[][]) field(boss.getClass(), "drops").get(boss);
		int[] percents = new int[normal.length];
		for (int i = 0; i < normal.length; i++) percents[i] = normal[i][2];
		int hp = of(boss, "maxHp"), money = normal[0][1];
		call("unnamed.Actor", "applyDifficulty", new Class[] { int.class }, boss, 2);
		assertEquals(2 * hp, of(boss, "maxHp"));
		// At difficulty 2 the first drop becomes -126 with its amount kept, while other percents
		// double up to 100; 60 becomes 100.
		assertEquals(-126, normal[0][0]);
		assertEquals(money, normal[0][1]);
		for (int i = 1; i < normal.length; i++) assertEquals(Math.min(100, 2 * percents[i]), normal[i][2]);
	}
}
