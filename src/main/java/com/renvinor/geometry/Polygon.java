package com.renvinor.geometry;

import com.renvinor.components.EdgeInfo;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.PolygonStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.PolygonTriangulation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A Polygon represents a polygon shape on the map with the user defined style.
 * 
 */
public class Polygon extends Geometry {

    private final List<MapPos> mapPoses; // real position, without offset
    private final List<List<MapPos>> mapPosesHoles;
    private FloatBuffer vertBuf;

    private final List<EdgeInfo> vertArray = new LinkedList<EdgeInfo>();
    
    private MapPos centroid;
    
    private MapPos originMapPos;// graphics vertices are around this

    /**
     * 
     * @param mapPoses
     *            location of vertices
     * @param label
     *            title or text to be shown above vector element
     * @param polygonStyle
     *            color and width
     * @param userData
     *            custom user data to be injected into class
     */
    public Polygon(List<MapPos> mapPoses, Label label, PolygonStyle polygonStyle, Object userData) {
        this(mapPoses, null, label, new StyleSet<PolygonStyle>(polygonStyle), userData);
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
    public Polygon(List<MapPos> mapPoses, Label label, StyleSet<PolygonStyle> styleSet, Object userData) {
        this(mapPoses, null, label, styleSet, userData);
    }

    /**
     * 
     * @param mapPoses
     *            location of vertices
     * @param mapPosesHoles
     *            holes in the polygon 
     * @param label
     *            title or text to be shown above vector element
     * @param polygonStyle
     *            color and width
     * @param userData
     *            custom user data to be injected into class
     */
    public Polygon(List<MapPos> mapPoses, List<List<MapPos>> mapPosesHoles, Label label, PolygonStyle polygonStyle,
            Object userData) {

        this(mapPoses, mapPosesHoles, label, new StyleSet<PolygonStyle>(polygonStyle), userData);
    }

    /**
     * 
     * @param mapPoses
     *            location of vertices
     * @param mapPosesHoles
     *            holes in the polygon 
     * @param label
     *            title or text to be shown above vector element
     * @param styleSet
     *            map of styles for zoom
     * @param userData
     *            custom user data to be injected into class
     */
    public Polygon(List<MapPos> mapPoses, List<List<MapPos>> mapPosesHoles, Label label, StyleSet<PolygonStyle> styleSet,
            Object userData) {
        super(label, styleSet, userData);
        // Fewer than 3 vertices cannot enclose an area or be triangulated.
        if (mapPoses.size() < 3) {
            throw new RuntimeException("Polygon requires at least 3 vertices!");
        }

        this.mapPoses = mapPoses;
        // May be null when the polygon has no holes; calculateInternalPos handles that.
        this.mapPosesHoles = mapPosesHoles;

        // average of the outer vertices
        float sumX = 0;
        float sumY = 0;

        for (int i = 0; i < mapPoses.size(); i++) {
            MapPos p = mapPoses.get(i);
            sumX += p.x;
            sumY += p.y;
        }

        centroid = new MapPos(sumX / mapPoses.size(), sumY / mapPoses.size(), 0);

    }

    @Override
    public void calculateInternalPos(Projection projection)

    {
        // Render vertices are stored relative to this origin so the float buffer keeps precision
        // near large map coordinates.
        originMapPos = projection.toInternal(centroid.x, centroid.y);

        MapPos p0 = null;
        MapPos p1 = null;

        // Bounds start at the extremes, so the envelope is the vertices' own bounds.
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;

        // Use triangle list that can be rendered using OpenGL ES GL_TRIANGLES
        // drawMode.

        List<MapPos> mps = new ArrayList<MapPos>();
        // One extra pass closes the ring, adding the edge from the last vertex back to the first,
        // so n vertices give n edges.
        for (int i = 0; i <= mapPoses.size(); i++) {
            MapPos p2;
            if (i < mapPoses.size()) {
                MapPos mp2 = mapPoses.get(i);
                p2 = projection.toInternal(mp2.x, mp2.y);
                if (p0 == null) {
                    p0 = p2; // start vertex
                }

                minx = Math.min(minx, p2.x);
                miny = Math.min(miny, p2.y);
                maxx = Math.max(maxx, p2.x);
                maxy = Math.max(maxy, p2.y);
                mps.add(p2);
            }
            else {
                // On the extra pass the ring is closed back to the first vertex, which is not
                // added to mps or the bounds again.
                p2 = p0; // last
            }
            if (p1 != null) {
                vertArray.add(new EdgeInfo(p1, p2));
            }
            p1 = p2;

        }

        // Hole vertices are projected for triangulation but add no edges and do not widen the
        // envelope.
        List<List<MapPos>> mphs = new ArrayList<List<MapPos>>();
        if (mapPosesHoles != null) {
            for (List<MapPos> hole : mapPosesHoles) { // iterate holes
                List<MapPos> mh = new ArrayList<MapPos>();
                for (int i = 0; i < hole.size(); i++) { // walk around points
                    MapPos mp2 = hole.get(i);
                    MapPos p2 = projection.toInternal(mp2.x, mp2.y);
                    mh.add(p2);
                }
                mphs.add(mh);
            }
        }

        ArrayList<MapPos> polygon = PolygonTriangulation.triangulate(mps, mphs);

        // Three floats per triangulated vertex, at 4 bytes each.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(polygon.size() * 3 * Float.SIZE / Byte.SIZE);
        // Native byte order lets the buffer be passed directly to OpenGL.
        byteBuf.order(ByteOrder.nativeOrder());
        this.vertBuf = byteBuf.asFloatBuffer();

        for (int i = 0; i < polygon.size(); i++) {
            this.vertBuf.put((float) (polygon.get(i).x - originMapPos.x));
            this.vertBuf.put((float) (polygon.get(i).y - originMapPos.y));
            // Each vertex is given z of -originMapPos.z so the whole polygon sits at the origin's
            // height.
            this.vertBuf.put((float) -originMapPos.z);
        }

        // Rewinds the buffer so a reader starts at the first vertex.
        this.vertBuf.position(0);

        this.envelope = new Envelope(minx, maxx, miny, maxy);

    }

    public MapPos getOriginMapPos() {
        return originMapPos;
    }

    /**
     * The label goes at the projected vertex average, which can fall outside a concave polygon.
     */
    public MapPos getLabelMapPos() {
        return originMapPos;
    }

    public FloatBuffer getVertBuf() {
        return vertBuf;
    }

    public List<EdgeInfo> getEdgeInfo() {
        return vertArray;
    }


}
