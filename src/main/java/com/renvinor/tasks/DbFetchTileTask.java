/*
 * Task that reads one tile's image from an MBTiles database for a quadtree node and passes it to
 * finished, then calls cleanUp. The node's zoom and coordinates are copied when the task is
 * created.
 */
package com.renvinor.tasks;

import com.renvinor.components.Components;
import com.renvinor.components.TileQuadTreeNode;
import com.renvinor.db.MbTilesDatabaseHelper;

public class DbFetchTileTask extends FetchTileTask {
	private MbTilesDatabaseHelper db;
	private int z;
	private int x;
	private int y;

	public DbFetchTileTask(TileQuadTreeNode node, Components components, long tileIdOffset, MbTilesDatabaseHelper db) {
		super(node,components, tileIdOffset);
		this.db = db;
		
		z = node.zoom;
		x = node.x;
		y = node.y;		
	}

	@Override
	public void run() {
		super.run();
	
		// MBTiles rows are stored in TMS order, so flip y
		finished(db.getTileImg(z, x, (1 << z) - 1 - y));
		cleanUp();
	}
}
