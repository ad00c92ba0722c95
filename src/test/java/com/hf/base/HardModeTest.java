package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** In hard mode a stage's exits stay shut while an enemy lives, and open after. */
public class HardModeTest {
	@Test
	public void exitsWaitForTheLastEnemy() throws Throwable {
		start();
		newGame();
		// With every row cleared, the village's first NPC offers hard mode.
		setStatic("unnamed.GameMap", "currentStage", Byte.valueOf((byte) 8));
		tutorialToVillage();
		place(224, 192);
		key('5');
		frames(2);
		closeDialogs();
		assertEquals(20, num("unnamed.Actor", "difficulty"));
		assertEquals(0, num("unnamed.GameMap", "currentStage"));

		strongHero();
		teleport(1);
		assertEquals(1, world());
		try {
			walkOut(8, true);
			fail("an exit opened while enemies live");
		} catch (AssertionError shut) {
			assertEquals(1, stage());
		}
		Vector sprites = (Vector) get("unnamed.GameState", "backLayer", "sprites");
		for (int i = 0; i < sprites.size(); i++) kill(sprites.elementAt(i));
		walkOut(8, true);
		assertEquals(2, stage());
	}
}
