package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the canvas (startup, menu, game). Each frame the loop calls update() for the
 * keys, then tick() with the last frame's duration, then paint().
 */
public interface GameScreen {
	void update();

	void tick(long deltaMs);

	void paint(Graphics g);
}
