// Stand-in for the graph library's mouse wheel behaviour flags: cGw none, cGx only while focused, cGy zoom; combine with a().
package com.yworks.yfiles.view;

public final class bM {

    /** The wheel does nothing. */
    public static final bM cGw = new bM(0);

    /** The wheel acts only while the component has the focus. */
    public static final bM cGx = new bM(1);

    /** The wheel zooms. */
    public static final bM cGy = new bM(2);

    private final int flags;

    private bM(int flags) {
        this.flags = flags;
    }

    /** These flags together with the given ones. */
    public bM a(bM other) {
        return new bM(flags | other.flags);
    }

    boolean has(bM flag) {
        return (flags & flag.flags) == flag.flags && flag.flags != 0;
    }
}
