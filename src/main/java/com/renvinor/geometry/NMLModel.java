/*
 * Places a 3D model, described by a StyleProto.Scene, on the map and collects the mesh and texture
 * data that arrive for it later. Both constructors only record their inputs. calculateInternalPos
 * must run with a Projection before the position, envelope or local transform mean anything; until
 * then mapPos is null and localTransform is all zeros. Mesh and texture maps are replaced as a
 * whole on each update, so the getters return read-only snapshots. The nested Proxy shares the
 * model's style type but only projects one point and gets a point envelope.
 */
package com.renvinor.geometry;

import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.scene.StyleProto;
import com.renvinor.style.ModelStyle;
import com.renvinor.style.StyleSet;
import com.renvinor.ui.Label;
import com.renvinor.utils.Matrix;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * NMLModel is a complex 3D object, generated from NML model definition.
 * 
 */
public class NMLModel extends VectorElement {

    /**
     * Proxy element of an NML model
     */
    public static class Proxy extends VectorElement {
        /**
         * map position in map projection
         */
        private MapPos mapPos;
        /**
         * original position
         */
        private MapPos mapPosOrig;

        /**
         * 
         * @param position
         *            location
         * @param label
         *            title or text to be shown above element
         * @param modelStyleSet
         *            model styles
         * @param userData
         *            custom user data to be injected into class
         */
        public Proxy(MapPos position, Label label, StyleSet<ModelStyle> modelStyleSet, Object userData) {
            // Like the model, the proxy only records its position here, and mapPos stays null
            // until calculateInternalPos runs.
            super(label, modelStyleSet, userData);
            mapPosOrig = position;
        }

        /**
         * @return map position in map internal projection
         */
        public MapPos getMapPos() {
            return mapPos;
        }

        @Override
        public void calculateInternalPos(Projection projection) {

            // Only x and y are projected, so any z in mapPosOrig has no effect on the proxy's
            // position or its single-point envelope.
            mapPos = projection.toInternal(mapPosOrig.x, mapPosOrig.y);

            // calculate envelope
            envelope = new Envelope(mapPos.x, mapPos.y);
        }

    }

    private MapPos mapPosOrig;
    private MapPos mapPos;
    /**
     * calculateInternalPos assigns a fresh array each time, so an array obtained earlier from
     * getLocalTransform keeps its old values.
     */
    private float[] localTransform;

    private final StyleProto.Scene baseNMLModel;
    /**
     * Null when the first constructor is used; the second stores the caller's map reference as
     * given.
     */
    private final Map<Integer, Proxy> proxyMap;
    /**
     * An empty new set from the first constructor; the second keeps the caller's set itself, so
     * the caller's later changes show through getModelIds.
     */
    private final Set<Integer> modelIds;

    /**
     * Being volatile, a reader sees the latest map as soon as an update has swapped it in; the
     * value is always an unmodifiable wrapper.
     */
    private volatile Map<String, StyleProto.Model> meshMap;
    private volatile Map<String, StyleProto.Texture> textureMap;

    public NMLModel(MapPos position, Label label, StyleSet<ModelStyle> modelStyleSet, StyleProto.Scene baseModel, Object userData) {
        super(label, modelStyleSet, userData);
        mapPosOrig = new MapPos(position);
        localTransform = new float[16];

        baseNMLModel = baseModel;
        proxyMap = null;
        modelIds = new HashSet<Integer>();

        // Both maps start empty and unmodifiable, so entries can only be added through
        // updateMeshes and updateTextures.
        meshMap = Collections.unmodifiableMap(new HashMap<String, StyleProto.Model>());
        textureMap = Collections.unmodifiableMap(new HashMap<String, StyleProto.Texture>());
    }

    public NMLModel(MapPos position, Label label, StyleSet<ModelStyle> modelStyleSet, StyleProto.Scene baseModel, Map<Integer, Proxy> proxyMap, Set<Integer> ids, Object userData) {
        super(label, modelStyleSet, userData);
        mapPosOrig = new MapPos(position);
        localTransform = new float[16];

        baseNMLModel = baseModel;
        this.proxyMap = proxyMap;
        modelIds = ids;

        meshMap = Collections.unmodifiableMap(new HashMap<String, StyleProto.Model>());
        textureMap = Collections.unmodifiableMap(new HashMap<String, StyleProto.Texture>());
    }

    public MapPos getMapPos() {
        return mapPos;
    }

    public float[] getLocalTransform() {
        return localTransform;
    }

    public StyleProto.Scene getBaseNMLModel() {
        return baseNMLModel;
    }

    public Map<String, StyleProto.Model> getMeshMap() {
        return meshMap;
    }

    public Map<String, StyleProto.Texture> getTextureMap() {
        return textureMap;
    }

    public Map<Integer, Proxy> getProxyMap() {
        return proxyMap;
    }

    public Set<Integer> getModelIds() {
        return modelIds;
    }

    @Override
    public void calculateInternalPos(Projection projection) {

        // Unlike the toInternal call below, this matrix also takes the z coordinate.
        double[] internalTransform = projection.internalTransformationMatrix(mapPosOrig.x, mapPosOrig.y, mapPosOrig.z);

        localTransform = new float[16];
        Matrix.doubleToFloatM(localTransform, 0, internalTransform, 0);
        // Elements 12 to 14 are zeroed only in the float copy; internalTransform keeps them, so
        // the bounds transformed below still use the full matrix.
        localTransform[12] = localTransform[13] = localTransform[14] = 0;

        mapPos = projection.toInternal(mapPosOrig.x, mapPosOrig.y);

        StyleProto.Vec3Pair bounds = baseNMLModel.getBounds();
        // A fourth component of 1 makes multiplyMV treat each bounds corner as a point rather than
        // a direction.
        double[] minv = new double[] { bounds.getFirst().getFirst(), bounds.getFirst().getSecond(), bounds.getFirst().getThird(), 1 };
        double[] maxv = new double[] { bounds.getSecond().getFirst(), bounds.getSecond().getSecond(), bounds.getSecond().getThird(), 1 };
        // transform bounds
        double[] minvc = new double[4];
        Matrix.multiplyMV(minvc, 0, internalTransform, 0, minv, 0);
        double[] maxvc = new double[4];
        Matrix.multiplyMV(maxvc, 0, internalTransform, 0, maxv, 0);

        // calculate envelope
        double minx = Math.min(minvc[0], maxvc[0]);
        double miny = Math.min(minvc[1], maxvc[1]);
        double maxx = Math.max(minvc[0], maxvc[0]);
        double maxy = Math.max(minvc[1], maxvc[1]);

        envelope = new Envelope(minx, maxx, miny, maxy);
    }

    public void updateMeshes(Map<String, StyleProto.Model> updates) {

        // A new map is built from the current snapshot, and entries in updates replace existing
        // ones with the same key; readers holding the old map are unaffected.
        Map<String, StyleProto.Model> updatedMeshMap = new HashMap<String, StyleProto.Model>(meshMap);
        updatedMeshMap.putAll(updates);
        meshMap = Collections.unmodifiableMap(updatedMeshMap);
    }

    public void updateTextures(Map<String, StyleProto.Texture> updates) {

        // Same copy-and-swap as updateMeshes, applied to textures.
        Map<String, StyleProto.Texture> updatedTextureMap = new HashMap<String, StyleProto.Texture>(textureMap);
        updatedTextureMap.putAll(updates);
        textureMap = Collections.unmodifiableMap(updatedTextureMap);
    }
}
