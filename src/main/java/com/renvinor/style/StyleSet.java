/*
 * Keeps styles per zoom level in a list sorted by ascending zoom, which always begins with an
 * entry at zoom 0. Lookup returns the style of the entry whose range holds the requested zoom.
 */
package com.renvinor.style;

import java.util.ArrayList;
import java.util.List;

public class StyleSet<T extends Style> {
	protected class ZoomStyle {
		public ZoomStyle(int zoom, T style) {
			this.zoom = zoom;
			this.style = style;
		}
		
		public final int zoom;
		public T style;
	}
	private List<ZoomStyle> zoomStyles = new ArrayList<StyleSet<T>.ZoomStyle>();
	
	public StyleSet() {
		zoomStyles.add(new ZoomStyle(0, null));
	}
	
	public StyleSet(T style) {
		zoomStyles.add(new ZoomStyle(0, style));
	}

	/**
	 * Inserts before the first larger zoom so the order stays ascending, replaces the style on an
	 * equal zoom, and otherwise appends. For example, entries 0,10 plus zoom 5 become 0,5,10.
	 */
	public void setZoomStyle(int zoom, T style) {
		for (int i = 0; i < zoomStyles.size(); i++) {
			if (zoom < zoomStyles.get(i).zoom) {
				zoomStyles.add(i, new ZoomStyle(zoom, style));
				return;
			} else if (zoom == zoomStyles.get(i).zoom) {
				zoomStyles.get(i).style = style;
				return;
			}
		}
		zoomStyles.add(new ZoomStyle(zoom, style));
	}
	
	/**
	 * With entries 0,5,10, zoom 7 returns the style at 5, and zoom 12 falls through to the last
	 * entry. A zoom below 0 also matches no range and returns the last entry.
	 */
	public T getZoomStyle(int zoom) {
		if (zoomStyles.size() == 1) {
			return zoomStyles.get(0).style;
		}
		for (int i = 0; i < zoomStyles.size() - 1; i++) {
			if (zoom >=  zoomStyles.get(i).zoom && zoom < zoomStyles.get(i + 1).zoom) {
				return zoomStyles.get(i).style;
			}
		}
		return zoomStyles.get(zoomStyles.size() - 1).style;
	}

	public T getFirstZoomStyle() {
		for (ZoomStyle currentStyle : zoomStyles) {
			if (currentStyle != null && currentStyle.style != null) {
				return currentStyle.style;
			}
		}
		return null;
	}
	
	/**
	 * Returns -1 when every entry's style is null.
	 */
	public int getFirstNonNullZoomStyleZoom() {
		for (ZoomStyle currentStyle : zoomStyles) {
			if (currentStyle != null && currentStyle.style != null) {
				return currentStyle.zoom;
			}
		}
		return -1;
	}
}
