package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 16: the map objects are drawn where the map puts them, and the tutorial's arrows move. */
public class MapObjectsTest {
	private static int[] point(String object) throws Exception {
		assertTrue((Boolean) get("unnamed.GameState", object, "alive"));
		return new int[] { num("unnamed.GameState", object, "posX"), num("unnamed.GameState", object, "posY") };
	}

	@Test
	public void objectsStandWhereTheMapPutsThem() throws Throwable {
		start();
		newGame();
		int[][] arrows = (int[][]) get("unnamed.GameMap", "animItems");
		int first = arrows[0][1];
		boolean moved = false;
		for (int i = 0; i < 5 && !moved; i++) {
			frames(1);
			moved = arrows[0][1] != first;
		}
		assertTrue(moved);

		tutorialToVillage();
		frame();
		assertArrayEquals(new int[] { 192, 224 }, point("shopObj"));
		assertArrayEquals(new int[] { 880, 272 }, point("trapObj"));
		assertArrayEquals(new int[] { 44 * 16, 17 * 16 }, point("signObj"));
		assertArrayEquals(new int[] { 336, 224 }, point("stairObj"));
	}
}
