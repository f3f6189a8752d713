package com.renvinor.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.renvinor.components.TextureInfo;

/**
 A simple default label for MapObjects.
 It constructs a balloon pop-up label with a title and an optional description.
 You can use it in simple cases.
 It is static and doesn't react to mouse-clicks.
 */
public class DefaultLabel extends Label {
  private static final Typeface boldTypeface = Typeface.create("Arial", Typeface.BOLD);
  private static final Typeface regularTypeface = Typeface.create("Arial", Typeface.NORMAL);
  private static final Path outerArrow = new Path();
  private static final Path innerArrow = new Path();
  static {
    outerArrow.moveTo(0, 0);
    outerArrow.lineTo(15, 0);
    // The arrow is a triangle 15 px wide and 15 px deep, pointing down; the label's texture height
    // reserves those 15 px below the balloon.
    outerArrow.lineTo(7, 15);
    outerArrow.lineTo(0, 0);
    final float arrowStroke = 2;
    // The inner triangle is inset by the 2 px stroke, so the black outer path shows as a border of
    // matching width.
    innerArrow.moveTo(arrowStroke, 0);
    innerArrow.lineTo(15-arrowStroke, 0);
    innerArrow.lineTo(7, 15-arrowStroke*1.5f);
    innerArrow.lineTo(arrowStroke, 0);
  }

  private String title;
  private String description;
  private int titleHeight;
  private int descriptionHeight;
  private int descriptionWidth;
  private int width;
  private int height;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /** Constructor.
   */
  public DefaultLabel(final String title) {
    this(title, null);
  }
  
  /** Constructor.
   * Description is centered.
   * */
  public DefaultLabel(final String title, final String description) {
    this(title, description, Align.CENTER);
  }

  /** Constructor.
   * Alignment is used for the description lines.
   */
  public DefaultLabel(final String title, final String description, final Align align) {
    super();
    this.title = title;
    this.description = description;

    paint.setTextAlign(align);
    paint.setStyle(Style.FILL);
    paint.setTypeface(boldTypeface);
    paint.setTextSize(19);
    final Rect r = new Rect();
    // A null title would throw here; title is required.
    paint.getTextBounds(title, 0, title.length(), r);
    titleHeight = r.height();

    if (description != null) {
      paint.setTypeface(regularTypeface);
      paint.setTextSize(16);
      // Each line adds its text height plus 6 px of spacing. For example, 3 lines of 14 px plus a
      // 20 px title give 20+42+24+18 = 104.
      final String[] lines = description.split("\n");
      final Rect r2 = new Rect();
      for (String line : lines) {
        paint.getTextBounds(line, 0, line.length(), r2);
        descriptionHeight += r2.height();
        descriptionWidth = Math.max(descriptionWidth, r2.width());
      }
      // The 24 covers 12 px of padding on each side.
      width = Math.max(r.width(), descriptionWidth) + 24;
      height = r.height() + descriptionHeight + 24 + lines.length * 6;
    } else {
      width = r.width() + 24;
      height = r.height() + 24;
    }
  }

  /** Render the label into bitmap.
   */
  public TextureInfo drawMarkerLabel() {
    // create a bitmap texture into which you can put anything supported by Canvas.
    final TextureInfo texInfo = getTextureInfo(width, height + 15 - 2);

    // construct a Canvas for drawing into the bitmap:
    final Canvas c = new Canvas(texInfo.bitmap);

    // draw a border:
    paint.setColor(Color.BLACK);
    c.drawRoundRect(new RectF(0, 0, width, height), 15, 15, paint);

    // a white background:
    paint.setColor(Color.WHITE);
    c.drawRoundRect(new RectF(2, 2, width-2, height-2), 13, 13, paint);

    // the small arrow:
    c.translate(width/2 - 7, height-2);
    paint.setColor(Color.BLACK);
    c.drawPath(outerArrow, paint);
    paint.setColor(Color.WHITE);
    c.drawPath(innerArrow, paint);

    c.setMatrix(null);
    paint.setColor(Color.BLACK);

    paint.setTypeface(boldTypeface);
    paint.setTextSize(19);
    // The title is always centred, while the constructor's alignment is kept for the description
    // lines.
    Align originalAlign = paint.getTextAlign();
    paint.setTextAlign(Align.CENTER);
    c.drawText(title, width/2, 12+titleHeight, paint);
    paint.setTextAlign(originalAlign);
    
    if (description != null) {
      paint.setTypeface(regularTypeface);
      paint.setTextSize(16);
      int x = 12;
      // The x anchor follows the alignment: left uses 12 px padding, centre uses the middle, right
      // uses width-12.
      if (Align.CENTER.equals(paint.getTextAlign())) {
        x = width / 2;
      } else if (Align.RIGHT.equals(paint.getTextAlign())) {
        x = width - 12;
      }
      drawDescription(c, paint, description, x, 12+titleHeight);
    }
    return texInfo;
  }

  /** Draws the description line by line below the given position */
  private void drawDescription(Canvas c, Paint paint, String description, int x, int y) {
    final Rect r = new Rect();
    final String[] lines = description.split("\n");
    int offset = 0;
    for (int i = 0; i < lines.length; i++) {
      paint.getTextBounds(lines[i], 0, lines[i].length(), r);
      offset += r.height() + 6;
      c.drawText(lines[i], x, (y + offset), paint);
    }
  }

  /**
   * @return the title that was passed to the constructor.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the description that was passed to the constructor.
   */
  public String getDescription() {
    return description;
  }
}
