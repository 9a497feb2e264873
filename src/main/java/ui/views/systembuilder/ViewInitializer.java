package ui.views.systembuilder;

/**
 * Brings the canvases of a block design window up to date once a canvas has been built: the given
 * canvas, or every canvas of the window when none is given, is refreshed when it is showing.
 */
public class ViewInitializer {

    private final BlockDesignView window;
    private final SystemBuilderView view;

    public ViewInitializer(BlockDesignView window, SystemBuilderView view) {
        this.window = window;
        this.view = view;
    }

    public void apply() {
        if (view != null) {
            view.refreshIfShowing(true);
            return;
        }
        for (SystemBuilderView each : window.getDesignPanel2().getSystemBuilderViews()) {
            each.refreshIfShowing(true);
        }
    }
}
