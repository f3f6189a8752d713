/*
 * Root of the style types, holding one colour built from the builder's int. The self-typed Builder
 * lets setters inherited by subclass builders return the subclass builder, so calls chain.
 */
package com.renvinor.style;

import com.renvinor.components.Color;

public class Style {
	public static class Builder<T extends Builder<T>> {
		protected int color;
		
		/**
		 * The cast holds only when T is the builder's own concrete class.
		 */
		@SuppressWarnings("unchecked")
		protected T self() {
			return (T)this;
		}
		
		public T setColor(int color) {
			this.color = color;
			return self();
		}			
	}
	
	public final Color color;

	protected Style(Builder<?> builder) {
		this.color = new Color(builder.color);
	}
	
	public static Builder<?> builder() {
		return new Builder();
	}	

}
