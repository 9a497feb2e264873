// Stand-in for the graph library's canvas object descriptor: how a group draws what is added to it; cFo draws the added visual creator.
package com.yworks.yfiles.view;

public final class bl {

    /** The added object is a visual creator, asked for a visual on every paint. */
    public static final bl cFo = new bl();

    private bl() {
    }
}
