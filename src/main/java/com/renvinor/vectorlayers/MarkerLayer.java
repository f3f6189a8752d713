package com.renvinor.vectorlayers;

import com.renvinor.geometry.Marker;
import com.renvinor.projections.Projection;

/**
 * Layer for markers (also dynamic markers).
 */
public class MarkerLayer extends VectorLayer<Marker> {

    /**
     * Elements added to this layer get their internal position in this projection.
     */
    public MarkerLayer(Projection projection) {
        super(projection);
    }
}
