package com.renvinor.components;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Texture coordinates of a quadrant of a tile texture, arranged like TileQuadTreeNode: the root
 * covers the whole texture and getChild(nodeType) gives the quadrant a child tile covers, so an
 * ancestor's texture can be drawn for a missing tile. Children are made when first asked for.
 * <p>
 * texBuf holds the corners in the order bottom-left, bottom-right, top-left, top-right, as u,v
 * pairs with v = 0 at the top row of the bitmap.
 */
public class TexCoordsQuadTreeNode {
    public final FloatBuffer texBuf;

    private final float minU;
    private final float minV;
    private final float maxU;
    private final float maxV;
    private final TexCoordsQuadTreeNode[] children = new TexCoordsQuadTreeNode[4];

    public TexCoordsQuadTreeNode() {
        this(0, 0, 1, 1);
    }

    private TexCoordsQuadTreeNode(float minU, float minV, float maxU, float maxV) {
        this.minU = minU;
        this.minV = minV;
        this.maxU = maxU;
        this.maxV = maxV;
        // Corners in texBuf order; for the root this is { 0, 1, 1, 1, 0, 0, 1, 0 }.
        final float[] coords = new float[] { minU, maxV, maxU, maxV, minU, minV, maxU, minV };
        // A direct buffer in native byte order, as GL array pointers need; position 0 so GL reads
        // from the start.
        texBuf = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBuf.put(coords);
        texBuf.position(0);
    }

    /**
     * @param nodeType TileQuadTreeNode.TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT or BOTTOM_LEFT
     */
    public synchronized TexCoordsQuadTreeNode getChild(int nodeType) {
        // Synchronized so two threads asking for the same quadrant get one shared node.
        TexCoordsQuadTreeNode child = children[nodeType];
        if (child == null) {
            // Example: the root's TOP_LEFT child spans u 0..0.5 and v 0..0.5, the top half of the
            // bitmap since v = 0 is its top row.
            final float centerU = (minU + maxU) / 2;
            final float centerV = (minV + maxV) / 2;
            switch (nodeType) {
            case TileQuadTreeNode.TOP_LEFT:
                child = new TexCoordsQuadTreeNode(minU, minV, centerU, centerV);
                break;
            case TileQuadTreeNode.TOP_RIGHT:
                child = new TexCoordsQuadTreeNode(centerU, minV, maxU, centerV);
                break;
            case TileQuadTreeNode.BOTTOM_RIGHT:
                child = new TexCoordsQuadTreeNode(centerU, centerV, maxU, maxV);
                break;
            // BOTTOM_LEFT. nodeType indexes the four-slot array, so any other value outside 0..3
            // throws.
            default:
                child = new TexCoordsQuadTreeNode(minU, centerV, centerU, maxV);
                break;
            }
            children[nodeType] = child;
        }
        return child;
    }
}
