/*
 * Style with nothing beyond the base colour; its builder only adds a build method that returns a
 * Polygon3DStyle.
 */
package com.renvinor.style;

public class Polygon3DStyle extends Style {
	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		public Polygon3DStyle build() {
			return new Polygon3DStyle(this);
		}
	}

	public Polygon3DStyle(Builder<?> builder) {
		super(builder);
	}	
	
	public static Builder<?> builder() {
		return new Builder();
	}

}
