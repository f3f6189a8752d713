package com.renvinor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renvinor.components.TextureInfo;

/**
 A simple label for MapObjects, which displays an arbitrary Android View 
 (e.g. a "Button") below an optional title text. 
 The view is used as texture in OpenGL, and touch events on the label are forwarded to it.
 */
public class ViewLabel extends Label {
  private static final Typeface boldTypeface = Typeface.create("Arial", Typeface.BOLD);
  private static final Path outerArrow = new Path();
  private static final Path innerArrow = new Path();
  static {
    outerArrow.moveTo(0, 0);
    outerArrow.lineTo(15, 0);
    outerArrow.lineTo(7, 15);
    outerArrow.lineTo(0, 0);
    final float arrowStroke = 2;
    innerArrow.moveTo(arrowStroke, 0);
    innerArrow.lineTo(15-arrowStroke, 0);
    innerArrow.lineTo(7, 15-arrowStroke*1.5f);
    innerArrow.lineTo(arrowStroke, 0);
  }
  
  private String title;
  private int titleWidth;
  private int titleHeight;
  private Paint paint;
  private View view;
  private int viewWidth;
  private int viewHeight;
  private int scrollX;
  private int scrollY;
  private Bitmap viewBitmap;
  private volatile boolean bitmapDirty;
  private Handler handler;
  private Matrix transform;
  Runnable updateRunnable;
  
  /** Constructor. The handler is used to update and dispatch events to the view.
   */
  public ViewLabel(final String title, final View view, Handler handler) {
    super();
    // -1 never equals a real scroll offset, so the first update always redraws the view.
    scrollX = scrollY = -1;
    bitmapDirty = false;
    // A 1x1 placeholder keeps drawMarkerLabel and the lock usable before the first update resizes
    // it to the view.
    viewBitmap = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    this.title = title;
    this.view = view;
    this.handler = handler;
    
    if (title != null) {
      paint.setTextAlign(Align.CENTER);
      paint.setStyle(Style.FILL);
      paint.setTypeface(boldTypeface);
      paint.setTextSize(19);
      final Rect r = new Rect();
      paint.getTextBounds(title, 0, title.length(), r);
      titleWidth = r.width();
      titleHeight = r.height();
    }

    // The size is read at construction; an unlaid-out view reports 0 until the update runnable
    // picks up its real size.
    viewWidth = view.getWidth();
    viewHeight = view.getHeight();
  }

  /** Render the label into bitmap.
   */
  public TextureInfo drawMarkerLabel() {
    int width = Math.max(titleWidth, this.viewWidth + 24);
    int height = titleHeight + this.viewHeight + 24 + 6;
    final TextureInfo texInfo = getTextureInfo(width, height + 15 - 2);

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

    if (title != null) {
      paint.setColor(Color.BLACK);
      paint.setTypeface(boldTypeface);
      paint.setTextSize(19);
      c.drawText(title, width/2, 12+titleHeight, paint);
    }

    // The label is the lock shared with the update runnable. Clearing bitmapDirty here means a
    // redraw finished after this copy will set it again.
    synchronized (this) {
      bitmapDirty = false;
      c.drawBitmap(viewBitmap, (width - this.viewWidth) / 2, 12+titleHeight, null);
    }

    return texInfo;
  }

  @Override
  public void onShow(final GLSurfaceView glSurfaceView, final float x, final float y) {
    if(updateRunnable == null) {
      updateRunnable = new Runnable() {
        @Override
        public void run() {
          boolean dirty = false;
          try {
            // isDirty is looked up by reflection on the concrete view class; if it is absent or
            // fails, the view is redrawn on every pass.
            dirty = (Boolean)view.getClass().getMethod("isDirty").invoke(view);
          } catch (Exception e) {
            dirty = true;
          }

          // The bitmap is replaced under the label's lock, which drawMarkerLabel also holds; a view
          // not laid out yet has no size and keeps the placeholder.
          synchronized (ViewLabel.this) {
            if (view.getWidth() > 0 && view.getHeight() > 0
                && (viewBitmap.getWidth() != view.getWidth() || viewBitmap.getHeight() != view.getHeight())) {
              viewBitmap.recycle();
              viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
              viewWidth = view.getWidth();
              viewHeight = view.getHeight();
              dirty = true;
            }
          }

          if (scrollX != view.getScrollX() || scrollY != view.getScrollY()) {
            scrollX = view.getScrollX();
            scrollY = view.getScrollY();
            dirty = true;
          }

          if (dirty) {
            synchronized (ViewLabel.this) {
              final Canvas c = new Canvas(viewBitmap);
              c.translate(-view.getScrollX(), -view.getScrollY());
              view.draw(c);
              bitmapDirty = true;
            }

            glSurfaceView.requestRender();
          }
          // It re-posts itself, so this polls continuously on the handler's thread until onHide
          // removes it.
          handler.post(updateRunnable);
        }
      };
      handler.post(updateRunnable);
    }

    transform = new Matrix();
    // Maps screen touch coordinates into the view's local space, with the view centred on x and y
    // measured from the GL surface's bottom edge; the arrow tip is at y, and the view's bottom edge
    // 31 px above it (the 13 px arrow and 18 px of balloon below the view).
    transform.setTranslate(-(x-viewWidth/2), -(glSurfaceView.getHeight()-(31+viewHeight+y)));
  }

  @Override
  public void onHide(final GLSurfaceView glSurfaceView) {
    if(updateRunnable != null){
      handler.removeCallbacks(updateRunnable);
      updateRunnable = null;
    }
    transform = null;
  }
  
  @Override
  public boolean isDirty() {
    return bitmapDirty;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent ev) {
    if (transform == null) return false;

    final float[] coords = new float[] {ev.getX(), ev.getY()};
    transform.mapPoints(coords);

    // Touches outside the view rectangle are left to the caller, not consumed.
    if (coords[0] < 0 || coords[1] < 0 || coords[0] >= viewWidth || coords[1] >= viewHeight) return false;

    // A copy is needed because the original event may be recycled before the posted runnable runs.
    final MotionEvent event = MotionEvent.obtain(ev);
    event.setLocation(coords[0], coords[1]);

    handler.post(new Runnable() {
      public void run() {
        view.dispatchTouchEvent(event);
        event.recycle();
      }
    });

    return true;
  }

  /**
   * @return the title that was passed to the constructor.
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the view that was passed to the constructor.
   */
  public View getView() {
    return view;
  }

}
