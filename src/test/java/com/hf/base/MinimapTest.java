package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Key 0 opens the minimap (none in the village), which shows the visited stages and marks
 * the hero's, and closes it.
 */
public class MinimapTest {
	private static boolean[] visited() throws Exception {
		return (boolean[]) get("unnamed.Dialog", "visited");
	}

	/** Whether the blinking red dot shows in the cell of the k-th stage, over a few frames. */
	private static boolean dotIn(int k) throws Throwable {
		int cell = num("unnamed.GameState", "panelWidth") / 5;
		int x = num("unnamed.GameState", "marginX") + k % 5 * cell;
		int y = num("unnamed.GameState", "marginY") + 10 + k / 5 * cell;
		int[] rgb = new int[cell * cell];
		for (int i = 0; i < 6; i++) {
			Image img = paint();
			img.getRGB(rgb, 0, cell, x, y, cell, cell);
			for (int p : rgb) if ((p & 0xffffff) == 0xff0000) return true;
		}
		return false;
	}

	@Test
	public void keyZeroOpensTheMinimap() throws Throwable {
		start();
		newGame();
		tutorialToVillage();
		key('0');
		assertEquals(0, state());

		teleport(1);
		assertEquals("愤怒", get("unnamed.Dialog", "pending"));
		walkOut(8, true);
		assertEquals(2, stage());
		key('0');
		assertEquals(-2, state());
		boolean[] seen = visited();
		assertEquals(11, seen.length);
		assertTrue(seen[1] && seen[2]);
		assertFalse(seen[3]);
		assertTrue(dotIn(1));
		assertFalse(dotIn(0));

		key('0');
		assertEquals(0, state());
	}
}
