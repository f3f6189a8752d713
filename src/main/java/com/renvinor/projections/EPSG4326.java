/*
 * Defines WGS84 longitude/latitude from PROJ.4 parameters, bounded to -180..180 longitude and
 * -90..90 latitude, and named EPSG:4326.
 */
package com.renvinor.projections;

import com.renvinor.components.Bounds;

public class EPSG4326 extends Projection {

    private static final String[] PROJ4_ARGS = "+proj=latlong +ellps=WGS84 +datum=WGS84 +no_defs".split(" ");
    private static final Bounds BOUNDS = new Bounds(-180, 90, 180, -90);

    public EPSG4326() {
        super(PROJ4_ARGS, BOUNDS);
    }

    @Override
    public String name() {
        return "EPSG:4326";
    }
}
