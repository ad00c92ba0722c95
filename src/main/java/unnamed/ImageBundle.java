/*
 * Holds flags, a palette, and tile and attribute images, each with its rows of bytes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageBundle {
	public boolean flipped;
	public boolean visible;
	public Palette palette;

	public Image tileImage = null;
	public byte[][] tileRows = new byte[0][];
	public Image attributeImage = null;
	public byte[][] attributeRows = new byte[0][];
}
