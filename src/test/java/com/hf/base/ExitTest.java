package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit box; the right soft key returns, the left one destroys the MIDlet. */
public class ExitTest {
	@Test
	public void exitBoxReturnsOrDestroys() throws Exception {
		MIDlet midlet = start();
		awaitMenu();
		while (selected() != 4) key(UP);
		key(FIRE);
		assertEquals(4, menuState());
		key(RIGHT_SOFT);
		assertEquals(12, menuState());
		assertEquals(4, selected());

		key('5');
		assertEquals(4, menuState());
		key(LEFT_SOFT);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
