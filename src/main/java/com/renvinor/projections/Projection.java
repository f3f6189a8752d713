package com.renvinor.projections;

import com.jhlabs.map.Point2D;
import com.jhlabs.map.proj.ProjectionFactory;
import com.renvinor.components.Bounds;
import com.renvinor.components.MapPos;

/**
 * Projection class. Transforms to internal coordinates.
 */
public class Projection {

    private final Bounds bounds;
    private final com.jhlabs.map.proj.Projection projection;

    private double offsetX;
    private double offsetY;
    private double scaleX;
    private double scaleY;

    public Projection(final String name, final Bounds bounds) {
        projection = ProjectionFactory.getNamedPROJ4CoordinateSystem(name);
        this.bounds = bounds;
        computeTransform(bounds);
    }

    public Projection(final String[] parameters, final Bounds bounds) {
        projection = ProjectionFactory.fromPROJ4Specification(parameters);
        this.bounds = bounds;
        computeTransform(bounds);
    }

    /**
     * Maps the bounds centre to 0 and the full width and height to 1000000 internal units each;
     * for EPSG3857 the scale is about 0.02495 per metre.
     */
    private void computeTransform(final Bounds bounds) {
        final double w = bounds.right - bounds.left;
        final double h = bounds.top - bounds.bottom;
        offsetX = -bounds.left - w / 2.0;
        offsetY = -bounds.bottom - h / 2.0;
        scaleX = 1000000.0 / w;
        scaleY = 1000000.0 / h;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public MapPos fromWgs84(final double lon, final double lat) {
        final Point2D.Double out = new Point2D.Double();
        projection.transform(new Point2D.Double(lon, lat), out);
        return new MapPos(out.x, out.y);
    }

    public MapPos toWgs84(final double x, final double y) {
        final Point2D.Double out = new Point2D.Double();
        projection.inverseTransform(new Point2D.Double(x, y), out);
        return new MapPos(out.x, out.y);
    }

    /**
     * @param x x
     * @param y y
     * @return projection coordinate
     */
    public MapPos fromInternal(final double x, final double y) {
        // Exact inverse of toInternal.
        return new MapPos(x / scaleX - offsetX, y / scaleY - offsetY);
    }

    /**
     * @param x
     * @param y
     * @return internal coordinate
     */
    public MapPos toInternal(final double x, final double y) {
        return new MapPos((x + offsetX) * scaleX, (y + offsetY) * scaleY);
    }

    public float pointScale(double x, double y) {
        // Scale factor from the latitude of the inverse-projected point
        final Point2D.Double p = new Point2D.Double();
        projection.inverseTransform(new Point2D.Double(x, y), p);
        // 1/cos(lat) grows without limit toward the poles, e.g. 2 at 60 degrees.
        return (float) (1 / Math.cos(Math.toRadians(p.y)));
    }

    public double[] internalTransformationMatrix(double x, double y, double alt) {
        // Scale all axes by the same point scale to keep proper aspect ratio of the object
        float scale = pointScale(x, y);
        // Altitude uses the smaller of the x and y internal scales
        double s = Math.min(scaleX, scaleY);
        // Column-major 4x4 matrix: scale on the diagonal, translation in elements 12 to 14.
        return new double[]{scale * scaleX, 0.0, 0.0, 0.0, 0.0, scale * scaleY, 0.0, 0.0, 0.0, 0.0, scale * s, 0.0, (x + offsetX) * scaleX, (y + offsetY) * scaleY, alt * s, 1.0};
    }

    public String name() {
        return "NA";
    }
}
