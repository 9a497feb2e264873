// Stand-in for the graph library's folding settings: which parts of a group are copied to its closed form (z, A, w, x, C, B) and the size of a closed group (f).
package com.yworks.yfiles.graph;

import com.yworks.yfiles.geometry.SizeD;

public class X {

    private final boolean[] flags = new boolean[6];
    private SizeD folderSize = new SizeD(60, 60);

    public X() {
    }

    public void z(boolean copy) {
        flags[0] = copy;
    }

    public void A(boolean copy) {
        flags[1] = copy;
    }

    public void w(boolean copy) {
        flags[2] = copy;
    }

    public void x(boolean copy) {
        flags[3] = copy;
    }

    public void C(boolean copy) {
        flags[4] = copy;
    }

    public void B(boolean copy) {
        flags[5] = copy;
    }

    /** Sets the size of a closed group. */
    public void f(SizeD size) {
        this.folderSize = size;
    }

    SizeD folderSize() {
        return folderSize;
    }
}
