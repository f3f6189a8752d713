package com.renvinor.scene;

import com.renvinor.scene.StyleProto.Matrix4;
import com.renvinor.scene.StyleProto.Node;
import com.renvinor.scene.SubMesh.DrawMode;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * This represents the individual node within 3D scene.
 * Each node contains reference of single mesh and ordered list of materials assigned to each mesh sub-mesh.
 */
public class ModelNode {
	private String nodeName;

	private Mesh mesh = null;
	private float[] matrix;
	private Map<String, Material> materials = new HashMap<String, Material>();

	/**
	 * Load node data from NodeProto object.
	 * @param gl Current GL10 interface
	 * @param node Serialized node data
	 * @param meshes Meshes that will be used by node (referenced by name)
	 * @param textures Texture that will be used as material textures (referenced by name)
	 */
	public void load(GL10 gl, Node node, Map<String, Mesh> meshes,
			Map<String, Texture> textures) {
		// The node name doubles as the mesh key, so meshes are looked up by node name rather than
		// by any separate mesh reference.
		this.nodeName = node.getName();

		// resolve mesh
		this.mesh = meshes.get(node.getName());

		// decode transform (if any)
		this.matrix = null;
		// Proto elements are stored column-major (m00, m10, m20, m30, then the next column), the
		// order glMultMatrixf expects; the translation ends up in elements 12 to 14.
		if (node.hasTransform()) {
			Matrix4 mtx = node.getTransform();
			this.matrix = new float[16];
			this.matrix[0] = mtx.getM00();
			this.matrix[1] = mtx.getM10();
			this.matrix[2] = mtx.getM20();
			this.matrix[3] = mtx.getM30();
			this.matrix[4] = mtx.getM01();
			this.matrix[5] = mtx.getM11();
			this.matrix[6] = mtx.getM21();
			this.matrix[7] = mtx.getM31();
			this.matrix[8] = mtx.getM02();
			this.matrix[9] = mtx.getM12();
			this.matrix[10] = mtx.getM22();
			this.matrix[11] = mtx.getM32();
			this.matrix[12] = mtx.getM03();
			this.matrix[13] = mtx.getM13();
			this.matrix[14] = mtx.getM23();
			this.matrix[15] = mtx.getM33();
		}

		// decode materials
		this.materials.clear();

		// Materials are keyed by name; a duplicate name keeps the last one, and each sub-mesh
		// picks its material by its own name.
		for (StyleProto.Material protoMaterial : node.getMaterialsList()) {
			Material material = new Material();
			material.load(gl, protoMaterial, textures);
			this.materials.put(protoMaterial.getName(), material);
		}
	}

	/**
	 * Replace the mesh used by node
	 * @param name name of mesh object to replace
	 * @param newMesh new mesh object
	 */
	public void setMesh(String name, Mesh newMesh) {
		// Only a mesh whose name equals this node's name is taken; other names are ignored.
		if (name.equals(this.nodeName)) {
			this.mesh = newMesh;
		}
	}

	/**
	 * Replace the texture used by node (in sub-mesh materials)
	 * @param name name of texture object to replace
	 * @param newTexture new texture object
	 */
	public void setTexture(String name, Texture newTexture) {
		for (Material material : materials.values()) {
			material.setTexture(name, newTexture);
		}
	}

	/**
	 * Draw node in the OpenGL context.
	 * @param gl Current GL10 interface
	 * @param drawMode Draw mode (normal, vertex ids or constant)
	 */
	public void draw(GL10 gl, DrawMode drawMode) {
		// Nodes whose mesh was not found at load are skipped until setMesh supplies one.
		if (mesh == null) {
			return;
		}

		// Push and pop are paired on the same condition so a transform never leaks into the next
		// node.
		if (matrix != null) {
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glPushMatrix();
			gl.glMultMatrixf(matrix, 0);
		}

		// draw mesh parts
		SubMesh[] subMeshes = mesh.getSubMeshes();
		if (subMeshes != null) {
			for (SubMesh subMesh : subMeshes) {
				Material material = materials.get(subMesh.getName());
				// Sub-meshes without a matching material are not drawn at all, in any draw mode.
				if (material != null) {
					// bind material and draw submodel
					if (drawMode == DrawMode.DRAW_NORMAL) {
						material.draw(gl);
					}
					subMesh.draw(gl, drawMode);
					if (drawMode == DrawMode.DRAW_NORMAL) {
						material.endDraw(gl);
					}
				}
			}
		}

		if (matrix != null) {
			gl.glPopMatrix();
		}
	}
}
