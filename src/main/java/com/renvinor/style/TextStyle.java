/*
 * Billboard style for text, holding a Typeface and an integer size. The builder defaults to Arial
 * normal, size 32 and black.
 */
package com.renvinor.style;

import android.graphics.Color;
import android.graphics.Typeface;

public class TextStyle extends BillBoardStyle {

	public static class Builder<T extends Builder<T>> extends BillBoardStyle.Builder<T> {
		/**
		 * Created once when the class loads and shared by all builders until setFont replaces it.
		 */
		private static final Typeface defaultFont = Typeface.create("Arial", Typeface.NORMAL);
		
		protected Typeface font;
		protected int size;
		
		public Builder() {
			this.font = defaultFont;
			this.size = 32;
			this.color = Color.BLACK;
		}		
		
		public T setFont(Typeface font) {
			this.font = font;
			return self();
		}

		public T setSize(int size) {
			this.size = size;
			return self();
		}
		
		public TextStyle build() {
			return new TextStyle(this);
		}
	}

	public final Typeface font;
	public final int size;

	
	public TextStyle(Builder<?> builder) {
		super(builder);
		this.size = builder.size;
		this.font = builder.font;
	}


	public static Builder<?> builder() {
		return new Builder();
	}
}
