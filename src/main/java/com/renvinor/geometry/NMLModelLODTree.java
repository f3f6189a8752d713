package com.renvinor.geometry;

import com.renvinor.lod.LODNodeBounds;
import com.renvinor.lod.LODTree;
import com.renvinor.components.Envelope;
import com.renvinor.components.ImmutableMapPos;
import com.renvinor.projections.Projection;
import com.renvinor.utils.Matrix;

import java.util.HashMap;
import java.util.Map;

/**
 * A NMLModelLODTree defines a 3D tree of models.
 */
public class NMLModelLODTree extends VectorElement {
    private Map<Long, NMLModel> models = new HashMap<Long, NMLModel>(); 
    private LODTree lodTree;
	
	private ImmutableMapPos mapPos;
	private ImmutableMapPos internalPos;
	private float[] worldTransform;
	
	/**
	 * Construct an 3d model tree vector element using mapPos and 3d object.
	 * @param mapPos the map position where this model will be placed.
	 * @param lodTree - 3D LOD tree
	 * @param models - models by id
	 * @param metaData - optional metadata object
	 */
	public NMLModelLODTree(ImmutableMapPos mapPos, LODTree lodTree, Map<Long, NMLModel> models, Object metaData) {
		super(null, null, metaData);
		this.mapPos = mapPos;
		this.lodTree = lodTree;
		this.models = models;
	}
    

	/**
	 * Get the internal position of this element.
	 * @return the internal position of this element.
	 */
	public ImmutableMapPos getMapPos() {
		// Null until calculateInternalPos has run.
		return internalPos;
	}

	/**
	 * Get the 3d world matrix. 
	 * @return the world transformation matrix.
	 */
	public float[] getWorldTransform(){
		return worldTransform.clone();
	}
	
	@Override
	public Envelope getEnvelope(){
		return envelope;
	}


	/**
	 * Get the base LOD tree.
	 * @return the base LOD tree.
	 */
	public LODTree getBaseLODTree() {
		return lodTree;
	}


    /** Get base model by id
     */
    public NMLModel getModel(long styleId) {
        // A null model map yields null for any id, yet setActiveStyle and calculateInternalPos
        // iterate it directly.
        if (models == null){
            return null;
        }
        return models.get(styleId);
    }
    
    
    /** returns model map
     */
    public Map<Long, NMLModel> getModelMap() {
        return models;
        
    }
    
    
    @Override
    public void setActiveStyle(int styleId) {
        for (NMLModel baseModel : models.values()) {
            baseModel.setActiveStyle(styleId);
        }
    }
    

    @Override
    public void calculateInternalPos(Projection proj) {
        internalPos = proj.toInternal(mapPos.x, mapPos.y);
        worldTransform = new float[16];
        Matrix.doubleToFloatM(worldTransform, 0, proj.internalTransformationMatrix(mapPos.x, mapPos.y, mapPos.z), 0);

        // Point envelope used when the tree has no nodes.
        envelope = new Envelope(internalPos.x, internalPos.y); // default
        if (lodTree.getNodeCount() > 0){
        	// Node 0's bounds are taken as the whole tree's extent, in local units scaled by the
        	// projection's point scale.
        	LODNodeBounds nodeBounds = lodTree.getNode(0).getBounds();
        	float scale = proj.pointScale(mapPos.x, mapPos.y);
        	// Example: x 100, min x -5, scale 2 gives internal x from map x 90.
        	ImmutableMapPos boundsMin = proj.toInternal(mapPos.x+nodeBounds.getMin().getX()*scale, mapPos.y+nodeBounds.getMin().getY()*scale);
        	ImmutableMapPos boundsMax = proj.toInternal(mapPos.x+nodeBounds.getMax().getX()*scale, mapPos.y+nodeBounds.getMax().getY()*scale);
        	envelope = new Envelope(boundsMin.x, boundsMax.x, boundsMin.y, boundsMax.y);
        }
        // propagate to models        
        for (NMLModel baseModel : models.values()) {
            baseModel.calculateInternalPos(proj);
            
        }
    }

    
}
