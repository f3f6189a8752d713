package com.renvinor.vectorlayers;

import com.renvinor.geometry.Geometry;
import com.renvinor.projections.Projection;

/**
 * Layer for geometry elements: points, lines and polygons.
 */
public class GeometryLayer extends VectorLayer<Geometry> {

    /**
     * Elements added to this layer get their internal position in this projection.
     */
    public GeometryLayer(Projection projection) {
        super(projection);
    }
}
