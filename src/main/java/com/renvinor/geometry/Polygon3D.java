/*
 * Turns an outer ring of map positions, plus optional holes, into an extruded 3D shape ready for
 * GL_TRIANGLES drawing. The constructor only validates the ring, reads the colour and averages the
 * vertices into a centroid. calculateInternalPos then projects everything, triangulates a roof
 * over the ring and holes, and builds two wall triangles for each outer edge. It writes vertex and
 * colour floats into direct buffers, roof first and walls after, with every vertex given relative
 * to the projected centroid. Walls are shaded per edge from Const.LIGHT_DIR, and the roof is
 * shaded from its z component.
 */
package com.renvinor.geometry;

import com.renvinor.components.Color;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.Polygon3DStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.Const;
import com.renvinor.utils.PolygonTriangulation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A Polygon3d represents a 3d polyhedron shape on the map with label and user defined style
 * 
 */
public class Polygon3D extends VectorElement {

    private final List<MapPos> mapPoses; // real position, without offset
    private final List<List<MapPos>> mapPosesHoles;
    /**
     * Three floats per vertex: roof triangles first, then six wall vertices per outer edge, all
     * relative to originMapPos.
     */
    private FloatBuffer vertBuf;
    /**
     * Four floats per vertex (r, g, b, a), in the same vertex order as vertBuf.
     */
    private FloatBuffer colorBuf;

    /**
     * Holds the ring average in x and y with the extrusion height as z.
     */
    private MapPos centroid;
    
    private MapPos originMapPos; // graphics vertices are around this

    private final Color color;
    private final float height;

    /**
     * 
     * @param mapPoses
     *            locations of vertices
     * @param mapPosesHoles
     *            holes in the polygon
     * @param height
     *            3d height of extruding
     * @param label
     *            title or text to be shown above vector element
     * @param polygon3DStyle
     *            color, opacity
     * @param userData
     *            custom user data to be injected into class
     */
    public Polygon3D(ArrayList<MapPos> mapPoses, ArrayList<List<MapPos>> mapPosesHoles, float height, Label label, Polygon3DStyle polygon3DStyle,
                     Object userData) {
        this(mapPoses, mapPosesHoles, height, label, new StyleSet<Polygon3DStyle>(polygon3DStyle), userData);
    }

    /**
     * 
     * @param mapPoses
     *            locations of vertices
     * @param mapPosesHoles
     *            holes in the polygon
     * @param height
     *            3d height of extruding
     * @param label
     *            title or text to be shown above vector element
     * @param polygon3DStyleSet
     *            color, opacity for zoom levels
     * @param userData
     *            custom user data to be injected into class
     */
    public Polygon3D(ArrayList<MapPos> mapPoses, ArrayList<List<MapPos>> mapPosesHoles, float height, Label label, StyleSet<Polygon3DStyle> polygon3DStyleSet,
                     Object userData) {
        super(label, polygon3DStyleSet, userData);
        // Fewer than three outer vertices throws at once; holes are not checked and may be null.
        if (mapPoses.size() < 3) {
            throw new RuntimeException("Polygon3D requires at least 3 vertices!");
        }

        // Only the first zoom style's colour is read, once, and calculateInternalPos bakes it into
        // colorBuf.
        color = polygon3DStyleSet.getFirstZoomStyle().color;
        this.height = height;
        this.mapPoses = mapPoses;
        this.mapPosesHoles = mapPosesHoles;

        // average of the outer vertices
        float sumX = 0;
        float sumY = 0;

        // Holes are ignored here: for (0,0), (4,0), (4,2), (0,2) the sums are 8 and 4, giving a
        // centroid of (2,1).
        for (int i = 0; i < mapPoses.size(); i++) {
            MapPos p = mapPoses.get(i);
            sumX += p.x;
            sumY += p.y;
        }

        centroid = new MapPos(sumX / mapPoses.size(), sumY / mapPoses.size(), height);

    }

    @Override
    public void calculateInternalPos(Projection projection)

    {

        // Only the centroid's x and y reach toInternal; every vertex below is stored as an offset
        // from this point.
        originMapPos = projection.toInternal(centroid.x, centroid.y);

        MapPos p0 = null;
        MapPos p1 = null;

        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;

        // fake lighting
        MapPos lightDir = Const.LIGHT_DIR;

        // Use triangle list that can be rendered using OpenGL ES GL_TRIANGLES
        // drawMode.

        List<MapPos> mps = new ArrayList<MapPos>();
        // The loop closes the ring, so n vertices give n edges: four vertices need 72 vertex
        // floats and 96 colour floats.
        float bufArray[] = new float[mapPoses.size() * 3 * 6];// two wall triangles per edge
        float clrArray[] = new float[mapPoses.size() * 4 * 6];// two wall triangles per edge

        // Running one step past the end reuses p0 as p2, which adds the closing edge from the last
        // vertex back to the first.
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
                p2 = p0; // last
            }
            if (p1 != null) {
                // Edge i-1 owns one 18-float slot, e.g. with four vertices the closing edge starts
                // at offset 54.
                int l = (i - 1) * 6 * 3;
                // Offsets 0, 3 and 6 hold top p1, bottom p2 and bottom p1; offsets 9, 12 and 15
                // hold top p2, bottom p2 and top p1. Tops sit at 1 - originMapPos.z and bottoms at
                // -originMapPos.z.
                bufArray[l + 0] = (float) (p1.x - originMapPos.x);
                bufArray[l + 1] = (float) (p1.y - originMapPos.y);
                bufArray[l + 2] = (float) (1 - originMapPos.z);

                bufArray[l + 6 + 0] = (float) (p1.x - originMapPos.x);
                bufArray[l + 6 + 1] = (float) (p1.y - originMapPos.y);
                bufArray[l + 6 + 2] = (float) -originMapPos.z;

                bufArray[l + 3 + 0] = (float) (p2.x - originMapPos.x);
                bufArray[l + 3 + 1] = (float) (p2.y - originMapPos.y);
                bufArray[l + 3 + 2] = (float) -originMapPos.z;

                bufArray[l + 9 + 0] = (float) (p2.x - originMapPos.x);
                bufArray[l + 9 + 1] = (float) (p2.y - originMapPos.y);
                bufArray[l + 9 + 2] = (float) (1 - originMapPos.z);

                bufArray[l + 15 + 0] = (float) (p1.x - originMapPos.x);
                bufArray[l + 15 + 1] = (float) (p1.y - originMapPos.y);
                bufArray[l + 15 + 2] = (float) (1 - originMapPos.z);

                bufArray[l + 12 + 0] = (float) (p2.x - originMapPos.x);
                bufArray[l + 12 + 1] = (float) (p2.y - originMapPos.y);
                bufArray[l + 12 + 2] = (float) -originMapPos.z;

                // calc normals
                float nx = (float) (p2.x - p1.x);
                float ny = (float) (p2.y - p1.y);
                float len = (float) Math.sqrt(nx * nx + ny * ny);
                nx /= len;
                ny /= len;
                // x = xcos - ysin, y = xsin + ycos
                // angle -90
                float rx = nx * 0 - ny * -1;
                float ry = nx * -1 + ny * 0;
                // Lightness is (1 - light·r)/2, then scaled into 0.45 plus 0.55 times that value;
                // a dot product of 0 gives 0.5 × 0.55 + 0.45 = 0.725.
                float lightness = -1.0f * (float) (lightDir.x * rx + lightDir.y * ry - 1.0f) / 2.0f;
                lightness *= 0.55f;
                lightness += 0.45f;

                l = (i - 1) * 6 * 4;
                // All six wall vertices get the same shaded colour, while alpha is copied without
                // shading.
                for (int k = 0; k < 6; k++) {
                    clrArray[l + k * 4 + 0] = color.r * lightness;
                    clrArray[l + k * 4 + 1] = color.g * lightness;
                    clrArray[l + k * 4 + 2] = color.b * lightness;
                    clrArray[l + k * 4 + 3] = color.a;
                }

            }
            p1 = p2;

        }

        List<List<MapPos>> mphs = new ArrayList<List<MapPos>>();
        // Hole vertices are projected for triangulation only: they get no walls and do not widen
        // the envelope.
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

        // Each float takes Float.SIZE / Byte.SIZE = 4 bytes, and room is made for roof and walls
        // together.
        ByteBuffer byteBuf = ByteBuffer
                .allocateDirect((polygon.size() * 3 + bufArray.length) * Float.SIZE / Byte.SIZE);
        // Direct buffers in native order are the layout OpenGL reads vertex data from.
        byteBuf.order(ByteOrder.nativeOrder());
        this.vertBuf = byteBuf.asFloatBuffer();
        ByteBuffer byteBufClr = ByteBuffer
                .allocateDirect((polygon.size() * 4 + clrArray.length) * Float.SIZE / Byte.SIZE);
        byteBufClr.order(ByteOrder.nativeOrder());
        this.colorBuf = byteBufClr.asFloatBuffer();

        // The roof shares one lightness from lightDir.z: z = -1 gives 1.0 and z = 1 gives 0.45.
        float lightness = (float) -(lightDir.z - 1.0f) / 2.0f * 0.55f + 0.45f;
        for (int i = 0; i < polygon.size(); i++) {
            this.vertBuf.put((float) (polygon.get(i).x - originMapPos.x));
            this.vertBuf.put((float) (polygon.get(i).y - originMapPos.y));
            // The roof lies at the same z as the wall tops.
            this.vertBuf.put((float) (1.0f - originMapPos.z));
            this.colorBuf.put(color.r * lightness);
            this.colorBuf.put(color.g * lightness);
            this.colorBuf.put(color.b * lightness);
            this.colorBuf.put(color.a);
        }
        // Wall data goes in after the roof, so renderers can draw the whole buffer in one pass.
        this.vertBuf.put(bufArray);
        this.colorBuf.put(clrArray);

        // Both buffers are rewound so readers start at the first vertex.
        this.vertBuf.position(0);
        this.colorBuf.position(0);

        // The envelope covers only the outer ring's x and y.
        this.envelope = new Envelope(minx, maxx, miny, maxy);

    }

    public MapPos getOriginMapPos() {
        return originMapPos;
    }

    /**
     * The label is anchored at the projected centroid, the same point as getOriginMapPos.
     */
    public MapPos getLabelMapPos() {
        return originMapPos;
    }

    public FloatBuffer getVertBuf() {
        return vertBuf;
    }

    public FloatBuffer getColorBuf() {
        return colorBuf;
    }
    
    public float getHeight() {
    	return height;
    }
}
