package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.SpriteBank;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Messages, NPC dialogs, prompts and the floating icons of the play screen. While enabled it
 * takes the frame: a message or dialog, a transition, or the host's pause. Only the small toast
 * (mode 126) lets the play screen go on underneath.
 */
public final class Renderer {
	/** A 0 to 5 cycle that makes arrows bob and marks blink; below 3 is the "up" half. */
	public static int blinkFrame;
	public boolean enabled;

	/** Rows of a dialog page; a toast stays this long when no time is given. */
	private static final int DIALOG_ROWS = 3, TOAST_MS = 1500;
	/** Frames of a transition, and of a floating icon's rise. */
	private static final int TRANSITION_FRAMES = 8, EFFECT_FRAMES = 12;

	/** The lines of the open message or dialog (null for none), one speaker a line. */
	private String[] lines;
	private short[] portraits;
	private int[] colors;
	/** 0 an NPC dialog, 126 a toast, 127 a box; a box or dialog waits for 5 to page. */
	private byte mode;
	/** The line shown, its rows wrapped to the box, and the first row of the page. */
	private int line, row;
	private String[] rows;
	private int boxX, boxY, boxW, boxH, rowsPerPage;
	/** Milliseconds left before the message closes by itself, or -1 to wait for keys. */
	private int timer;
	/** 15 or 17 while a transition runs, and the frames it has left. */
	private byte transition;
	private int transitionFrames;
	/** The host hid the game (mode 16): everything waits for 5. */
	private boolean paused;

	/** Each floating icon: x, y, space, value, showValue, anchor, frames left. */
	private static int[][] effects;
	private static Image[] effectImages;
	private static short[][] effectRegions;

	/** Clears the messages; the count is how many icons can float at once. */
	public final void init(int slots) {
		effects = new int[slots][7];
		effectImages = new Image[slots];
		effectRegions = new short[slots][];
		lines = null;
		paused = false;
		transition = 0;
		refresh();
	}

	private void refresh() {
		enabled = paused || transition != 0 || lines != null;
	}

	/**
	 * 5 or fire turns the page of a box or dialog, or ends the host's pause. The key is taken, so
	 * the one that closes a message does not also act on the screen under it.
	 */
	public final void update() {
		int key = Input.currentKey;
		if (key != 32 && key != 16384) return;
		if (paused) {
			paused = false;
		} else if (lines != null && mode != 126 && transition == 0) {
			row += rowsPerPage;
			if (row >= rows.length) {
				row = 0;
				if (++line < lines.length) rows = wrap(lines[line]);
				else lines = null;
			}
		} else {
			return;
		}
		Input.currentKey = 0;
		refresh();
	}

	/** Counts down a timed message, and runs a transition to its end. */
	public final void tick(long deltaMs) {
		if (paused) return;
		if (transition != 0) {
			if (--transitionFrames > 0) return;
			byte done = transition;
			transition = 0;
			refresh();
			if (done == 15) returnToVillage();
			else leaveToMenu();
			return;
		}
		if (lines != null && timer > 0) {
			timer -= (int) deltaMs;
			if (timer <= 0) {
				lines = null;
				refresh();
			}
		}
	}

	public final boolean isBlocking() {
		return paused || transition != 0 || (lines != null && mode != 126);
	}

	public final void draw(Graphics g) {
		int fontHeight = GfxUtil.smallFont.getHeight();
		if (lines != null) {
			GfxUtil.drawBorderedPanel(g, boxX, boxY, boxW, boxH);
			// Portrait 0 is the heroine, drawn over the box's left end as in the role screen.
			if (portraits != null && line < portraits.length && portraits[line] == 0) {
				GfxUtil.drawSprite(g, boxX, boxY - 6, SpriteBank.uiRects[31], SpriteBank.uiImage, Graphics.BOTTOM | Graphics.LEFT);
			}
			int color = colors != null && line < colors.length ? colors[line] : 0xa7b9f1;
			GfxUtil.drawColoredTextLines(g, rows, boxX + 5, boxY + 5, boxW - 10, rowsPerPage * fontHeight, -row * fontHeight, color);
			// An arrow while more pages follow.
			if (mode != 126 && (row + rowsPerPage < rows.length || line + 1 < lines.length)) {
				blinkFrame = (blinkFrame + 1) % 6;
				GfxUtil.drawSprite(g, boxX + boxW / 2, boxY + boxH - (blinkFrame < 3 ? 2 : 0), SpriteBank.messageJDRects[1], SpriteBank.messageJDImage,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		if (transition != 0) {
			// Two black curtains close from the top and the bottom.
			int height = GfxUtil.clipHeight / 2 * (TRANSITION_FRAMES - transitionFrames) / TRANSITION_FRAMES;
			g.setColor(0);
			g.fillRect(0, 0, GfxUtil.clipWidth, height);
			g.fillRect(0, GfxUtil.clipHeight - height, GfxUtil.clipWidth, height);
		}
		if (paused) {
			int y = (GfxUtil.clipHeight - 2 * fontHeight) / 2;
			GfxUtil.drawBorderedPanel(g, 40, y - 5, GfxUtil.clipWidth - 80, 2 * fontHeight + 10);
			GfxUtil.drawText(g, "游戏暂停", GfxUtil.clipWidth / 2, y, 0xffff00, Graphics.TOP | Graphics.HCENTER);
			GfxUtil.drawText(g, "按5键继续", GfxUtil.clipWidth / 2, y + fontHeight, 0xa7b9f1, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/** Mode 127 a box in the middle of the screen, 126 a toast in its upper quarter. */
	public final void showMessage(String text, byte mode) {
		int rowCount = TextUtil.wrapText(GfxUtil.smallFont, text, GfxUtil.clipWidth - 30).length;
		int height = Math.min(Math.max(rowCount, 1), 4) * GfxUtil.smallFont.getHeight() + 10;
		showMessage(text, null, null, 10, (GfxUtil.clipHeight - height) / (mode == 126 ? 4 : 2), GfxUtil.clipWidth - 20, height, mode, -1);
	}

	/**
	 * A message in the given box. A box (127) pages with 5 and, with a time in milliseconds, also
	 * closes by itself; a toast (126) grows to fit its line and closes by itself.
	 */
	public final void showMessage(String text, short[] portraits, int[] colors, int x, int y, int width, int height, byte mode, int time) {
		if (mode == 126) {
			int fit = Math.max(width, GfxUtil.smallFont.stringWidth(text) + 10);
			x += (width - fit) / 2;
			width = fit;
		}
		boxX = x;
		boxY = y;
		boxW = width;
		boxH = height;
		rowsPerPage = Math.max(1, (height - 10) / GfxUtil.smallFont.getHeight());
		timer = time > 0 ? time : mode == 126 ? TOAST_MS : -1;
		open(new String[] { text }, portraits, colors, mode);
	}

	/** An NPC dialog at the bottom of the screen: a line a speaker, each wrapped and paged with 5. */
	public final void showDialog(String[] lines, short[] portraits, int[] colors) {
		rowsPerPage = DIALOG_ROWS;
		boxX = 5;
		boxW = GfxUtil.clipWidth - 10;
		boxH = DIALOG_ROWS * GfxUtil.smallFont.getHeight() + 10;
		boxY = GfxUtil.clipHeight - boxH - 30;
		timer = -1;
		open(lines, portraits, colors, (byte) 0);
	}

	/** The box is set first; the lines come last, once their first rows are wrapped. */
	private void open(String[] lines, short[] portraits, int[] colors, byte mode) {
		this.portraits = portraits;
		this.colors = colors;
		this.mode = mode;
		line = 0;
		row = 0;
		rows = wrap(lines[0]);
		this.lines = lines;
		refresh();
	}

	private String[] wrap(String text) {
		return TextUtil.wrapText(GfxUtil.smallFont, text, boxW - 10);
	}

	/**
	 * 14 the return-to-village prompt, 15 the return scroll (a transition, then the village), 16 the
	 * host's pause (waits for 5), 17 pause entry 8 (a transition, then the game is saved and the
	 * main menu shown, whose continue resumes it).
	 */
	public final void setMode(byte mode, int arg) {
		switch (mode) {
			case 14:
				// The menu's return prompt: yes enters the village through GameMenu.enterLevel.
				GameMidlet.canvas.switchScene((byte) 2);
				GameMidlet.canvas.mapScene.setState((byte) -2);
				break;
			case 15:
			case 17:
				transition = mode;
				transitionFrames = TRANSITION_FRAMES;
				break;
			case 16:
				paused = true;
				break;
		}
		refresh();
	}

	/** Uses up one return scroll and enters the village (row 0 of the stage list), back in play. */
	private static void returnToVillage() {
		Vector bag = GameState.inventory.items;
		for (int i = 0; i < bag.size(); i++) {
			Item scroll = (Item) bag.elementAt(i);
			if (scroll.type == 16) {
				if (--scroll.count < 1) bag.removeElement(scroll);
				break;
			}
		}
		GameState.inventoryChanged = true;
		GameMidlet.canvas.gameScene.setState((byte) 0);
		GameMenu menu = GameMidlet.canvas.mapScene;
		menu.selectedIndex = 0;
		menu.enterLevel();
		GameState.player.setState(Player2.ARRIVE, GameState.player.facing);
	}

	private static void leaveToMenu() {
		GameMenu.writeRecord();
		GameMenu.loadImages();
		GameMidlet.canvas.switchScene((byte) 2);
	}

	/** Queues an image, with a number when showValue is 1, at a map (space 0) or screen (1) point. */
	public static void spawnEffect(int x, int y, int space, int value, Image image, short[] region, int showValue, int anchor) {
		if (effects == null) return;
		// A free slot, or else the icon closest to its end.
		int slot = 0;
		for (int i = 1; i < effects.length; i++) {
			if (effects[i][6] < effects[slot][6]) slot = i;
		}
		int[] e = effects[slot];
		e[0] = x;
		e[1] = y;
		e[2] = space;
		e[3] = value;
		e[4] = showValue;
		e[5] = anchor;
		e[6] = EFFECT_FRAMES;
		effectImages[slot] = image;
		effectRegions[slot] = region;
	}

	/** Draws the floating icons, each 3 px higher a frame, and drops them at the end of their rise. */
	public static void drawEffects(Graphics g) {
		for (int i = 0; effects != null && i < effects.length; i++) {
			int[] e = effects[i];
			if (e[6] <= 0) continue;
			int x = e[0];
			int y = e[1] - 3 * (EFFECT_FRAMES - e[6]);
			if (e[2] == 0) {
				x += GameState.gameWorld.offsetX;
				y += GameState.gameWorld.offsetY;
			}
			GfxUtil.drawSprite(g, x, y, effectRegions[i], effectImages[i], e[5]);
			if (e[4] == 1) {
				// The number follows the icon on its right, on the same top or bottom line.
				GfxUtil.drawNumber(g, e[3], x + effectRegions[i][2] / 2 + 2, y, 3, e[5] & (Graphics.TOP | Graphics.BOTTOM) | Graphics.LEFT);
			}
			e[6]--;
		}
	}
}
