// Stand-in for the graph library's viewer input mode: viewport moving, keyboard commands, group
// navigation and the context menu, plus the settings callers make.
package com.yworks.yfiles.view.input;

public class GraphViewerInputMode extends GraphInputModeBase {

    private final MarqueeSelectionInputMode marqueeSelectionInputMode = new MarqueeSelectionInputMode();

    public GraphViewerInputMode() {
        d(marqueeSelectionInputMode);
    }

    public MarqueeSelectionInputMode getMarqueeSelectionInputMode() {
        return marqueeSelectionInputMode;
    }
}
