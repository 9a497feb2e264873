/*
 * Lays out a diagram report as a split pane, with the system diagram on the left and the
 * SystemInfoTabs tables on the right, and passes zoom and fit requests straight to the diagram.
 * Non-transient views register on the session event bus at construction and unregister in cleanup.
 * handleGuiEvent forwards events of type 7, together with the host's current selection, to the
 * tabs.
 */
package app.tables.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportPanel;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.hints.ProportionalSplitPane;

public class SystemInfoView extends ReportPanel implements GuiEventListener, ZoomableComponent, CurrentLayoutProvider {
    private SystemDiagramView diagramPanel;
    private SystemInfoTabs systemInfoTabs;
    private ProfileDiagramModel diagramModel;
    private ProportionalSplitPane splitPane;
    private JPanel leftPanel;

    SystemInfoView(ReportBase report, ProfileDiagramModel model) {
        super(report);
        // The model is stored before buildLayout because the tabs built there read it from this
        // view.
        this.diagramModel = model;
        if (!report.isTransient()) {
            ReportActions.getSessionContext().getEventBus().register(this);
        }
        buildLayout();
    }

    /** True while the view is the active tab; its tables are then refreshed by the view. */
    public boolean isActive() {
        return isInActiveTab();
    }

    /** True when the tables leave their first load to the view: while it is the active tab. */
    public boolean isRefreshDeferred() {
        return isActive();
    }

    public SystemDiagramView getDiagramPanel() {
        return this.diagramPanel;
    }

    public SystemInfoTabs getSystemInfoTabs() {
        return this.systemInfoTabs;
    }

    public ProfileDiagramModel getDiagramModel() {
        return this.diagramModel;
    }

    @Override
    public boolean canZoomIn() {
        return this.diagramPanel.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return this.diagramPanel.canZoomOut();
    }

    @Override
    public boolean canZoomReset() {
        return this.diagramPanel.canZoomReset();
    }

    @Override
    public void zoomIn() {
        this.diagramPanel.zoomIn();
    }

    @Override
    public void zoomOut() {
        this.diagramPanel.zoomOut();
    }

    @Override
    public void zoomReset() {
        this.diagramPanel.zoomReset();
    }

    @Override
    public void zoomToFit() {
        this.diagramPanel.zoomToFit();
    }

    @Override
    public boolean hasVisibleSelection() {
        return this.diagramPanel.hasVisibleSelection();
    }

    @Override
    public void fitSelection() {
        this.diagramPanel.fitSelection();
    }

    private void buildLayout() {
        // The diagram takes 0.7 of the pane and the tabs take the remaining 0.3. The left panel is
        // kept so that setSplitLayout can put the diagram back inside it.
        this.splitPane = new ProportionalSplitPane(0);
        this.leftPanel = new JPanel(new BorderLayout());
        this.diagramPanel = new SystemDiagramView(this);
        this.leftPanel.add(this.diagramPanel, "Center");
        this.splitPane.add(this.leftPanel);
        // The tabs are created after diagramPanel is set because buildTabs asks getDiagramPanel
        // whether this is a platform diagram.
        this.systemInfoTabs = new SystemInfoTabs(this);
        this.splitPane.add(this.systemInfoTabs);
        this.splitPane.setShowGripper(true);
        this.splitPane.setProportionalLayout(true);
        double[] proportions = {0.7d};
        this.splitPane.setProportions(proportions);
        add(this.splitPane, "Center");
    }

    public void setSplitLayout(boolean isSplit) {
        // With true, the diagram moves back into the left panel and the split pane is added again.
        // With false, the split pane is removed and the diagram is added to this panel directly.
        // revalidate then lays out the changed children.
        if (isSplit) {
            this.leftPanel.add(this.diagramPanel);
            add(this.splitPane);
        } else {
            remove(this.splitPane);
            add(this.diagramPanel);
        }
        getSystemInfoTabs().repaint();
        this.splitPane.repaint();
        revalidate();
    }

    @Override
    public void handleGuiEvent(GuiEvent e) {
        super.handleGuiEvent(e);
        // Only events of type 7 are forwarded, and only after the base handler has run.
        if (e.getType() == 7) {
            this.systemInfoTabs.onObjectSelected(this.host.getSelectionState().getSelectedObject(), e);
        }
    }

    @Override
    public void cleanup() {
        // Unregisters from the bus first, when a session context exists, so no events reach the
        // view while its parts are being torn down. The diagram and tabs are cleaned before the
        // base class.
        if (ReportActions.getSessionContext() != null) {
            ReportActions.getSessionContext().getEventBus().unregister(this);
        }
        this.diagramPanel.cleanup();
        this.systemInfoTabs.cleanup();
        super.cleanup();
    }
}
