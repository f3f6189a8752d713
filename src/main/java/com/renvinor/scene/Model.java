package com.renvinor.scene;

import com.renvinor.scene.StyleProto.Vec3;
import com.renvinor.scene.SubMesh.DrawMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * This represents a set of polygon meshes, textures and scene graph that defines 3D model.
 */
public class Model {
	/**
	 * Model bounds are stored but are not read by any method in this class.
	 */
	private float[] boundsMin = new float[3];
	private float[] boundsMax = new float[3];

	private Map<String, Mesh> meshes = new HashMap<String, Mesh>();
	private Map<String, Texture> textures = new HashMap<String, Texture>();

	ModelNode[] nodes;

	/**
	 * Loads the model data from ModelProto object.
	 * @param gl Current GL10 interface
	 * @param model Serialized 3D model
	 */
	public void load(GL10 gl, StyleProto.Scene model) {
		// Releasing first frees the GL textures of a previous load before the maps are refilled.
		release(gl);

		Vec3 min = model.getBounds().getFirst();
		Vec3 max = model.getBounds().getSecond();

		this.boundsMin = new float[] { min.getFirst(), min.getSecond(),
				min.getThird() };
		this.boundsMax = new float[] { max.getFirst(), max.getSecond(),
				max.getThird() };

		// load textures (texture image data)
		for (StyleProto.Texture protoTexture : model.getTexturesList()) {
			Texture texture = new Texture();
			texture.load(gl, protoTexture);
			textures.put(protoTexture.getName(), texture);
		}

		// load meshes (vertex/index data)
		for (StyleProto.Model protoMesh : model.getModelsList()) {
			Mesh mesh = new Mesh();
			mesh.load(gl, protoMesh);
			// A duplicate mesh name keeps the last mesh; the earlier one is dropped without being
			// released.
			meshes.put(protoMesh.getName(), mesh);
		}

		// load nodes, materials (rendering data)
		List<ModelNode> nodeList = new ArrayList<ModelNode>();
		for (StyleProto.Node protoNode : model.getNodesList()) {
			ModelNode node = new ModelNode();
			node.load(gl, protoNode, meshes, textures);
			nodeList.add(node);
		}

		// Nodes stays null until this point, so a throw during loading leaves the model empty for
		// drawing.
		nodes = nodeList.toArray(new ModelNode[nodeList.size()]);

	}

	/**
     * Replace a set of 3D model as a separate mesh and updates all model nodes accordingly.
     * @param gl Current GL10 interface
     * @param name Name of the mesh to add
     * @param newMesh Replacement mesh for 3D model
     */
	public void setMesh(GL10 gl, String name, Mesh newMesh) {
		// The map entry is stored even when no nodes exist, so a later load sees it only if it is
		// not released first.
		meshes.put(name, newMesh);

		// update nodes (and submeshes) that use these meshes
		if (nodes == null) {
			return;
		}

		for (ModelNode node : nodes) {
			node.setMesh(name, newMesh);
		}
	}

	/**
     * Replace a set of 3D model as a separate texture and updates all model nodes accordingly.
     * @param gl Current GL10 interface
     * @param name Name of the texture to add
     * @param newTexture New texture for SubModel
     */
	public void setTexture(GL10 gl, String name, Texture newTexture) {
		// An existing texture under this name is replaced in the map without being deleted here.
		textures.put(name, newTexture);

		// update nodes (and materials) that use these textures
		if (nodes == null) {
			return;
		}

		for (ModelNode node : nodes) {
			node.setTexture(name, newTexture);
		}
	}

	/**
     * Update a set of 3D model as a separate mesh and updates all model nodes accordingly.
     * If mesh with same name already exists, it is reloaded, otherwise new mesh is added by name.
     * @param gl Current GL10 interface
     * @param name Name of the mesh to add or update
     * @param mesh Mesh to add or update
     */
	public void updateMesh(GL10 gl, String name, StyleProto.Model mesh) {
		// Reloading an existing mesh object updates every node already holding it; setMesh then
		// also relinks nodes by name.
		Mesh existingMesh = meshes.get(name);
		if (existingMesh == null) {
			existingMesh = new Mesh();
		}
		existingMesh.load(gl, mesh);
		setMesh(gl, name, existingMesh);
	}

	/**
     * Update a set of 3D model as a separate texture and updates all model nodes accordingly.
     * If texture with same name already exists, it is reloaded, otherwise new texture is added by name.
     * @param gl Current GL10 interface
     * @param name Name of the texture to add or update
     * @param texture Texture to add or update
     */
	public void updateTexture(GL10 gl, String name, StyleProto.Texture texture) {
		// Texture.load deletes the previous GL texture of the existing object before uploading the
		// new data.
		Texture existingTexture = textures.get(name);
		if(existingTexture == null) {
			existingTexture = new Texture();
		}
		existingTexture.load(gl, texture);
		setTexture(gl, name, existingTexture);
	}


	/**
     * Release 3D model and all associated resources (meshes/textures etc).
     * @param gl Current GL10 interface
     */
	public void release(GL10 gl) {
		// release meshes
		for (Mesh mesh : meshes.values()) {
			// Mesh.release has an empty body, so this loop does no GPU work; meshes are simply
			// dropped from the map.
			mesh.release(gl);
		}

		// delete textures
		for (Texture texture : textures.values()) {
			texture.delete(gl);
		}

		// Clearing after deletion means later draws skip nodes entirely because nodes becomes
		// null.
		meshes.clear();
		textures.clear();
		nodes = null;
	}

	/**
     * Draw 3D model using OpenGL.
     * @param gl Current GL10 interface
     */
	public void draw(GL10 gl, DrawMode drawMode) {
		// render nodes that reference meshes
		if (nodes == null)
			return;
		for (ModelNode node : nodes) {
			node.draw(gl, drawMode);
		}
	}
}
