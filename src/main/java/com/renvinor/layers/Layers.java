/*
 * Keeps the map's layers sorted into per-kind lists. addLayer, removeLayer and setBaseLayer each
 * set or clear the layer's Components and change the lists while holding readLock. They then
 * notify the map renderer through frustumChanged. The getters return the live lists, so
 * setReadLock lets callers hold the same lock while reading them. Raster and geometry layers share
 * geometryOverlayLayers in insertion order, with a raster or geometry base layer at the front.
 */
package com.renvinor.layers;

import com.renvinor.components.Components;
import com.renvinor.geometry.VectorElement;
import com.renvinor.rasterlayers.RasterLayer;
import com.renvinor.vectorlayers.GeometryLayer;
import com.renvinor.vectorlayers.MarkerLayer;
import com.renvinor.vectorlayers.NMLModelLayer;
import com.renvinor.vectorlayers.Polygon3DLayer;
import com.renvinor.vectorlayers.TextLayer;
import com.renvinor.vectorlayers.VectorLayer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Layers {
    /**
     * Guards list changes here and is also taken and released by callers through setReadLock;
     * being reentrant, it lets a thread that holds it through setReadLock still call addLayer.
     */
    private ReentrantLock readLock = new ReentrantLock();
    
    // Raster layers are kept in rasterLayers and geometryOverlayLayers
    private final List<VectorLayer<VectorElement>> vectorLayers = new LinkedList<VectorLayer<VectorElement>>();
    /**
     * A LinkedList, so setBaseLayer can insert at the front with addFirst.
     */
    private final LinkedList<Layer> geometryOverlayLayers = new LinkedList<Layer>();
    private final LinkedList<RasterLayer> rasterLayers = new LinkedList<RasterLayer>();
    private final List<TextLayer> textLayers = new LinkedList<TextLayer>();
    private final List<MarkerLayer> markerLayers = new LinkedList<MarkerLayer>();
    private final List<Polygon3DLayer> polygon3DLayers = new LinkedList<Polygon3DLayer>();
    private final List<NMLModelLayer> modelLayers = new LinkedList<NMLModelLayer>();

    /**
     * Null until setBaseLayer is called with a non-null layer.
     */
    private Layer baseLayer;
    private final Components components;

    public Layers(final Components components) {
        this.components = components;
    }

    /**
     * Each true call must be matched by a false call from the same thread, because
     * ReentrantLock.unlock throws IllegalMonitorStateException when the current thread does not
     * hold the lock.
     */
    public void setReadLock(boolean isLocked){
        if (isLocked) {
            readLock.lock();            
        } else {
            readLock.unlock();     
        }
    }
    
    public Layer getBaseLayer() {
        return baseLayer;
    }
    
    public List<RasterLayer> getRasterLayers() {
        return rasterLayers;
    }

    public List<VectorLayer<VectorElement>> getVectorLayers() {
        return vectorLayers;
    }

    public List<Layer> getGeometryOverlayLayers() {
        return geometryOverlayLayers;
    }

    public List<TextLayer> getTextLayers() {
        return textLayers;
    }

    public List<MarkerLayer> getMarkerLayers() {
        return markerLayers;
    }

    public List<Polygon3DLayer> getPolygon3DLayers() {
        return polygon3DLayers;
    }

    public synchronized List<NMLModelLayer> getModelLayers() {
        return modelLayers;
    }

    /** 
     * Add layer to the end of the layers list
     * @param layer
     */
    public void addLayer(Layer layer) {
        // Components are attached before the lists change.
        layer.setComponents(components);
        readLock.lock();
        // A layer matching RasterLayer takes only this branch and is not added to vectorLayers.
        if (layer instanceof RasterLayer) {
            geometryOverlayLayers.add(layer);
            rasterLayers.add((RasterLayer) layer);
        } else if (layer instanceof VectorLayer<?>) {
            // Only the first matching kind is used, so a vector layer goes into at most one
            // specific list plus vectorLayers.
            if (layer instanceof GeometryLayer) {
                geometryOverlayLayers.add(layer);
            } else if (layer instanceof TextLayer) {
                textLayers.add((TextLayer) layer);
            } else if (layer instanceof MarkerLayer) {
                markerLayers.add((MarkerLayer) layer);
            } else if (layer instanceof Polygon3DLayer) {
                polygon3DLayers.add((Polygon3DLayer) layer);
            } else if (layer instanceof NMLModelLayer) {
                modelLayers.add((NMLModelLayer) layer);
            }
            vectorLayers.add((VectorLayer<VectorElement>) layer);
        }
        // Released before frustumChanged, so the renderer call runs outside the lock.
        readLock.unlock();
        components.mapRenderers.getMapRenderer().frustumChanged();
    }

    /**
     * Remove layer from layers
     * @param layer
     */
    public void removeLayer(Layer layer) {
        // Components are cleared before removal; removing a layer that is not in a list leaves
        // that list unchanged.
        layer.setComponents(null);
        readLock.lock();
        if (layer instanceof RasterLayer) {
            geometryOverlayLayers.remove(layer);
            rasterLayers.remove(layer);
        } else if (layer instanceof VectorLayer<?>) {
            if (layer instanceof GeometryLayer) {
                geometryOverlayLayers.remove(layer);
            } else if (layer instanceof TextLayer) {
                textLayers.remove(layer);
            } else if (layer instanceof MarkerLayer) {
                markerLayers.remove(layer);
            } else if (layer instanceof Polygon3DLayer) {
                polygon3DLayers.remove(layer);
            } else if (layer instanceof NMLModelLayer) {
                modelLayers.remove(layer);
            }
            vectorLayers.remove(layer);
        }
        readLock.unlock();
        components.mapRenderers.getMapRenderer().frustumChanged();
    }

    /**
     * Set base layer (e.g. map tiles layer). Only one base layer can be set, previous base layer is removed. 
     * @param layer
     */
    public void setBaseLayer(Layer layer) {
        // A null layer is ignored and the current base layer stays in place.
        if (layer == null) {
            return;
        }
        if (baseLayer != null) {
            // The previous base layer goes through removeLayer, which takes and releases the lock
            // and calls frustumChanged itself, so replacing a base layer notifies the renderer
            // twice.
            removeLayer(baseLayer);
        }
        layer.setComponents(components);
        readLock.lock();
        if (layer instanceof RasterLayer) {
            // Raster and geometry base layers go to the front with addFirst; for example, overlays
            // [A, B] become [R, A, B] for a raster base layer R. Other vector kinds are appended
            // as in addLayer.
            geometryOverlayLayers.addFirst(layer);
            rasterLayers.addFirst((RasterLayer) layer);
        } else if (layer instanceof VectorLayer<?>) {
            if (layer instanceof GeometryLayer) {
                geometryOverlayLayers.addFirst(layer);
            } else if (layer instanceof TextLayer) {
                textLayers.add((TextLayer) layer);
            } else if (layer instanceof MarkerLayer) {
                markerLayers.add((MarkerLayer) layer);
            } else if (layer instanceof Polygon3DLayer) {
                polygon3DLayers.add((Polygon3DLayer) layer);
            } else if (layer instanceof NMLModelLayer) {
                modelLayers.add((NMLModelLayer) layer);
            }
            vectorLayers.add((VectorLayer<VectorElement>) layer);
        }
        // baseLayer is assigned while the lock is still held.
        baseLayer = layer;
        readLock.unlock();
        components.mapRenderers.getMapRenderer().frustumChanged();
    }

    /**
     * Calls onStartMapping on each vector layer in insertion order; the loop does not take
     * readLock itself.
     */
    public void onStartMapping() {
        for (VectorLayer<VectorElement> layer : vectorLayers) {
            layer.onStartMapping();
        }
    }
}
