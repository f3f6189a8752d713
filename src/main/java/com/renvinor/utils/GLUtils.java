package com.renvinor.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture helpers for the GL thread.
 */
public class GLUtils {

    private GLUtils() {
    }

    /**
     * Uploads the bitmap as a new mipmapped 2D texture and leaves it bound. The pixels go up as
     * RGBA with premultiplied alpha, as android.opengl.GLUtils.texImage2D gives them; a bitmap
     * whose sides are not powers of two is scaled up to the next ones first. The bitmap is not
     * recycled.
     *
     * @return the GL texture name
     */
    public static int buildMipmaps(GL10 gl, Bitmap bitmap) {
        final int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        final int textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // With a mipmap min filter, the texture is incomplete until every level down to 1x1 is
        // uploaded, which the loop below does.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // each level is the one before scaled to half its size, down to 1x1
        Bitmap level = bitmap;
        // A 512x256 bitmap gives ten levels: 512x256, 256x128 and so on down to 2x1 and 1x1.
        int width = Utils.upperPow2(bitmap.getWidth());
        int height = Utils.upperPow2(bitmap.getHeight());
        for (int i = 0;; i++) {
            final Bitmap source = level;
            if (width != source.getWidth() || height != source.getHeight()) {
                level = Bitmap.createScaledBitmap(source, width, height, true);
                // The caller's bitmap is never recycled. Each intermediate level is recycled once
                // the next level has been scaled from it.
                if (source != bitmap) {
                    source.recycle();
                }
            }
            uploadLevel(gl, i, level);
            if (width == 1 && height == 1) {
                break;
            }
            // The max keeps the shorter side at 1 while the longer one keeps halving: 4x1, then
            // 2x1, then 1x1.
            width = Math.max(1, width / 2);
            height = Math.max(1, height / 2);
        }
        // The last level is the caller's bitmap only when no scaling happened, as with a 1x1
        // input.
        if (level != bitmap) {
            level.recycle();
        }
        return textureId;
    }

    /**
     * Uploads the pixels of one level as RGBA bytes with premultiplied alpha.
     */
    private static void uploadLevel(GL10 gl, int level, Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        final ByteBuffer buffer = ByteBuffer.allocateDirect(argb.length * 4).order(ByteOrder.nativeOrder());
        for (int c : argb) {
            final int a = c >>> 24;
            // Integer math premultiplies and truncates: a = 128 with red 255 stores red 255 * 128
            // / 255 = 128.
            buffer.put((byte) (((c >> 16) & 0xFF) * a / 255)).put((byte) (((c >> 8) & 0xFF) * a / 255))
                    .put((byte) ((c & 0xFF) * a / 255)).put((byte) a);
        }
        // The puts left the position at the end; GL reads from the position onward.
        buffer.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, buffer);
    }

    public static void deleteTexture(GL10 gl, int textureId) {
        gl.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
