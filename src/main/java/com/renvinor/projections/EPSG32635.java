/*
 * Defines the UTM zone 35 projection from PROJ.4 parameters split on spaces, using the same square
 * bounds as spherical Mercator.
 */
package com.renvinor.projections;

import com.renvinor.components.Bounds;

/**
 * UTM zone 35 projection
 */
public class EPSG32635 extends Projection {

    private static final Bounds BOUNDS = new Bounds(-20037508, 20037508, 20037508, -20037508);

    public EPSG32635() {
        super("+proj=utm +zone=35 +ellps=WGS84 +datum=WGS84 +units=m +no_defs  <>".split(" "), BOUNDS);
    }

    @Override
    public String name() {
        return "EPSG:32635";
    }
}
