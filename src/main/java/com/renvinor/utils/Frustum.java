package com.renvinor.utils;

/**
 * View frustum as six clip planes, taken from the projection and modelview matrices, for testing
 * shapes on the ground plane (z = 0) against the view.
 */
public class Frustum {
    /**
     * Planes a*x + b*y + c*z + d >= 0 inside: left, right, bottom, top, near, far; 4 values each.
     */
    private final double[] planes = new double[6 * 4];

    /**
     * Recomputes the planes from the matrices (column-major, as given to GL).
     */
    public void update(float[] projection, float[] modelview) {
        // clip = projection * modelview
        final double[] clip = new double[16];
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    // In column-major order, projection[i + 4 * k] is row i, column k.
                    sum += (double) projection[i + 4 * k] * modelview[k + 4 * j];
                }
                clip[i + 4 * j] = sum;
            }
        }
        // Each plane is row 3 plus or minus row 0, 1 or 2 of the clip matrix.
        for (int p = 0; p < 6; p++) {
            // p = 0, 1 use row 0 (left, right); 2, 3 use row 1 (bottom, top); 4, 5 use row 2
            // (near, far).
            final int row = p / 2;
            // Even planes add the row and odd planes subtract it: left is w + x >= 0, right is w -
            // x >= 0.
            final double sign = (p % 2 == 0) ? 1 : -1;
            for (int col = 0; col < 4; col++) {
                planes[p * 4 + col] = clip[3 + 4 * col] + sign * clip[row + 4 * col];
            }
        }
    }

    /**
     * Whether a circle on the ground plane may be inside the frustum.
     */
    public boolean circleIntersects(double centerX, double centerY, double radius) {
        for (int p = 0; p < 6; p++) {
            final double a = planes[p * 4];
            final double b = planes[p * 4 + 1];
            // c is not read because points on the ground plane have z = 0.
            final double d = planes[p * 4 + 3];
            // the circle reaches radius * |(a, b)| further along the plane normal than its center
            if (a * centerX + b * centerY + d + radius * Math.sqrt(a * a + b * b) < 0) {
                return false;
            }
        }
        // This is conservative: a circle just outside a corner where two planes meet still passes.
        return true;
    }

    /**
     * Whether an axis-aligned rectangle on the ground plane may be inside the frustum: false
     * only when all its corners are outside one of the planes.
     */
    public boolean squareIntersects(double minX, double minY, double maxX, double maxY) {
        for (int p = 0; p < 6; p++) {
            final double a = planes[p * 4];
            final double b = planes[p * 4 + 1];
            final double d = planes[p * 4 + 3];
            // corner furthest along the plane normal
            final double x = a >= 0 ? maxX : minX;
            final double y = b >= 0 ? maxY : minY;
            if (a * x + b * y + d < 0) {
                return false;
            }
        }
        return true;
    }
}
