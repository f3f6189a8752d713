package com.renvinor.ui;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.renvinor.components.TextureInfo;
import com.renvinor.utils.Utils;

/**
 * Abstract class that represents the label shown to user when clicked on marker
 */
public abstract class Label {
    /**
     * Called when this pop-up is shown on map.
     * This can be used to - for example - start some views or the positioning.
     * By default, nothing is done.
     *
     * @param glSurfaceView glSurfaceView that shows the map. This can be used for requesting rendering.
     * @hide
     * @see com.renvinor.ui.Label#onHide(GLSurfaceView)
     */
    public void onShow(GLSurfaceView glSurfaceView, float x, float y) {
    }

    /**
     * Called when this pop-up is hidden from the map.
     * This can be used to - for example - hide views or halt possible positioning.
     * By default, nothing is done.
     *
     * @param glSurfaceView glSurfaceView that shows the map. This can be used for requesting rendering.
     * @hide
     * @see com.renvinor.ui.Label#onShow(GLSurfaceView, float, float)
     */
    public void onHide(GLSurfaceView glSurfaceView) {
    }

    /**
     * Called in case a touch hit on the label.
     * By default, the touch event is ignored.
     *
     * @param me the touch event.
     * @return true if the event was consumed.
     * @hide
     */
    public boolean onTouchEvent(MotionEvent me) {
        return false;
    }

    /**
     * Return true if this label needs to be redrawn/reset next rendering iteration.
     *
     * @hide
     */
    public boolean isDirty() {
        return false;
    }

    /**
     * Renders the label into a texture.
     *
     * @hide
     * @see com.renvinor.components.TextureInfo
     */
    public abstract TextureInfo drawMarkerLabel();

    /** Generates a texture info with a power-of-two bitmap.
     * @hide
     * @param width the width of the texture.
     * @param height the height of the texture.
     * @return texture info covering the requested area.
     */
    protected TextureInfo getTextureInfo(int width, int height) {
        // GL textures need power-of-two sizes, so the bitmap is padded up and the texture
        // coordinates cover only the used part. For example, 100x60 uses a 128x64 bitmap with
        // coordinates 0.78x0.94.
        final int texWidth = Utils.upperPow2(width);
        final int texHeight = Utils.upperPow2(height);
        final float texCoordX = (float) width / (float) texWidth;
        final float texCoordY = (float) height / (float) texHeight;

        final Bitmap bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
        // The order is bottom-left, bottom-right, top-left, top-right, with v flipped so bitmap
        // row 0 maps to the quad's top.
        final float[] texCoords = new float[] {
                0, texCoordY,
                texCoordX, texCoordY,
                0, 0,
                texCoordX, 0
        };

        return new TextureInfo(bitmap, texCoords, width, height);
    }
}
