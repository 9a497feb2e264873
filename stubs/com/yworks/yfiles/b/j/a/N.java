// Stand-in for the graph library's tree layout data: port constraints at edge sources (As) and
// targets (At).
package com.yworks.yfiles.b.j.a;

import com.yworks.yfiles.b.c.D;

public class N {

    private final D.PortConstraints sourceConstraints = new D.PortConstraints();
    private final D.PortConstraints targetConstraints = new D.PortConstraints();

    public N() {
    }

    public D.PortConstraints As() {
        return sourceConstraints;
    }

    public D.PortConstraints At() {
        return targetConstraints;
    }
}
