package com.renvinor.geometry;

import com.renvinor.components.EdgeInfo;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.LineStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * A Line represents a line with 2 or more vertices on the map with the user defined style.
 * 
 */
public class Line extends Geometry {

    private final List<MapPos> mapPoses;

    private MapPos labelPos;

    private MapPos labelMapPos;

    private final List<EdgeInfo> vertArray = new LinkedList<EdgeInfo>();

    /**
     * 
     * @param mapPoses
     *            location of vertices
     * @param label
     *            title or text to be shown above vector element
     * @param lineStyle
     *            color and width
     * @param userData
     *            custom user data to be injected into class
     */
    public Line(List<MapPos> mapPoses, Label label, LineStyle lineStyle, Object userData) {
        this(mapPoses, label, new StyleSet<LineStyle>(lineStyle), userData);
    }

    /**
     * 
     * @param mapPoses
     *            location of vertices
     * @param label
     *            title or text to be shown above vector element
     * @param styleSet
     *            map of styles for zoom
     * @param userData
     *            custom user data to be injected into class
     */
    public Line(List<MapPos> mapPoses, Label label, StyleSet<LineStyle> styleSet, Object userData) {
        super(label, styleSet, userData);
        // Fewer than 2 vertices gives no edge and no midpoint for the label.
        if (mapPoses.size() < 2) {
            throw new RuntimeException("LineString requires at least 2 vertices!");
        }
        this.mapPoses = mapPoses;
        // set label pos to middle of line
        if (mapPoses.size() % 2 == 0) {// even number of vertex
            // For 4 vertices, p1pos is 1, so the label sits halfway between vertices 1 and 2.
            int p1pos = mapPoses.size() / 2 - 1;
            MapPos p1 = mapPoses.get(p1pos);
            MapPos p2 = mapPoses.get(p1pos + 1);
            labelPos = new MapPos(p1.x + (p2.x - p1.x) / 2, p1.y + (p2.y - p1.y) / 2);

        }
        else {// uneven
            MapPos p = mapPoses.get(mapPoses.size() / 2); // position in the list. if size=5, mid=2 for 0..2..4
            labelPos = new MapPos(p.x, p.y);
        }
    }

    @Override
    public void calculateInternalPos(Projection projection) {

        // The label is placed in source coordinates and projected only here, so getLabelMapPos
        // returns null until this runs.
        labelMapPos = projection.toInternal(labelPos.x, labelPos.y);

        MapPos p1 = null;

        // Bounds start at the extremes, so the envelope is the vertices' own bounds.
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;

        for (MapPos mp2 : mapPoses) {
            MapPos p2 = projection.toInternal(mp2.x, mp2.y);

            minx = Math.min(minx, p2.x);
            miny = Math.min(miny, p2.y);
            maxx = Math.max(maxx, p2.x);
            maxy = Math.max(maxy, p2.y);
            // The first vertex has no predecessor, so n vertices give n - 1 edges.
            if (p1 != null) {
                vertArray.add(new EdgeInfo(p1, p2));
            }
            p1 = p2;
        }
        // A closing entry whose second point is null marks the last vertex; a line of 3 vertices
        // yields 3 entries.
        vertArray.add(new EdgeInfo(p1, null));

        // calculate envelope
        envelope = new Envelope(minx, maxx, miny, maxy);
    }

    public MapPos getLabelMapPos() {
        return this.labelMapPos;
    }

    public List<EdgeInfo> getEdgeInfo() {
        return vertArray;
    }
}
