/*
 * Holds a text label at a map position and renders it into a texture bitmap. calculateInternalPos
 * converts the position through a Projection into internal coordinates and a point envelope.
 * setActiveStyle picks the style for a zoom and marks the bitmap dirty when what gets drawn
 * changes. createBitmap redraws only while dirty and stores the result in textureInfo. The dirty
 * flag is shared by these synchronized methods, and isNowVisible forces a redraw on the next
 * createBitmap.
 */
package com.renvinor.geometry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.TextureInfo;
import com.renvinor.projections.Projection;
import com.renvinor.style.StyleSet;
import com.renvinor.style.TextStyle;
import com.renvinor.utils.Utils;

public class Text extends VectorElement {

    public String text;
    /**
     * Result of the last createBitmap run that drew; null until the first run with an active
     * style.
     */
    public TextureInfo textureInfo;

    private MapPos pos;
    /**
     * Set by calculateInternalPos; getMapPos returns null until then.
     */
    private MapPos internalPos;

    /**
     * Starts true so the first createBitmap with an active style draws; it is cleared there and
     * set again by isNowVisible or a changed style.
     */
    private boolean bitmapDirty = true;

    public Text(final MapPos pos, final String text, final TextStyle style, final Object userData) {
        this(pos, text, new StyleSet<TextStyle>(style), userData);
    }

    public Text(final MapPos pos, final String text, final StyleSet<TextStyle> styleSet, final Object userData) {
        // A Text has no Label, and its envelope is built later in calculateInternalPos.
        super(null, styleSet, userData);
        this.text = text;
        this.pos = pos;
    }

    public MapPos getMapPos() {
        return internalPos;
    }

    @Override
    public void calculateInternalPos(Projection proj) {
        internalPos = proj.toInternal(pos.x, pos.y);
        envelope = new Envelope(internalPos.x, internalPos.y);
    }

    public synchronized void isNowVisible() {
        bitmapDirty = true;
    }

    @Override
    public synchronized void setActiveStyle(final int zoom) {
        TextStyle current = (TextStyle) activeStyle;
        TextStyle next = (TextStyle) styles.getZoomStyle(zoom);
        // Font, size and color are compared, as each is drawn into the bitmap.
        if ((current == null && next != null) || (next != null && current != null && 
                (next.font != current.font || next.size != current.size || next.color.colorInt != current.color.colorInt))) {
            bitmapDirty = true;
        }
        // A null next style does not set the dirty flag; createBitmap then returns early because
        // the style is null.
        activeStyle = next;
    }

    public synchronized void createBitmap() {
        TextStyle style = (TextStyle) activeStyle;
        // Returns without drawing when no style is active or the bitmap is current, which keeps
        // the previous textureInfo.
        if (style == null || !bitmapDirty) {
            return;
        }
        bitmapDirty = false;

        // Draw text into bitmap
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(style.font);
        paint.setTextSize(style.size);
        FontMetrics fm = paint.getFontMetrics();
        // 4 px padding, 2 on each side, leaves room for the outline stroke drawn below.
        float paddingPixels = 4;
        float widthPixels = paint.measureText(text) + paddingPixels;
        // FontMetrics ascent is negative, so -ascent + descent is the full line height.
        float heightPixels = -fm.ascent + fm.descent + paddingPixels;
        // The rounded bitmap can be larger than the text, so the texture coordinates below select
        // only the drawn area.
        int bitmapWidth = Utils.upperPow2((int) widthPixels);
        int bitmapHeight = Utils.upperPow2((int) heightPixels);
        // Compute texCoords in OpenGL format, with 0,0 in top-left corner and 1,1 in bottom-right corner
        float x0 = 0;
        float y0 = heightPixels / bitmapHeight;
        float x1 = widthPixels / bitmapWidth;
        float y1 = 0;
        // Vertex order is bottom-left, bottom-right, top-left, top-right, with y0 the bottom edge
        // of the text; for example, 65 px of text in a 128 px wide bitmap gives x1 = 65/128 ≈
        // 0.51.
        float[] texCoords = new float[]{x0, y0, x1, y0, x0, y1, x1, y1};
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white 4 px stroke is drawn first and the filled text in the style color goes over it,
        // which gives the text a white outline.
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // Placing the baseline at -ascent plus half the padding puts the glyph tops 2 px below the
        // bitmap top.
        canvas.drawText(text, paddingPixels / 2, -fm.ascent + paddingPixels / 2, paint);
        paint.setColor(style.color.colorInt);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, paddingPixels / 2, -fm.ascent + paddingPixels / 2, paint);

        // Texture size in internal units
        textureInfo = new TextureInfo(bitmap, texCoords, 0.006f * widthPixels * 500000.0f, 0.006f * heightPixels * 500000.0f);
    }
}
