package com.renvinor.utils;

/**
 * 4x4 column-major matrix operations like android.opengl.Matrix, but computed in double
 * precision: map coordinates reach 500000, where float arithmetic loses the detail of the view.
 */
public class Matrix {

    private Matrix() {
    }

    /**
     * Sets rm to the viewing transformation of an eye looking at a center point, as
     * android.opengl.Matrix.setLookAtM does.
     */
    public static void setLookAtM(float[] rm, double eyeX, double eyeY, double eyeZ,
            double centerX, double centerY, double centerZ, double upX, double upY, double upZ) {
        // forward
        double fx = centerX - eyeX;
        double fy = centerY - eyeY;
        double fz = centerZ - eyeZ;
        // eye and center must differ, or this divides by zero and the matrix becomes NaN.
        final double rlf = 1.0 / Math.sqrt(fx * fx + fy * fy + fz * fz);
        fx *= rlf;
        fy *= rlf;
        fz *= rlf;

        // side = forward x up
        double sx = fy * upZ - fz * upY;
        double sy = fz * upX - fx * upZ;
        double sz = fx * upY - fy * upX;
        // up must not be parallel to forward, or the side vector is zero and the matrix becomes
        // NaN.
        final double rls = 1.0 / Math.sqrt(sx * sx + sy * sy + sz * sz);
        sx *= rls;
        sy *= rls;
        sz *= rls;

        // recomputed up = side x forward
        final double ux = sy * fz - sz * fy;
        final double uy = sz * fx - sx * fz;
        final double uz = sx * fy - sy * fx;

        // Written column by column: the rows are side, up and -forward, and column 3 is the
        // translation.
        rm[0] = (float) sx;
        rm[1] = (float) ux;
        rm[2] = (float) -fx;
        rm[3] = 0;
        rm[4] = (float) sy;
        rm[5] = (float) uy;
        rm[6] = (float) -fy;
        rm[7] = 0;
        rm[8] = (float) sz;
        rm[9] = (float) uz;
        rm[10] = (float) -fz;
        rm[11] = 0;
        // The eye products are summed in double, so large coordinates cancel before the single
        // rounding to float.
        rm[12] = (float) -(sx * eyeX + sy * eyeY + sz * eyeZ);
        rm[13] = (float) -(ux * eyeX + uy * eyeY + uz * eyeZ);
        // The sign is positive because the third row is -forward.
        rm[14] = (float) (fx * eyeX + fy * eyeY + fz * eyeZ);
        rm[15] = 1;
    }

    /**
     * Sets m to the perspective projection of the given frustum, as
     * android.opengl.Matrix.frustumM does; all 16 entries are written.
     */
    public static void frustumReinitializeM(float[] m, double left, double right, double bottom,
            double top, double near, double far) {
        final double rWidth = 1.0 / (right - left);
        final double rHeight = 1.0 / (top - bottom);
        // rDepth is negative because near < far. With near 1 and far 3, m[10] = 4 * -0.5 = -2 and
        // m[14] = 6 * -0.5 = -3.
        final double rDepth = 1.0 / (near - far);
        m[0] = (float) (2.0 * near * rWidth);
        m[1] = 0;
        m[2] = 0;
        m[3] = 0;
        m[4] = 0;
        m[5] = (float) (2.0 * near * rHeight);
        m[6] = 0;
        m[7] = 0;
        m[8] = (float) ((right + left) * rWidth);
        m[9] = (float) ((top + bottom) * rHeight);
        m[10] = (float) ((far + near) * rDepth);
        // Puts -z into w for the perspective divide.
        m[11] = -1;
        m[12] = 0;
        m[13] = 0;
        m[14] = (float) (2.0 * far * near * rDepth);
        m[15] = 0;
    }

    /**
     * result = lhs * rhs; result may be the same array as either operand.
     */
    public static void multiplyMM(float[] result, int resultOffset, float[] lhs, int lhsOffset,
            float[] rhs, int rhsOffset) {
        // Summing into tmp first lets result alias lhs or rhs. Writing directly would read entries
        // already overwritten.
        final double[] tmp = new double[16];
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += (double) lhs[lhsOffset + i + 4 * k] * rhs[rhsOffset + k + 4 * j];
                }
                tmp[i + 4 * j] = sum;
            }
        }
        for (int i = 0; i < 16; i++) {
            result[resultOffset + i] = (float) tmp[i];
        }
    }

    /**
     * resultVec = lhsMat * rhsVec for a 4x4 matrix and a 4-element vector; resultVec may be the
     * same array as rhsVec.
     */
    public static void multiplyMV(double[] resultVec, int resultVecOffset, double[] lhsMat,
            int lhsMatOffset, double[] rhsVec, int rhsVecOffset) {
        // The inputs are read before any write, so resultVec may alias rhsVec.
        final double x = rhsVec[rhsVecOffset];
        final double y = rhsVec[rhsVecOffset + 1];
        final double z = rhsVec[rhsVecOffset + 2];
        final double w = rhsVec[rhsVecOffset + 3];
        for (int i = 0; i < 4; i++) {
            resultVec[resultVecOffset + i] = lhsMat[lhsMatOffset + i] * x
                    + lhsMat[lhsMatOffset + 4 + i] * y
                    + lhsMat[lhsMatOffset + 8 + i] * z
                    + lhsMat[lhsMatOffset + 12 + i] * w;
        }
    }

    /**
     * Copies the 16 entries of a double matrix into a float matrix.
     */
    public static void doubleToFloatM(float[] dst, int dstOffset, double[] src, int srcOffset) {
        for (int i = 0; i < 16; i++) {
            dst[dstOffset + i] = (float) src[srcOffset + i];
        }
    }
}
