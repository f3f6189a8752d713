/*
 * Style with nothing beyond the base colour; its builder only adds a build method that returns a
 * ModelStyle.
 */
package com.renvinor.style;

public class ModelStyle extends Style {
	public static class Builder<T extends Builder<T>> extends Style.Builder<T> {
		public ModelStyle build() {
			return new ModelStyle(this);
		}
	}
	
	public ModelStyle(Builder<?> builder) {
		super(builder);
	}	
		
	public static Builder<?> builder() {
		return new Builder();
	}

}
