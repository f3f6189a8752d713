/*
 * Keeps one GL-side Model renderer for each visible NMLModel of the layer, and draws those
 * renderers either normally or for picking. synchronize must run with the GL context before draw
 * or drawPicking. Each call creates renderers, uploads changed meshes and textures a little at a
 * time, marks renderers ready and releases those no longer needed. draw and drawPicking only touch
 * ready renderers. unsynchedModelIds, filled by synchronize, lets isSynchronized report whether
 * any visible model is still waiting.
 */
package com.renvinor.renderers;

import com.renvinor.scene.Model;
import com.renvinor.scene.StyleProto;
import com.renvinor.scene.SubMesh;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.geometry.NMLModel;
import com.renvinor.geometry.VectorElement;
import com.renvinor.utils.Color;
import com.renvinor.vectorlayers.NMLModelLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Internal class for rendering NMLModelLayer
 */

public class NMLModelLayerRenderer3D {
	private final NMLModelLayer layer;

	/**
	 * GL state for one source model: the mesh and texture objects last uploaded, keyed by id, so
	 * later calls upload only what changed, plus the position and transform copied on each
	 * synchronize.
	 */
	private class RenderedModel {
		Model modelRenderer;
		Map<String, StyleProto.Model> meshes;
		Map<String, StyleProto.Texture> textures;
		MapPos mapPos;
		float[] localTransform;
		/**
		 * Reset to false at the start of each synchronize and set again only for models still
		 * visible; a renderer left false is a candidate for release.
		 */
		boolean present;
		/**
		 * Set once every mesh and texture of the source has been uploaded and never cleared, so a
		 * ready renderer is not checked again.
		 */
		boolean ready;

		RenderedModel(Model modelRenderer) {
			this.modelRenderer = modelRenderer;
			this.meshes = new HashMap<String, StyleProto.Model>();
			this.textures = new HashMap<String, StyleProto.Texture>();
			this.mapPos = null;
			this.localTransform = null;
		}
	}

	private Map<NMLModel, RenderedModel> modelMap;

	NMLModelLayerRenderer3D(NMLModelLayer layer) {
		this.layer = layer;
		this.modelMap = new HashMap<NMLModel, RenderedModel>();
		this.unsynchedModelIds = new HashSet<Integer>();
	}

	public void synchronize(GL10 gl ) {
		// A hidden layer is treated as an empty model list, so every renderer ends up not present.
		List<NMLModel> models = layer.isVisible() ? layer.getVisibleElements() : null;
		if (models == null) {
			models = new ArrayList<NMLModel>();
		}

		// construct list of unready models
		this.unsynchedModelIds.clear();

		// mark all renderers for deletion
		for (RenderedModel info : modelMap.values()) {
			info.present = false;
		}

		// limit of models or meshes / textures synced per frame
		int syncedPerFrame = 0;
		// Renderer creations, mesh uploads and texture uploads are counted together against this
		// limit per call. Example for a new model with two meshes and one texture: call 1 creates
		// the renderer and uses the budget, call 2 uploads the first mesh, call 3 the second, and
		// call 4 the texture, which also marks it ready.
		final int progressivityLimit = 1;

		for (NMLModel model : models) {
			// add renderer for each new model
			RenderedModel renderedModel = modelMap.get(model);
			// A new model over budget gets no renderer in this call; its ids go into
			// unsynchedModelIds and it is retried on the next call.
			if (renderedModel == null  && syncedPerFrame < progressivityLimit) {
				Model renderer = new Model();
				renderer.load(gl, model.getBaseNMLModel());
				renderedModel = new RenderedModel(renderer);
				modelMap.put(model, renderedModel);
				syncedPerFrame++;
			}

			// update fields of existing models each frame
			if (renderedModel != null) {
				renderedModel.present = true;
				renderedModel.mapPos = model.getMapPos();
				renderedModel.localTransform = model.getLocalTransform();
			} else {
				// remove all dependent elements from draw from render time synchronization list
				this.unsynchedModelIds.addAll(model.getModelIds());
			}
		}

		// sync mesh and textures of each unready renderer with source model
		for (Map.Entry<NMLModel, RenderedModel> entry : modelMap.entrySet()) {
			NMLModel source = entry.getKey();
			RenderedModel dest = entry.getValue();

			if (!dest.present || dest.ready) {
				continue;
			}

			boolean currentReady = true;

			// compare meshes
			for (String meshId : source.getMeshMap().keySet()) {
				StyleProto.Model sourceMesh = source.getMeshMap().get(meshId);
				// Meshes are compared by reference, so only a replaced mesh object triggers an
				// upload.
				if (dest.meshes.get(meshId) == sourceMesh) {
					continue;
				}
				// Once the budget is spent the renderer stays unready; the texture loop below
				// still runs but stops at its first differing texture.
				if (syncedPerFrame < progressivityLimit) {
					dest.modelRenderer.updateMesh(gl, meshId, sourceMesh);
					dest.meshes.put(meshId, sourceMesh);
					syncedPerFrame++;
				} else {
					currentReady = false;
					break;
				}
			}

			// compare textures
			for (String textureId : source.getTextureMap().keySet()) {
				StyleProto.Texture sourceTexture = source.getTextureMap().get(textureId);
				if (dest.textures.get(textureId) == sourceTexture) {
					continue;
				}
				if (syncedPerFrame < progressivityLimit) {
					dest.modelRenderer.updateTexture(gl, textureId, sourceTexture);
					dest.textures.put(textureId, sourceTexture);
					syncedPerFrame++;
				} else {
					currentReady = false;
					break;
				}
			}

			if (currentReady) {
				dest.ready = true;
			} else {
				// Ids of a visible but unready model keep isSynchronized false.
				this.unsynchedModelIds.addAll(source.getModelIds());
			}
		}

		// remove not present models that are released in previous step
		for (Iterator<Map.Entry<NMLModel, RenderedModel>> it = modelMap.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<NMLModel, RenderedModel> entry = it.next();
			NMLModel source = entry.getKey();
			RenderedModel dest = entry.getValue();

			if (!dest.present) {
				// A non-present renderer is released unless it is ready and shares a model id with
				// a model still waiting. In that case it is kept, and draw still shows it, until a
				// later call finds no overlap.
				if (!dest.ready || Collections.disjoint(source.getModelIds(), unsynchedModelIds)) {
					dest.modelRenderer.release(gl);
					it.remove();
				}
			}
		}
	}

	private Set<Integer> unsynchedModelIds;

	/**
	 * True only when the last synchronize left no visible model without a ready renderer.
	 */
	public boolean isSynchronized() {
		return unsynchedModelIds.isEmpty();
	}

	/**
	 * Releases the GL resources of every renderer, so it needs the GL context the renderers were
	 * loaded in.
	 */
	public void dispose(GL10 gl) {
		for (RenderedModel info : modelMap.values()) {
			info.modelRenderer.release(gl);
		}
		modelMap.clear();
		unsynchedModelIds.clear();
	}

	public void draw(GL10 gl, MutableMapPos cameraPos) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDepthFunc(GL10.GL_LEQUAL);

		for (RenderedModel info : modelMap.values()) {
			if (!info.ready) continue;
			gl.glPushMatrix();
			// The camera offset is computed in double before the float cast, so large map
			// coordinates keep their precision near the camera.
			gl.glTranslatef((float) (info.mapPos.x - cameraPos.x), (float)(info.mapPos.y - cameraPos.y), (float)(info.mapPos.z - cameraPos.z));
			if (info.localTransform != null) gl.glMultMatrixf(info.localTransform, 0);
			info.modelRenderer.draw(gl, SubMesh.DrawMode.DRAW_NORMAL);
			gl.glPopMatrix();
		}
		// Restores the color, culling, depth function and texture state that were changed for
		// model drawing.
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glDepthFunc(GL10.GL_LESS);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// Manually reset texture target after disabling texture 2D.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		// Restore State.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * With a state, each ready model is drawn in one flat picking color bound to a handler. With
	 * null, which the handler's redraw passes, DRAW_VERTEX_IDS is used instead, so the pixel
	 * carries a proxy id.
	 */
	public void drawPicking(GL10 gl, MutableMapPos cameraPos, PickingState state) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		for (final NMLModel model : modelMap.keySet()) {
			RenderedModel info = modelMap.get(model);
			if (!info.ready) continue;
			gl.glPushMatrix();
			gl.glTranslatef((float) (info.mapPos.x - cameraPos.x), (float)(info.mapPos.y - cameraPos.y), (float)(info.mapPos.z - cameraPos.z));
			if (info.localTransform != null) gl.glMultMatrixf(info.localTransform, 0);
			if (state != null) {
				// The handler captures this model: PickingState calls draw after clearing to
				// repaint the models alone, then calls resolve with the pixel it reads again.
				state.bindHandler(gl, new PickingState.Handler() {
					@Override
					public void draw(GL10 gl) {
						NMLModelLayerRenderer3D.this.drawPicking(gl, cameraPos, null);
					}
					@Override
					public VectorElement resolve(byte[] color) {
						if (model.getProxyMap() == null) {
							return model;
						} else {
							// Without a proxy map the whole model is the picked element; otherwise
							// the second-pass color is decoded to a proxy id and looked up in the
							// map.
							int proxyId = Color.decodeIntFromColor(color);
							return model.getProxyMap().get(proxyId);
						}
					}
				});
			}
			info.modelRenderer.draw(gl, state != null ? SubMesh.DrawMode.DRAW_CONST : SubMesh.DrawMode.DRAW_VERTEX_IDS);
			gl.glPopMatrix();
		}
		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// Manually reset texture target after disabling texture 2D.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		// Restore State.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}
}
