package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.SpriteBank;

import javax.microedition.lcdui.Graphics;

/**
 * The minimap that key 0 opens in play: the stages of the current world, the ones visited
 * filled, and the hero's stage marked with a blinking dot. Key 0 again closes it.
 */
public final class Dialog {
	/** The current world's name, the minimap's title; null in a world with no minimap. */
	public static String pending;
	/** Stage by stage, whether the hero has been there, as GameMap.visitedMaps holds it. */
	private static boolean[] visited;
	private static final int COLUMNS = 5;

	public static void open() {
		visited = new boolean[GameMap.maps.length];
		for (int i = 0; i < GameMap.visitedCount; i++) {
			if (GameMap.visitedMaps[i][0] == GameState.gameWorld.worldId) visited[GameMap.visitedMaps[i][1]] = true;
		}
	}

	public static void update() {
		if (Input.currentKey == 1) GameMidlet.canvas.gameScene.setState((byte) 0);
	}

	public static void draw(Graphics g) {
		int x = GameState.marginX, y = GameState.marginY, width = GameState.panelWidth;
		int cell = width / COLUMNS, fontHeight = GfxUtil.smallFont.getHeight();
		GfxUtil.drawBorderedPanel(g, x, y, width, GameState.panelHeight);
		GfxUtil.drawText(g, pending, x + width / 2, y + 5, 0xffff00, Graphics.TOP | Graphics.HCENTER);
		Renderer.blinkFrame = (Renderer.blinkFrame + 1) % 6;
		// Stages that the world builds, in order, five a row.
		int shown = 0;
		for (int stage = 1; stage < visited.length; stage++) {
			if (GameMap.maps[stage] == null) continue;
			int cellX = x + shown % COLUMNS * cell, cellY = y + 10 + fontHeight + shown / COLUMNS * cell;
			shown++;
			drawCell(g, cellX + 2, cellY + 2, cell - 4, visited[stage]);
			GfxUtil.drawText(g, String.valueOf(stage), cellX + cell / 2, cellY + (cell - fontHeight) / 2, visited[stage] ? 0 : 0xa7b9f1,
					Graphics.TOP | Graphics.HCENTER);
			if (stage == GameState.gameWorld.stageId && Renderer.blinkFrame < 3) {
				g.setColor(0xff0000);
				g.fillArc(cellX + cell - 10, cellY + 4, 6, 6, 0, 360);
			}
		}
		// The key: explored and unexplored.
		int keyY = y + GameState.panelHeight - fontHeight - 5;
		drawCell(g, x + 5, keyY, fontHeight, true);
		GfxUtil.drawSprite(g, x + 10 + fontHeight, keyY, SpriteBank.menuZiRects[36], SpriteBank.menuZiImage, Graphics.TOP | Graphics.LEFT);
		drawCell(g, x + width / 2, keyY, fontHeight, false);
		GfxUtil.drawSprite(g, x + width / 2 + 5 + fontHeight, keyY, SpriteBank.menuZiRects[37], SpriteBank.menuZiImage, Graphics.TOP | Graphics.LEFT);
	}

	/** A visited stage's cell is filled, one not yet visited only outlined. */
	private static void drawCell(Graphics g, int x, int y, int size, boolean filled) {
		g.setColor(0xa7b9f1);
		if (filled) g.fillRect(x, y, size, size);
		else g.drawRect(x, y, size - 1, size - 1);
	}
}
