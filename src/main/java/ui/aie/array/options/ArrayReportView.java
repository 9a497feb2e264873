/*
 * Split view whose top content is an ArrayDiagramPanel created lazily, with every selection, table
 * and zoom request forwarded to that panel.
 */
package ui.aie.array.options;

import javax.swing.JPanel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.table.AbstractSplitPanel;
import ui.frmwork.ZoomableComponent;

public class ArrayReportView extends AbstractSplitPanel {

    private ArrayDiagramPanel panel;

    public ArrayReportView(ArrayReport report, AieGraphModel platformModel) {
        super(report, platformModel);
    }

    public ArrayDiagramPanel getPanel() {
        return panel;
    }

    public void setPanel(ArrayDiagramPanel panel) {
        this.panel = panel;
    }

    @Override
    public ZoomableComponent createMainView() {
        // Returns null until createTopContent or setPanel has supplied the panel.
        return panel;
    }

    @Override
    protected JPanel createTopContent() {
        if (panel == null) {
            // The panel's constructor already calls setPanel with itself, so this assignment
            // stores the same instance.
            panel = new ArrayDiagramPanel(this);
        }
        return panel;
    }


    @Override
    public boolean isSelectionActive() {
        return panel.isSelectionActive();
    }

    @Override
    public void clearSelection() {
        panel.clearSelection();
    }

    @Override
    public boolean isShowingTables() {
        return panel.isShowingTables();
    }

    @Override
    public void toggleTables() {
         panel.toggleTables();
    }

    @Override
    public boolean canZoomIn() {
        return panel.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return panel.canZoomOut();
    }

    @Override
    public boolean canFitToView() {
        return panel.canFitToView();
    }

    @Override
    public void zoomIn() {
        panel.zoomIn();
    }

    @Override
    public void zoomOut() {
        panel.zoomOut();
    }

    @Override
    public void fitToView() {
        panel.fitToView();
    }

    @Override
    public void resetZoom() {
        panel.resetZoom();
    }

    @Override
    public void cleanup() {
        // The panel is cleaned up before the superclass, and it must exist, since it is used here
        // without a null check.
        panel.cleanup();
        super.cleanup();
    }

}
