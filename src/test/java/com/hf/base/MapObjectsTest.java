package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 16: the map objects are drawn where the map puts them, the tutorial's arrows move, and a
 * cleared world shows its corner sprite.
 */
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

		// Once a world is cleared, its corner sprite shows below the status bar.
		teleport(1);
		closeDialogs();
		frames(8);
		int[] before = new int[1], after = new int[1];
		int y = 88 + num("unnamed.GameState", "gameWorld", "offsetY");
		frame().getRGB(before, 0, 1, 236, y, 1, 1);
		setStatic("unnamed.Actor", "cleared", Boolean.TRUE);
		frames(2);
		frame().getRGB(after, 0, 1, 236, y, 1, 1);
		assertTrue(before[0] != after[0]);
	}
}
