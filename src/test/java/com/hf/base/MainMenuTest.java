/*
 * Starts the game once for the class and waits for the main menu, then checks the startup screen's
 * loaded data and the menu's movement over its five items.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start through the startup screen, and moving over the main menu. */
public class MainMenuTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
		awaitMenu();
	}

	@Test
	public void startupScreenLoadsBothPacksThenShowsTheMenu() throws Exception {
		assertEquals(2, ((Number) get("com.hf.base.GameCanvas", "screenType")).intValue());
		// Both resource packs are loaded by the time the menu shows.
		assertTrue(((byte[][]) get("unnamed.ImageBytes", "resData")).length >= 44);
		assertTrue(((byte[][]) get("unnamed.ImageBytes", "mapResData")).length >= 20);
		assertNotNull(get("unnamed.GameMenu", "menuImages"));
	}

	@Test
	public void upAndDownMoveOverTheFiveItemsAndWrap() throws Exception {
		while (selected() != 1) key(UP);
		key(DOWN);
		assertEquals(2, selected());
		// Down slides the items one way (-1), up the other (1).
		assertEquals(-1, ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "slideDirection")).intValue());
		key('8');
		assertEquals(3, selected());
		key('2');
		assertEquals(2, selected());
		key(UP);
		key(UP);
		assertEquals(0, selected());
		assertEquals(1, ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "slideDirection")).intValue());
		key(UP);
		// Up from the first item wraps to the fifth, and down from there back to the first.
		assertEquals(4, selected());
		key(DOWN);
		assertEquals(0, selected());
		assertEquals(12, menuState());
	}
}
