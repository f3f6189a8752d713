package com.renvinor.renderers;

import com.renvinor.components.Components;

/**
 * Holds the map renderer used by the map view.
 * 
 */
public class MapRenderers {
  private MapRenderer mapRenderer;
  
  public MapRenderers(Components components) {
    // Always a single flat renderer; the stereo variants are not selected here.
    mapRenderer = new MapRenderer3DFlat(components);
  }
  
  public MapRenderer getMapRenderer(){
    return mapRenderer;
  }
  
  /**
   * The mode is ignored.
   */
  public void setMapMode(int mode) {
    // the renderer is not switched, the current one stays in use
  }
   
}
