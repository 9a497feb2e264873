package ui.utils.graph.view.input;

import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.inputmodes.MultiSelectionInputMode;
import ui.utils.inputmodes.ViewerInputMode;

/**
 * The standard input handling of a graph viewer component: the viewer input mode, bound to the
 * component it serves.
 */
public class GraphViewerInputMode extends ViewerInputMode {

    private GraphOverlayPane graphComponent;

    /** Binds this mode to the component, whose context menu it then fills. */
    public void setGraphComponent(GraphOverlayPane graphComponent) {
        this.graphComponent = graphComponent;
        if (graphComponent != null) {
            addPopulateMenuHandler(graphComponent);
        }
    }

    public GraphOverlayPane getGraphComponent() {
        return graphComponent;
    }

    /** The selection handling of the viewer. */
    public MultiSelectionInputMode getSelectionInputMode() {
        return getSelectionMode();
    }
}
