package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The minimap that key 0 opens in play.
 */
public final class Dialog {
	public static Object pending;

	public static void open() {
	}

	public static void update() {
	}

	public static void draw(Graphics g) {
	}
}
