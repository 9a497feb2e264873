package ui.views.experiment;

import com.jidesoft.docking.DockableFrame;

import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;

/**
 * The Design Runs view: the runs of the project in a tree, with the run actions of the flow view.
 * The run manager redraws it after the graph of runs changed.
 */
public class DesignRunsView extends IterativeImplementationFlowView {

    public DesignRunsView(MainViewManager host) {
        super(host);
    }

    @Override
    public ViewItem getDescriptor() {
        return ViewType2.DESIGN_RUNS;
    }

    @Override
    public void setDockableFrame(DockableFrame frame) {
        super.setDockableFrame(frame);
        frame.setTabTitle(ViewType2.DESIGN_RUNS.getName());
    }

    /** Rebuilds the run tree after runs were added, removed or changed. */
    public void refreshGraph() {
        resetExploreAhead();
    }
}
