/*
 * Opens settings from the main menu, steps the volume with the arrow keys and 6 and 4, and checks
 * the music's player state at volume 1 and at 0. It then flips the two switches, checks the cursor
 * wrap, and returns to menu state 12.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** The settings screen from the main menu. */
public class SettingsTest {
	private static int volume() throws Exception {
		return ((Number) get("unnamed.GameState", "soundManager", "volume")).intValue();
	}

	@Test
	public void volumeRowsAndBack() throws Exception {
		start();
		awaitMenu();
		while (selected() != 2) key(DOWN);
		key(FIRE);
		assertEquals(2, menuState());
		assertEquals(0, selected());

		key(RIGHT);
		// RIGHT raises the volume from 0 to 1 and starts the music.
		assertEquals(1, volume());
		awaitMusic(Player.STARTED);
		key('6');
		assertEquals(2, volume());
		key(LEFT);
		key('4');
		assertEquals(0, volume());
		// 2 goes to 1 with LEFT and to 0 with 4; at 0 the player drops back to PREFETCHED.
		awaitMusic(Player.PREFETCHED);
		key(LEFT);
		// 0 is the lower bound; LEFT there changes nothing.
		assertEquals(0, volume());

		boolean option = ((Boolean) get("unnamed.Player2", "autoPotion")).booleanValue();
		key(DOWN);
		key(RIGHT);
		assertEquals(!option, ((Boolean) get("unnamed.Player2", "autoPotion")).booleanValue());
		boolean active = ((Boolean) get("unnamed.GameMap", "active")).booleanValue();
		key(DOWN);
		key(LEFT);
		assertEquals(!active, ((Boolean) get("unnamed.GameMap", "active")).booleanValue());
		key(DOWN);
		// DOWN from row 2 wraps the cursor back to row 0.
		assertEquals(0, selected());

		key(RIGHT_SOFT);
		assertEquals(12, menuState());
	}
}
