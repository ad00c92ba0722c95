/*
 * Checks three pieces of world logic by reflection on the running game: reading .anu animation
 * files and counting frames per action, clamping the camera offset to the map's edges as the hero
 * is placed, and an inventory layer that merges counts and survives a save and load. Each test
 * calls start() first; the camera test also calls newGame() so that a world exists. Classes and
 * members are reached by name strings, so a rename fails at run time rather than at compile time.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.invoke.MethodHandles;
import java.util.Vector;

import org.junit.Test;

/** The rules the world rests on: .anu reading, camera clamping and the inventory's stacking. */
public class WorldRulesTest {
	private static Object anim(String path) throws Throwable {
		Object bank = call("com.hf.base.SpriteBank", "getInstance", new Class[0]);
		// The sprite bank singleton is passed as the Loadable argument, with false for the flag.
		return call("unnamed.AnuLoader", "load", new Class[] { String.class, boolean.class, type("unnamed.Loadable") }, path, false, bank);
	}

	private static int frames(Object anim, int action) throws Throwable {
		// An action with no frames, an action index past the end and a missing file all give 0
		// rather than throwing, as the asserts below expect.
		return ((Integer) call("unnamed.AnuLoader", "frameCount", new Class[] { int.class }, anim, action)).intValue();
	}

	@Test
	public void anuFilesGiveTheActionsTheCodeAsksFor() throws Throwable {
		start();
		Object role = anim("/role/role.anu");
		assertEquals(4, ((Object[]) role.getClass().getField("images").get(role)).length);
		assertTrue(frames(role, 30) > 0 && frames(role, 23) > 0);
		// frames is indexed by action, then frame; element 0 of a frame must index one of the four
		// images, and elements 3 and 4 must be positive.
		short[] frame = ((short[][][]) role.getClass().getField("frames").get(role))[30][0];
		assertTrue(frame[0] < 4 && frame[3] > 0 && frame[4] > 0);
		Object objects = anim("/zhadan/zhadan.anu");
		assertTrue(frames(objects, 6) >= 2);
		assertEquals(0, frames(objects, 7));
		assertEquals(0, frames(objects, 99));
		assertEquals(0, frames(anim("/no/such.anu"), 0));
	}

	@Test
	public void cameraFollowsAndStopsAtTheMapsEdges() throws Throwable {
		start();
		newGame();
		int width = num("unnamed.GameState", "gameWorld", "mapWidth");
		int height = num("unnamed.GameState", "gameWorld", "mapHeight");
		place(width - 2, 272);
		// Near the right edge the offset clamps to 240 minus the map width, so a 480-wide map
		// gives -240.
		assertEquals(240 - width, num("unnamed.GameState", "gameWorld", "offsetX"));
		assertEquals(320 - height, num("unnamed.GameState", "gameWorld", "offsetY"));
		place(200, 150);
		// Away from the edges the hero is centred: 120 - 200 = -80.
		assertEquals(120 - 200, num("unnamed.GameState", "gameWorld", "offsetX"));
		place(40, 30);
		assertEquals(0, num("unnamed.GameState", "gameWorld", "offsetX"));
		assertEquals(0, num("unnamed.GameState", "gameWorld", "offsetY"));
	}

	private static Object item(int type) throws Throwable {
		return MethodHandles.lookup().unreflectConstructor(type("unnamed.Item").getConstructor(byte.class)).invoke((byte) type);
	}

	@Test
	public void inventoryStacksConsumablesAndRoundTrips() throws Throwable {
		start();
		Class layerType = type("unnamed.Layer");
		Object bag = MethodHandles.lookup().unreflectConstructor(layerType.getConstructor(byte.class)).invoke((byte) 4);
		Class[] one = new Class[] { type("unnamed.Item") };
		call("unnamed.Layer", "addItem", one, bag, item(0));
		// The 4 adds to the type-0 item already in the bag, so its count becomes 5, while the two
		// type-20 items stay as separate entries, giving three in all.
		call("unnamed.Layer", "addItemCount", new Class[] { byte.class, short.class }, bag, (byte) 0, (short) 4);
		call("unnamed.Layer", "addItem", one, bag, item(20));
		call("unnamed.Layer", "addItem", one, bag, item(20));
		Vector items = (Vector) layerType.getField("items").get(bag);
		assertEquals(3, items.size());
		assertEquals(5, ((Number) items.elementAt(0).getClass().getField("count").get(items.elementAt(0))).intValue());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		call("unnamed.Layer", "save", new Class[] { DataOutputStream.class }, bag, new DataOutputStream(bytes));
		// The copy is built with the same byte argument, and each entry's type and count must
		// match in the same order.
		Object copy = MethodHandles.lookup().unreflectConstructor(layerType.getConstructor(byte.class)).invoke((byte) 4);
		call("unnamed.Layer", "load", new Class[] { DataInputStream.class }, copy, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		Vector loaded = (Vector) layerType.getField("items").get(copy);
		assertEquals(3, loaded.size());
		for (int i = 0; i < 3; i++) {
			Object a = items.elementAt(i), b = loaded.elementAt(i);
			assertEquals(a.getClass().getField("type").get(a), b.getClass().getField("type").get(b));
			assertEquals(a.getClass().getField("count").get(a), b.getClass().getField("count").get(b));
		}
	}
}
