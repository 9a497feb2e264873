// Stand-in for the graph library's interior stretch label model: labels stretched over the
// owner's bounds.
package com.yworks.yfiles.graph.labelmodels;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.OrientedRectangle;
import com.yworks.yfiles.geometry.RectD;

public class InteriorStretchLabelModel {

    /** Where a stretched label goes. */
    public enum Position {
        CENTER
    }

    public static final n CENTER = new Placement(0.5, 0.5, 0.5, 0.5, 0, 0, true);

    private InsetsD insets = InsetsD.oc;

    /** Sets the space kept free inside the owner's bounds. */
    public void setInsets(InsetsD insets) {
        this.insets = insets;
    }

    /** The parameter for the given position: the owner's bounds less the insets. */
    public n a(Position position) {
        InsetsD in = insets;
        return (owner, size) -> {
            RectD b = Placement.bounds(owner);
            RectD inner = new RectD(b.x + in.iH(), b.y + in.iG(), Math.max(0, b.width - in.iH() - (b.f(in).width - b.width - in.iH())),
                    Math.max(0, b.height - in.iG() - (b.f(in).height - b.height - in.iG())));
            return new OrientedRectangle(inner);
        };
    }
}
