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
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        int width = Utils.upperPow2(bitmap.getWidth());
        int height = Utils.upperPow2(bitmap.getHeight());
        Bitmap source = bitmap;
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            source = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        final int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, 0, 0, width, height);
        if (source != bitmap) {
            source.recycle();
        }

        // premultiplied RGBA bytes, 4 per pixel
        byte[] rgba = new byte[width * height * 4];
        for (int i = 0; i < argb.length; i++) {
            final int c = argb[i];
            final int a = c >>> 24;
            rgba[i * 4] = (byte) (((c >> 16) & 0xFF) * a / 255);
            rgba[i * 4 + 1] = (byte) (((c >> 8) & 0xFF) * a / 255);
            rgba[i * 4 + 2] = (byte) ((c & 0xFF) * a / 255);
            rgba[i * 4 + 3] = (byte) a;
        }

        final ByteBuffer buffer = ByteBuffer.allocateDirect(rgba.length).order(ByteOrder.nativeOrder());
        int level = 0;
        while (true) {
            buffer.clear();
            buffer.put(rgba, 0, width * height * 4);
            buffer.position(0);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                    GL10.GL_UNSIGNED_BYTE, buffer);
            if (width == 1 && height == 1) {
                break;
            }
            // next level: average of each 2x2 (or 2x1 once a side is 1) block
            final int newWidth = Math.max(1, width / 2);
            final int newHeight = Math.max(1, height / 2);
            final int stepX = width / newWidth;
            final int stepY = height / newHeight;
            final byte[] next = new byte[newWidth * newHeight * 4];
            for (int y = 0; y < newHeight; y++) {
                for (int x = 0; x < newWidth; x++) {
                    for (int k = 0; k < 4; k++) {
                        int sum = 0;
                        for (int dy = 0; dy < stepY; dy++) {
                            for (int dx = 0; dx < stepX; dx++) {
                                sum += rgba[((y * stepY + dy) * width + x * stepX + dx) * 4 + k] & 0xFF;
                            }
                        }
                        next[(y * newWidth + x) * 4 + k] = (byte) (sum / (stepX * stepY));
                    }
                }
            }
            rgba = next;
            width = newWidth;
            height = newHeight;
            level++;
        }
        return textureId;
    }

    public static void deleteTexture(GL10 gl, int textureId) {
        gl.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
