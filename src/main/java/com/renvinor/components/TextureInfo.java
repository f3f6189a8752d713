package com.renvinor.components;

import android.graphics.Bitmap;

/**
 * A bitmap to be drawn as a textured quad: its texture coordinates (bottom-left, bottom-right,
 * top-left, top-right, as u,v pairs with v flipped so bitmap row 0 is the quad's top) and the
 * quad size in internal units.
 */
public class TextureInfo {
    /**
     * Style sizes are given in the same units as billboard offsets, which are scaled by this.
     */
    private static final float SIZE_SCALE = 500000f;
    /**
     * Bottom-left, bottom-right, top-left, top-right, with v flipped as the class comment says.
     */
    private static final float[] FULL_TEX_COORDS = new float[] { 0, 1, 1, 1, 0, 0, 1, 0 };

    public final Bitmap bitmap;
    public final float[] texCoords;
    public final float width;
    public final float height;

    public TextureInfo(Bitmap bitmap, float[] texCoords, float width, float height) {
        this.bitmap = bitmap;
        this.texCoords = texCoords;
        this.width = width;
        this.height = height;
    }

    /**
     * Quad whose width is the given size and whose height keeps the bitmap's aspect ratio.
     */
    public static TextureInfo createFromSize(Bitmap bitmap, float size) {
        // Example: size 0.5 gives width 250000; a 200×100 bitmap then gets height 125000.
        final float width = size * SIZE_SCALE;
        final float height = width * bitmap.getHeight() / bitmap.getWidth();
        // Each TextureInfo gets its own copy, so changing its texCoords leaves the shared array
        // alone.
        return new TextureInfo(bitmap, FULL_TEX_COORDS.clone(), width, height);
    }

    /**
     * Line texture: width across the line, and height the length along the line covered by one
     * repeat of the bitmap, which keeps its aspect ratio and is multiplied by stretch.
     */
    public static TextureInfo createFromSize(Bitmap bitmap, float width, float stretch) {
        final float scaledWidth = width * SIZE_SCALE;
        // Example: width 0.1 gives 50000; a 32×64 bitmap with stretch 2 gives 50000 × 2 × 2 =
        // 200000 per repeat.
        final float height = scaledWidth * bitmap.getHeight() / bitmap.getWidth() * stretch;
        return new TextureInfo(bitmap, FULL_TEX_COORDS.clone(), scaledWidth, height);
    }
}
