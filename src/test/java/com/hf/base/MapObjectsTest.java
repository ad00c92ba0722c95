package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The map objects are drawn where the map puts them, the tutorial's arrows move, and a
 * cleared world shows the two sprites it draws behind its tiles.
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

		// Once a world is cleared, the sprites at map points (0, 0) and (240, 0) show below the
		// status bar: the first by the stage's start, the second further on.
		teleport(1);
		closeDialogs();
		frames(8);
		assertTrue(showsWhenCleared(24));
		place(300, heroY());
		frames(3);
		assertTrue(showsWhenCleared(264));
	}

	/** Whether the screen at map point (x, 88) changes once the world is cleared. */
	private static boolean showsWhenCleared(int x) throws Exception {
		int[] plain = new int[1], cleared = new int[1];
		int sx = x + num("unnamed.GameState", "gameWorld", "offsetX"), sy = 88 + num("unnamed.GameState", "gameWorld", "offsetY");
		setStatic("unnamed.Actor", "cleared", Boolean.FALSE);
		frames(2);
		frame().getRGB(plain, 0, 1, sx, sy, 1, 1);
		setStatic("unnamed.Actor", "cleared", Boolean.TRUE);
		frames(2);
		frame().getRGB(cleared, 0, 1, sx, sy, 1, 1);
		return plain[0] != cleared[0];
	}
}
