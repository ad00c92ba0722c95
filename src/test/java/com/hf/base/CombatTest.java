package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * In world 1 the hero fights enemies until they die; they hit back, drop, and the hero's
 * exp and money rise until the level-up screen shows old and new stats.
 */
public class CombatTest {

	@Test
	public void fightDropAndLevelUp() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		teleport(1);
		assertEquals(1, world());
		int hp = num("unnamed.GameState", "player", "hp");
		int exp = num("unnamed.GameState", "player", "exp");
		int money = num("unnamed.GameState", "player", "money");
		boolean hurt = false;
		for (int kills = 0; ; kills++) {
			assertTrue(kills < 4);
			Object enemy = livingEnemy();
			place(of(enemy, "posX") - 20, of(enemy, "posY"));
			hold(RIGHT, 1);
			for (int hits = 0; of(enemy, "state") < 4; hits++) {
				assertTrue(hits < 40);
				key('5');
				hurt |= num("unnamed.GameState", "player", "hp") < hp;
				// A weapon level-up on the way is closed.
				if (state() == -4) key('5');
			}
			if (num("unnamed.GameState", "player", "level") > 1) break;
			frames(5);
			assertEquals(8, of(enemy, "state"));
			assertTrue(num("unnamed.GameState", "player", "exp") > exp);
			exp = num("unnamed.GameState", "player", "exp");
			Vector ground = (Vector) get("unnamed.Item", "groundItems");
			Object drop = ground.elementAt(ground.size() - 1);
			place(of(drop, "posX"), of(drop, "posY"));
			assertFalse(ground.contains(drop));
		}
		assertTrue(hurt);
		assertTrue(num("unnamed.GameState", "player", "money") > money);
		assertEquals(-3, state());
		int[] old = (int[]) get("unnamed.GameState", "statValues");
		assertEquals(1, old[0]);
		assertTrue(num("unnamed.GameState", "player", "hp") > old[1] - 1);
		key('5');
		assertEquals(0, ((int[]) get("unnamed.GameState", "statValues"))[0]);
		// A weapon level-up of the same blow waits its turn.
		if (state() == -4) key('5');
		assertEquals(0, state());
	}
}
