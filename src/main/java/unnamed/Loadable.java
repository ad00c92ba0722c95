package unnamed;

import javax.microedition.lcdui.Image;

/** Gives an animation file its images. */
public interface Loadable {
	Image[] loadAnimFrames(String name, int set);
}
