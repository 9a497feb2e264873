// Stand-in for the graph library's generic port location model: a port at an offset from the
// center of its owner.
package com.yworks.yfiles.graph.portlocationmodels;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.ed;

public class a {

    public a() {
    }

    /** The parameter for the given offset from the owner's center. */
    public e createParameter(PointD offset) {
        return owner -> {
            if (!(owner instanceof INode)) {
                return offset;
            }
            RectD r = ((INode) owner).getLayout().iB();
            return new PointD(r.x + r.width / 2 + offset.x, r.y + r.height / 2 + offset.y);
        };
    }
}
