// Stand-in for the graph library's settings of how selection decorations are installed: the group they are added to (h) and the group they are removed from (g); aqR copies.
package com.yworks.yfiles.view;

public class bm {

    private ICanvasObjectGroup installGroup;
    private ICanvasObjectGroup removeGroup;

    public bm() {
    }

    /** A copy of these settings. */
    public bm aqR() {
        bm copy = new bm();
        copy.installGroup = installGroup;
        copy.removeGroup = removeGroup;
        return copy;
    }

    /** Sets the group decorations are added to. */
    public void h(ICanvasObjectGroup group) {
        installGroup = group;
    }

    /** Sets the group decorations are removed from. */
    public void g(ICanvasObjectGroup group) {
        removeGroup = group;
    }
}
