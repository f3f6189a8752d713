package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.style.PointStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;

/**
 * 
 * A geometry Point represents a geometry shape on a map with label and user defined style
 * 
 */
public class Point extends Geometry {

    /**
     * original position
     */
    private MapPos mapPosOrig;
    /**
     * map position in map projection
     */
    private MapPos mapPos;

    /**
     * 
     * @param mapPos
     *            location on the map
     * @param label
     *            title or text to be shown above marker
     * @param pointStyle
     *            color, size, type
     * @param userData
     *            custom user data to be injected into class
     */
    public Point(MapPos mapPos, Label label, PointStyle pointStyle, Object userData) {
        this(mapPos, label, new StyleSet<PointStyle>(pointStyle), userData);
    }

    /**
     * 
     * @param mapPos
     *            location on the map
     * @param label
     *            title or text to be shown above marker
     * @param styleSet
     *            color, size, type
     * @param userData
     *            custom user data to be injected into class
     */
    public Point(MapPos mapPos, Label label, StyleSet<PointStyle> styleSet, Object userData) {
        super(label, styleSet, userData);
        // Stored as given; mapPos stays null until calculateInternalPos projects it.
        mapPosOrig = mapPos;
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
