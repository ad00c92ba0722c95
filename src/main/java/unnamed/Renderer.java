package unnamed;

import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Messages, NPC dialogs, prompts and the floating icons of the play screen. While enabled it
 * takes the frame.
 */
public final class Renderer {
	public static int blinkFrame;
	public boolean enabled;

	public final void init(int stages) {
	}

	public final void update() {
	}

	public final void tick(long deltaMs) {
	}

	public final boolean isBlocking() {
		return enabled;
	}

	public final void draw(Graphics g) {
	}

	public final void showMessage(String text, byte mode) {
	}

	public final void showMessage(String text, short[] portraits, int[] colors, int x, int y, int width, int height, byte mode, int time) {
	}

	public final void showDialog(String[] lines, short[] portraits, int[] colors) {
	}

	/** 14 the return-to-village prompt, 15 the return scroll, 16 the host's pause, 17 pause entry 8. */
	public final void setMode(byte mode, int arg) {
		switch (mode) {
			case 14:
				// The menu's return prompt: yes enters the village through GameMenu.enterLevel.
				GameMidlet.canvas.switchScene((byte) 2);
				GameMidlet.canvas.mapScene.setState((byte) -2);
				break;
		}
	}

	/** Queues an image, with a number when showValue is 1, at a map (space 0) or screen (1) point. */
	public static void showMessage(int x, int y, int space, int value, Image image, short[] region, int showValue, int anchor) {
	}

	public static void drawEffects(Graphics g) {
	}
}
