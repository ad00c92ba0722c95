package com.hf.base;

import java.lang.reflect.Field;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator headless, once a JVM, and drives it with keys and taps.
 * The game's classes live in the emulator's class loader, so its state is read by reflection.
 */
public final class Emulator {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static MIDlet midlet;

	public static synchronized MIDlet start(String... extra) throws Exception {
		if (midlet != null) return midlet;
		String[] base = { "--logCallLocation", "false", "--resizableDevice", "240", "320", "--appclasspath", "target/classes" };
		final String[] args = new String[base.length + extra.length + 1];
		System.arraycopy(base, 0, args, 0, base.length);
		System.arraycopy(extra, 0, args, base.length, extra.length);
		args[args.length - 1] = "com.hf.base.GameMidlet";
		Thread host = new Thread(new Runnable() {
			public void run() {
				Headless.main(args);
			}
		});
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			if (m != null && m.getClass().getName().equals("com.hf.base.GameMidlet") && display(m).getCurrent() != null) {
				midlet = m;
				return m;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the MIDlet did not show its canvas");
	}

	private static DisplayAccess display(MIDlet m) {
		return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
	}

	private static int pendingKey() throws Exception {
		return ((Integer) get("unnamed.Input", "pendingKey")).intValue();
	}

	/**
	 * A key pressed and released once the game loop has taken it (the press reaches the canvas on
	 * the emulator's own thread), then a frame for it to act.
	 */
	public static void key(int code) throws Exception {
		// Released on the display it was pressed on: the key may have destroyed the MIDlet.
		DisplayAccess display = display(midlet);
		display.keyPressed(code);
		for (int i = 0; i < 60 && pendingKey() == 0; i++) Thread.sleep(5);
		for (int i = 0; i < 60 && pendingKey() != 0; i++) Thread.sleep(5);
		display.keyReleased(code);
		frames(1);
	}

	public static void tap(int x, int y) throws Exception {
		display(midlet).pointerPressed(x, y);
		display(midlet).pointerReleased(x, y);
		frames(2);
	}

	public static void frames(int n) throws InterruptedException {
		Thread.sleep(110L * n);
	}

	public static Class type(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	/** A field path from a class's static field: get("com.hf.base.GameMidlet", "canvas", "mapScene"). */
	public static Object get(String className, String... path) throws Exception {
		Object value = null;
		Class c = type(className);
		for (int i = 0; i < path.length; i++) {
			Field f = field(c, path[i]);
			value = f.get(value);
			if (value == null || i == path.length - 1) return value;
			c = value.getClass();
		}
		return value;
	}

	static Field field(Class c, String name) throws Exception {
		for (Class k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static int menuState() throws Exception {
		return ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "menuState")).intValue();
	}

	public static int selected() throws Exception {
		return ((Number) get("com.hf.base.GameMidlet", "canvas", "mapScene", "selectedIndex")).intValue();
	}

	/** Waits until the main menu (state 12) shows. */
	public static void awaitMenu() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (get("com.hf.base.GameMidlet", "canvas", "mapScene") != null && menuState() == 12) return;
			Thread.sleep(50);
		}
		throw new AssertionError("the main menu did not show");
	}

	/** A static method of the game (through a method handle: Method.invoke fails in the emulator's loader). */
	/** An int field of a game object. */
	public static int of(Object o, String name) throws Exception {
		return ((Number) field(o.getClass(), name).get(o)).intValue();
	}

	public static int num(String className, String... path) throws Exception {
		return ((Number) get(className, path)).intValue();
	}

	/** Waits up to the given frames until a condition on the game holds. */
	public static void await(String what, int frames, Check check) throws Exception {
		for (int i = 0; i < frames; i++) {
			if (check.holds()) return;
			frames(1);
		}
		if (!check.holds()) throw new AssertionError(what);
	}

	public interface Check {
		boolean holds() throws Exception;
	}

	/** A key held down for some frames. */
	public static void hold(int code, int frames) throws Exception {
		display(midlet).keyPressed(code);
		frames(frames);
		display(midlet).keyReleased(code);
		frames(1);
	}

	/** The world shown, -1 while one is being built. */
	public static int world() throws Exception {
		Object map = get("unnamed.GameState", "gameWorld");
		return map == null ? -1 : of(map, "worldId");
	}

	/** The stage shown, -1 while an exit switches it. */
	public static int stage() throws Exception {
		Object map = get("unnamed.GameState", "gameWorld");
		return map == null ? -1 : of(map, "stageId");
	}

	public static int heroX() throws Exception {
		return num("unnamed.GameState", "player", "posX");
	}

	public static int heroY() throws Exception {
		return num("unnamed.GameState", "player", "posY");
	}

	public static int tile(int x, int y) throws Throwable {
		Object map = get("unnamed.GameState", "gameWorld");
		return ((Byte) call("unnamed.GameMap", "getTile", new Class[] { int.class, int.class }, map, x, y)).intValue();
	}

	/** Puts the hero at a map point of the current stage, as if it had walked there. */
	public static void place(int x, int y) throws Exception {
		Object hero = get("unnamed.GameState", "player");
		field(hero.getClass(), "posX").setInt(hero, x);
		field(hero.getClass(), "posY").setInt(hero, y);
		frames(2);
	}

	/** From the menu: a new game, through the story, until the hero stands in the tutorial. */
	public static void newGame() throws Throwable {
		awaitMenu();
		while (selected() != 0) key(UP);
		key(FIRE);
		// With a save, the box asks first: yes deletes it.
		if (menuState() == 125) key(LEFT_SOFT);
		skipStory();
	}

	/** The story skipped with the right soft key, until the hero stands in the tutorial. */
	public static void skipStory() throws Exception {
		key(RIGHT_SOFT);
		await("the game starts", 60, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3;
			}
		});
		frames(8);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	public static void setStatic(String className, String name, Object value) throws Exception {
		field(type(className), name).set(null, value);
	}

	/** The village is shown, in play. */
	public static final Check VILLAGE = new Check() {
		public boolean holds() throws Exception {
			return num("com.hf.base.GameCanvas", "screenType") == 3 && world() == 0;
		}
	};

	/** From the tutorial's start out through its stages to the return point (event 8) of the last. */
	public static void toReturnPoint() throws Throwable {
		walkOut(8, true);
		walkOut(9, true);
		walkOut(9, true);
		walkOut(9, true);
		// The return point stands above the stair's top step.
		place(376, 304);
	}

	/** A return scroll put in the bag and read from it: pause menu, bag, consumables, use. */
	public static void scrollHome() throws Throwable {
		closeDialogs();
		giveItems(16, 1);
		// The scroll's row among the bag's consumables (the second tab), in the bag's order.
		java.util.Vector items = (java.util.Vector) get("unnamed.GameState", "inventory", "items");
		int row = 0;
		while (of(items.elementAt(row), "type") != 16) row++;
		for (int i = 0; i < items.size(); i++) if (i < row && of(items.elementAt(i), "category") > 6) row--;
		key(LEFT_SOFT);
		for (int i = 0; i < 3; i++) key(DOWN);
		key(FIRE);
		key(RIGHT);
		for (int i = 0; i < row; i++) key(DOWN);
		key(FIRE);
		key(FIRE);
		await("the village", 30, new Check() {
			public boolean holds() throws Exception {
				return world() == 0 && state() == 0;
			}
		});
	}

	/** From the tutorial's start: out through its stages, and yes to the return prompt. */
	public static void tutorialToVillage() throws Throwable {
		toReturnPoint();
		key('5');
		if (menuState() != -2) throw new AssertionError("no return prompt");
		key(LEFT_SOFT);
		await("the village", 30, VILLAGE);
		frames(3);
	}

	/** The hero's field, e.g. hp, mp, money, level. */
	public static int hero(String name) throws Exception {
		return num("unnamed.GameState", "player", name);
	}

	/** Items into the bag as the shop puts them there, and the quick slots filled. */
	public static void giveItems(int type, int count) throws Throwable {
		Object bag = get("unnamed.GameState", "inventory");
		call("unnamed.Layer", "addItemCount", new Class[] { byte.class, short.class }, bag, (byte) type, (short) count);
		call("unnamed.GameState", "autoEquip", new Class[] { int.class }, get("com.hf.base.GameMidlet", "canvas", "gameScene"), -1);
	}

	/** A hero of level 20 at full strength, as if it had fought its way there. */
	public static void strongHero() throws Throwable {
		Object hero = get("unnamed.GameState", "player");
		set(hero, "level", Integer.valueOf(20));
		set(hero, "hp", call("unnamed.Player2", "getHpStat", new Class[] { int.class }, hero, 2));
		set(hero, "mp", call("unnamed.Player2", "getMpStat", new Class[] { int.class }, hero, 2));
	}

	/** Dialogs that stop the play are read through and closed. */
	public static void closeDialogs() throws Exception {
		for (int i = 0; i < 40; i++) {
			if (((Boolean) get("unnamed.GameState", "renderer", "enabled")).booleanValue()) key(FIRE);
			else if (get("unnamed.DialogEvent", "current") != null) key(RIGHT_SOFT);
			else return;
		}
	}

	/** The first actor on the back layer that is neither dying nor dead. */
	public static Object livingEnemy() throws Exception {
		java.util.Vector sprites = (java.util.Vector) get("unnamed.GameState", "backLayer", "sprites");
		for (int i = 0; i < sprites.size(); i++) {
			if (of(sprites.elementAt(i), "state") < 4) return sprites.elementAt(i);
		}
		return null;
	}

	/** The music's player, null before the first one is made. */
	public static javax.microedition.media.Player music() throws Exception {
		javax.microedition.media.Player[] players = (javax.microedition.media.Player[]) get("unnamed.GameState", "soundManager", "players");
		return players.length == 0 ? null : players[0];
	}

	public static void awaitMusic(final int state) throws Exception {
		await("music state " + state, 50, new Check() {
			public boolean holds() throws Exception {
				return music() != null && music().getState() == state;
			}
		});
	}

	/** Strikes an actor from beside it until it is dead. */
	public static void kill(Object actor) throws Exception {
		for (int hits = 0; ((Number) field(actor.getClass(), "state").get(actor)).intValue() < 4; hits++) {
			if (hits > 150) throw new AssertionError("the actor does not die: hp " + field(actor.getClass(), "hp").get(actor) + " at " + field(actor.getClass(), "posX").get(actor) + "," + field(actor.getClass(), "posY").get(actor) + " hero " + heroX() + "," + heroY() + " hp " + hero("hp") + " world " + world() + " screen " + state());
			int x = ((Number) field(actor.getClass(), "posX").get(actor)).intValue();
			int y = ((Number) field(actor.getClass(), "posY").get(actor)).intValue();
			if (Math.abs(heroX() + 20 - x) > 8 || heroY() != y || hero("facing") != 0) {
				place(x - 20, y);
				hold(RIGHT, 1);
			}
			key('5');
			int screen = state();
			if (screen == -3 || screen == -4) key('5');
			closeDialogs();
		}
		frames(6);
	}

	/** From the village's teleport NPC, the stage list's row, until the hero stands in its world. */
	public static void teleport(int row) throws Throwable {
		place(870, 272);
		// The teleport's sign speaks first; its 5 closes it.
		pageThrough();
		key('5');
		while (selected() < row) key(DOWN);
		key(FIRE);
		await("the chosen world", 40, new Check() {
			public boolean holds() throws Exception {
				return num("com.hf.base.GameCanvas", "screenType") == 3 && world() != 0;
			}
		});
		frames(8);
	}

	/**
	 * Walks out through the exit with this code on the stage's left or right edge: from the floor
	 * beside it, the direction key held until the stage changes.
	 */
	public static void walkOut(int code, boolean right) throws Throwable {
		int width = num("unnamed.GameState", "gameWorld", "mapWidth");
		int edge = right ? width - 1 : 0;
		int y = 0;
		while (tile(edge, y) != code) y += 16;
		place(right ? width - 24 : 24, y + 16 - y % 16);
		int from = stage();
		display(midlet).keyPressed(right ? RIGHT : LEFT);
		for (int i = 0; i < 300 && (stage() == from || stage() < 0); i++) Thread.sleep(10);
		display(midlet).keyReleased(right ? RIGHT : LEFT);
		if (stage() == from) throw new AssertionError("the stage did not change");
		frames(2);
	}

	public static Object call(String className, String method, Class[] types, Object... args) throws Throwable {
		Method m = type(className).getDeclaredMethod(method, types);
		m.setAccessible(true);
		return MethodHandles.lookup().unreflect(m).invokeWithArguments(args);
	}

	/** The lines of the message or dialog the renderer shows, or null. */
	public static String[] message() throws Exception {
		return (String[]) get("unnamed.GameState", "renderer", "lines");
	}

	/** Presses 5 until the message closes; gives the presses it took. */
	public static int pageThrough() throws Exception {
		int presses = 0;
		while (message() != null) {
			if (++presses > 40) throw new AssertionError("the message does not close");
			key('5');
		}
		return presses;
	}

	/** The play screen's state: 0 play, 1 the pause menu, -1 the item list... */
	public static int state() throws Exception {
		return num("com.hf.base.GameMidlet", "canvas", "gameScene", "state");
	}

	/** Sets the hero's money: a test's precondition, as gold comes from fights. */
	public static void giveMoney(int amount) throws Exception {
		Object hero = get("unnamed.GameState", "player");
		field(hero.getClass(), "money").setInt(hero, amount);
	}

	/** In the village: from the shop's counter (its sign's one-time hint read), 5 opens the shop. */
	public static void openShop() throws Exception {
		place(464, 240);
		pageThrough();
		key('5');
		if (state() != -1) throw new AssertionError("the shop did not open");
	}

	/** The count of an item type in the bag, 0 if none. */
	public static int inBag(int type) throws Exception {
		java.util.Vector items = (java.util.Vector) get("unnamed.GameState", "inventory", "items");
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			if (field(item.getClass(), "type").getByte(item) == type) count += field(item.getClass(), "count").getShort(item);
		}
		return count;
	}

	/** Paints a frame by the canvas's own paint, so that a fault in drawing fails the test. */
	public static Image paint() throws Throwable {
		Image img = Image.createImage(240, 320);
		call("com.hf.base.GameCanvas", "paint", new Class[] { javax.microedition.lcdui.Graphics.class }, get("com.hf.base.GameMidlet", "canvas"), img.getGraphics());
		return img;
	}

	/** Paints one frame of the canvas into an image, as the screen would show it. */
	public static Image frame() {
		Image img = Image.createImage(240, 320);
		display(midlet).paint(img.getGraphics());
		return img;
	}
}
