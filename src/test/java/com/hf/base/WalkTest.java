package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The hero walks, jumps and double-jumps, stops at solid tiles, and the camera follows. */
public class WalkTest {
	private static int offsetX() throws Exception {
		return num("unnamed.GameState", "gameWorld", "offsetX");
	}

	private static int peak(int key, int presses) throws Exception {
		int floor = heroY(), top = floor;
		for (int p = 0; p < presses; p++) {
			key(key);
			top = Math.min(top, heroY());
		}
		for (int i = 0; i < 20; i++) {
			top = Math.min(top, heroY());
			Thread.sleep(25);
		}
		frames(8);
		assertEquals(floor, heroY());
		return floor - top;
	}

	@Test
	public void walkJumpStopAndFollow() throws Throwable {
		start();
		newGame();
		int y = heroY();
		assertEquals(1, tile(heroX(), y));

		hold(RIGHT, 6);
		int x = heroX();
		assertTrue(x > 48);
		frames(3);
		assertEquals(1, tile(x, heroY()));
		int before = offsetX();
		hold('6', 6);
		assertTrue(heroX() > x);
		assertEquals(Math.max(240 - num("unnamed.GameState", "gameWorld", "mapWidth"), Math.min(0, 120 - heroX())), offsetX());
		assertTrue(offsetX() < before);

		int single = peak('2', 1);
		int twice = peak('2', 2);
		assertTrue(single >= 32);
		assertTrue(twice > single);

		// Walking left the hero stops against the step at the start, one tile high.
		hold(LEFT, 40);
		int stop = heroX();
		assertEquals(1, tile(stop - 16, heroY() - 1));
		hold('4', 3);
		assertEquals(stop, heroX());
	}
}
