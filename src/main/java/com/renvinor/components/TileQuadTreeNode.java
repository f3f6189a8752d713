/*
 * Describes one square cell of a quadtree over a plane. The root constructor builds a
 * 1,000,000-unit square, and the child constructor derives each quadrant from its parent's bounds.
 * Each child halves size and radius, adds one to zoom, and doubles the parent's tile indices,
 * adding one for right or bottom quadrants. The constructors set only parent, so calling code
 * attaches the four child links.
 */
package com.renvinor.components;

public class TileQuadTreeNode {

	public static final int TOP_LEFT = 0;
	public static final int TOP_RIGHT = 1;
	public static final int BOTTOM_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;

	public static final int LEFT = -1;
	public static final int CENTER = 0;
	public static final int RIGHT = 1;

	public final int x;
	public final int y;

	public float distance;

	public final int nodeType;

	public final int zoom;

	public final float minX;
	public final float maxX;
	public final float centerX;

	public final float minY;
	public final float maxY;
	public final float centerY;

	public final float minZ;
	public final float maxZ;

	public final float size;
	public final float radius;
	public final long id;

	public TileQuadTreeNode topLeft;
	public TileQuadTreeNode topRight;
	public TileQuadTreeNode bottomRight;
	public TileQuadTreeNode bottomLeft;

	public TileQuadTreeNode parent;

	/**
	 * The X center shifts by hemisphere times 1,000,000, so hemisphere 1 gives centerX 1,000,000
	 * and minX 500,000.
	 */
	public TileQuadTreeNode(int hemisphere) { // Root node
		this.minZ = 0.0f;
		this.maxZ = 0.0f;

		this.parent = null;
		this.nodeType = -1;
		this.x = 0;
		this.y = 0;

		this.zoom = 0;

		this.id = 0;

		// Define root node boundaries
		this.centerX = hemisphere * 500000.0f * 2.0f;
		this.centerY = 0.0f;
		this.minX = centerX - 500000;
		this.maxX = centerX + 500000;
		this.minY = centerY - 500000;
		this.maxY = centerY + 500000;

		size = maxX - minX;
		// Half the square's diagonal: for size 1,000,000 this is about 707,107.
		radius = (float) (Math.sqrt(2.0f * size * size) / 2.0f);
	}

	public TileQuadTreeNode(TileQuadTreeNode parentNode, int nodeType) {
		this.parent = parentNode;
		this.nodeType = nodeType;
		this.minZ = 0.0f;
		this.maxZ = 0.0f;

		this.zoom = parentNode.zoom + 1;

		this.size = parentNode.size / 2.0f;
		this.radius = parentNode.radius / 2.0f;
		// A quarter of the parent's side is half the child's side, so each child center lands
		// mid-quadrant.
		final float childRadius = parentNode.size / 4.0f;

		// Two bits per level, with nodeType+1 keeping children apart from the root's 0: the root's
		// TOP_RIGHT child gets 2, and that child's BOTTOM_LEFT child gets 12.
		this.id = (parentNode.id << 2) + nodeType + 1;

		switch (nodeType) {
		// Top quadrants take the upper Y half yet keep an even tile y, so tile y grows toward
		// lower Y.
		case TOP_LEFT:
			this.x = parentNode.x << 1;
			this.y = parentNode.y << 1;
			this.minX = parentNode.minX;
			this.minY = parentNode.centerY;
			this.maxX = parentNode.centerX;
			this.maxY = parentNode.maxY;
			this.centerX = minX + childRadius;
			this.centerY = minY + childRadius;

			break;

		case TOP_RIGHT:
			this.x = (parentNode.x << 1) + 1;
			this.y = parentNode.y << 1;
			this.minX = parentNode.centerX;
			this.minY = parentNode.centerY;
			this.maxX = parentNode.maxX;
			this.maxY = parentNode.maxY;
			this.centerX = minX + childRadius;
			this.centerY = minY + childRadius;

			break;

		case BOTTOM_RIGHT:
			this.x = (parentNode.x << 1) + 1;
			this.y = (parentNode.y << 1) + 1;
			this.minX = parentNode.centerX;
			this.minY = parentNode.minY;
			this.maxX = parentNode.maxX;
			this.maxY = parentNode.centerY;
			this.centerX = minX + childRadius;
			this.centerY = minY + childRadius;

			break;

		// Any nodeType other than 0, 1 or 2 builds the bottom-left quadrant.
		default:
			this.x = parentNode.x << 1;
			this.y = (parentNode.y << 1) + 1;
			this.minX = parentNode.minX;
			this.minY = parentNode.minY;
			this.maxX = parentNode.centerX;
			this.maxY = parentNode.centerY;
			this.centerX = minX + childRadius;
			this.centerY = minY + childRadius;

			break;
		}
	}

	public String toString() {
		return "x=" + x + " y=" + y + " zoom=" + zoom;
	}
}
