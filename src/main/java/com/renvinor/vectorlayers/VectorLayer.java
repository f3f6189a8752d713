package com.renvinor.vectorlayers;

import com.renvinor.components.Components;
import com.renvinor.components.Envelope;
import com.renvinor.geometry.VectorElement;
import com.renvinor.layers.Layer;
import com.renvinor.projections.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the layers holding vector elements. Each element added gets its internal position
 * in the layer's projection; culling keeps the list of elements to draw.
 */
public abstract class VectorLayer<T extends VectorElement> extends Layer {

    /**
     * The culled area (in internal coordinates), the zoom level and the matrices of one cull pass.
     */
    public static class CullState {
        /**
         * The arrays are kept by reference, not copied.
         */
        public final Envelope envelope;
        public final int zoom;
        public final float[] modelview;
        public final float[] projection;

        public CullState(Envelope envelope, int zoom, float[] modelview, float[] projection) {
            this.envelope = envelope;
            this.zoom = zoom;
            this.modelview = modelview;
            this.projection = projection;
        }
    }

    /**
     * Guarded by this layer's lock.
     */
    private final List<T> elements = new ArrayList<T>();
    /**
     * Replaced as a whole, never changed in place, so readers may keep the list they got.
     */
    private volatile List<T> visibleElements = new ArrayList<T>();

    protected VectorLayer(Projection projection) {
        super(projection);
    }

    public void add(T element) {
        // The internal position is set before the element joins the list, so a cull never sees it
        // without one, and it is computed outside the lock.
        element.calculateInternalPos(projection);
        synchronized (this) {
            elements.add(element);
        }
        // Called after the lock is released.
        mapChanged();
    }

    /**
     * @return a copy of all the elements of the layer
     */
    public synchronized List<T> getAll() {
        // A copy, so callers can iterate without holding the lock.
        return new ArrayList<T>(elements);
    }

    /**
     * @return the elements found visible by the last cull; do not modify the list
     */
    public List<T> getVisibleElements() {
        return visibleElements;
    }

    protected void setVisibleElements(List<T> visibleElements) {
        this.visibleElements = visibleElements;
    }

    /**
     * Keeps the elements whose envelope meets the culled area and that have a style at the cull's
     * zoom, and sets that style as their active one. An element without an envelope cannot be
     * culled and is kept when it has a style.
     */
    public void calculateVisibleElements(CullState cullState) {
        // Culling works on a snapshot, so elements added meanwhile wait for the next pass.
        final List<T> candidates = getAll();
        final List<T> visible = new ArrayList<T>();
        for (T element : candidates) {
            final Envelope envelope = element.getEnvelope();
            if (envelope != null && !cullState.envelope.intersects(envelope)) {
                continue;
            }
            // Every element inside the area gets its active style set, including those dropped for
            // having none.
            element.setActiveStyle(cullState.zoom);
            if (element.getActiveStyle() != null) {
                visible.add(element);
            }
        }
        // The new list is published before the render request, so the requested frame can draw it.
        setVisibleElements(visible);

        // The field is read once, so the null check and the call use the same value.
        final Components components = this.components;
        if (components != null) {
            components.mapRenderers.getMapRenderer().requestRenderView();
        }
    }

    /**
     * Drops the visible list of a previous mapping; the first cull fills it again.
     */
    public synchronized void onStartMapping() {
        setVisibleElements(new ArrayList<T>());
    }
}
