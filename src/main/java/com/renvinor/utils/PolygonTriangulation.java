package com.renvinor.utils;

import com.renvinor.components.MapPos;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.polygon.ConstrainedDelaunayTriangulator;
import org.locationtech.jts.triangulate.tri.Tri;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a polygon with holes into triangles for drawing with GL_TRIANGLES.
 */
public class PolygonTriangulation {
    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

    private PolygonTriangulation() {
    }

    /**
     * @param outer the outline, open or closed, in either direction
     * @param holes outlines of the holes, which are left uncovered
     * @return the triangles, three positions each, counterclockwise so they face up (+z); empty
     *         when the outline has fewer than 3 distinct points
     */
    public static ArrayList<MapPos> triangulate(List<MapPos> outer, List<List<MapPos>> holes) {
        final ArrayList<MapPos> triangles = new ArrayList<MapPos>();
        final LinearRing shell = toRing(outer);
        if (shell == null) {
            return triangles;
        }
        final List<LinearRing> holeRings = new ArrayList<LinearRing>();
        // null holes means none. A hole with fewer than 3 distinct points is skipped rather than
        // failing the polygon.
        if (holes != null) {
            for (List<MapPos> hole : holes) {
                final LinearRing ring = toRing(hole);
                if (ring != null) {
                    holeRings.add(ring);
                }
            }
        }
        final Polygon polygon = GEOMETRY_FACTORY.createPolygon(shell, holeRings.toArray(new LinearRing[0]));

        // The triangles cover the polygon without its holes, but their winding is not fixed, hence
        // the check below.
        for (Tri tri : new ConstrainedDelaunayTriangulator(polygon).getTriangles()) {
            final Coordinate c0 = tri.getCoordinate(0);
            Coordinate c1 = tri.getCoordinate(1);
            Coordinate c2 = tri.getCoordinate(2);
            // twice the signed area; negative means clockwise
            if ((c1.x - c0.x) * (c2.y - c0.y) - (c2.x - c0.x) * (c1.y - c0.y) < 0) {
                final Coordinate swap = c1;
                c1 = c2;
                c2 = swap;
            }
            // Only x and y are taken from the coordinates.
            triangles.add(new MapPos(c0.x, c0.y));
            triangles.add(new MapPos(c1.x, c1.y));
            triangles.add(new MapPos(c2.x, c2.y));
        }
        return triangles;
    }

    /**
     * @return the closed ring of the points without repeated neighbours, or null if it has fewer
     *         than 3 distinct points
     */
    private static LinearRing toRing(List<MapPos> points) {
        final CoordinateList coords = new CoordinateList();
        for (MapPos p : points) {
            // false skips a point equal to the previous one, so repeated neighbours collapse.
            coords.add(new Coordinate(p.x, p.y), false);
        }
        // closeRing appends the first point unless it already ends the list. Three distinct points
        // therefore give 4 coordinates, so fewer than 4 means fewer than 3 distinct points.
        coords.closeRing();
        if (coords.size() < 4) {
            return null;
        }
        return GEOMETRY_FACTORY.createLinearRing(coords.toCoordinateArray());
    }
}
