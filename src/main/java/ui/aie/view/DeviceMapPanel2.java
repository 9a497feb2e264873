/*
 * Hosts the device map report view: a proportional split pane holding the AieDeviceView on one
 * side and a FloorplanPanel on the other. The FloorplanPanel is driven by a FloorplanModel built
 * lazily from the report's parsed data and a system diagram found among sibling reports. Zoom,
 * reset and selection queries from the framework are forwarded to the AieDeviceView. The panel
 * also listens to the session selection model and, when a linked panel changes the selection,
 * replaces it with the matching floorplan memory items.
 */
package ui.aie.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import app.tables.view.SystemDiagramLoader;
import app.tables.view.SystemDiagramReport;
import ui.report.views.aie.devicemap.floorplan.FloorplanPanel;
import ui.c.j.a.device.FloorplanModel;
import ui.c.j.a.device.ResourceItem;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.core.analysis.common.view.ReportPanel;
import ui.aiengine.session.SummaryNode;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frank2.FrankObjectType;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Toggleable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.report.actions.ReportActions;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class DeviceMapPanel2 extends ReportPanel implements GuiEventListener, ZoomableComponent, EmptyMarker, Toggleable, CurrentLayoutProvider {
    private final DeviceMapReport report;
    private AieDeviceView treeView;
    private FloorplanPanel layerTree;
    private ProportionalSplitPane splitPane;
    private JPanel leftPane;
    private FloorplanModel memoryModel;

    DeviceMapPanel2(DeviceMapReport report) {
        super(report);
        this.report = report;

        // Listens for selection only when the report is not active; cleanup removes the listener
        // in either case.
        if (!report.isActive()) {
            ReportActions.getSessionContext().getSelectionModel().addListener(this);
        }
        // buildLayout creates treeView and memoryModel, which the zoom methods and mapToMemory use
        // without null checks, so it has to run here.
        buildLayout();
    }

    public AieDeviceView getTreeView() {
        return treeView;
    }

    protected AieDeviceView getOrCreateTreeView() {
        // Created at most once, with this panel passed to the view as its owner-side control.
        if (treeView == null) {
            treeView = new AieDeviceView(getOwner(), this);
        }
        return treeView;
    }

    public FloorplanModel getMemoryModel() {
        // Built on first call only; a null diagram from findSystemDiagram is passed to
        // FloorplanModel as is.
        if (memoryModel == null) {

            SystemDiagramLoader diagram = findSystemDiagram();
            memoryModel = new FloorplanModel(report.getAllData(), diagram);
        }
        return memoryModel;
    }

    /**
     * Searches the owning summary's children, or the default summary's item list when there is no
     * owner. It loads the first report that has the SYSTEM_DIAGRAM_REPORT kind and is a
     * SystemDiagramReport, and returns null when none matches or neither source exists.
     */
    private SystemDiagramLoader findSystemDiagram() {
        ArrayList<ReportBase> reports = new ArrayList<>();
        SummaryNode summary = report.getOwner();
        if (summary != null) {
            reports.addAll(summary.getModel().getChildren());
        } else if (report.getDefaultSummary() != null) {
            reports.addAll(report.getDefaultSummary().getItemList());
        }
        for (ReportBase reportBase : reports) {
            if (reportBase.getKind().equals(ReportKind.SYSTEM_DIAGRAM_REPORT)) {
                if (reportBase instanceof SystemDiagramReport) {
                    SystemDiagramReport sdr = (SystemDiagramReport)reportBase;
                    return SystemDiagramLoader.loadDiagram(sdr);
                }
            }
        }
        return null;
    }

    public FloorplanPanel getLayerTree() {
        return layerTree;
    }

    @Override
    public boolean canZoomIn() {
        return treeView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return treeView.canZoomOut();
    }

    @Override
    public boolean canZoomToFit() {
        return treeView.canZoomToFit();
    }

    @Override
    public void zoomIn() {
        treeView.zoomIn();
    }

    @Override
    public void zoomOut() {
        treeView.zoomOut();
    }

    @Override
    public void zoomToFit() {
        treeView.zoomToFit();
    }

    @Override
    public void zoomReset() {
        treeView.zoomReset();
    }

    @Override
    public boolean canDeleteSelection() {
        return treeView.hasGraphSelection();
    }

    @Override
    public void applyStyles() {
        treeView.clearGraphSelection();
    }

    @Override
    public boolean canReset()
    {
        return treeView.isGraphEnabled();
    }

    @Override
    public void reset()
    {
        treeView.refreshGraph();
    }

    private void buildLayout() {
        splitPane = new ProportionalSplitPane(0);

        leftPane = new JPanel(new BorderLayout());
        leftPane.setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, ThemeColors.getBorderColor()));
        leftPane.add(getOrCreateTreeView(), BorderLayout.CENTER);
        splitPane.add(leftPane);


        layerTree = new FloorplanPanel(getMemoryModel());
        splitPane.add(layerTree);

        splitPane.setShowGripper(true);
        splitPane.setProportionalLayout(true);
        // With proportional layout on, 0.7 gives the first component, the tree view pane, seven
        // tenths of the split and the floorplan the rest.
        double[] proportions = new double[] {0.7};
        splitPane.setProportions(proportions);

        add(splitPane, BorderLayout.CENTER);
    }

    public void setTreeShown(boolean show)
    {
        // A Swing component has only one parent, so adding treeView to this panel takes it out of
        // leftPane, and adding it to leftPane again moves it back into the split.
        if (show) {
            leftPane.add(treeView);
            add(splitPane);
        } else {
            remove(splitPane);
            add(treeView);
        }
        getLayerTree().repaint();
        splitPane.repaint();
        revalidate();
    }

    @Override
    public void handleGuiEvent(GuiEvent ev)
    {
        super.handleGuiEvent(ev);

        if (ev.getType() == 7) {
            if (ev.getSource() instanceof Component) {
                refreshFor((Component)ev.getSource());
                // The floorplan receives the mark handler's current selection after refreshFor has
                // remapped the session selection.
                layerTree.handleSelection(ReportActions.getSessionContext().getMarkHandler().getCurrentSelection(), ev);
            }
        }
    }

    public void refreshFor(Component sender)
    {
        // Events from this panel itself and from panels not linked to it are ignored; skipping
        // itself also keeps this method from reacting to its own setSelection call.
        boolean sameWorkspace = !equals(sender) && ReportActions.linkedSourcePanels(sender, this);
        if (!sameWorkspace) return;

        SelectionModel2 selectionModel = ReportActions.getSessionContext().getSelectionModel();

        ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
        // Objects that do not map are dropped. Selecting one FRANK_MEMORY object found in the
        // model plus any other object leaves just the ResourceItem; a selection with no matches
        // becomes empty.
        for (SelectableObject t : selectionModel) {
            SelectableObject mapped = mapToMemory(t);
            if (mapped != null) {
                list.add(mapped);
            }
        }
        selectionModel.setSelection(list, this);
    }

    /**
     * Only FRANK_MEMORY objects of a FrankObjectType map: the name finds a ResourceItem and
     * isSameObject must confirm it, otherwise null. memoryModel is read directly, relying on
     * getMemoryModel having built it during buildLayout.
     */
    private SelectableObject mapToMemory(SelectableObject t) {
        if (!(t.getObjectType() instanceof FrankObjectType)) return null;

        FrankObjectType type = (FrankObjectType)t.getObjectType();
        String lcName = t.getName();
        switch (type) {
            case FRANK_MEMORY:
                ResourceItem memory = memoryModel.findMemory(lcName);
                if (memory != null && memory.isSameObject(t)) {
                    return memory;
                }
                break;
        }
        return null;
    }

    @Override
    public void cleanup() {
        // Removal is skipped when no session context exists, but the child views and super are
        // still cleaned up.
        if (ReportActions.getSessionContext() != null) {
            ReportActions.getSessionContext().getSelectionModel().removeListener(this);
        }
        treeView.cleanup();
        layerTree.cleanup();
        super.cleanup();
    }
}
