// Stand-in for the graph library's zoom policy of decorations: cLh in world coordinates, cLi in view coordinates.
package com.yworks.yfiles.view;

public final class cm {

    public static final cm cLh = new cm();

    public static final cm cLi = new cm();

    private cm() {
    }
}
