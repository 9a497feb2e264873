// Stand-in for the graph library's input mode context: the canvas (jY), the hit test radius in world units (jZ) and the graph shown.
package com.yworks.yfiles.view.input;

import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dS;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.bj;

public interface cP extends bj {

    /** The hit test radius in world units. */
    default double jZ() {
        return 3.0 / getZoom();
    }

    /** The graph of the canvas, or null if it shows none. */
    default dM getGraph() {
        CanvasComponent c = jY();
        return c instanceof GraphComponent ? ((GraphComponent) c).getGraph() : null;
    }

    /** The context of the given input mode (its canvas where it is installed). */
    static cP a(IInputMode mode, dS parent) {
        cP installed = mode instanceof a ? ((a) mode).getInputModeContext() : null;
        if (installed != null) {
            return installed;
        }
        return () -> null;
    }
}
