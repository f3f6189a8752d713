/*
 * Style for polygons, holding a colour that defaults to white and a LineStyle that stays null
 * unless setLineStyle is called. The constructor copies both from the builder.
 */
package com.renvinor.style;

import android.graphics.Color;

public class PolygonStyle extends Style {

	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		protected LineStyle lineStyle;
		
		public Builder() {
			this.color = Color.WHITE;
		}		
				
		public T setLineStyle(LineStyle lineStyle) {
			this.lineStyle = lineStyle;
			return self();
		}

		public PolygonStyle build() {
			return new PolygonStyle(this);
		}
	}
	
	public final LineStyle lineStyle;
	
	public PolygonStyle(Builder<?> builder) {
		super(builder);
		this.lineStyle = builder.lineStyle;
	}
	
	public static Builder<?> builder() {
		return new Builder();
	}

}
