/*
 * A small stand-in for the Android form of the Java map projection library (com.jhlabs.map),
 * which is not published for this build; the projection work is delegated to proj4j. Only the
 * members this project uses are here.
 */
package com.jhlabs.map.proj;

import org.locationtech.proj4j.CRSFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes projections from PROJ.4 parameters or from named coordinate systems.
 */
public class ProjectionFactory {
    private static final CRSFactory CRS_FACTORY = new CRSFactory();

    private ProjectionFactory() {
    }

    /**
     * @param name a coordinate system name such as "EPSG:3857"
     */
    public static Projection getNamedPROJ4CoordinateSystem(String name) {
        return new Projection(CRS_FACTORY.createFromName(name));
    }

    /**
     * @param parameters PROJ.4 parameters such as "+proj=merc"; tokens that do not start with
     *        "+" (empty ones, or the "<>" end marker of the EPSG list format) are skipped
     */
    public static Projection fromPROJ4Specification(String[] parameters) {
        final List<String> plusParameters = new ArrayList<String>();
        for (String parameter : parameters) {
            if (parameter.startsWith("+")) {
                plusParameters.add(parameter);
            }
        }
        return new Projection(CRS_FACTORY.createFromParameters(null,
                plusParameters.toArray(new String[plusParameters.size()])));
    }
}
