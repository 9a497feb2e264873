/*
 * Hosts the AIE graph inside a split panel and forwards every zoom, undo, redo, copy and paste
 * request to one AieGraphPanel. createTopContent builds that panel lazily, and createMainView,
 * getView and the delegating methods reuse it. Until createTopContent has run, view is null. On
 * cleanup the panel is released before the superclass cleans up.
 */
package ui.aie.graph.view;

import javax.swing.JPanel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.table.AbstractSplitPanel;
import ui.frmwork.ZoomableComponent;

public class AieGraphContainer extends AbstractSplitPanel {

    private AieGraphPanel view;

    public AieGraphContainer(final AieGraphReport report, final AieGraphModel model) {
        super(report, model);
    }

    public AieGraphPanel getView() {
        return view;

    }

    @Override
    public ZoomableComponent createMainView() {
        return view;
    }

    @Override
    protected JPanel createTopContent() {
        // The panel is created only once, so repeated calls return the same instance that getView
        // and createMainView expose; the panel reads its data model back from this container.
        if (view == null) {
            view = new AieGraphPanel(getOwner(), this);
        }

        return view;
    }

    @Override
    public boolean canZoomIn() {
        return view.canZoomIn();
    }

    @Override
    public void zoomIn() {
        view.zoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return view.canZoomOut();
    }

    @Override
    public void zoomOut() {
        view.zoomOut();
    }

    @Override
    public boolean canUndo() {
        return view.canUndo();
    }

    @Override
    public boolean canRedo() {
        return view.canRedo();
    }

    @Override
    public boolean canCopy() {
        return view.canCopy();
    }

    @Override
    public void undo() {
        view.undo();
    }

    @Override
    public void redo() {
        view.redo();
    }

    @Override
    public void copy() {
        view.copy();
    }

    @Override
    public void paste() {
        view.paste();
    }

    @Override
    public void cleanup() {
        view.cleanup();
        super.cleanup();
    }
}
