/*
 * The test saves into a file-backed record store under target/save-home, then runs ContinueRun in
 * a separate JVM on that directory and compares the lines it prints with record() taken in this
 * process. record() flattens hero stats, weapon slots, bag, map, event and task counters into
 * "name=value" strings, so both sides compare as plain lists. Two saves are checked: leaving the
 * bag after a potion is drunk, and the MIDlet's destroy call.
 */
package com.hf.base;

import static com.hf.base.Emulator.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The game is saved when the bag's changes are left and when the host destroys the
 * MIDlet; a second start on the same file store continues with what the record holds.
 */
public class SaveContinueTest {
	/**
	 * Emptied and made user.home before start, so each run begins with no saved records.
	 */
	private static final File HOME = new File("target/save-home");


	/** What a save must bring back, one line each. */
	static List<String> record() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String name : new String[] { "level", "exp", "hp", "mp", "money" }) lines.add(name + "=" + hero(name));
		Object[] slots = (Object[]) get("unnamed.Item", "weaponSlots");
		for (int i = 0; i < slots.length; i++) {
			lines.add("slot" + i + "=" + of(slots[i], "type") + "/" + of(slots[i], "level") + "/" + of(slots[i], "tickAccum"));
		}
		Vector bag = (Vector) get("unnamed.GameState", "inventory", "items");
		StringBuffer items = new StringBuffer();
		for (int i = 0; i < bag.size(); i++) items.append(of(bag.elementAt(i), "type")).append('x').append(of(bag.elementAt(i), "count")).append(' ');
		lines.add("bag=" + items);
		lines.add("visited=" + num("unnamed.GameMap", "visitedCount"));
		lines.add("unlocked=" + num("unnamed.GameMap", "currentStage"));
		lines.add("events=" + num("unnamed.DialogEvent", "triggeredCount"));
		int[][] tasks = (int[][]) get("unnamed.TaskManager", "tasks");
		// A null task table prints "none"; otherwise the count and the first value of task 0.
		lines.add("tasks=" + (tasks == null ? "none" : tasks.length + ":" + tasks[0][0]));
		return lines;
	}

	private static List<String> continued() throws Exception {
		// Under Maven the surefire class path holds the test classes; otherwise the JVM's own
		// class path is used.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process child = new ProcessBuilder("java", "-Djava.awt.headless=true", "-cp", cp, ContinueRun.class.getName(), HOME.getPath())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream(), "UTF-8"));
		List<String> lines = new ArrayList<String>();
		for (String line; (line = out.readLine()) != null;) {
			// The child's stderr is merged into stdout, so only lines prefixed "V " count as
			// record lines; everything else is dropped.
			if (line.startsWith("V ")) lines.add(line.substring(2));
		}
		// Waiting only after the output is drained keeps the child from blocking on a full pipe.
		child.waitFor();
		return lines;
	}

	private static void delete(File f) {
		File[] inside = f.listFiles();
		if (inside != null) for (File g : inside) delete(g);
		// Children are deleted first because File.delete fails on a non-empty directory; failures
		// are ignored.
		f.delete();
	}

	@Test
	public void savedGameContinues() throws Throwable {
		delete(HOME);
		System.setProperty("user.home", HOME.getAbsolutePath());
		start("--rms", "file");
		newGame();
		tutorialToVillage();
		teleport(1);
		Object enemy = ((Vector) get("unnamed.GameState", "backLayer", "sprites")).elementAt(0);
		kill(enemy);
		giveItems(0, 3);
		// The bag: a potion drunk, then the bag left, which writes the record.
		key(LEFT_SOFT);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		key(RIGHT);
		key(FIRE);
		key(FIRE);
		key(RIGHT_SOFT);
		// Taken before the second RIGHT_SOFT, which leaves the bag and writes the record.
		List<String> saved = record();
		key(RIGHT_SOFT);
		assertEquals(0, state());
		assertEquals(saved, continued());

		// The host destroying the MIDlet saves too.
		kill(((Vector) get("unnamed.GameState", "backLayer", "sprites")).elementAt(1));
		saved = record();
		Object midlet = get("com.hf.base.GameMidlet", "instance");
		// Invoked reflectively on the MIDlet instance with true, standing for the host destroying
		// it.
		call("com.hf.base.GameMidlet", "cgdes", new Class[] { boolean.class }, midlet, true);
		assertEquals(saved, continued());
	}
}
