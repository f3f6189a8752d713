package com.renvinor.scene;

import com.google.protobuf.ByteString;
import com.renvinor.scene.StyleProto.Geometry;
import com.renvinor.utils.Color;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class represents a part of 3D model geometry with a single
 * primitive type.
 */
public class SubMesh {
	/**
	 * Selects the color source: material and vertex colors, per-vertex id colors, or no color
	 * array.
	 */
	public enum DrawMode {
		DRAW_NORMAL,
		DRAW_VERTEX_IDS,
		DRAW_CONST,
	}

	private String name;

	private FloatBuffer vertices;
	private FloatBuffer normals;
	private FloatBuffer texCoords;
	private ByteBuffer colors;

	private ByteBuffer vertexIdColors; // fixed per vertex color attribute, constructed from 64-bit element index values

	private int primitiveType = -1;
	private int[] vertexCounts;

	/**
	 * One retry after a collection; a second OutOfMemoryError propagates to the caller.
	 */
	private ByteBuffer allocateBuffer(int size) {
		ByteBuffer buffer;
		try {
			// try to allocate buffer
			buffer = ByteBuffer.allocateDirect(size);
		} catch (OutOfMemoryError e) {
			// retry allocation after GC
			System.gc();
			buffer = ByteBuffer.allocateDirect(size);
		}

		// hardware buffers are always expected to use host native byte order
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	/**
	 * Empty or absent data gives null, which disables that vertex array in draw.
	 */
	private FloatBuffer toFloatBuffer(ByteString rawData) {
		if (rawData == null) {
			return null;
		}

		if (rawData.size() == 0) {
			return null;
		}

		// create a source buffer and set the byte order to the one used by the scene loading code
		FloatBuffer source = rawData.asReadOnlyByteBuffer().order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();

		// create a destination buffer with the byte order matching the host native byte order, which is required when passing floating point data to OpenGL on C side.
		FloatBuffer destination = allocateBuffer(rawData.size()).asFloatBuffer();

		// set the destination buffer position 0 again before returning, so that the caller doesn't need to do it when using the buffer
		destination.put(source);
		destination.position(0);

		return destination;
	}

	/**
	 * Requires at least components values per vertex; for 10 vertices with 3 components, 30 values
	 * are needed. A null buffer passes.
	 */
	private void checkCapacity(Buffer buffer, int components, int vertexCount) {
		if (buffer != null && buffer.capacity() / components < vertexCount) {
			throw new RuntimeException("Submesh vertex data too short");
		}
	}

	/**
	 * Byte copy for color data; the source byte order does not affect plain byte values.
	 */
	private ByteBuffer toByteBuffer(ByteString rawData) {
		if (rawData == null) {
			return null;
		}

		if (rawData.size() == 0) {
			return null;
		}

		ByteBuffer source = rawData.asReadOnlyByteBuffer().order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer destination = allocateBuffer(rawData.size());

		// set the destination buffer position 0 again before returning, so that the caller doesn't need to do it when using the buffer
		destination.put(source);
		destination.position(0);

		return destination;
	}


	/**
	 * Load mesh from ModelProto object.
	 *
	 * @param gl   Current GL10 interface
	 * @param mesh Serialized mesh
	 */
	public void load(GL10 gl, Geometry mesh) {
		primitiveType = -1;
		switch (mesh.getPrimitiveType()) {
			case POINTS:
				primitiveType = GL10.GL_POINTS;
				break;
			case LINES:
				primitiveType = GL10.GL_LINES;
				break;
			case LINE_STRIPS:
				primitiveType = GL10.GL_LINE_STRIP;
				break;
			case TRIANGLES:
				primitiveType = GL10.GL_TRIANGLES;
				break;
			case TRIANGLE_STRIPS:
				primitiveType = GL10.GL_TRIANGLE_STRIP;
				break;
			case TRIANGLE_FANS:
				primitiveType = GL10.GL_TRIANGLE_FAN;
				break;
		}

		if (primitiveType == -1) {
			throw new RuntimeException("Unsupported submesh type");
		}

		// Each index entry is the vertex count of one draw range; ranges follow each other in the
		// arrays.
		long totalCount = 0;
		this.vertexCounts = new int[mesh.getIndicesCount()];
		for (int i = 0; i < mesh.getIndicesCount(); i++) {
			int count = mesh.getIndices(i);
			if (count < 0) {
				throw new RuntimeException("Invalid submesh vertex count");
			}
			this.vertexCounts[i] = count;
			totalCount += count;
		}
		// The limit keeps vertexCount * 4 within int range for the id color buffer allocation.
		if (totalCount > Integer.MAX_VALUE / 4) {
			throw new RuntimeException("Invalid submesh vertex count");
		}
		int vertexCount = (int) totalCount;

		name = mesh.getName();
		vertices = toFloatBuffer(mesh.getVertices());
		normals = toFloatBuffer(mesh.getNormals());
		texCoords = toFloatBuffer(mesh.getTexCoords());
		colors = toByteBuffer(mesh.getColors());

		checkCapacity(vertices, 3, vertexCount);
		checkCapacity(normals, 3, vertexCount);
		checkCapacity(texCoords, 2, vertexCount);
		checkCapacity(colors, 4, vertexCount);

		vertexIdColors = allocateBuffer(vertexCount * 4); // 4 bytes per vertex
		// Each 64-bit entry carries a repeat count in the high 32 bits and an id in the low 32
		// bits; the id's 4 color bytes are repeated count times, e.g. count 3 writes 12 bytes.
		for (int i = 0; i < mesh.getIndices64Count(); i++) {
			// expand index into color components 
			int repeatCount = (int) (mesh.getIndices64(i) >> 32);
			// Rejects a run longer than the space left in the buffer; a run that overflows it
			// throws here instead of in put.
			if (repeatCount < 0 || repeatCount > vertexIdColors.remaining() / 4) {
				throw new RuntimeException("Invalid submesh vertex id count");
			}
			// Color.encodeIntAsColor returns at least 4 bytes; j & 3 cycles through them.
			byte[] colorValue = Color.encodeIntAsColor((int) (mesh.getIndices64(i) & 0xFFFFFFFFL));
			byte[] colorValues = new byte[repeatCount * 4];
			for (int j = 0; j < colorValues.length; j++) {
				colorValues[j] = colorValue[j & 3];
			}

			vertexIdColors.put(colorValues);
		}

		// reset colors buffer position
		vertexIdColors.position(0);
	}

	/**
	 * Draw sub mesh in the OpenGL context.
	 *
	 * @param gl   Current GL10 interface
	 * @param drawMode draw mode for mesh that selects the color array used
	 */
	public void draw(GL10 gl, DrawMode drawMode) {
		// Null only before load, so an unloaded sub-mesh draws nothing.
		if (vertexCounts == null) {
			return;
		}

		// use vertex arrays
		if (vertices != null) {
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		}

		if (normals != null) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
		}

		if (texCoords != null) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}

		// set color array if with normal rendering
		if (drawMode == DrawMode.DRAW_NORMAL) {
			if (colors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colors);
			}
		}

		// set color array if with id rendering
		if (drawMode == DrawMode.DRAW_VERTEX_IDS) {
			if (vertexIdColors != null) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, vertexIdColors);
			}
		}

		// one draw call per vertex range
		int firstIndex = 0;
		// firstIndex advances by each count, so ranges are contiguous; e.g. counts 4 and 6 draw
		// vertices 0-3 then 4-9.
		for (int count : vertexCounts) {
			gl.glDrawArrays(primitiveType, firstIndex, count);
			firstIndex += count;
		}

		// Client states are disabled with the same conditions used to enable them so no array
		// stays on for the next draw.
		if (drawMode == DrawMode.DRAW_VERTEX_IDS && vertexIdColors != null) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		if (drawMode == DrawMode.DRAW_NORMAL && colors != null) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		if (texCoords != null) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		if (normals != null) {
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		if (vertices != null) {
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}

	/**
	 * Get the sub mesh name, used to look up its material
	 *
	 * @return sub mesh name
	 */
	public String getName() {
		return name;
	}
}
