package com.hf.base;

import cg.CL;
import cg.Cs;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements Runnable, CL {
	public static GameCanvas canvas;
	private static GameMidlet instance;

	public GameMidlet(int i) {
		instance = this;
		SpriteBank.loadImages();
		System.out.println("所有资源加载成功");
		canvas = new GameCanvas();
		new Thread(this).start();
	}

	public void cgappstart() {
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void cgpau() {
		canvas.hideNotify();
	}

	public static void exitGame() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	/**
	 * The save runs before switchScene, so saveState still sees screen type 3 and writes the game
	 * state to slot 1. The menu (type 2) is written to slot 2 once a game is saved: on an empty
	 * store the save would add record 1 from the menu's data, and Continue would load it.
	 */
	public void cgdes(boolean unconditional) {
		if (GameCanvas.screenType == 3) {
			RmsSaveSlot slotManager = RmsSaveSlot.create(1);
			slotManager.save(canvas);
			canvas.switchScene((byte) 2);
		}
		if (GameCanvas.screenType == 2) {
			RmsSaveSlot slotManager = RmsSaveSlot.create(2);
			if (slotManager.getRecordCount() > 0) slotManager.save(canvas);
		}
	}
	
    /**
     * This runs on the thread started during setup. notifyDestroyed is reached only after gameLoop
     * returns.
     */
    public void run() {
    	canvas.gameLoop();
    	this.notifyDestroyed();
    }

	/** The host's resume undoes cgpau; the first start finds the canvas already shown. */
	public void startApp() {
		canvas.showNotify();
	}

	public void pauseApp() {
		cgpau();
	}

	public void destroyApp(boolean unconditional) {
		cgdes(unconditional);
		notifyDestroyed();
	}

	/**
	 * Setup must come first, because cgappstart shows canvas, which cgconstart creates.
	 */
	public void onGS() {
		this.cgconstart();
		this.cgappstart();
	}

	public void cgconstart() {
		instance = this;
        SpriteBank.loadImages();
		System.out.println("所有资源加载成功");
		canvas = new GameCanvas();
		new Thread(this).start();
	}

	public void onEx() {
		destroyApp(false);
	    notifyDestroyed();
	}

	public GameMidlet() {
		Cs.cg(this, this, 8, "shadow", true);
	}
}
