/*
 * A vector layer of Text elements that calls isNowVisible on each text newly in view before
 * publishing the new visible list.
 */
package com.renvinor.vectorlayers;

import com.renvinor.geometry.Text;
import com.renvinor.projections.Projection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Layer for texts.
 */
public class TextLayer extends VectorLayer<Text> {

    public TextLayer(Projection projection) {
        super(projection);
    }

    /**
     * Texts that come into view get their bitmap drawn again.
     */
    @Override
    protected void setVisibleElements(List<Text> visibleElements) {
        // Snapshot the previous list before super replaces it; a set makes each lookup constant
        // time instead of a list scan.
        final Set<Text> oldVisible = new HashSet<Text>(getVisibleElements());
        for (Text text : visibleElements) {
            if (!oldVisible.contains(text)) {
                text.isNowVisible();
            }
        }
        super.setVisibleElements(visibleElements);
    }
}
