package com.renvinor.scene;

import com.renvinor.scene.StyleProto.Geometry;
import com.renvinor.scene.StyleProto.Vec3;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class represents 3D model geometry and enclosed sub-meshes.
 */
public class Mesh {
	private float[] boundsMin = new float[3];
	private float[] boundsMax = new float[3];

	SubMesh[] subMeshes;

	/**
	 * Load mesh from ModelProto object
	 * 
	 * @param gl
	 *            Current GL10 interface
	 * @param model
	 *            Serialized model
	 */
	public void load(GL10 gl, StyleProto.Model model) {
		// Mesh bounds are stored but are not read by any method in this class.
		Vec3 min = model.getBounds().getFirst();
		Vec3 max = model.getBounds().getSecond();

		this.boundsMin = new float[] { min.getFirst(), min.getSecond(),
				min.getThird() };
		this.boundsMax = new float[] { max.getFirst(), max.getSecond(),
				max.getThird() };

		// load meshes (vertex/index data)
		List<SubMesh> submeshesList = new ArrayList<SubMesh>();
		// Sub-mesh order follows the geometries list; a failing load throws and leaves subMeshes
		// at its previous value.
		for (Geometry geometry : model.getGeometriesList()) {
			SubMesh subMesh = new SubMesh();
			subMesh.load(gl, geometry);
			submeshesList.add(subMesh);
		}

		// An empty geometries list gives an empty array, not null.
		subMeshes = submeshesList.toArray(new SubMesh[submeshesList.size()]);
	}

	/**
	 * Does nothing, as the mesh holds no GL objects; called when the model releases its meshes.
	 * 
	 * @param gl
	 *            Current GL10 interface
	 */
	public void release(GL10 gl) {
	}

	/**
	 * Get the sub-meshes enclosed by this mesh.
	 * 
	 * @return array containing the set of enclosed sub-meshes
	 */
	public SubMesh[] getSubMeshes() {
		// Null until load has been called; callers check for that.
		return subMeshes;
	}

}
