/*
 * Opens the help page from the main menu with the emulator's keys and reads its layout fields on
 * the menu scene by reflection, checking scrolling limits and that the right soft key returns to
 * the main menu (state 12).
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The help text from the main menu. */
public class HelpTest {
	/**
	 * The help page's vertical scroll, 0 at the top and negative once scrolled down.
	 */
	private static int offset() throws Exception {
		return ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "scrollOffset")).intValue();
	}

	@Test
	public void helpShowsScrollsAndGoesBack() throws Exception {
		start();
		awaitMenu();
		while (selected() != 3) key(DOWN);
		key(FIRE);
		assertEquals(3, menuState());
		String[] lines = (String[]) get("com.hf.base.GameMidlet", "canvas", "mapScene", "textLines");
		assertTrue(lines.length > 5);
		assertEquals(0, offset());
		int box = ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "textHeight")).intValue();
		int content = ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "contentHeight")).intValue();
		assertEquals(lines.length * ((javax.microedition.lcdui.Font) get("unnamed.GfxUtil", "smallFont")).getHeight(), content);
		key(DOWN);
		// No scroll if the text fits; otherwise one press moves at most 10, e.g. box 200 and
		// content 260 give max(-10, -60) = -10.
		assertEquals(box >= content ? 0 : Math.max(-10, box - content), offset());
		key(UP);
		// The second press checks the offset stays clamped at 0.
		key(UP);
		assertEquals(0, offset());
		key(RIGHT_SOFT);
		assertEquals(12, menuState());
	}
}
