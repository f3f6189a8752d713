package com.renvinor.scene;

import android.annotation.TargetApi;
import android.opengl.ETC1Util;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.renvinor.scene.StyleProto.SamplerState;
import com.renvinor.scene.StyleProto.SamplerState.WrapMode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class represents an OpenGL texture of a 3D model
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class Texture {

	/**
	 * -1 means no GL texture; isEmpty and delete rely on this value.
	 */
	private int textureId = -1;
	private int dataSize = 0;

	/**
	 * Any wrap mode other than CLAMP maps to repeat.
	 */
	private int wrapMode(WrapMode wrap) {
		switch (wrap) {
			case CLAMP:
				return GL10.GL_CLAMP_TO_EDGE;
			default:
				return GL10.GL_REPEAT;
		}
	}

	/**
	 * NEAREST and TRILINEAR fall back to their filters without mipmaps when mipmaps are not
	 * supported, so a texture of one level stays complete.
	 */
	private void applySampler(GL10 gl, SamplerState sampler, boolean mipmapsSupported) {
		// setup texture filtering
		switch (sampler.getFilter()) {
			case NEAREST:
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
							mipmapsSupported ? GL10.GL_NEAREST_MIPMAP_NEAREST : GL10.GL_NEAREST);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
				break;
			case BILINEAR:
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				break;
			case TRILINEAR:
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
							mipmapsSupported ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				break;
		}

		// setup addressing mode
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrapMode(sampler.getWrapS()));
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrapMode(sampler.getWrapT()));
	}

	/**
	 * Each level is uploaded at its own size: the base width and height from the proto halved per
	 * level.
	 */
	private void uploadMipLevel(GL10 gl, int level, StyleProto.Texture texture) {
		// calculate texture properties
		int textureFormat = -1;
		int textureDataType = GL10.GL_UNSIGNED_BYTE;

		// set pixel data
		ByteString mipData = texture.getData(level);

		switch (texture.getFormat()) {
			case RGB8:
				textureFormat = GL10.GL_RGB;
				textureDataType = GL10.GL_UNSIGNED_BYTE;
				break;
			case RGBA8:
				textureFormat = GL10.GL_RGBA;
				textureDataType = GL10.GL_UNSIGNED_BYTE;
				break;
			case ETC1_RGB8:
				textureFormat = GL10.GL_RGB;
				textureDataType = GL10.GL_UNSIGNED_BYTE;
				try {
					// ETC1 data is uploaded through ETC1Util, which decodes to RGB 5-6-5 when the
					// compressed format is not supported.
					ETC1Util.ETC1Texture data = ETC1Util.createTexture(mipData.newInput());
					ETC1Util.loadTexture(GL10.GL_TEXTURE_2D, level, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, data);
				} catch (IOException e) {
					throw new RuntimeException("Failed to load ETC1 texture");
				}
				// mark raw surface data as uploaded
				mipData = null;
				break;
			case LUMINANCE8:
				textureFormat = GL10.GL_LUMINANCE;
				textureDataType = GL10.GL_UNSIGNED_BYTE;
				break;
		}

		// For unknown formats textureFormat stays -1 and is passed to GL as is.
		if (mipData != null) {
			// convert data
			ByteBuffer data = ByteBuffer.allocateDirect(mipData.size());
			// Copy into a direct buffer because GL reads native memory; byte order does not matter
			// for byte data.
			data.order(ByteOrder.nativeOrder());
			data.put(mipData.asReadOnlyByteBuffer());
			data.position(0);

			// upload data
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, textureFormat, Math.max(1, texture.getWidth() >> level), Math.max(1, texture.getHeight() >> level), 0,
						textureFormat, textureDataType, data);
		}
	}

	private void uploadLevels(GL10 gl, StyleProto.Texture texture) {
		// dataSize sums the serialized level sizes, not the decoded GPU size.
		dataSize = 0;
		for (int i = 0; i < texture.getDataCount(); i++) {
			uploadMipLevel(gl, i, texture);

			// estimate GPU memory usage
			dataSize += texture.getData(i).size();
		}

	}

	/**
	 * Create texture from TextureProto data.
	 * @param gl Current GL10 interface
	 * @param textureData Texture data in serialized format
	 */
	public void load(GL10 gl, StyleProto.Texture textureData) {
		// Deleting first avoids leaking the previous GL texture when an object is reloaded.
		delete(gl);

		// Zero width or height leaves the texture empty, so materials fall back to their color.
		if (textureData.getWidth() < 1 || textureData.getHeight() < 1) {
			return;
		}

		int[] tempTextures = new int[1];
		gl.glGenTextures(1, tempTextures, 0);
		// The texture must be bound before uploading and before applySampler, as both act on the
		// bound texture.
		textureId = tempTextures[0];

		// bind texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		// upload texture data
		uploadLevels(gl, textureData);

		// setup sampler on this texture
		applySampler(gl, textureData.getSampler(), false);
	}

	/**
	 * Check whether this texture is empty
	 * @return true if texture has no image assigned
	 */
	public boolean isEmpty() {
		return textureId == -1;
	}

	/**
	 * Deletes texture image in the OpenGL context.
	 * @param gl Current GL10 interface
	 */
	public void delete(GL10 gl) {
		if (textureId != -1) {
			int tempTextures[] = new int[1];
			tempTextures[0] = textureId;
			gl.glDeleteTextures(1, tempTextures, 0);
		}
		// Reset even with no GL texture so repeated calls are harmless.
		textureId = -1;
		dataSize = 0;
	}

	/**
	 * Binds texture image in the OpenGL context.
	 * @param gl Current GL10 interface
	 */
	public void bind(GL10 gl) {
		// bind texture object
		if (textureId != -1) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}
	}

	/**
	 * Called after drawing with this texture; does nothing.
	 * @param gl Current GL10 interface
	 */
	public void unbind(GL10 gl) {
	}
}
