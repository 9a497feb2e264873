// Stand-in for the graph library's licence registry. The stand-in keeps the licence text it is
// given and checks nothing: there is no vendor code here that a licence would unlock.
package com.yworks.yfiles.utils;

public final class N {

    /** The registry. */
    public static final N crU = new N();

    private volatile String licence;

    private N() {
    }

    /** Keeps the given licence text. */
    public void cJ(String licenceXml) {
        this.licence = licenceXml;
    }
}
