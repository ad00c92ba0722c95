/*
 * Static drawing helpers for the MIDP Graphics API. They cut cells out of sprite sheets held by
 * SpriteBank, tile images and RGB blocks, build framed panels, draw scroll bars, digit strips and
 * text, and also pick random ints and test rectangles. Most cell draws follow the same steps:
 * computeAnchor turns an anchor point into a top-left corner stored in anchorX and anchorY, the
 * clip is narrowed to the cell, the whole sheet is drawn shifted so that cell lands there, and the
 * clip is reset to 0,0,clipWidth,clipHeight. The static fields are shared scratch state, so calls
 * must not overlap across threads.
 */
package unnamed;

import java.util.Random;

import com.hf.base.SpriteBank;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GfxUtil {

   /**
    * Most drawing methods end by restoring the clip to this size, so both values must hold the
    * drawable area before any drawing; at their initial 0 the restored clip is empty.
    * drawStatusIcons also switches layout on clipWidth below 200.
    */
   public static int clipWidth  = 0, clipHeight = 0;
   /**
    * anchorX and anchorY are written by computeAnchor and read right after by the caller, so a
    * nested draw between the two would overwrite them. digits is drawNumber's nine-slot buffer for
    * decimal digits.
    */
   private static int anchorX, anchorY, digits[];
   public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   /**
    * Returns a value from min to max inclusive when max >= min: for min 3 and max 5 the span is 3,
    * so the remainder 0..2 is shifted to 3..5. It uses the Random created in the static block
    * below.
    */
   public static int randomInt(int min, int max) {
      return Math.abs(random.nextInt()) % (max - min + 1) + min;
   }

   private static Random random;

   static {
      (new short[2])[0] = 1;
      short[] flagPair = {1, 1};
      short[][] wavePoints = {{100, 1470}, {250, 1500}, {480, 1470}, {610, 1500}, {960, 1430}, {1100, 1460}, {1440, 1470},
            {1590, 1500}};
      short[][] zigzagPoints = {{100, 100}, {200, 200}, {100, 300}, {200, 400}, {100, 500}, {200, 600}, {100, 700}, {200, 800}};
      short[][] stackPoints = {{100, 1470}, {100, 1400}, {100, 1370}};
      int[][] markerPoints = {{114, 828}, {222, 1035}, {240, 995}, {360, 711}, {400, 711}, {482, 530}, {570, 1044}, {716, 858},
            {1082, 895}, {1082, 858}, {1122, 895}, {1206, 1024}, {1226, 550}, {1389, 731}, {1678, 929}, {1704, 898},
            {1762, 1120}};
      random = new Random();
      // Nine slots limit drawNumber to values of at most nine decimal digits.
      digits = new int[9];
   }

   public static final boolean rectsIntersect(
         int ax, int ay, int aw, int ah,
         int bx, int by, int bw, int bh) {
      // Edges are inclusive, so boxes that only touch count as overlapping: a box at x 0 width 10
      // and one at x 10 give 10 <= 10 and true.
      return by + bh >= ay && by <= ay + ah && bx + bw >= ax && bx <= ax + aw;
   }

   public static boolean containsPoint(
         int pointX, int pointY,
         int cx, int cy,
         int innerPadding, int outerPadding) {
      // The box is clipWidth by clipHeight with its corner at cx,cy, grown by outerPadding on
      // every side, with inclusive bounds.
      return pointX >= cx - outerPadding
            && pointX <= cx + clipWidth + outerPadding
            && pointY >= cy - outerPadding
            && pointY <= cy + clipHeight + outerPadding;
   }

   /**
    * Grows the box by the side-cap width of uiRects[1] on the left and right and by the cap height
    * of uiRects[0] on the top and bottom, fills it with tiled menuTouMinImage, then frames it:
    * edge strips from uiRects[8] above the top and inside the bottom, strips from uiRects[9]
    * outside both sides, centered caps, and two ziRects cells near the bottom corners.
    */
   public static void drawPanel(
         Graphics g, int x, int y, int width, int height) {
      x -= SpriteBank.uiRects[1][2];
      width += SpriteBank.uiRects[1][2] << 1;
      y -= SpriteBank.uiRects[0][3];
      height += SpriteBank.uiRects[0][3] << 1;
      tileImage(g, x, y, width, height, SpriteBank.menuTouMinImage);
      g.setClip(x, y, width, height);
      // Runs width / tile-width passes, and drawSpriteScaled trims each strip to the cell width.
      // For width 50 and tile 16, the passes sit at 0, 16 and 32.
      for (int i = 0, spriteHeight = SpriteBank.uiRects[8][3]; i < width / SpriteBank.uiRects[8][2]; ++i) {
         // Anchor 0 with y minus the strip height puts the top strip just above the box.
         drawSpriteScaled(
               g,
               x + i * SpriteBank.uiRects[8][2],
               y - SpriteBank.uiRects[8][3],
               SpriteBank.uiRects[8],
               SpriteBank.uiImage,
               width - i * SpriteBank.uiRects[8][2],
               spriteHeight,
               0);
         // BOTTOM anchoring at y + height keeps the bottom strip inside the box.
         drawSpriteScaled(
               g,
               x + i * SpriteBank.uiRects[8][2],
               y + height,
               SpriteBank.uiRects[8],
               SpriteBank.uiImage,
               width - i * SpriteBank.uiRects[8][2],
               spriteHeight,
               Graphics.BOTTOM | Graphics.LEFT);
      }
      int tileCount = height / SpriteBank.uiRects[9][3];
      // Runs tileCount + 1 passes so the last, shorter strip covers the remainder. For height 50
      // and tile 16 there are passes at 0, 16, 32 and 48, the last asking for 2 px. When height is
      // an exact multiple, the last pass asks for zero height.
      for (int i = 1; i <= tileCount + 1; ++i) {
         drawSpriteScaled(
               g,
               x - SpriteBank.uiRects[9][2],
               y + (i - 1) * SpriteBank.uiRects[9][3],
               SpriteBank.uiRects[9],
               SpriteBank.uiImage,
               SpriteBank.uiRects[9][2],
               height - (i - 1) * SpriteBank.uiRects[9][3],
               0);
         drawSpriteScaled(
               g,
               x + width,
               y + (i - 1) * SpriteBank.uiRects[9][3],
               SpriteBank.uiRects[9],
               SpriteBank.uiImage,
               SpriteBank.uiRects[9][2],
               height - (i - 1) * SpriteBank.uiRects[9][3],
               0);
      }
      // Both uiRects[0] caps are centered horizontally and bottom-anchored, so the top cap sits
      // above y and the bottom cap ends at y + height.
      drawSprite(
            g,
            x + (width - SpriteBank.uiRects[0][2]) / 2,
            y,
            SpriteBank.uiRects[0],
            SpriteBank.uiImage,
            Graphics.BOTTOM | Graphics.LEFT);
      drawSprite(
            g,
            x + (width - SpriteBank.uiRects[0][2]) / 2,
            y + height,
            SpriteBank.uiRects[0],
            SpriteBank.uiImage,
            Graphics.BOTTOM | Graphics.LEFT);
      // The uiRects[1] caps are centered vertically on the side strips, which lie just outside x
      // and x + width.
      drawSprite(
            g,
            x - SpriteBank.uiRects[9][2],
            y + (height - SpriteBank.uiRects[1][3]) / 2,
            SpriteBank.uiRects[1],
            SpriteBank.uiImage,
            0);
      drawSprite(
            g,
            x + width,
            y + (height - SpriteBank.uiRects[1][3]) / 2,
            SpriteBank.uiRects[1],
            SpriteBank.uiImage,
            0);
      // These two cells are inset 2 px from the inner bottom corners, measured from the grown box.
      drawSprite(
            g,
            x + SpriteBank.uiRects[1][2] + 2,
            y + height - SpriteBank.uiRects[0][3] - 2,
            SpriteBank.ziRects[9],
            SpriteBank.ziImage,
            Graphics.BOTTOM | Graphics.LEFT);
      drawSprite(
            g,
            x + width - SpriteBank.uiRects[1][2] - 2,
            y + height - SpriteBank.uiRects[0][3] - 2,
            SpriteBank.ziRects[10],
            SpriteBank.ziImage,
            Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Like drawPanel, but the edges come from uiRects[25] for top and bottom and uiRects[26] for
    * the sides. All four strips lie inside the grown box, and corner pieces uiRects[21] to [24]
    * are drawn over them after the clip is opened to the full area.
    */
   public static void drawBorderedPanel(
         Graphics g, int x, int y, int width, int height) {
      g.setColor(0xcccccc);
      x -= SpriteBank.uiRects[26][2];
      width += SpriteBank.uiRects[26][2] << 1;
      y -= SpriteBank.uiRects[25][3];
      height += SpriteBank.uiRects[25][3] << 1;
      tileImage(g, x, y, width, height, SpriteBank.menuTouMinImage);
      g.setClip(x, y, width, height);
      // Only whole multiples of the strip width are passed, so for width 50 and tile 16 the strips
      // cover 0 to 48.
      for (int i = 0, spriteHeight = SpriteBank.uiRects[25][3]; i < width / SpriteBank.uiRects[25][2]; ++i) {
         drawSpriteScaled(
               g,
               x + i * SpriteBank.uiRects[25][2],
               y,
               SpriteBank.uiRects[25],
               SpriteBank.uiImage,
               width - i * SpriteBank.uiRects[25][2],
               spriteHeight,
               0);
         drawSpriteScaled(
               g,
               x + i * SpriteBank.uiRects[25][2],
               y + height,
               SpriteBank.uiRects[25],
               SpriteBank.uiImage,
               width - i * SpriteBank.uiRects[25][2],
               spriteHeight,
               Graphics.BOTTOM | Graphics.LEFT);
      }
      for (int i = 0, spriteWidth = SpriteBank.uiRects[26][2]; i < height / SpriteBank.uiRects[26][3]; ++i) {
         drawSpriteScaled(
               g,
               x,
               y + i * SpriteBank.uiRects[26][3],
               SpriteBank.uiRects[26],
               SpriteBank.uiImage,
               spriteWidth,
               height - i * SpriteBank.uiRects[26][3],
               0);
         // TOP|RIGHT anchoring at x + width keeps the right strip inside the box.
         drawSpriteScaled(
               g,
               x + width,
               y + i * SpriteBank.uiRects[26][3],
               SpriteBank.uiRects[26],
               SpriteBank.uiImage,
               spriteWidth,
               height - i * SpriteBank.uiRects[26][3],
               Graphics.TOP | Graphics.RIGHT);
      }
      // The clip is reset before the corners so they can overhang the box: the top-left piece
      // starts 5 px above it and the bottom-right piece ends 5 px below it.
      g.setClip(0, 0, clipWidth, clipHeight);
      drawSprite(
            g, x, y - 5, SpriteBank.uiRects[21], SpriteBank.uiImage, 0);
      drawSprite(
            g, x + width, y + height + 5, SpriteBank.uiRects[22], SpriteBank.uiImage, Graphics.BOTTOM | Graphics.RIGHT);
      drawSprite(
            g, x, y + height, SpriteBank.uiRects[23], SpriteBank.uiImage, Graphics.BOTTOM | Graphics.LEFT);
      drawSprite(
            g, x + width, y, SpriteBank.uiRects[24], SpriteBank.uiImage, Graphics.TOP | Graphics.RIGHT);
      g.setClip(0, 0, clipWidth, clipHeight);
   }

   /**
    * Fills the box by repeating the image from its top-left. It always adds one extra column and
    * row, and the clip crops the overflow: width 100 with a 30 px image gives 4 columns covering
    * 120 px, cut back to 100.
    */
   public static void tileImage(
         Graphics g, int x, int y, int width, int height, Image image) {
      g.setClip(x, y, width, height);
      int cols = width / image.getWidth() + 1, rows = height / image.getHeight() + 1;
      for (int r = 0; r < rows; r++)
         for (int c = 0; c < cols; c++)
            g.drawImage(
                  image,
                  x + image.getWidth() * c,
                  y + image.getHeight() * r,
                  0);
      g.setClip(0, 0, clipWidth, clipHeight);
   }

   public static void tileRgb(
         Graphics g, int[] rgbData, int rgbWidth, int rgbHeight,
         int x, int y, int width, int height, boolean alpha) {
      g.setClip(x, y, width, height);
      // The scan length equals rgbWidth, so rgbData holds rgbWidth * rgbHeight pixels row by row.
      // Rounding up covers the remainder.
      int cols = (width + rgbWidth - 1) / rgbWidth, rows = (height + rgbHeight - 1) / rgbHeight;
      // For width 100 and rgbWidth 30, cols is (100 + 29) / 30 = 4, and the clip crops the last
      // block to 10 px.
      for (int c = 0; c < cols; c++)
         for (int r = 0; r < rows; r++)
            g.drawRGB(
                  rgbData,
                  0,
                  rgbWidth,
                  x + c * rgbWidth,
                  y + r * rgbHeight,
                  rgbWidth,
                  rgbHeight,
                  alpha);
      g.setClip(0, 0, clipWidth, clipHeight);
   }

   /**
    * Draws two adjacent pairs of icons at a bottom-anchored baseline. Index 0 uses ziRects 13 and
    * 22 with the uiRects[19] piece just left of x. Any other index uses ziRects 14 and 23 and
    * moves the uiRects[19] and [20] pieces one uiRects[7] width to the right.
    */
   public static void drawStatusIcons(Graphics g, int index) {
      if (clipWidth < 200) {
         // When the clip is under 200 px wide, the baseline sits below marginY by the uiRects[7]
         // height and no backdrop is drawn.
         int x = GameState.marginX + SpriteBank.uiRects[19][2],
               y = GameState.marginY + SpriteBank.uiRects[7][3];
         if (index == 0) {
            drawSprite(
                  g,
                  x + 10,
                  y,
                  SpriteBank.ziRects[13],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + 10 + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.ziRects[22],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g, x, y, SpriteBank.uiRects[19], SpriteBank.uiImage, Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(
                  g,
                  x + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.uiRects[20],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.LEFT);
         } else {
            drawSprite(
                  g,
                  x + 10,
                  y,
                  SpriteBank.ziRects[14],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + 10 + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.ziRects[23],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.uiRects[19],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(
                  g,
                  x + (SpriteBank.uiRects[7][2] << 1),
                  y,
                  SpriteBank.uiRects[20],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.LEFT);
         }
      } else {
         // On wider areas the baseline is above marginY by the uiRects[0] height, and two
         // uiRects[7] backdrop cells are drawn first so the icons land on them.
         int x = GameState.marginX + SpriteBank.uiRects[19][2],
               y = GameState.marginY - SpriteBank.uiRects[0][3];
         drawSprite(
               g,
               x,
               y,
               SpriteBank.uiRects[7],
               SpriteBank.uiImage,
               Graphics.BOTTOM | Graphics.LEFT);
         drawSprite(
               g,
               x + SpriteBank.uiRects[7][2],
               y,
               SpriteBank.uiRects[7],
               SpriteBank.uiImage,
               Graphics.BOTTOM | Graphics.LEFT);
         if (index == 0) {
            drawSprite(
                  g,
                  x + 10,
                  y,
                  SpriteBank.ziRects[13],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + 10 + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.ziRects[22],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g, x, y, SpriteBank.uiRects[19], SpriteBank.uiImage, Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(
                  g,
                  x + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.uiRects[20],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.LEFT);
         } else {
            drawSprite(
                  g,
                  x + 10,
                  y,
                  SpriteBank.ziRects[14],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + 10 + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.ziRects[23],
                  SpriteBank.ziImage,
                  Graphics.BOTTOM | Graphics.LEFT);
            drawSprite(
                  g,
                  x + SpriteBank.uiRects[7][2],
                  y,
                  SpriteBank.uiRects[19],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(
                  g,
                  x + (SpriteBank.uiRects[7][2] << 1),
                  y,
                  SpriteBank.uiRects[20],
                  SpriteBank.uiImage,
                  Graphics.BOTTOM | Graphics.LEFT);
         }
      }
   }

   public static void drawTextLines(
         Graphics g,
         String[] lines,
         int clipX,
         int clipY,
         int clipWidth,
         int clipHeight,
         int y) {
      g.setColor(0xa7b9f1);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      int lineHeight = g.getFont().getHeight();
      for (int i = 0; (lines) != null && i < lines.length; ++i)
         g.drawString(
               lines[i], clipX, clipY + lineHeight * i + y, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
   }

   /**
    * Same layout as drawTextLines, but the caller picks the color, which also stays set after
    * return.
    */
   public static void drawColoredTextLines(
         Graphics g,
         String[] lines,
         int clipX,
         int clipY,
         int clipWidth,
         int clipHeight,
         int y, int color) {
      g.setColor(color);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      int lineHeight = g.getFont().getHeight();
      for (int j = 0; (lines) != null && j < lines.length; ++j)
         g.drawString(
               lines[j], clipX, clipY + lineHeight * j + y, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
   }

   /**
    * Stacks right-anchored pieces at x: the uiRects[13] top cap at y, as many uiRects[14] track
    * cells as fit below it, the uiRects[15] bottom cap ending at y + height, and a uiRects[16]
    * thumb centered on the middle of the cap's width.
    */
   public static void drawScrollBar(
         Graphics g, int x, int y, int height, int totalOptions, int selectedIndex) {
      // One cell height is subtracted before dividing, to leave room for the caps.
      int repeatCount = (height - SpriteBank.uiRects[14][3]) / SpriteBank.uiRects[14][3];
      for (int i = 0; i < repeatCount; ++i)
         drawSprite(
               g,
               x,
               y + i * SpriteBank.uiRects[14][3] + SpriteBank.uiRects[13][3],
               SpriteBank.uiRects[14],
               SpriteBank.uiImage,
               Graphics.TOP | Graphics.RIGHT);
      drawSprite(
            g,
            x,
            y,
            SpriteBank.uiRects[13],
            SpriteBank.uiImage,
            Graphics.TOP | Graphics.RIGHT);
      drawSprite(
            g,
            x,
            y + height - 0,
            SpriteBank.uiRects[15],
            SpriteBank.uiImage,
            Graphics.BOTTOM | Graphics.RIGHT);
      // Spreads the thumb over the track minus its own height and a 2 px margin at each end. For
      // height 100, a 10 px thumb, 5 options and index 2 this gives 86 * 2 / 4 = 43, so the thumb
      // top is at y + 45. With one option or none it stays at the top.
      int offsetY = totalOptions > 1
            ? (height - SpriteBank.uiRects[16][3] - 4) * selectedIndex / (totalOptions - 1)
            : 0;
      drawSprite(
            g,
            x - SpriteBank.uiRects[13][2] / 2,
            y + offsetY + 2,
            SpriteBank.uiRects[16],
            SpriteBank.uiImage,
            Graphics.TOP | Graphics.HCENTER);
   }

   /**
    * Splits number into digits, least significant first, then draws them with the strip chosen by
    * drawMode: 1 and 2 use drawDigit, 5 uses drawMiniDigit, and 3 and 4 draw 7x9 and 14x21 cells
    * from their sheets inline. It returns the signed total width, which is positive when drawing
    * rightward and negative for RIGHT anchors. Other modes draw nothing and return 0.
    */
   public static int drawNumber(
         Graphics g, int number, int x, int y, int drawMode, int anchor) {
      int drawWidth = 0;
      g.setClip(0, 0, clipWidth, clipHeight);
      digits[0] = number % 10;
      int digitCount = 1;
      // A do-once-then-loop split: 0 still yields one digit. For 305, digits becomes 5, 0, 3 with
      // digitCount 3.
      while ((number /= 10) > 0)
         digits[digitCount++] = number % 10;
      boolean isCentered = (Graphics.HCENTER & anchor) != 0;
      // Since ^ binds tighter than |, this clears HCENTER and sets LEFT. The start x is then moved
      // left by half the total width, for example 3 * 7 / 2 = 10 px for three 7 px digits.
      if (isCentered)
         anchor = anchor ^ Graphics.HCENTER | Graphics.LEFT;
      // With a RIGHT anchor the digits are reversed, so the reverse-index loop below yields the
      // least significant digit first. Each cell is placed at the current x minus its width and
      // the offset shrinks. For 42 in mode 3, 2 is drawn at x - 7, 4 at x - 14, and -14 is
      // returned.
      if ((anchor & Graphics.RIGHT) != 0)
         for (int digitIndex = 0; digitIndex < digitCount / 2; ++digitIndex) {
            int temp = digits[digitIndex];
            digits[digitIndex] = digits[digitCount - digitIndex - 1];
            digits[digitCount - digitIndex - 1] = temp;
         }
      switch (drawMode) {
         case 1:
         case 2: {
            if (isCentered)
               x -= digitCount * 5 / 2;
            for (int digitIndex = 0; digitIndex < digitCount; ++digitIndex)
               drawWidth += drawDigit(
                     g,
                     x + drawWidth,
                     y,
                     digits[digitCount - digitIndex - 1],
                     anchor);
            break;
         }
         case 5: {
            if (isCentered)
               x -= digitCount * 5 / 2;
            for (int digitIndex = 0; digitIndex < digitCount; ++digitIndex)
               drawWidth += drawMiniDigit(
                     g,
                     x + drawWidth,
                     y,
                     digits[digitCount - digitIndex - 1],
                     anchor);
            break;
         }
         case 3: {
            if (isCentered)
               x -= digitCount * 7 / 2;
            for (int digitIndex = 0; digitIndex < digitCount; ++digitIndex) {
               int digitValue = digits[digitCount - digitIndex - 1];
               computeAnchor(x + drawWidth, y, 7, 9, anchor);
               g.setClip(anchorX, anchorY, 7, 9);
               g.drawImage(
                     SpriteBank.num3Image,
                     anchorX - digitValue * 7,
                     anchorY,
                     0);
               // The sign of the step follows from computeAnchor: a cell that starts at the pen
               // position moves the pen right, otherwise it moves left.
               drawWidth += anchorX == x + drawWidth ? 7 : -7;
            }
            break;
         }
         case 4: {
            if (isCentered)
               x -= digitCount * 14 / 2;
            for (int digitIndex = 0; digitIndex < digitCount; ++digitIndex) {
               int digitValue = digits[digitCount - digitIndex - 1];
               computeAnchor(x + drawWidth, y, 14, 21, anchor);
               g.setClip(anchorX, anchorY, 14, 21);
               g.drawImage(
                     SpriteBank.num4Image,
                     anchorX - digitValue * 14,
                     anchorY,
                     0);
               drawWidth += anchorX == x + drawWidth ? 14 : -14;
            }
            break;
         }
      }
      g.setClip(0, 0, clipWidth, clipHeight);
      return drawWidth;
   }

   /**
    * Draws one cell from the num2Image strip. Values 0 to 9 are 5 px cells at value * 5. Value 10
    * is a 10 px cell at 50, and values above 10 are shifted 5 more, so 11 starts at 60. Returns 10
    * for value 10, otherwise +5 for a left-placed cell or -5 when the anchor moved it left.
    */
   public static int drawDigit(Graphics g, int x, int y, int digitValue, int anchor) {
      computeAnchor(x, y, 5, 8, anchor);
      g.setClip(anchorX, anchorY, digitValue == 10 ? 10 : 5, 8);
      g.drawImage(
            SpriteBank.num2Image,
            anchorX - digitValue * 5 - (digitValue > 10 ? 5 : 0),
            anchorY,
            0);
      return digitValue == 10 ? 10 : anchorX == x ? 5 : -5;
   }

   /**
    * Same as drawDigit for values 0 to 9 only, using the num5Image strip.
    */
   public static int drawMiniDigit(Graphics g, int x, int y, int digitValue, int anchor) {
      computeAnchor(x, y, 5, 8, anchor);
      g.setClip(anchorX, anchorY, 5, 8);
      g.drawImage(
            SpriteBank.num5Image,
            anchorX - digitValue * 5,
            anchorY,
            0);
      return anchorX == x ? 5 : -5;
   }

   // Resolves the top-left corner of a box of the given size from an anchor point.
   private static void computeAnchor(int x, int y, int spriteWidth, int spriteHeight, int anchor) {
      // HCENTER is checked before RIGHT, so it wins when both are set. Any vertical anchor other
      // than BOTTOM is treated as top.
      if ((anchor & Graphics.HCENTER) != 0)
         anchorX = x - spriteWidth / 2;
      else if ((anchor & Graphics.RIGHT) != 0)
         anchorX = x - spriteWidth;
      else
         anchorX = x;
      if ((anchor & Graphics.BOTTOM) != 0)
         anchorY = y - spriteHeight;
      else
         anchorY = y;
   }

   /**
    * Draws one cell of a sheet, clipped to the cell and placed by anchor. Cells of menuZiImage are
    * handled apart: the row number taken from the rect chooses either a cell in menuZiRects or a
    * settingNames entry drawn as text.
    */
   public static void drawSprite(
         Graphics g, int x, int y, short[] spriteRect, Image spriteImage, int anchor) {
      // Cells of the menu text sheet map either to an image cell or to a setting label.
      if (SpriteBank.menuZiImage.equals(spriteImage)) {
         // The row index is the rect's y divided by its height, so all rows in this sheet must
         // share one height.
         int spriteIndex = spriteRect[1] / spriteRect[3];
         if (spriteIndex < 0 || spriteIndex > 50)
            return;

         boolean isImageSprite = true;
         int textColor = 0xa7b9f1;
         int textIndex = 0;

         // Rows map as follows. Rows up to 22 are drawn as they are. Rows 23 to 26 are labels 0
         // and 1, in yellow on even rows. Rows 27 to 29 are cells 23 to 25. Rows 30 to 33 are
         // labels 2 to 5. Rows 34 and 35 are labels 4 and 5 in yellow. Rows 36 and 37 are labels 6
         // and 7. Rows 38 to 44 are cells 26 to 32. Rows 45 to 48 are labels 8 and 9, alternating
         // blue and yellow. Rows 49 and 50 are cells 33 and 34.
         if (spriteIndex <= 22) {
            isImageSprite = true; // direct sprite, textIndex not used
         } else if (spriteIndex < 27) {
            isImageSprite = false;
            if (spriteIndex == 24 || spriteIndex == 26)
               textColor = 0xffff00;
            spriteIndex = (spriteIndex - 23) / 2;
         } else if (spriteIndex < 30) {
            spriteIndex -= 4;
            isImageSprite = true;
         } else if (spriteIndex < 34) {
            spriteIndex -= 28;
            isImageSprite = false;
         } else if (spriteIndex < 36) {
            spriteIndex -= 30;
            isImageSprite = false;
            textColor = 0xffff00;
         } else if (spriteIndex < 38) {
            spriteIndex -= 30;
            isImageSprite = false;
         } else if (spriteIndex < 45) {
            spriteIndex -= 12;
            isImageSprite = true;
         } else if (spriteIndex < 49) {
            // Row 45 gives label 8 in blue, 46 label 8 in yellow, 47 label 9 in blue and 48 label
            // 9 in yellow.
            textColor = spriteIndex % 2 == 1 ? 0xa7b9f1 : 0xffff00;
            textIndex = (spriteIndex - 45) / 2;
            spriteIndex = 8 + textIndex;
            isImageSprite = false;
         } else {
            spriteIndex -= 16;
            isImageSprite = true;
         }

         if (isImageSprite) {
            // The cell rect comes from menuZiRects, not from the spriteRect passed in, which only
            // supplied the row.
            short[] cellRect = SpriteBank.menuZiRects[spriteIndex];
            computeAnchor(x, y, cellRect[2], cellRect[3], anchor);
            g.setClip(anchorX, anchorY, cellRect[2], cellRect[3]);
            g.drawImage(
                  SpriteBank.menuZiImage,
                  anchorX - cellRect[0],
                  anchorY - cellRect[1],
                  0);
            g.setClip(0, 0, clipWidth, clipHeight);
         } else {
            // drawText resets the clip and restores the previous color, so the text branch leaves
            // the state as the image branch does.
            drawText(
                  g,
                  SpriteBank.settingNames[spriteIndex],
                  x,
                  y,
                  textColor,
                  anchor);
         }
      } else {
         computeAnchor(x, y, spriteRect[2], spriteRect[3], anchor);
         g.setClip(anchorX, anchorY, spriteRect[2], spriteRect[3]);
         g.drawImage(
               spriteImage,
               anchorX - spriteRect[0],
               anchorY - spriteRect[1],
               0);
         g.setClip(0, 0, clipWidth, clipHeight);
      }
   }

   /**
    * Draws a sheet cell, showing only the part that overlaps the given clip box. The clip starts
    * at the larger of the two left and top edges, and its size is the smaller remaining extent.
    * Example: cell at anchorX 10 width 20 with clipX 15 width 100 gives a clip from 15, 15 px
    * wide.
    */
   public static void drawSpriteClipped(
         Graphics g,
         int x,
         int y,
         short[] spriteRect,
         Image spriteImage,
         int anchor,
         int clipX,
         int clipY,
         int clipWidth,
         int clipHeight) {
      computeAnchor(x, y, spriteRect[2], spriteRect[3], anchor);
      int startX = clipX > anchorX ? clipX : anchorX;
      int startY = clipY > anchorY ? clipY : anchorY;
      g.setClip(
            startX,
            startY,
            clipWidth + clipX - startX > spriteRect[2] + anchorX - startX
                  ? spriteRect[2] + anchorX - startX
                  : clipWidth + clipX - startX,
            clipHeight + clipY - startY > spriteRect[3] + anchorY - startY
                  ? spriteRect[3] + anchorY - startY
                  : clipHeight + clipY - startY);
      g.drawImage(
            spriteImage,
            anchorX - spriteRect[0],
            anchorY - spriteRect[1],
            0);
      g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
   }

   /**
    * Draws a 10 px tall bar of fixed height, whatever the height argument. The clip is one pixel
    * larger than the outline because drawRect covers width + 1 by 11 pixels. fillWidth is not
    * clamped, so it only shows up to width + 1.
    */
   public static void drawBar(
         Graphics g,
         int x,
         int y,
         int width,
         int height,
         int fillWidth,
         int borderColor,
         int fillColor) {
      g.setClip(x, y, width + 1, 11);
      g.setColor(borderColor);
      g.drawRect(x, y, width, 10);
      g.setColor(fillColor);
      g.fillRect(x, y, fillWidth, 10);
      g.setClip(0, 0, GfxUtil.clipWidth, GfxUtil.clipHeight);
   }

   /**
    * Draws the leading part of a cell: a positive requested size is capped at the cell's own size,
    * so edge loops can crop the last tile. If either size is zero or less, both are used as given
    * and the clip is empty.
    */
   private static void drawSpriteScaled(Graphics g, int x, int y, short[] spriteRect, Image spriteImage, int spriteWidth, int spriteHeight, int anchor) {
      if (spriteWidth > 0 && spriteHeight > 0) {
         spriteWidth = spriteWidth < spriteRect[2] ? spriteWidth : spriteRect[2];
         spriteHeight = spriteHeight < spriteRect[3] ? spriteHeight : spriteRect[3];
      }

      computeAnchor(x, y, spriteWidth, spriteHeight, anchor);
      g.setClip(anchorX, anchorY, spriteWidth, spriteHeight);
      g.drawImage(spriteImage, anchorX - spriteRect[0], anchorY - spriteRect[1], 0);
      g.setClip(0, 0, clipWidth, clipHeight);
   }

   /**
    * Draws with the given color, then restores the earlier color. The anchor goes straight to
    * drawString, so it must be a valid text anchor.
    */
   public static void drawText(
         Graphics g, String text, int x, int y, int color, int anchor) {
      g.setClip(0, 0, clipWidth, clipHeight);
      int oldColor = g.getColor();
      g.setColor(color);
      g.drawString(text, x, y, anchor);
      g.setColor(oldColor);
   }
}
