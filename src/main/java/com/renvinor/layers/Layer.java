package com.renvinor.layers;

import com.renvinor.components.Components;
import com.renvinor.projections.Projection;

/**
 * Base class of all map layers. A layer keeps its elements or tiles in its own projection and is
 * bound to the map's components while it is in {@link Layers}.
 */
public abstract class Layer {
    protected final Projection projection;
    /**
     * Set by Layers when the layer is added and cleared when it is removed; background tasks read
     * it, so it is volatile.
     */
    protected volatile Components components;
    /**
     * Volatile, since culling and drawing read it on other threads than the one calling
     * setVisible.
     */
    protected volatile boolean visible = true;

    protected Layer(Projection projection) {
        this.projection = projection;
    }

    public void setComponents(Components components) {
        // Setting components does not ask for a new cull; setVisible and mapChanged do.
        this.components = components;
    }

    public Components getComponents() {
        return components;
    }

    public Projection getProjection() {
        return projection;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Hidden layers are skipped by culling and drawing; changing it makes the map cull again.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        mapChanged();
    }

    /**
     * Makes the map cull and draw again (the renderer asks for the frame).
     */
    protected void mapChanged() {
        // Read once into a local, so the field being cleared between the null check and the call
        // cannot throw; before the layer is added this does nothing.
        final Components components = this.components;
        if (components != null) {
            components.mapRenderers.getMapRenderer().frustumChanged();
        }
    }
}
