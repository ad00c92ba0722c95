/*
 * Drives RmsSaveSlot and GameState's writeSave and readSave reflectively. An empty store is first
 * filled and loaded back to check the menu data; a new game's save then leaves no records. Finally
 * many fields are set, written to a byte array, changed or cleared, read back, and compared with
 * SaveContinueTest.record.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The rules saving rests on: an empty store, the tutorial, and every section's round trip. */
public class SaveRulesTest {
	private static Object slot(int n) throws Throwable {
		// A new slot object is made on each call; records() always counts through slot 1.
		return call("com.hf.base.RmsSaveSlot", "create", new Class[] { int.class }, n);
	}

	private static int records() throws Throwable {
		return ((Integer) call("com.hf.base.RmsSaveSlot", "getRecordCount", new Class[0], slot(1))).intValue();
	}

	private static void save(int n) throws Throwable {
		call("com.hf.base.RmsSaveSlot", "save", new Class[] { GameCanvasType() }, slot(n), get("com.hf.base.GameMidlet", "canvas"));
	}

	private static Class GameCanvasType() throws Exception {
		return type("com.hf.base.GameCanvas");
	}

	@Test
	public void emptyStoreTutorialAndSections() throws Throwable {
		start();
		awaitMenu();
		// An empty store gets both records, each holding the menu's data first.
		call("com.hf.base.RmsSaveSlot", "deleteStore", new Class[0], slot(2));
		setStatic("unnamed.GameMenu", "saveScore", Integer.valueOf(7));
		save(2);
		assertEquals(2, records());
		// saveScore is zeroed before load, so the 7 that follows can only come from the record.
		setStatic("unnamed.GameMenu", "saveScore", Integer.valueOf(0));
		call("com.hf.base.RmsSaveSlot", "load", new Class[] { GameCanvasType() }, slot(1), get("com.hf.base.GameMidlet", "canvas"));
		assertEquals(7, num("unnamed.GameMenu", "saveScore"));

		newGame();
		// The new game emptied the store, and the tutorial is never saved.
		save(1);
		// Zero records show both that newGame deleted the store and that save writes nothing
		// during the tutorial.
		assertEquals(0, records());

		tutorialToVillage();
		giveItems(0, 2);
		Object hero = get("unnamed.GameState", "player");
		set(hero, "money", Integer.valueOf(321));
		set(hero, "level", Integer.valueOf(3));
		((int[][]) get("unnamed.GameState", "player", "buffs"))[2][0] = 20;
		// The chest table and its count are set together, since the count tells how many rows are
		// used.
		setStatic("unnamed.Actor", "openedChests", new short[][] { { 1, 3 } });
		setStatic("unnamed.Actor", "openedCount", Integer.valueOf(1));
		call("unnamed.TaskManager", "addTask", new Class[] { int.class }, 0);
		call("unnamed.DialogEvent", "recordTrigger", new Class[] { int.class }, 19);
		call("unnamed.Item", "addGroundItemRecord", new Class[] { int.class, int.class, int.class, int.class, int.class }, 1, 1, 96, 256, 5);
		// Read after addGroundItemRecord, so the count includes the record just added.
		int taken = num("unnamed.Item", "groundItemCount");
		Object scene = get("com.hf.base.GameMidlet", "canvas", "gameScene");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		call("unnamed.GameState", "writeSave", new Class[] { DataOutputStream.class }, scene, new DataOutputStream(bytes));
		// The snapshot is taken right after writeSave, so it matches the bytes written.
		String before = SaveContinueTest.record().toString();

		set(hero, "money", Integer.valueOf(0));
		set(hero, "level", Integer.valueOf(1));
		((int[][]) get("unnamed.GameState", "player", "buffs"))[2][0] = 0;
		setStatic("unnamed.Actor", "openedCount", Integer.valueOf(0));
		((java.util.Vector) get("unnamed.GameState", "inventory", "items")).removeAllElements();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		call("unnamed.GameState", "readSave", new Class[] { DataInputStream.class }, in);
		// Zero bytes left means readSave consumes exactly what writeSave wrote.
		assertEquals(0, in.available());
		// The loaded tasks, events and taken ground items replace those held, not add to them.
		assertEquals(taken, num("unnamed.Item", "groundItemCount"));
		assertEquals(before, SaveContinueTest.record().toString());
		assertEquals(20, ((int[][]) get("unnamed.GameState", "player", "buffs"))[2][0]);
		assertEquals(1, num("unnamed.Actor", "openedCount"));
		assertEquals(3, ((short[][]) get("unnamed.Actor", "openedChests"))[0][1]);
	}
}
