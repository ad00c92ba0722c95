package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Taps in the bottom corners act as the soft keys. */
public class TapTest {
	@Test
	public void cornerTapsAreSoftKeys() throws Exception {
		start();
		awaitMenu();
		while (selected() != 4) key(UP);
		tap(5, 315);
		assertEquals(4, menuState());
		tap(120, 315);
		tap(120, 10);
		assertEquals(4, menuState());
		tap(235, 315);
		assertEquals(12, menuState());
	}
}
