/*
 * Walks the path of a single Line2D, which is requested with the affine already applied, so its
 * points need no further transform here. Index 0 returns the line's start point. Index 1 advances
 * the line iterator and returns its end point, so each index must be read once and in order.
 */
package com.bravimex.ems.plugin.gepon.client.ui.sketch;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

/**
 * Arrow line path iterator
 */
public class ArrowIterator implements PathIterator {
    // NOT SERIALIZABLE

    /** index. */
    int index = 0;

    PathIterator lineitr;

    AffineTransform affine;

 
    /**
     * ArrowIterator
     * 
     * @param arcline arcline
     * @param at at
     */
    public ArrowIterator(final Line2D arcline, final AffineTransform at) {
        
        this.lineitr = arcline.getPathIterator(at);
        this.affine = at;
        this.index = 0;
    }

    public int currentSegment(final float[] coords) {
        switch (this.index) {    
        case 0:
            return lineitr.currentSegment(coords);    	    
        case 1:
        	lineitr.next();
            return lineitr.currentSegment(coords); 
        default:
            return PathIterator.SEG_MOVETO;
        }
   

    }

    public int currentSegment(final double[] coords) {
        return 0;
    }

    public int getWindingRule() {
        return PathIterator.WIND_NON_ZERO;
    }

    public boolean isDone() {
        return (this.index > 4);
    }

    public void next() {
        this.index++;
    }
}
