/*
 * Calls the Input and TextUtil classes directly by reflection instead of through key events. The
 * canvas's hideNotify runs before every test and its showNotify after all of them, so that with
 * the loop paused only the tests' own calls poll Input. The key tests check that raw codes map to
 * one bit each, and that a press lasts one poll while held bits last until release. The wrap test
 * checks breaks by width and at newlines.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.lang.invoke.MethodHandles;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the menus rest on: key mapping, one frame per press, and text wrapping. */
public class InputAndTextTest {
	/**
	 * Kept from setup so the teardown resumes the same canvas.
	 */
	private static Object canvas;

	@BeforeClass
	public static void pauseLoop() throws Throwable {
		start();
		awaitMenu();
		canvas = get("com.hf.base.GameMidlet", "canvas");
		// Two frames let any frame already running finish before the tests touch Input.
		MethodHandles.lookup().unreflect(canvas.getClass().getMethod("hideNotify")).invoke(canvas);
		frames(2);
	}

	@AfterClass
	public static void resumeLoop() throws Throwable {
		MethodHandles.lookup().unreflect(canvas.getClass().getMethod("showNotify")).invoke(canvas);
	}

	private static int map(int keyCode) throws Throwable {
		return ((Integer) call("unnamed.Input", "mapKeyCode", new Class[] { canvas.getClass(), int.class }, canvas, keyCode)).intValue();
	}

	private static void input(String method, int key) throws Throwable {
		call("unnamed.Input", method, new Class[] { int.class }, key);
	}

	/**
	 * Reads a static int of Input; unlike Emulator.field it takes no class.
	 */
	private static int field(String name) throws Throwable {
		return ((Integer) get("unnamed.Input", name)).intValue();
	}

	@Test
	public void keyCodesMapToLogicalBits() throws Throwable {
		// Digit keys take bits 0 to 9, e.g. '3' gives 8.
		for (int k = 0; k <= 9; k++) assertEquals(1 << k, map('0' + k));
		assertEquals(1024, map(UP));
		assertEquals(2048, map(DOWN));
		assertEquals(4096, map(LEFT));
		assertEquals(8192, map(RIGHT));
		assertEquals(16384, map(FIRE));
		assertEquals(32768, map(LEFT_SOFT));
		assertEquals(65536, map(RIGHT_SOFT));
		// Star and hash get distinct bits above the right soft key; an unknown code gives 0.
		assertTrue(map('*') > 65536 && map('#') > 65536 && map('*') != map('#'));
		assertEquals(0, map(12345));
	}

	@Test
	public void aPressLastsOneFrameAndHeldBitsFollowRelease() throws Throwable {
		input("press", 16);
		call("unnamed.Input", "poll", new Class[0]);
		// The first poll turns the press into currentKey and held keyStates; the second clears
		// currentKey and keeps it as previousKey.
		assertEquals(16, field("currentKey"));
		assertEquals(16, field("keyStates"));
		call("unnamed.Input", "poll", new Class[0]);
		assertEquals(0, field("currentKey"));
		assertEquals(16, field("previousKey"));
		input("release", 16);
		assertEquals(0, field("keyStates"));

		// The right soft key shows in currentKey but never in keyStates; the last poll clears it
		// for later tests.
		input("press", -7);
		call("unnamed.Input", "poll", new Class[0]);
		assertEquals(65536, field("currentKey"));
		assertEquals(0, field("keyStates"));
		call("unnamed.Input", "poll", new Class[0]);
	}

	private static String[] wrap(String text, int width) throws Throwable {
		Object font = get("unnamed.GfxUtil", "smallFont");
		// The Font type comes from the emulator's loader so the signature matches.
		return (String[]) call("unnamed.TextUtil", "wrapText", new Class[] { type("javax.microedition.lcdui.Font"), String.class, int.class }, font, text, width);
	}

	@Test
	public void wrappingBreaksAnywhereAndAtNewlines() throws Throwable {
		Object font = get("unnamed.GfxUtil", "smallFont");
		javax.microedition.lcdui.Font f = (javax.microedition.lcdui.Font) font;
		// With no spaces, lines must break between any two characters.
		String text = "按4键6键左右移动按5键攻击按2键跳跃按7键护盾按9键武器技能";
		int limit = f.stringWidth("按4键6键");
		String[] lines = wrap(text, limit);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(f.stringWidth(lines[i]) <= limit);
			joined.append(lines[i]);
		}
		assertTrue(lines.length > 3);
		assertEquals(text, joined.toString());

		// Each newline ends a line, so two give an empty one; a width under one character still
		// puts one per line.
		assertArrayEquals(new String[] { "ab", "", "c" }, wrap("ab\n\nc", 200));
		assertEquals(0, wrap(null, 100).length);
		assertArrayEquals(new String[] { "a", "b" }, wrap("ab", 1));
	}
}
