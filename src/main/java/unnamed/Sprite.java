package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays the actions of an AnuLoader animation frame by frame: phase is the action, step the frame,
 * index a shift of the image sets the frames are cut from, mode 0 loops and 1 stops at the last
 * frame, speed the paints a frame lasts. Each paint draws the frame and then moves on.
 */
public class Sprite {
	public AnuLoader animation;
	public boolean mirrored;
	private int phase, step, index, mode, speed = 1, count;
	private boolean held;

	public Sprite(AnuLoader animation) {
		this.animation = animation;
	}

	/** Shows one frame of the action and stays on it. */
	public void setFrame(int frame) {
		setStep(frame);
		held = true;
	}

	/** Starts another action from its first frame; the same action goes on. */
	public void setPhase(int phase) {
		if (this.phase != phase) {
			this.phase = phase;
			step = count = 0;
		}
		held = false;
	}

	public void setStep(int step) {
		this.step = step;
		count = 0;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSpeed(int speed) {
		this.speed = speed < 1 ? 1 : speed;
	}

	/** True once an action played in mode 1 shows its last frame. */
	public boolean isDone() {
		return animation == null || step >= animation.frameCount(phase) - 1;
	}

	public int getOffsetX() {
		return 0;
	}

	public int getOffsetY() {
		return 0;
	}

	public void paint(Graphics g) {
		draw(g, getOffsetX(), getOffsetY());
	}

	/** Draws the current frame with its point at (x, y) on the screen, then moves on. */
	public void draw(Graphics g, int x, int y) {
		int frames = animation == null ? 0 : animation.frameCount(phase);
		if (frames == 0) return;
		if (step >= frames) step = mode == 0 ? 0 : frames - 1;
		short[] f = animation.frames[phase][step];
		Image[] set = animation.images[(f[0] + index) % animation.images.length];
		if (set != null && set[0] != null) {
			int dx = mirrored ? -f[5] - f[3] : f[5];
			// 2 is Sprite.TRANS_MIRROR.
			g.drawRegion(set[0], f[1], f[2], f[3], f[4], mirrored ? 2 : 0, x + dx, y + f[6], 20);
		}
		if (!held && ++count >= speed) {
			count = 0;
			if (step < frames - 1) step++;
			else if (mode == 0) step = 0;
		}
	}
}
