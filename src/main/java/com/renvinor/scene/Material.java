package com.renvinor.scene;

import com.renvinor.scene.StyleProto.Material.CullMode;
import com.renvinor.scene.StyleProto.Surface;
import com.renvinor.scene.StyleProto.Vec4;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Per-node surface state for one sub-mesh; draw and endDraw must be called as a pair around the
 * sub-mesh draw.
 */
public class Material {
	// parsed material params

	private class MaterialParams {
		public String textureName = null;
		public Texture texture = null;
		public float[] color = null;

		/**
		 * A null surface leaves texture and color null, and draw then changes neither color nor
		 * texturing. The texture is resolved by name at load time, so a texture added later only
		 * arrives through setTexture.
		 */
		public MaterialParams(Surface surface, Map<String, Texture> textures) {
			if (surface != null) {
				String textureName = surface.getTextureName();
				if (textureName != null) {
					this.textureName = textureName;
					this.texture = textures.get(textureName);
				}
				Vec4 color = surface.getColor();
				if (color != null) {
					this.color = new float[] { color.getFirst(),
							color.getSecond(), color.getThird(),
							color.getFourth() };
				}
			}
		}
	}

	private CullMode cullMode;
	private MaterialParams params = null;

	/**
	 * Loads the material data from MaterialProto object.
	 * 
	 * @param gl
	 *            GL10 interface
	 * @param material
	 *            Serialized material
	 */
	public void load(GL10 gl, StyleProto.Material material,
			Map<String, Texture> textures) {
		this.cullMode = material.getCullMode();
		// Only the third surface of the material is read.
		this.params = new MaterialParams(material.getSurfaceThree(), textures);
	}

	/**
	 * Replaces the material texture.
	 * 
	 * @param newName
	 *            Name of the texture object
	 * @param newTexture
	 *            New texture object
	 */
	public void setTexture(String newName, Texture newTexture) {
		// materials with only a color have no texture name
		if (params.textureName != null && params.textureName.equals(newName)) {
			// Materials without a texture name are never given a texture here, even when the name
			// matches.
			params.texture = newTexture;
		}
	}

	/**
	 * Binds the material to the OpenGL context. Must be called before the
	 * rendering of model geometry.
	 * 
	 * @param gl
	 *            GL10 interface
	 */
	public void draw(GL10 gl) {

		// Cull state is set on every draw because materials drawn before this one may have left it
		// changed.
		if (cullMode == CullMode.NONE) {
			gl.glDisable(GL10.GL_CULL_FACE);
		} else {
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(cullMode == CullMode.FRONT ? GL10.GL_FRONT
					: GL10.GL_BACK);
		}

		// use the texture if loaded, otherwise the constant color
		if (params.texture != null && !params.texture.isEmpty()) {
			// White vertex color keeps the texture colors unchanged under the default modulate
			// mode.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			params.texture.bind(gl);
		} else if (params.color != null) {
			gl.glColor4f(params.color[0], params.color[1], params.color[2],
					params.color[3]);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	/**
	 * Reverts changes made by the material in OpenGL context.
	 * 
	 * @param gl
	 *            GL10 interface
	 */
	public void endDraw(GL10 gl) {
		// Culling is switched off afterwards, so the next material starts with culling disabled
		// unless it enables it itself.
		if (cullMode != CullMode.NONE) {
			gl.glDisable(GL10.GL_CULL_FACE);
		}

		// Mirrors the condition in draw, so unbind only runs when bind did.
		if (params.texture != null && !params.texture.isEmpty()) {
			params.texture.unbind(gl);
		}
	}
}
