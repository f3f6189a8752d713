package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Marker whose map position can be changed after it has been created.
 */
public class DynamicMarker extends Marker {

    /**
     * Kept from the first calculateInternalPos call; while it is null, setMapPos only records the
     * position and the internal one is not updated.
     */
    private Projection projection;
    private MapPos givenMapPos;

    public DynamicMarker(MapPos mapPos, Label label, MarkerStyle markerStyle, Object userData) {
        this(mapPos, label, new StyleSet<MarkerStyle>(markerStyle), userData);
    }

    public DynamicMarker(MapPos mapPos, Label label, StyleSet<MarkerStyle> markerStyleSet, Object userData) {
        super(mapPos, label, markerStyleSet, userData);
        givenMapPos = mapPos;
    }

    /**
     * change map position of the Marker
     * 
     * @param mapPos
     *            new map position
     */
    public void setMapPos(MapPos mapPos) {
        // givenMapPos always holds the caller's coordinates, so a later calculateInternalPos can
        // reproject the latest position.
        givenMapPos = mapPos;
        if (projection != null) {
            // After a projection is known, the internal position and the envelope are refreshed
            // right away.
            mapPos = projection.toInternal(givenMapPos.x, givenMapPos.y);
            this.mapPos = mapPos;
            envelope = new Envelope(mapPos.x, mapPos.y);
        }
    }

    @Override
    public void calculateInternalPos(Projection projection) {
        this.projection = projection;
        mapPos = projection.toInternal(givenMapPos.x, givenMapPos.y);
        envelope = new Envelope(mapPos.x, mapPos.y);
    }

}
