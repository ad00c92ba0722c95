package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil {
	/**
	 * Breaks text into lines no wider than width. Lines break at any character, since Chinese text
	 * has no spaces; a newline is a hard break. A null text gives no lines, never null.
	 */
	public static String[] wrapText(Font font, String text, int width) {
		Vector lines = new Vector();
		if (text != null) {
			int start = 0;
			int lineWidth = 0;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\n') {
					lines.addElement(text.substring(start, i));
					start = i + 1;
					lineWidth = 0;
					continue;
				}
				int w = font.charWidth(c);
				if (lineWidth + w > width && i > start) {
					lines.addElement(text.substring(start, i));
					start = i;
					lineWidth = 0;
				}
				lineWidth += w;
			}
			if (start < text.length()) {
				lines.addElement(text.substring(start));
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
