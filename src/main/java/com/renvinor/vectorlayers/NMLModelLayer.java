/*
 * Holds NMLModel elements in a vector layer; adding, positioning and culling all come from
 * VectorLayer.
 */
package com.renvinor.vectorlayers;

import com.renvinor.geometry.NMLModel;
import com.renvinor.projections.Projection;

/**
 * Layer for NML 3D models.
 */
public class NMLModelLayer extends VectorLayer<NMLModel> {

    public NMLModelLayer(Projection projection) {
        super(projection);
    }
}
