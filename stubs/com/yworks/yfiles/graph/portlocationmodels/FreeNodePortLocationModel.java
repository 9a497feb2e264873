// Stand-in for the graph library's free node port location model: a port at a point given as
// fractions of the node's bounds plus an offset.
package com.yworks.yfiles.graph.portlocationmodels;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.ed;

public class FreeNodePortLocationModel {

    public static final e NODE_LEFT_ANCHORED = new Param(new PointD(0, 0.5), PointD.ORIGIN);

    public static final e NODE_RIGHT_ANCHORED = new Param(new PointD(1, 0.5), PointD.ORIGIN);

    public static final e NODE_TOP_ANCHORED = new Param(new PointD(0.5, 0), PointD.ORIGIN);

    public static final e NODE_BOTTOM_ANCHORED = new Param(new PointD(0.5, 1), PointD.ORIGIN);

    public FreeNodePortLocationModel() {
    }

    /** The parameter for the point at the given fractions of the node's bounds plus the offset. */
    public e createParameter(PointD ratio, PointD offset) {
        return new Param(ratio, offset);
    }

    private static final class Param implements e {
        private final PointD ratio;
        private final PointD offset;

        Param(PointD ratio, PointD offset) {
            this.ratio = ratio;
            this.offset = offset;
        }

        @Override
        public PointD place(ed owner) {
            if (!(owner instanceof INode)) {
                return offset;
            }
            RectD r = ((INode) owner).getLayout().iB();
            return new PointD(r.x + ratio.x * r.width + offset.x, r.y + ratio.y * r.height + offset.y);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Param && ((Param) o).ratio.equals(ratio) && ((Param) o).offset.equals(offset);
        }

        @Override
        public int hashCode() {
            return ratio.hashCode() * 31 + offset.hashCode();
        }
    }
}
