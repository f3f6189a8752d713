/*
 * Holds the state shared by map elements: an envelope that subclasses fill in
 * calculateInternalPos, a zoom-dependent StyleSet, an optional Label and caller data.
 * setActiveStyle picks the style for a zoom and getActiveStyle reads it, both under the element's
 * own monitor.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.projections.Projection;
import com.renvinor.style.Style;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Base class for all vector elements
 */
public abstract class VectorElement {

    public final Object userData; /** custom user data */

    /**
     * Null until a subclass has run calculateInternalPos.
     */
    protected Envelope envelope;
    protected final StyleSet<?> styles;
    protected Style activeStyle;
    protected final Label label;

    public VectorElement(final Label label, final StyleSet<?> styles, final Object userData) {
        this.label = label;
        this.styles = styles;
        this.userData = userData;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public Label getLabel() {
        return label;
    }

    public abstract void calculateInternalPos(final Projection proj);

    public synchronized void setActiveStyle(final int zoom) {
        activeStyle = styles.getZoomStyle(zoom);
    }

    public synchronized Style getActiveStyle() {
        return activeStyle;
    }
}
