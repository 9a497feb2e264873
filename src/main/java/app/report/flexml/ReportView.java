/*
 * Split graph panel for a FlexmlReport. It builds its graph component once as a FlexmlGraphView2
 * and forwards undo, redo, zoom, fit, reset-view and cleanup calls to it. Dragging and resetting
 * are switched off.
 */
package app.report.flexml;

import javax.swing.JPanel;

import ui.flexml.columns.SplitGraphPanel;
import ui.frmwork.ZoomableComponent;

public class ReportView extends SplitGraphPanel {

    private FlexmlGraphView2 reportPanel;

    public ReportView(FlexmlReport owner) {
        // The graph model is built by getGraphData on its first call.
        super(owner, owner.getGraphData());
    }

    public FlexmlGraphView2 getReportPanel() {
        return reportPanel;
    }

    @Override
    public ZoomableComponent getGraphView() {
        return reportPanel;
    }

    @Override
    protected JPanel createGraphComponent() {
        if (reportPanel == null) {
            // Built on first request and reused afterwards. The forwarding methods below
            // dereference reportPanel, so they require this method to have run.
            reportPanel = new FlexmlGraphView2((FlexmlReport) getOwner(), this);
        }
        return reportPanel;
    }

    @Override
    public void refreshHelper() {
        super.refreshHelper();
        // After the base refresh, the graph view brings its buttons in line with its current
        // state.
        getReportPanel().updateButtonStates();
    }

    public boolean canDrag() {
        return false;
    }

    public void onDrag() {
    }

    @Override
    public boolean canReset() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean canUndo() {
        return reportPanel.canUndo();
    }

    @Override
    public boolean canRedo() {
        return reportPanel.canRedo();
    }

    @Override
    public boolean canZoom() {
        return reportPanel.canZoom();
    }

    @Override
    public void zoomIn() {
        reportPanel.zoomIn();
    }

    @Override
    public void zoomOut() {
        reportPanel.zoomOut();
    }

    @Override
    public void fitToView() {
        reportPanel.fitToView();
    }

    public void resetView() {
        reportPanel.resetView();
    }

    @Override
    public void cleanup() {
        // The graph view is cleaned up before the base panel.
        reportPanel.cleanup();
        super.cleanup();
    }
}
