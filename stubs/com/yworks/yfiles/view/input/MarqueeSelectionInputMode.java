// Stand-in for the graph library's marquee selection input mode: settings only.
package com.yworks.yfiles.view.input;

public class MarqueeSelectionInputMode extends a {

    public MarqueeSelectionInputMode() {
    }
}
