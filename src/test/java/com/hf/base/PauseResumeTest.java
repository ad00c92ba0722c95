package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The music and the host's pause: the volume starts, levels and stops the MIDI; when the host
 * pauses the MIDlet the loop and the music stop, and when it starts it again both go on, with held
 * keys cleared, once 5 closes the pause box.
 */
public class PauseResumeTest {
	private static int arrow() throws Exception {
		return ((int[][]) get("unnamed.GameMap", "animItems"))[0][1];
	}

	@Test
	public void hostPauseStopsLoopAndMusic() throws Throwable {
		start();
		awaitMenu();
		while (selected() != 2) key(DOWN);
		key(FIRE);
		key(RIGHT);
		awaitMusic(Player.STARTED);
		byte[] tune = ((byte[][]) get("unnamed.GameState", "soundManager", "soundData"))[0];
		key(RIGHT);
		// The level is set through the started player's volume control.
		assertTrue(get("unnamed.GameState", "soundManager", "volumeControl") instanceof VolumeControl);
		key(LEFT);
		key(LEFT);
		awaitMusic(Player.PREFETCHED);
		key(RIGHT);
		awaitMusic(Player.STARTED);
		assertSame(tune, ((byte[][]) get("unnamed.GameState", "soundManager", "soundData"))[0]);
		key(RIGHT_SOFT);
		newGame();

		MIDletAccess host = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		DisplayAccess display = host.getDisplayAccess();
		closeDialogs();
		host.pauseApp();
		frames(3);
		assertTrue((Boolean) get("com.hf.base.GameMidlet", "canvas", "paused"));
		assertTrue(music().getState() != Player.STARTED);
		int at = arrow(), x = heroX();
		display.keyPressed(RIGHT);
		frames(5);
		assertEquals(at, arrow());

		host.startApp();
		frames(3);
		assertFalse((Boolean) get("com.hf.base.GameMidlet", "canvas", "paused"));
		assertEquals(0, num("unnamed.Input", "keyStates"));
		awaitMusic(Player.STARTED);
		// The pause box waits for 5.
		assertTrue((Boolean) get("unnamed.GameState", "renderer", "enabled"));
		key('5');
		assertFalse((Boolean) get("unnamed.GameState", "renderer", "enabled"));
		boolean moved = false;
		for (int i = 0; i < 4 && !moved; i++) {
			frames(1);
			moved = arrow() != at;
		}
		assertTrue(moved);
		assertEquals("moved from " + x + " to " + heroX(), x, heroX());
		display.keyReleased(RIGHT);
	}
}
