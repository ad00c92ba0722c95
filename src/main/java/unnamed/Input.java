package unnamed;

import javax.microedition.lcdui.Canvas;

import com.hf.base.GameCanvas;

/**
 * Key state for the game loop. Logical codes: bit n is phone key n (1 is 0, 2 is 1 ... 512 is 9),
 * 1024 up, 2048 down, 4096 left, 8192 right, 16384 fire, 32768 left soft key, 65536 right soft
 * key, 131072 star, 262144 pound.
 */
public final class Input {
	public static final int STAR = 131072;
	public static final int POUND = 262144;
	/** The key pressed since the last frame, for one frame only. */
	public static int currentKey;
	/** currentKey of the frame before. */
	public static int previousKey;
	/** The keys held down now, one bit each. */
	public static int keyStates;
	private static int pendingKey;

	/**
	 * Digits come before game actions, because getGameAction also maps 2, 4, 6 and 8.
	 */
	public static int mapKeyCode(GameCanvas canvas, int keyCode) {
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return 1 << (keyCode - Canvas.KEY_NUM0);
		}
		switch (keyCode) {
			case Canvas.KEY_STAR: return STAR;
			case Canvas.KEY_POUND: return POUND;
			case -6: return 32768;
			case -7: return 65536;
		}
		int action = 0;
		try {
			action = canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		switch (action) {
			case Canvas.UP: return 1024;
			case Canvas.DOWN: return 2048;
			case Canvas.LEFT: return 4096;
			case Canvas.RIGHT: return 8192;
			case Canvas.FIRE: return 16384;
		}
		return 0;
	}

	/**
	 * Takes a logical code, or the raw soft key codes -6 and -7 of a tap, which are only pressed
	 * and never held.
	 */
	public static void press(int key) {
		if (key == -6) {
			pendingKey = 32768;
		} else if (key == -7) {
			pendingKey = 65536;
		} else if (key != 0) {
			pendingKey = key;
			keyStates |= key;
		}
	}

	public static void release(int key) {
		keyStates &= ~key;
	}

	/** Once a frame, before the scene's update: makes the last press the frame's key. */
	public static void poll() {
		previousKey = currentKey;
		currentKey = pendingKey;
		pendingKey = 0;
	}
}
