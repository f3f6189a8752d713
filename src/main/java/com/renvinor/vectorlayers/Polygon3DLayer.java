/*
 * Holds Polygon3D elements in a vector layer; adding, positioning and culling all come from
 * VectorLayer.
 */
package com.renvinor.vectorlayers;

import com.renvinor.geometry.Polygon3D;
import com.renvinor.projections.Projection;

/**
 * Layer for extruded 3D polygons.
 */
public class Polygon3DLayer extends VectorLayer<Polygon3D> {

    public Polygon3DLayer(Projection projection) {
        super(projection);
    }
}
