package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.MarkerStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * Marker is a lightweight map element that indicates a specific point on the map.
 * 
 */
public class Marker extends VectorElement {
    /**
     * original position
     */
    protected MapPos mapPosOrig;
    /**
     * map position in map projection
     */
    protected MapPos mapPos;

   /**
     * 
     * @param position
     *            location
     * @param label
     *            title or text to be shown above marker
     * @param markerStyle
     *            bitmap and size of marker
     * @param userData
     *            custom user data to be injected into class
     */
    public Marker(MapPos position, Label label, MarkerStyle markerStyle, Object userData) {
        this(position, label, new StyleSet<MarkerStyle>(markerStyle), userData);
    }

    /**
     * The position is kept as given; mapPos and the envelope stay null until calculateInternalPos
     * is called.
     */
    public Marker(MapPos position, Label label, StyleSet<MarkerStyle> markerStyleSet, Object userData) {
        super(label, markerStyleSet, userData);
        mapPosOrig = position;
    }

    /**
     * @return original map position
     */
    public MapPos getMapPosOrig() {
        return mapPosOrig;
    }

    /**
     * @return map position in map internal projection
     */
    public MapPos getMapPos() {
        return mapPos;
    }

    @Override
    public void calculateInternalPos(Projection projection) {

        // The envelope is a single point at the projected position.
        mapPos = projection.toInternal(mapPosOrig.x, mapPosOrig.y);

        // calculate envelope
        envelope = new Envelope(mapPos.x, mapPos.y);
    }

}
