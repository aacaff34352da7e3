/*
 * Emits a ten-segment open path for a ShiLine that mirrors AntiShiIterator top to bottom. It
 * starts with a line along the bottom edge from the left, then the down arc's first curve, a
 * vertical centre line drawn upward, the up arc's first curve, and a line along the top edge out
 * to the right. The straight parts come from bounds copied at construction, and the curves come
 * from two untransformed arc iterators. The optional affine is applied to each point. Only next
 * advances the index, while the curve steps advance an arc iterator inside currentSegment, so
 * every index must be read once and in order.
 */
package com.bravimex.ems.plugin.gepon.client.ui.sketch;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * Stack-line(Shi) Iterator
 */
public class ShiIterator implements PathIterator {

    /**
     * Holds the bounds copied from the ShiLine when the iterator is created; later changes to the
     * line are not seen.
     */
    double  x;

    double  y;

    double  w;

    double  h;

    AffineTransform affine;

    /**
     * Holds the current segment number, from 0 to 9; it is past the end once it exceeds 9.
     */
    int index;
    
    PathIterator arcDwnitr;
    
    PathIterator arcUpitr;  
    

    public ShiIterator(final ShiLine shi, final AffineTransform at) {
    	
        this.x = shi.getX();
        this.y = shi.getY();
        this.w = shi.getWidth();
        this.h = shi.getHeight();
        this.affine = at;
        // A negative width or height starts at segment 6, so only the up arc and the top line are
        // emitted.
        if (this.w < 0.0 || this.h < 0.0) {
            this.index = 6;
        }
        // Both arc iterators are untransformed; the transform is applied per segment.
        this.arcDwnitr =  shi.getArcDwn().getPathIterator(null);
        this.arcUpitr =  shi.getArcUp().getPathIterator(null);
    }


    public int currentSegment(final float[] coords) {
        if (isDone()) {
            throw new NoSuchElementException("arc iterator out of bounds");
        }
        switch (this.index) {
        case 0: 
            coords[0] = (float)x;
            coords[1] = (float)(y + h);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_MOVETO;
        case 1:
            // The bottom line stops 5 units left of centre, so with x = 10 and w = 60 it ends at
            // (35, y + h).
            coords[0] =(float)( x+(w-10.0)/2);
            coords[1] = (float)(y + h);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_LINETO;
        case 2:
            
            // This point comes from an untransformed iterator, so the
            // affine is applied here.
            arcDwnitr.currentSegment(coords);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_MOVETO;
        case 3:
        	// Steps the down arc from its start point to its first curve. A repeated read of this
        	// index would step the arc iterator again.
        	arcDwnitr.next();
            arcDwnitr.currentSegment(coords);
            if (affine != null) {
                // Transforms three points: the two control points and the end point of the cubic.
                affine.transform(coords, 0, coords, 0, 3);
            }
            return SEG_CUBICTO;
        case 4: 

            // The centre line is drawn upward from 5 above the bottom to 5 below the top; with y =
            // 0 and h = 40 it goes from y = 35 to y = 5.
            coords[0] = (float)(x + w/2);
            coords[1] = (float)(y + h - 5.0f);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_MOVETO;
        case 5:
            coords[0] = (float)(x + w /2);
            coords[1] = (float)(y + 5.0f );
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_LINETO;
        case 6:
        	arcUpitr.currentSegment(coords);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_MOVETO;
        case 7:
        	// Steps the up arc the same way, so only its start point and first curve are used.
        	arcUpitr.next();
            arcUpitr.currentSegment(coords);
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 3);
            }
            return SEG_CUBICTO;
        case 8:
            // The top line starts 5 units right of centre and ends at the right edge; with x = 10
            // and w = 60 it runs from (45, y) to (70, y).
            coords[0] = (float) (x+w/2+5.0f);
            coords[1] = (float) (y );
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_MOVETO;
        case 9:
            coords[0] = (float) (x + w);
            coords[1] = (float) (y );
            if (affine != null) {
                affine.transform(coords, 0, coords, 0, 1);
            }
            return SEG_LINETO;
        }
        return SEG_MOVETO;
    }

    /**
     * Produces the same segments as the float version, computed in double precision.
     */
    public int currentSegment(final double[] coords) {
        if (isDone()) {
            throw new NoSuchElementException("arc iterator out of bounds");
        }
        switch (this.index) {
            case 0:
                coords[0] = x;
                coords[1] = y + h;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_MOVETO;
            case 1:
                coords[0] = x + (w-10.0f)/2;
                coords[1] = y + h;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_LINETO;
            case 2:
                
                arcDwnitr.currentSegment(coords);
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_MOVETO;
            case 3:
            	arcDwnitr.next();
                arcDwnitr.currentSegment(coords);
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 3);
                }
                return SEG_CUBICTO;
            case 4:
                coords[0] = x + w/2;
                coords[1] = y + h-5.0f;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_MOVETO;
            case 5:
                coords[0] = x + w /2;
                coords[1] = y + 5.0f;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_LINETO;
            case 6:
            	arcUpitr.currentSegment(coords);
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_MOVETO;
            case 7:
            	arcUpitr.next();
                arcUpitr.currentSegment(coords);
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 3);
                }
                return SEG_CUBICTO;
            case 8:
                coords[0] = x+w/2+5.0f;
                coords[1] = y;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_MOVETO;
            case 9:
                coords[0] = x + w;
                coords[1] = y;
                if (affine != null) {
                    affine.transform(coords, 0, coords, 0, 1);
                }
                return SEG_LINETO;
        }
        return SEG_MOVETO;
    }

    /**
     * getWindingRule
     * @return the value
     */
    public int getWindingRule() {
        return WIND_NON_ZERO;
    }

    /**
     * isDone
     * @return the value
     */
    public boolean isDone() {
        return index > 9;
    }

    /**
     * next
     */
    public void next() {
        this.index++;
    }
}
