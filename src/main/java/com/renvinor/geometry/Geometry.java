package com.renvinor.geometry;

import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Base class for geometry elements on a map. Geometry elements are simple shapes with geometry, style, label and userdata.
 */
public abstract class Geometry extends VectorElement {

    /**
     * Shared base for the flat shapes Point, Line and Polygon; it adds nothing to VectorElement.
     */
    public Geometry(Label label, StyleSet<?> styleSet, Object userData) {
        super(label, styleSet, userData);
    }

}
