package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** A trap moves between its two points and hurts the hero it meets. */
public class TrapTest {

	@Test
	public void trapsPatrolAndHurt() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		// World 1's boss beaten opens world 3 (row 2).
		setStatic("unnamed.GameMap", "currentStage", Byte.valueOf((byte) 1));
		teleport(2);
		assertEquals(3, world());
		Object trap = ((Object[]) ((Object[]) get("unnamed.Actor", "actors"))[2])[0];
		int from = of(trap, "originX"), to = of(trap, "targetX");
		assertEquals(64, from);
		assertEquals(256, to);
		int min = 999, max = -1;
		for (int i = 0; i < 220; i++) {
			int x = of(trap, "posX");
			min = Math.min(min, x);
			max = Math.max(max, x);
			Thread.sleep(50);
		}
		assertEquals(from, min);
		assertEquals(to, max);

		int hp = hero("hp");
		place(160, 256);
		for (int i = 0; i < 60 && of(trap, "cooldown") == 0; i++) Thread.sleep(20);
		assertTrue(of(trap, "cooldown") > 0);
		assertTrue(hero("hp") < hp);
	}
}
