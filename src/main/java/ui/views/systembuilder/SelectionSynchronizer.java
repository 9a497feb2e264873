package ui.views.systembuilder;

/**
 * Guards the two-way selection sync of a block design canvas and the design's selection model: a
 * change made while syncing one way is not echoed back the other way.
 */
public class SelectionSynchronizer {

    private final SystemBuilderView view;
    private boolean synchronizing;

    public SelectionSynchronizer(SystemBuilderView view) {
        this.view = view;
    }

    public SystemBuilderView getView() {
        return view;
    }

    /** Whether a sync is under way. */
    public boolean isSynchronizing() {
        return synchronizing;
    }

    /** Runs a sync step unless one is already under way. */
    public void synchronize(Runnable step) {
        if (synchronizing) {
            return;
        }
        synchronizing = true;
        try {
            step.run();
        } finally {
            synchronizing = false;
        }
    }
}
