package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: an exit takes the hero to the linked stage at the link's landing point, both ways. */
public class StageExitTest {
	@Test
	public void exitsLeadBothWays() throws Throwable {
		start();
		newGame();
		assertEquals(1, stage());
		Object first = get("unnamed.GameState", "gameWorld");
		int landX = num("unnamed.GameState", "gameWorld", "spawnX"), landY = num("unnamed.GameState", "gameWorld", "spawnY");
		walkOut(8, true);
		assertEquals(2, stage());
		assertEquals(landY, heroY());
		assertTrue(Math.abs(heroX() - landX) <= 8);

		landX = num("unnamed.GameState", "gameWorld", "spawnX");
		landY = num("unnamed.GameState", "gameWorld", "spawnY");
		walkOut(8, false);
		assertEquals(1, stage());
		assertSame(first, get("unnamed.GameState", "gameWorld"));
		assertEquals(landY, heroY());
		assertTrue(Math.abs(heroX() - landX) <= 8);
	}
}
