package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the actions of an AnuLoader animation frame by frame.
 */
public class Sprite {
	public AnuLoader sprite;

	public Sprite(AnuLoader sprite) {
		this.sprite = sprite;
	}

	public void setFrame(int frame) {
	}

	public void setPhase(int phase) {
	}

	public void setStep(int step) {
	}

	public void setIndex(int index) {
	}

	public void setMode(int mode) {
	}

	public void setSpeed(int speed) {
	}

	public void paint(Graphics g) {
	}
}
