/*
 * Maps picking colors back to vector elements. clear resets the buffers and the bookkeeping,
 * bindElement or bindHandler sets the GL color for the next draw and records what it stands for,
 * and resolveElement reads one pixel to find it. A handler entry adds a second pass in which the
 * handler redraws and decodes the pixel itself.
 */
package com.renvinor.renderers;

import com.renvinor.geometry.VectorElement;
import com.renvinor.utils.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Class used for tracking picking state of geometry. Stores list of elements that are bound to certain color during
 * picking draw step. Resolves picked color and returns originally bound element.
 */
public class PickingState {
	private int pickingIndex;
	private List<VectorElement> pickingList;
	private Map<Integer, Handler> pickingHandlers;

	public static interface Handler {
		public void draw(GL10 gl);
		public VectorElement resolve(byte[] color);
	}

	public PickingState() {
		this.pickingIndex = 1;
		this.pickingList = new LinkedList<VectorElement>();
		this.pickingHandlers = new HashMap<Integer, Handler>();
	}

	public void clear(GL10 gl) {
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// After clear, pickingIndex equals pickingList.size(), so each decoded index is the list
		// position of its element.
		this.pickingIndex = 0;
		this.pickingList.clear();
		pickingHandlers.clear();
	}

	public void bindElement(GL10 gl, VectorElement element) {
		float[] color = Color.encodeIntAsFloatColor(pickingIndex);
		gl.glColor4f(color[0], color[1], color[2], 1);
		pickingList.add(element);
		pickingIndex++;
	}

	public void bindHandler(GL10 gl, Handler handler) {
		float[] color = Color.encodeIntAsFloatColor(pickingIndex);
		gl.glColor4f(color[0], color[1], color[2], 1);
		// The null placeholder keeps list positions aligned with handler indices.
		pickingList.add(null);
		pickingHandlers.put(pickingIndex, handler);
		pickingIndex++;
	}

	public VectorElement resolveElement(GL10 gl, int x, int y) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(4);
		buffer.order(ByteOrder.nativeOrder());
   	   	// x and y are window pixels with the origin at the bottom-left, as glReadPixels expects.
   	   	gl.glReadPixels(x, y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
   	   	byte[] color = new byte[4];
   	   	buffer.get(color);

   	   	int index = Color.decodeIntFromColor(color);

   	   	// Pixels whose decoded index is not below the list size resolve to null.
   	   	if (index >= pickingList.size()) {
   	   		return null;
   	   	}

   	   	Handler handler = pickingHandlers.get(index);

   	   	if (handler != null) {
   	   		// This clear drops all bindings, so a full picking draw must come before the next
   	   		// resolveElement.
   	   		clear(gl);
   	   		handler.draw(gl);
   	   		buffer.position(0);
	   	   	gl.glReadPixels(x, y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
	   	   	buffer.get(color);
   	   		return handler.resolve(color);
   	   	} else {
   	   		return pickingList.get(index);
   	   	}
   	}
}
