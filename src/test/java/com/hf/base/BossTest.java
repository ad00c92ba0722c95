package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * The bosses of worlds 11 and 12 fight; at the boss's HP bands the spawns change;
 * beating a boss opens the next row of the stage list.
 */
public class BossTest {
	/** Strikes the boss until its HP is down to the given percent; true if the hero was hurt. */
	private static boolean hitDownTo(Object boss, int percent) throws Exception {
		int hp = hero("hp");
		boolean hurt = false;
		while (of(boss, "hp") * 100 > of(boss, "maxHp") * percent) {
			place(of(boss, "posX") - 30, of(boss, "posY"));
			hold(RIGHT, 1);
			key('5');
			hurt |= hero("hp") < hp;
			closeDialogs();
		}
		return hurt;
	}

	@Test
	public void bossesFightChangeSpawnsAndUnlock() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		setStatic("unnamed.GameMap", "currentStage", Byte.valueOf((byte) 3));
		strongHero();
		teleport(4);
		assertEquals(11, world());
		walkOut(8, true);
		walkOut(9, true);
		assertEquals(3, stage());
		closeDialogs();
		Object boss = get("unnamed.Actor", "boss");
		assertTrue(((Vector) get("unnamed.GameState", "overlayLayer", "sprites")).contains(boss));
		Object guard = ((Object[]) ((Object[]) get("unnamed.Actor", "actors"))[1])[0];
		assertEquals(9 * 16, of(guard, "originX"));
		int spawns = ((Vector) get("unnamed.GameState", "backLayer", "sprites")).size();
		boolean hurt = hitDownTo(boss, 60);
		// The middle band calls the guards back to new posts.
		assertEquals(23 * 16, of(guard, "originX"));
		hurt |= hitDownTo(boss, 20);
		assertTrue(((Vector) get("unnamed.GameState", "backLayer", "sprites")).size() > spawns);
		kill(boss);
		assertTrue(hurt);
		assertEquals(8, of(boss, "state"));
		assertTrue((Boolean) get("unnamed.Actor", "cleared"));
		assertEquals(4, num("unnamed.GameMap", "currentStage"));

		walkOut(9, true);
		place(176, 240);
		key('5');
		key(LEFT_SOFT);
		await("the village", 30, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3 && world() == 0;
			}
		});
		setStatic("unnamed.GameMap", "currentStage", Byte.valueOf((byte) 7));
		teleport(8);
		assertEquals(12, world());
		closeDialogs();
		strongHero();
		key('7');
		Object last = get("unnamed.Actor", "exitActor");
		assertTrue(((Vector) get("unnamed.GameState", "backLayer", "sprites")).contains(last));
		kill(last);
		assertEquals(8, num("unnamed.GameMap", "currentStage"));
	}
}
