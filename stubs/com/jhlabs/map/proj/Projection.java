/*
 * A small stand-in for the Android form of the Java map projection library (com.jhlabs.map),
 * which is not published for this build; the projection work is delegated to proj4j. Only the
 * members this project uses are here.
 */
package com.jhlabs.map.proj;

import com.jhlabs.map.Point2D;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * A map projection between WGS84 longitude and latitude in degrees and the coordinates of a
 * coordinate reference system.
 */
public class Projection {
    private static final CoordinateReferenceSystem WGS84 = new CRSFactory().createFromParameters("WGS84",
            "+proj=longlat +datum=WGS84 +no_defs");

    private final CoordinateTransform forward;
    private final CoordinateTransform inverse;
    private final ProjCoordinate in = new ProjCoordinate();
    private final ProjCoordinate out = new ProjCoordinate();

    Projection(CoordinateReferenceSystem crs) {
        final CoordinateTransformFactory factory = new CoordinateTransformFactory();
        forward = factory.createTransform(WGS84, crs);
        inverse = factory.createTransform(crs, WGS84);
    }

    /**
     * Projects a longitude, latitude point (x, y in degrees) into dst.
     */
    public synchronized Point2D.Double transform(Point2D.Double src, Point2D.Double dst) {
        return apply(forward, src, dst);
    }

    /**
     * Turns a projected point back into longitude, latitude (x, y in degrees) in dst.
     */
    public synchronized Point2D.Double inverseTransform(Point2D.Double src, Point2D.Double dst) {
        return apply(inverse, src, dst);
    }

    private Point2D.Double apply(CoordinateTransform transform, Point2D.Double src, Point2D.Double dst) {
        in.x = src.x;
        in.y = src.y;
        transform.transform(in, out);
        dst.x = out.x;
        dst.y = out.y;
        return dst;
    }
}
