/*
 * Shows one dashboard gadget that renders report metrics for a set of runs as a chart or a table
 * inside a collapsible, maximizable pane, and that offers a link to edit the gadget, generate
 * reports or launch runs when results are missing. The constructor calls updateContent, which
 * builds the inner content and stores it in contentPane; createGadgetComponent then builds the
 * header, its buttons and the wrapper pane, and refresh rebuilds all of these later. buildStatus
 * decides which action the status link offers, and the action objects open dialogs that call back
 * into launchRuns. Reports of launched runs are parked in pendingReports under the run name until
 * a GUI event lists those runs, and are then generated through Tcl commands in a progress dialog.
 * updateContent must run before buildContentPane, and createGadgetComponent must run before
 * refresh, setGadgetSettings, setCollapsed or applyCollapsed, because those methods use the header
 * pane.
 */
package ui.views.dashboard;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.UiAnnotations;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportUtils;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.RunKillAction;
import ui.data.experiment.RunManager;
import ui.data.experiment.Report2;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.BaseDialog;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.summary.DashboardView;
import ui.e.icon.Icons;

/**
 * The gadget listens to GUI events through handleGuiEvent. The constructor registers it with the
 * ExperimentRegistry for the current project, and disposeGadgetComponent and cleanup remove that
 * registration again.
 */
public class ReportGadget extends AbstractGadget implements ui.frmwork.events.GuiEventListener {
    /**
     * Latest scroll pane built by updateContent. buildContentPane wraps it, so it must be set
     * before the header's content pane is built.
     */
    private JComponent contentPane;

    private ProjectDashboardPanel2 dashboard;

    /**
     * Header pane and its wrapper are created in createGadgetComponent and set to null by cleanup.
     * Any method that uses them fails if called before the one or after the other.
     */
    private CollapsiblePaneGadget collapsiblePane;
    private GadgetWrapper gadgetPane;

    private GadgetSettings gadgetSettings;
    /**
     * Runs and reports shown by this gadget. hasValidResults and buildStatus filter its report
     * entries against the reports named in the settings.
     */
    private ui.data.summary.ReportMap runSet;
    /**
     * Chart or table view from the last updateContent that had results. When results are missing
     * it is not replaced, only its selections are cleared, so updateTitle may still read its
     * description.
     */
    private AbstractReportPanel contentView;

    private ResourceJideButton editButton, viewToggleButton;
    /**
     * Mirrors the header's collapsed state through the pane listener added in addHeaderButtons, so
     * that refresh and applyCollapsed can restore it after the content is rebuilt.
     */
    private boolean collapsed = false;

    /**
     * Dashboard cell stored for this gadget. mouseReleased compares it with the cell the gadget
     * occupies after a drag to decide whether a move must be saved.
     */
    private int row, column;

    /**
     * Actions a status link can trigger. The display name is also used as link text in status
     * messages, and the resource key is kept for localization.
     */
    public enum GadgetAction {
        EDIT_GADGET("Edit Gadget", PAResource3.ProjectDashboardGadget_EDIT_GADGET),
        RUN_SYNTHESIS("Run Synthesis", PAResource3.ProjectDashboardGadget_RUN_SYNTHESIS),
        RUN_IMPLEMENTATION("Run Implementation", PAResource3.ProjectDashboardGadget_RUN_IMPLEMENTATION),
        GENERATE_REPORT("Generate Report", PAResource3.ProjectDashboardGadget_GENERATE_REPORT),
        GENERATE_RUN_REPORT("Generate Run Report", PAResource3.ProjectDashboardGadget_GENERATE_RUN_REPORT);

        private String m_name;
        private Resource2 m_resource;

        /**
         * Enum.valueOf matches the constant name, for example "EDIT_GADGET", not the display name
         * "Edit Gadget", and throws IllegalArgumentException for any other string.
         */
        public static GadgetAction fromName(String name) {
            return Enum.valueOf(GadgetAction.class, name);
        }

        private GadgetAction(String name, Resource2 resourceKey) {
            m_name = name;
            m_resource = resourceKey;
        }

        public String getName() {
            return m_name;
        }

        public Resource2 getResource() {
            return m_resource;
        }
    }

    /**
     * The pending map is created before the registry listener is added, so a run event that
     * arrives early finds an empty map rather than null. updateContent runs here so that
     * contentPane is ready for createGadgetComponent.
     */
    public ReportGadget(ProjectDashboardPanel2 dashboard, String name, ui.data.summary.ReportMap runSet, GadgetSettings gadgetSettings, int row, int column) {
        super(name);
        this.dashboard = dashboard;
        this.gadgetSettings = gadgetSettings;
        this.runSet = runSet;
        pendingReports = new HashMap<String, ArrayList<Report2>>();

        ExperimentRegistry.getInstance().addListener(getProject(), this);

        setPosition(row, column);
        updateContent();
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Builds a fresh panel on each call. The status overlay goes to SOUTH only when buildStatus
     * produced a message, and a chart or table goes to CENTER only when there are valid results
     * and the flow type is GRAPH or TABLE. With any other flow type the center stays empty.
     */
    protected void updateContent() {
        GadgetStatus resultsStatus = buildStatus();

        TextPanel contentPanel = new TextPanel(new BorderLayout());
        final DashboardView dashboardPanel = getDashboard().getDashboardHost();
        // A status with no message, for example one in which all runs are complete and no report
        // is missing, adds no overlay.
        if (StringUtils2.isNotEmpty(resultsStatus.getMessage())) {
            ResultsOverlayPanel resultsOverlay = new ResultsOverlayPanel(resultsStatus);
            JScrollPane scroller = new JScrollPane(resultsOverlay);
            scroller.setBorder(null);
            // The forwarder is attached to both the inner and the outer scroller so that wheel
            // scrolling over the overlay still reaches an enclosing scroll pane.
            scroller.addMouseWheelListener(new AbstractReportPanel.ScrollWheelForwarder(scroller));
            contentPanel.add(scroller, BorderLayout.SOUTH);
        }

        if (hasValidResults()) {
            if (gadgetSettings.getFlowType().equals(ReportDashboard.ViewType.GRAPH)) {
                contentView = new ProjectChartView(dashboardPanel, getKey(), runSet, gadgetSettings);
                contentPanel.add(contentView, BorderLayout.CENTER);
            }
            else if (gadgetSettings.getFlowType().equals(ReportDashboard.ViewType.TABLE)) {
                contentView = new ProjectDashboardPanel(dashboardPanel, getKey(), runSet, gadgetSettings);
                contentPanel.add(contentView, BorderLayout.CENTER);
            }
        } else {
            // Without results no new view is built. The old view's selected entries and names are
            // emptied so that they do not carry over when results come back.
            if(contentView != null) {
                contentView.selectedEntries.clear();
                contentView.selectedNames.clear();
            }
        }

        JScrollPane scroller = new JScrollPane(contentPanel);
        scroller.setBorder(null);
        scroller.addMouseWheelListener(new AbstractReportPanel.ScrollWheelForwarder(scroller));
        // The result is only stored here. It becomes visible once buildContentPane wraps it and
        // the header receives it, which refresh and createGadgetComponent do.
        setContentPane2(scroller);
    }

    /**
     * Goes through the host container of the dashboard, so it only works while the dashboard is
     * hosted by a PlanAheadTab.
     */
    private ProjectManager getProject() {
        return getProjectView().getProject();
    }

    /**
     * Rebuilds the content first, then updates the toggle button so that it offers the view that
     * is not showing: a gadget in GRAPH mode shows the table icon, and any other mode shows the
     * graph icon. This needs createGadgetComponent to have run, since viewToggleButton and the
     * header are created there.
     */
    public void setGadgetSettings(GadgetSettings gadgetSettings) {
        this.gadgetSettings = gadgetSettings;
        refresh();
        if (this.gadgetSettings.getFlowType().equals(ReportDashboard.ViewType.GRAPH)) {
            viewToggleButton.setIcon(Icons.TABLE.getIcon());
            viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_TABLE);
            viewToggleButton.setToolTipTextDirect("Table", true);
        }
        else {
            viewToggleButton.setIcon(Icons.GRAPH.getIcon());
            viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_GRAPH);
            viewToggleButton.setToolTipTextDirect("Graph", true);
        }
        // The toggle can only be used when the settings report themselves as available. The same
        // rule is applied when the button is created.
        viewToggleButton.setEnabled(this.gadgetSettings.isAvailable());

        // refresh has already applied the collapsed state. It is applied again after the button
        // changes so that the header ends in the stored state.
        getCollapsiblePane().collapse(collapsed);
    }

    /**
     * Title is the report type name, followed by the current view's description in parentheses
     * when there is one. Example: type "Timing" with description "3 runs" gives "Timing (3 runs)".
     */
    private void updateTitle() {
        String suffix = "";
        if(contentView != null) {
            if(contentView instanceof AbstractReportPanel)
                suffix = contentView.getDescription();
        }
        if(StringUtils2.isNotEmpty(suffix)) {
            suffix = " (" + suffix + ")";
        }

        collapsiblePane.setTitle(gadgetSettings.getReportType2().getName() + suffix);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Replacing the run set always rebuilds the content and the title, so the caller does not need
     * to call refresh.
     */
    public void setRunSet(ui.data.summary.ReportMap runSet) {
        this.runSet = runSet;
        refresh();
    }

    /**
     * The order matters: updateContent sets contentPane, updateTitle reads the new contentView,
     * and only then is the wrapped pane handed to the header. Setting a new content pane can reset
     * the collapse, so the stored state is applied last.
     */
    public void refresh() {
        updateContent();
        updateTitle();
        getCollapsiblePane().setContentPane(buildContentPane());
        getCollapsiblePane().collapse(collapsed);
    }

    /**
     * Only the chart view keeps a selection that can be cleared here. For a table view or no view
     * this does nothing.
     */
    public void clearSelection() {
        if(contentView instanceof ProjectChartView) {
            ((ProjectChartView) contentView).clearSelection();
        }
    }

    public GadgetWrapper getGadgetPane() {
        return gadgetPane;
    }

    /**
     * Builds the header with title clicks that do not collapse it and with the built-in close
     * button hidden (addHeaderButtons adds its own close button), then wraps it. The maximize and
     * restore buttons and a double click on the header all switch the dashboard's maximized state
     * and save or restore its scroll position.
     */
    public GadgetComponent createGadgetComponent() {
        collapsiblePane = new CollapsiblePaneGadget(this);
        collapsiblePane.setCollapseOnTitleClick(false);
        updateTitle();
        collapsiblePane.setBorder(null);
        collapsiblePane.setCloseButtonVisible(false);

        addHeaderButtons(collapsiblePane);
        collapsiblePane.setContentPane(buildContentPane());

        gadgetPane = new GadgetWrapper(collapsiblePane);
        gadgetPane.setBorder(null);
        gadgetPane.setBackground(ui.utils.swing.theme.ThemeColors.getPanelBackground());

        collapsiblePane.getMaximizeButton().addActionListener( new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // A collapsed gadget is expanded first so that the maximized view shows its
                // content. The scroll position is saved so that a later restore can return to it.
                if(collapsiblePane.isCollapsed())
                    setCollapsed(false);
                gadgetPane.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetPane);
                collapsiblePane.setMaximized(true);
                dashboard.saveScrollPosition();
            }
        });
        // Restoring puts every gadget back in its cell and brings the dashboard back to the scroll
        // position saved on maximize.
        collapsiblePane.getRestoreButton().addActionListener( new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                gadgetPane.getGadget().getGadgetManager().restoreGadgetComponent();
                collapsiblePane.setMaximized(false);
                dashboard.restoreScrollPosition();
            }
        });


        collapsiblePane.addMouseListener( new MouseListener() {
            @UiAnnotations.UiAction
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2) {
                    // A visible maximize button means the gadget is not maximized yet, so a double
                    // click maximizes it. Otherwise the double click restores it, the same as
                    // pressing the restore button.
                    if(collapsiblePane.getMaximizeButton().isVisible()) {
                        if(collapsiblePane.isCollapsed())
                            setCollapsed(false);
                        gadgetPane.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetPane);
                        collapsiblePane.setMaximized(true);
                        dashboard.saveScrollPosition();
                    }
                    else {
                        gadgetPane.getGadget().getGadgetManager().restoreGadgetComponent();
                        collapsiblePane.setMaximized(false);
                        dashboard.restoreScrollPosition();
                    }

                }
            }

            public void mousePressed(MouseEvent e) {
            }

            // After a drag the gadget's new cell is found by scanning every column's container for
            // this wrapper pane. The index inside the container is taken as the row.
            public void mouseReleased(MouseEvent e) {

                ReportDashboard dashboard =  ReportGadget.this.dashboard.getDashboard();
                int colCount = dashboard.getColumnCount();
                for (int col = 0; col < colCount; col++) {
                    Container container = dashboard.getGadgetContainer(col);
                    int count = container.getComponentCount();
                    for (int row = 0; row < count; row++) {
                        // Example: the wrapper found at index 1 of column 2 while row and column
                        // are 0 and 0 counts as a move. The stored row and column are not updated
                        // here; setPosition does that.
                        if (container.getComponent(row).equals(gadgetPane)) {
                            if (isPositionChanged(row, col)) {
                                // Moves are saved only when no background task is running.
                                // Otherwise an error is shown and the dashboard is laid out again,
                                // which puts the dragged gadget back.
                                if (!AppEnvironment.isTaskRunning())
                                    DashboardUtils.moveGadget(getProject(), getName(), row, col);
                                else {
                                    HOptionPane.showTranslated(ReportGadget.this.dashboard, "Backgroung task is running, cannot move gadgets",
                                            "Gadget cannot be moved", JOptionPane.ERROR_MESSAGE);
                                    ReportGadget.this.dashboard.relayoutGadgets(false);
                                }

                            }
                            // Only the row scan of the current column stops here. The remaining
                            // columns are still scanned, but the pane appears in at most one
                            // container.
                            break;
                        }
                    }
                }

            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        return gadgetPane;
    }

    private boolean isPositionChanged(int row, int column) {
        if(this.row == row && this.column == column)
            return false;
        else
            return true;
    }

    /**
     * The dialog edits the same settings object that this gadget holds, under the gadget's key.
     */
    private void openEditDialog() {
        new report.GadgetConfigDialog(getProjectView(), getDashboard(), getKey(), gadgetSettings).showCentered();
    }

    /**
     * Adds the edit and view toggle buttons at header positions 1 and 2, appends the close button,
     * and keeps the expand button's tooltip and the collapsed field in step with the pane's state.
     */
    private void addHeaderButtons(CollapsiblePaneGadget header) {

        editButton = createButton(Icons.PENCIL.getIcon(), "Edit", PAResource3.ProjectDashboardGadget_EDIT);
        // Read-only projects hide the edit and close buttons when they are created. Each listener
        // checks again on click and disables its button instead of acting when the project has
        // become read-only.
        editButton.setVisible(!getProject().isReadOnlyProject());
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (!getProject().isReadOnlyProject()) {
                    openEditDialog();
                } else {
                    editButton.setEnabled(!getProject().isReadOnlyProject());
                }
            }
        });
        header.insertButton(editButton, 1);

        // The button always offers the other view: a gadget in GRAPH mode gets the table icon, any
        // other mode gets the graph icon.
        viewToggleButton = createButton(Icons.TABLE.getIcon(), "Table", PAResource3.ProjectDashboardGadget_TABLE);
        if (gadgetSettings.getFlowType().equals(ReportDashboard.ViewType.GRAPH)) {
            viewToggleButton.setIcon(Icons.TABLE.getIcon());
            viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_TABLE);
            viewToggleButton.setToolTipTextDirect("Table", true);
        }
        else {
            viewToggleButton.setIcon(Icons.GRAPH.getIcon());
            viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_GRAPH);
            viewToggleButton.setToolTipTextDirect("Graph", true);
        }
        // A click flips the flow type between GRAPH and TABLE, updates the button to offer the
        // opposite view, stores the new type in the settings and saves it as a dashboard property
        // under the gadget key. The listener does not call refresh itself.
        viewToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                ReportDashboard.ViewType viewType;
                if (gadgetSettings.getFlowType().equals(ReportDashboard.ViewType.GRAPH)) {
                    viewType = ReportDashboard.ViewType.TABLE;
                    viewToggleButton.setIcon(Icons.GRAPH.getIcon());
                    viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_GRAPH);
                    viewToggleButton.setToolTipTextDirect("Graph", true);
                } else {
                    viewType = ReportDashboard.ViewType.GRAPH;
                    viewToggleButton.setIcon(Icons.TABLE.getIcon());
                    viewToggleButton.setResource(PAResource3.ProjectDashboardGadget_TABLE);
                    viewToggleButton.setToolTipTextDirect("Table", true);
                }
                gadgetSettings.setFlowType(viewType);
                // The saved value is the view type's key under the property name from ViewType,
                // which lets the choice survive a reload of the dashboard.
                DashboardUtils.setProperty(getProject(), header.getGadget().getKey(),
                        ReportDashboard.ViewType.getPropertyKey(), viewType.getKey());
            }
        });
        header.insertButton(viewToggleButton, 2);
        viewToggleButton.setEnabled(gadgetSettings.isAvailable());

        // setting close button
        final ResourceJideButton closeButton = createButton(ui.utils.lnf.Icons.CLOSE, "Close", PAResource3.ProjectDashboardGadget_CLOSE);
        // Closing deletes the gadget's stored entry by its key through DashboardUtils rather than
        // only removing the component.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (!getProject().isReadOnlyProject()) {
                    DashboardUtils.deleteGadgets(getProject(), header.getGadget().getKey());
                } else {
                    closeButton.setEnabled(!getProject().isReadOnlyProject());
                }       }
        });
        closeButton.setVisible(!getProject().isReadOnlyProject());
        header.addButton(closeButton);

        // The tooltip starts as "Collapse" because the pane starts expanded. The listener below
        // switches it after each completed expand or collapse.
        final ResourceJideButton expandButton = header.getExpandButton();
        expandButton.setToolTipTextDirect("Collapse", true);
        // Only the completed events are used, so the collapsed field changes once the pane has
        // finished changing.
        CollapsiblePaneListener listener = new CollapsiblePaneListener() {
            public void paneExpanding(CollapsiblePaneEvent collapsiblePaneEvent) {
            }

            public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
                expandButton.setToolTipTextDirect("Collapse", true);
                collapsed = false;
            }

            public void paneCollapsing(CollapsiblePaneEvent collapsiblePaneEvent) {
            }

            public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
                expandButton.setToolTipTextDirect("Expand", true);
                collapsed = true;
            }
        };
        header.addCollapsiblePaneListener(listener);
    }

    /**
     * Called when the dashboard discards the component. Only the listener registrations are
     * removed; the gadget's fields are left as they are.
     */
    @Override
    public void disposeGadgetComponent( GadgetComponent gadgetComponent ) {
        ExperimentRegistry.getInstance().removeListener( getProject(), this );
        getProject().removeEventListener( this );
    }

    /**
     * Removes the same registrations as disposeGadgetComponent and also drops the header, wrapper
     * and content references. After this, refresh or setCollapsed would fail on the null header.
     */
    public void cleanup() {
        ExperimentRegistry.getInstance().removeListener(getProject(), this);
        getProject().removeEventListener( this );
        gadgetPane = null;
        collapsiblePane = null;
        contentPane = null;
    }

    /**
     * Wraps the current contentPane in an overlay panel with its overlay hidden, on an opaque
     * panel with the theme's background and a white colored border. A new wrapper is built on each
     * call, so refresh gives the header a new one every time.
     */
    public JComponent buildContentPane() {
        TextPanel panel = new TextPanel(new BorderLayout());

        panel.setBackground(ui.utils.swing.theme.ThemeColors.getPanelBackground());
        panel.setOpaque(true);

        OverlayPanel overlayPanel = new OverlayPanel(contentPane, false);
        overlayPanel.setOverlayVisible(false);
        panel.add(overlayPanel);
        panel.setBorder(ComponentUtils.createColoredBorder(3, 0, 0, 0, Color.white));
        return panel;
    }

    protected void setContentPane2(final JComponent component) {
        this.contentPane = component;
    }

    /**
     * True when at least one report entry of the run set that matches the gadget's resolved
     * reports has non-null metrics with non-null values. An empty run set or no matching report
     * gives false.
     */
    private boolean hasValidResults() {
        List<String> stepNames = gadgetSettings.getFilteredStepNames();
        List<GadgetSettings.ReportKey> reports = DashboardUtils.resolveReports(getProject(), stepNames);
        List<ui.data.summary.ReportEntry> filtered = DashboardUtils.filterExisting(runSet.getReports(), reports);
        boolean hasResults = false;
        for(ui.data.summary.ReportEntry entry : filtered) {
            if(entry.getMetrics() != null && entry.getMetrics().getValues() != null) {
                hasResults = true;
                break;
            }
        }
        return hasResults;
    }

    /**
     * Picks one status, in this order: no resolved reports, or settings that fail
     * arePropertiesValid, lead to an edit link; otherwise missing reports and unfinished runs
     * decide between a run-and-report link, a single-report link or no message. Read-only projects
     * get the same text without the anchor, so nothing can be clicked.
     */
    private GadgetStatus buildStatus() {
        GadgetStatus status = new GadgetStatus();
        List<String> stepNames = gadgetSettings.getFilteredStepNames();
        List<GadgetSettings.ReportKey> reports = DashboardUtils.resolveReports(getProject(), stepNames);
        //no reports available, should let user choose
        if (reports.size() == 0) {
            status.setMessage("<html> Reports information unavailable.<br> Please choose at least one report. <a href>" + GadgetAction.EDIT_GADGET.getName() + "</a></html>");
            if (getProject().isReadOnlyProject()) {
                status.setMessage("<html> Reports information unavailable.<br> Please choose at least one report. " + GadgetAction.EDIT_GADGET.getName() + "</html>");
            }
            status.setActionType(GadgetAction.EDIT_GADGET);
            status.setAction(createStatusAction(status));
        } else if (!arePropertiesValid(reports)) {
            status.setMessage("<html> Invalid combination of gadget properties. <a href>" + GadgetAction.EDIT_GADGET.getName() + "</a></html>");
            if (getProject().isReadOnlyProject()) {
                status.setMessage("<html> Invalid combination of gadget properties. " + GadgetAction.EDIT_GADGET.getName() + "</html>");
            }
            status.setActionType(GadgetAction.EDIT_GADGET);
            status.setAction(createStatusAction(status));
        } else {
            // Missing reports are the resolved reports that have no entry in the run set. The runs
            // are found from the report ids, and any run that is not done counts as unfinished.
            List<GadgetSettings.ReportKey> missingReports = DashboardUtils.filterMissing(runSet.getReports(), reports);
            List reportIds = reports.stream().map(GadgetSettings.ReportKey::getReportId).collect(Collectors.toList());
            LinkedHashSet<Experiment> runs = DashboardUtils.findExperiments(getProject(), reportIds);

            List<Experiment> uncompletedRuns = new ArrayList<>();
            for (Experiment run : runs) {
                if (!run.isDone()) {
                    uncompletedRuns.add(run);
                }
            }

            //generated run(s) needed
            if (uncompletedRuns.size() > 0 && missingReports.size() > 0 || uncompletedRuns.size() > 1 || missingReports.size() > 1) {
                status.setActionType(GadgetAction.GENERATE_RUN_REPORT);
                status.setMessage("<a href>Generate reports</a>");
                if (getProject().isReadOnlyProject()) {
                    status.setMessage("Generate reports");
                }
                status.setAction(createRunAction(status, uncompletedRuns, missingReports));

                // The first name follows the label, and each later name is added after ", " and
                // followed by "</br>". Example: runs a, b give "Runs: </br>a, b</br>".
                String runText = "";
                if (uncompletedRuns.size() > 0) {
                    runText = "Runs: </br>" + uncompletedRuns.get(0).getName();
                    for (int i = 1; i < uncompletedRuns.size(); i++) {
                        runText += (", " + uncompletedRuns.get(i).getName() + "</br>");
                    }
                }
                String reportText = "";
                if (missingReports.size() > 0) {
                    reportText = "Reports: </br>" + missingReports.get(0).getReportName();
                    for (int i = 1; i < missingReports.size(); i++) {
                        reportText += (", " + missingReports.get(i).getReportName() + "</br>");
                    }
                }

                // When both lists are present the report part comes first and the run part follows
                // after "; ". With only unfinished runs the run text is used alone.
                String reportAndRun = reportText;
                if (uncompletedRuns.size() > 0) {
                    if (StringUtils2.isNotEmpty(reportAndRun)) {
                        reportAndRun += ("; " + runText);
                    } else {
                        reportAndRun = runText;
                    }
                }
                status.setTitle("<html>" + reportAndRun + "</html>");

            }
                //need to generate report
            else if (missingReports.size() == 1) {
                status.setMessage("<a href>Generate report</a>");
                if (getProject().isReadOnlyProject()) {
                    status.setMessage("Generate report");
                }
                status.setActionType(GadgetAction.GENERATE_REPORT);
                status.setAction(createReportAction(missingReports));
                String reportTitle = "<html>Generate report: </br>" + missingReports.get(0).getReportName();
                status.setTitle(reportTitle + "</html>");
            }
        }
        return status;
    }

    /**
     * Does nothing while the application reports it is busy. Of the action types, only EDIT_GADGET
     * leads to the edit dialog here.
     */
    public AbstractAction createStatusAction(final GadgetStatus status) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                GadgetAction action = status.getActionType();
                if (AppEnvironment.warnIfBusy(getDashboard()))
                    return;
                if (action.equals(GadgetAction.EDIT_GADGET)) {
                    openEditDialog();
                }
            }
        };
    }

    /**
     * Resolves the keys into report objects, collects the reports whose flow step is disabled, and
     * shows an information message naming those steps when every report is affected. Otherwise it
     * opens the generation dialog with all the reports and no runs.
     */
    public AbstractAction createReportAction(final List<GadgetSettings.ReportKey> reports) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (AppEnvironment.warnIfBusy(getDashboard()))
                    return;
                List<Report2> reportList = DashboardUtils.resolveReportObjects(getProject(), reports);
                List<Report2> disabledReports = new ArrayList<Report2>();
                List<String> disabledStepNames = new ArrayList<String>();
                for (Report2 report : reportList) {
                    ExpRunStep flowSummary = ReportUtils.findFlowStep(report.getRun(), report.getStepType());
                    // A report whose run has no matching flow step is not counted as disabled, so
                    // it alone is enough to open the dialog.
                    if (flowSummary == null) continue;
                    if (!flowSummary.isEnabled()) {
                        disabledReports.add(report);
                        if (!disabledStepNames.contains(flowSummary.getFlowStep().getName()))
                            disabledStepNames.add(flowSummary.getFlowStep().getName());
                    }
                }
                // Example: 2 reports, both on the disabled step "synth" gives "...depends on a
                // step which is disabled. Please enable "synth" to generate reports." With 3
                // reports and only 2 disabled the dialog opens with all 3.
                if (disabledReports.size() == reportList.size()) {
                    String stepNames = String.join(", ", disabledStepNames);
                    boolean isSingleStep = disabledStepNames.size() == 1;
                    String msg = "One or more of the reports to be generated depends on "
                            + (isSingleStep ? "a step " : "steps ") + "which " + (isSingleStep ? "is" : "are")
                            + " disabled. Please enable \"" + stepNames + "\" to generate report"
                            + (disabledReports.size() > 1 ? "s." : ".");
                    HOptionPane.showTranslated(gadgetPane, msg, "Generate Report", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    if (reportList != null) {
                        GenerateReportsDialog dlg = new GenerateReportsDialog(gadgetPane, ReportGadget.this, (ProjectDesignWindow) getProjectView(), null, reportList, "");
                        dlg.showCentered();
                    }
                }
            }
        };
    }

    /**
     * Handles the run-and-report case. If every given run is already running or queued only a
     * notice is shown; otherwise it applies the same disabled-step check as createReportAction and
     * opens the dialog with both the runs and the reports.
     */
    public AbstractAction createRunAction(final GadgetStatus status, final List<Experiment> runs, final List<GadgetSettings.ReportKey> reports) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (AppEnvironment.warnIfBusy(getDashboard()))
                    return;
                GadgetAction action = status.getActionType();
                if (action.equals(GadgetAction.RUN_SYNTHESIS) || action.equals(GadgetAction.RUN_IMPLEMENTATION)
                        || action.equals(GadgetAction.GENERATE_REPORT) || action.equals(GadgetAction.GENERATE_RUN_REPORT)) {
                    String message = "";
                    message += "OK to launch runs and generate reports to view complete results?";

                    if (runs == null || runs.size() == 0) {
                        message += "OK to generate reports to view complete results?";
                    }

                    ArrayList<Experiment> inProgressRuns = new ArrayList<>();
                    for (int i = 0; i < runs.size(); i++) {
                        if (runs.get(i).isRunning() || runs.get(i).isQueued()) {
                            inProgressRuns.add(runs.get(i));
                        }
                    }
                    // The notice appears only when the list is not empty and every run is in
                    // progress. With one run it names that run; with more it uses the generic
                    // text.
                    if (inProgressRuns.size() > 0 && inProgressRuns.size() == runs.size()) {
                        String reportMsg = "Runs are in progress, results to be displayed as reports are generated successfully.";
                        if (inProgressRuns.size() == 1)
                            reportMsg = runs.get(0).getName() + " is in progress, results to be displayed as reports are generated successfully.";
                        HOptionPane.showTranslated(gadgetPane, reportMsg, "Generate Report", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        List<Report2> reportList = DashboardUtils.resolveReportObjects(getProject(), reports);
                        List<Report2> disabledReports = new ArrayList<Report2>();
                        List<String> disabledStepNames = new ArrayList<String>();
                        for (Report2 report : reportList) {
                            ExpRunStep flowSummary = ReportUtils.findFlowStep(report.getRun(), report.getStepType());
                            if (flowSummary == null) continue;
                            if (!flowSummary.isEnabled()) {
                                disabledReports.add(report);
                                if (!disabledStepNames.contains(flowSummary.getFlowStep().getName()))
                                    disabledStepNames.add(flowSummary.getFlowStep().getName());
                            }
                        }
                        if (disabledReports.size() == reportList.size()) {
                            String stepNames = String.join(", ", disabledStepNames);
                            boolean isSingleStep = disabledStepNames.size() == 1;
                            String msg = "One or more of the reports to be generated depends on "
                                    + (isSingleStep ? "a step " : "steps ") + "which " + (isSingleStep ? "is" : "are")
                                    + " disabled. Please enable \"" + stepNames + "\" to generate report"
                                    + (disabledReports.size() > 1 ? "s." : ".");
                            HOptionPane.showTranslated(gadgetPane, msg, "Generate Report", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            // The dialog gets this gadget so that it can call launchRuns, which
                            // holds back the reports of the chosen runs until they finish.
                            GenerateReportsDialog dialog = new GenerateReportsDialog(gadgetPane, ReportGadget.this, (ProjectDesignWindow) getProjectView(), runs, reportList, "");
                            dialog.showCentered();
                        }
                    }
                }

            }
        };
    }

    /**
     * Same as launchRunsWithOptions without source file injection.
     */
    public void launchRuns(ProjectDesignWindow view, ArrayList<Experiment> runs, ArrayList<Report2> reports) {
        launchRunsWithOptions(view, runs, reports, false);
    }

    /**
     * Reports that belong to one of the runs being launched are parked in pendingReports under the
     * run name and generated when the run event arrives. The rest go to the launch task and are
     * generated when it finishes. Example: runs [s1], reports [r1 of s1, r2 of i1] gives pending
     * {s1: [r1]} and extra [r2].
     */
    public void launchRunsWithOptions(ProjectDesignWindow view, ArrayList<Experiment> runs, ArrayList<Report2> reports, boolean injectFileFlag) {

        // Each launched run gets an entry, even an empty one, before the reports are sorted, so a
        // report's run counts as launched exactly when its name has an entry.
        for (Experiment run : runs) {
            pendingReports.put(run.getName(), new ArrayList<>());
        }
        // reports of the launched runs wait for the runs to complete, the rest are generated right away
        ArrayList<Report2> extraReports = new ArrayList<>(reports);
        for (Report2 report : reports) {
            ArrayList<Report2> correspondingRepors = pendingReports.get(report.getRun().getName());
            if (correspondingRepors != null) {
                correspondingRepors.add(report);
                extraReports.remove(report);
            }
        }
        // Results follow the codes in the comment on confirmOutOfDateRuns. Code 2 launches
        // nothing; code 0 adds the parent runs in front; -1 and 1 launch the given runs as they
        // are.
        int outOfDateRun = confirmOutOfDateRuns(view, runs);
        if (outOfDateRun == 2) {
            // cancelled
        } else {
            if (outOfDateRun == 0) {
                runs = addParentRuns(view, runs);
            }
            LaunchRunsTask task;
            task = new LaunchRunsTask(view, runs, extraReports, injectFileFlag);
            ProgressDialog dlg = new ProgressDialog(view.getParentFrame(), task);
            // The dismiss button is hidden so that the progress dialog cannot be closed while runs
            // are starting.
            dlg.getDismissButton().setVisible(false);
            dlg.start();
        }
    }

    // -1: nothing out of date, 0: launch parent runs first, 1: launch without them, 2: cancelled
    private int confirmOutOfDateRuns(ProjectDesignWindow view, ArrayList<Experiment> runs) {

        // Only the first run that is out of date, or whose parent is, decides which message is
        // shown. Its OOC run count chooses between the synthesis and the OOC wording for
        // implementation runs.
        boolean outOfDate = false;
        int numChildren = 0;
        Experiment run = null;
        for (Experiment r : runs) {
            if (r.isOutOfDate() || r.isParentOutOfDate()) {
                run = r;
                outOfDate = true;
                if (run.getOocRuns() != null) {
                    numChildren = run.getOocRuns().size();
                }
                break;
            }
        }
        if (outOfDate) {
            ColorScheme pref = ColorScheme.getInstance();
            // if preference is turned off then just return success.
            if (!pref.getBoolean("CONFIRM_RERUN_STALE_PARENT_RUNS",
                                              true)) {
                // With the confirmation preference turned off, parents are launched first without
                // asking, the same as answering yes.
                return 0;
            }
            PreferenceConfirmDialog dlg;
            // Implementation runs with more than one OOC run get the OOC message. Those with zero
            // or one get the synthesis message. Any other run type gets the OOC message that names
            // synthesis as the next step.
            if (run.isImplRun()) {
                if (numChildren > 1) {
                    dlg =
                            new PreferenceConfirmDialog(view.getParentFrame(),
                                                        3,
                                                        "Out-of-Context module run(s) is/are out-of-date. " +
                                                        "OK to launch Out-of-Context module run(s) first?" +
                                                        " Implementation will automatically start when OOC module run(s) " +
                                                        "complete(s).",
                                                        "CONFIRM_RERUN_STALE_PARENT_RUNS",
                                                        "Launch Runs",
                                                        false, BaseDialog.YES_NO_CANCEL_OPTION,
                                                        PAResource3.ProjectDashboardGadget_OUT_OF_CONTEXT_MODULE_RUN);
                } else {
                    dlg =
                            new PreferenceConfirmDialog(view.getParentFrame(),
                                                        3,
                                                        "Synthesis is out-of-date. " +
                                                        "OK to launch synthesis first? " +
                                                        "Implementation will automatically start when synthesis completes.",
                                                        "CONFIRM_RERUN_STALE_PARENT_RUNS",
                                                        "Launch Runs",
                                                        false, BaseDialog.YES_NO_CANCEL_OPTION,
                                                        PAResource3.ProjectDashboardGadget_SYNTHESIS_OUT_OF_DATE_OK_TO_LAUNCH);
                }
            } else {
                dlg =
                        new PreferenceConfirmDialog(view.getParentFrame(),
                                                    3,
                                                    "Out-of-Context module run(s) is/are out-of-date. " +
                                                    "OK to launch Out-of-Context module run(s) first?" +
                                                    " Synthesis will automatically start when OOC module run(s) " +
                                                    "complete(s).",
                                                    "CONFIRM_RERUN_STALE_PARENT_RUNS",
                                                    "Launch Runs",
                                                    false, BaseDialog.YES_NO_CANCEL_OPTION,
                                                    PAResource3.ProjectDashboardGadget_OUT_OF_CONTEXT_MODULE_RUNS_ARE);
            }
            dlg.showCentered();
            // isIdle stands for a cancelled dialog here. Otherwise the halted flag is stored as a
            // preference, and halted or finished gives 0 (launch parents first), while any other
            // answer gives 1.
            if (dlg.isIdle()) { // cancel case
                return 2;
            } else {
                boolean logFlag = dlg.isHalted();
                pref.setBoolean("RERUN_OUT_OF_DATE_PARENT_RUNS",
                                                     logFlag);
                return (logFlag || dlg.isFinished()) ? 0 : 1;

            }
        }
        // No run was out of date, so no dialog was shown.
        return -1;
    }

    /**
     * Builds the launch list with parent runs first, taken from the run manager for each run's
     * parent and OOC runs, without duplicates, then appends each given run that is not already
     * listed. Example: [i1] whose parent set is [s1] gives [s1, i1].
     */
    private ArrayList<Experiment> addParentRuns(ProjectDesignWindow view, ArrayList<Experiment> runs) {
        ArrayList<Experiment> parentRunList = new ArrayList<Experiment>();

        RunManager runMgr = view.getProject().getRunMgr();
        for (Experiment run : runs) {
            for (Experiment parentRun :
                    runMgr.collectRunsToLaunch(null,
                             run.getParentRun(), run.getOocRuns())) {
                if (!parentRunList.contains(parentRun)) {
                    parentRunList.add(parentRun);
                }
            }
        }
        for (Experiment run : runs) {
            if (!parentRunList.contains(run)) {
                parentRunList.add(run);
            }
        }
        return parentRunList;
    }

    /**
     * Valid means every selected column is a key of the report type, and every report key's name
     * is one of the names that DashboardUtils lists for that type and report id. One mismatch is
     * enough to return false.
     */
    private boolean arePropertiesValid(List<GadgetSettings.ReportKey> reports) {
        ReportDashboard.ReportType type = gadgetSettings.getReportType2();
        List keys = gadgetSettings.getSelectedColumns();
        if (!ReportDashboard.keysFor(type).containsAll(keys)) {
            return false;
        }
        for (GadgetSettings.ReportKey key : reports) {
            if (!DashboardUtils.getReportNames(getProject(), type, key.getReportId()).contains(key.getReportName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts the dashboard's host container. A host of any other type throws ClassCastException.
     */
    protected PlanAheadTab getProjectView() {
        return (PlanAheadTab) dashboard.getHostContainer();
    }

    protected CollapsiblePaneGadget getCollapsiblePane() {
        return collapsiblePane;
    }

    /**
     * Stores the state and applies it at once, unlike applyCollapsed, which only reapplies the
     * stored value.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        collapsiblePane.collapse(this.collapsed);
    }

    public void applyCollapsed() {
        collapsiblePane.collapse(collapsed);
    }

    protected ProjectDashboardPanel2 getDashboard() {
        return dashboard;
    }

    /**
     * Registers the button with the shared tooltip manager and narrows its margins to 2 pixels on
     * the sides and 1 pixel at top and bottom.
     */
    private ResourceJideButton createButton(Icon icon, String tooltip, Resource2 resource) {
        final ResourceJideButton button = new ResourceJideButton(icon, tooltip, resource);

        ToolTipManager.sharedInstance().registerComponent(button);
        Insets insets = button.getMargin();
        insets.left = 2;
        insets.right = 2;
        insets.top = 1;
        insets.bottom = 1;
        button.setMargin(insets);
        return button;
    }

    public GadgetSettings getGadgetSettings() {
        return gadgetSettings;
    }

    /**
     * Maps run names to the reports waiting for that run. Entries are added by
     * launchRunsWithOptions and removed by handleGuiEvent, so each parked report is generated at
     * most once per launch.
     */
    private HashMap<String, ArrayList<Report2>> pendingReports;

    /**
     * Reacts only to events whose type is 157. The cast shows that their object is a list of runs,
     * and the reports parked for those runs are collected and generated together in one progress
     * dialog.
     */
    @Override
    public void handleGuiEvent(GuiEvent ev) {
        if (ev.getType() == 157) {
            ArrayList<Report2> reports = new ArrayList<Report2>();
            for (Experiment run : (ArrayList<Experiment>) ev.getObject()) {
                String runName = run.getName();
                // The entry is removed once its reports are taken, so a later event for the same
                // run does not generate them a second time.
                if (pendingReports.get(runName) != null) {
                    reports.addAll(pendingReports.get(runName));
                    pendingReports.remove(runName);
                }
            }
            if (reports.size() > 0) {
                GenerateReportsTask task = new GenerateReportsTask(reports);
                ProgressDialog dlg = new ProgressDialog(getProjectView().getParentFrame(), task);
                dlg.getDismissButton().setVisible(false);
                dlg.start();
            }
        }
    }

    /**
     * Result of buildStatus: HTML message for the overlay link, the action type and action to run
     * on click, and an HTML title with the affected runs or reports. Every field stays null when
     * nothing needs to be done.
     */
    public class GadgetStatus {
        private String message;
        private GadgetAction actionType;
        private AbstractAction action;
        private String title;

        public GadgetStatus() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public AbstractAction getAction() {
            return action;
        }

        public void setAction(AbstractAction action) {
            this.action = action;
        }

        public GadgetAction getActionType() {
            return actionType;
        }

        public void setActionType(GadgetAction actionType) {
            this.actionType = actionType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Launches the given runs with the job settings from ExperimentJobs and, when finished,
     * generates the reports that were not held back for those runs. The task blocks, cannot be
     * cancelled and keeps its dialog open.
     */
    private class LaunchRunsTask extends RunKillAction {
        private ProjectDesignWindow view;
        private List<Report2> reports;
        RunDeleteTask progressDialog;
        private boolean injectSourceFiles;

        public LaunchRunsTask(ProjectDesignWindow view, ArrayList<Experiment> runs, ArrayList<Report2> reports) {
            this(view, runs, reports, false);
        }

        /**
         * The run list is kept by the superclass as runs. When source file injection is requested,
         * a RunDeleteTask for the same runs is prepared here and run at the start of performWork.
         */
        public LaunchRunsTask(ProjectDesignWindow view, ArrayList<Experiment> runs, ArrayList<Report2> reports, boolean flag) {
            super(runs, view.getProject());
            this.view = view;
            this.reports = reports;
            this.injectSourceFiles = flag;
            if(this.injectSourceFiles) {
                this.progressDialog = new RunDeleteTask(this.view.getProject(), this.runs, true, null);
            }
        }

        @Override
        public String getTaskName() {
            return "Starting Design Runs";
        }

        @Override
        public String getProgressMessage() {
            return "Starting design runs...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        /**
         * Remote launches read the remote job command, the email addresses and the pre- and
         * post-job scripts. Otherwise, when isLaunchLsf is set, the job command comes from the
         * cluster configuration or the LSF run command depending on the feature flag, and the job
         * count is forced to 1.
         */
        @Override
        public void performWork() {
            int jobsToLaunch = ExperimentJobs.getNumJobsToLaunch(false);
            boolean remoteSubmitFlag = ExperimentJobs.isRemoteSubmitFlag(false);
            boolean launchRemotely = ExperimentJobs.isLaunchRemotely(false);
            boolean skipJobChecking = ExperimentJobs.isLaunchLsf(false);

            // default launch directory
            String defaultDir = view.getProject().getDefaultLaunchDir();

            // Collection starts before any work and is ended in onFinished, so the pair spans the
            // whole launch.
            beginCollecting(true);
            if (injectSourceFiles)
                progressDialog.performWork();
            String remoteJobCmd = null;
            ArrayList<String> jobEmails = null;
            String preJobScript = null;
            String postJobScript = null;
            String jobCmd = null;
            boolean jobEmailEveryJob = false;
            if (launchRemotely) {
                // get job properties
                remoteJobCmd = ExperimentJobs.getRemoteJobCmd();
                jobEmails = ExperimentJobs.getJobEmailAddresses();
                preJobScript = ExperimentJobs.getPreJobScript();
                postJobScript = ExperimentJobs.getPostJobScript();
                jobEmailEveryJob = ExperimentJobs.isEmailEveryJob();
            }
            else if(skipJobChecking) {
                if(ui.data.common.FeatureFlags.useClusterConfig()) {
                    jobCmd = ExperimentJobs.getClusterConfName();
                }
                else {
                    jobCmd = ExperimentJobs.getLsfRunCmd();
                }
                jobsToLaunch = 1;
            }
            // Every job option passes through here. Values not set above stay null, or false for
            // the email flag.
            ExpRunCommands.launchRuns(view.getProject(), runs, jobsToLaunch,
                    false, "", remoteSubmitFlag, false, defaultDir, false, null, remoteJobCmd, jobEmails,
                    preJobScript, postJobScript, jobCmd, jobEmailEveryJob);
        }

        /**
         * Collection is stopped first. Report generation then starts as its own progress dialog
         * only when the extra list is not empty.
         */
        @Override
        public void onFinished(int status) {
            stopCollecting();
            if (reports != null && reports.size() > 0) {
                GenerateReportsTask task = new GenerateReportsTask(reports);
                ProgressDialog dlg = new ProgressDialog(view.getParentFrame(), task);
                dlg.getDismissButton().setVisible(false);
                dlg.start();

            }
        }

        @Override
        public boolean isBlocking() {
            return true;
        }

        @Override
        public boolean keepsDialogOpen() {
            return true;
        }
    }

    /**
     * Generates the given reports with Tcl commands on the command manager. Only reports whose run
     * is done are touched; others are skipped without a message.
     */
    private class GenerateReportsTask extends MessageDialogBase {
        private List<Report2> reports;

        public GenerateReportsTask(List<Report2> reports) {
            this.reports = reports;
        }

        @Override
        public void performWork() {
            for (Report2 report : reports) {
                int reportNotFound = 0;
                if (report.getRun().isDone()) {
                    // A disabled report that can be enabled is first switched on through its
                    // report config of the run. The command's return value is kept, and only a
                    // zero result lets generation go ahead.
                    if (!report.isEnabled() && report.canBeEnabled()) {
                        String enableCommand = "set_property IS_ENABLED true ";
                        if (report.getRun() != null) {
                            enableCommand = enableCommand + "[get_report_config -of_object [get_runs " + report.getRun().getName() + "] "
                                    + report.getConfigName() + "] ";
                        }
                        reportNotFound = TclCommandManager.getInstance().evalAndPrint(enableCommand);
                    }
                    String generateCommand = "generate_reports ";
                    // isEnabled is read again after the enable attempt, so a report that was just
                    // enabled is generated in the same pass. Example for run s1 and config c:
                    // "generate_reports [get_report_config -of_object [get_runs s1] c] ".
                    if (!report.isGenerated() && report.isEnabled()) {
                        String command = generateCommand + "[get_report_config -of_object [get_runs " + report.getRun().getName() + "] "
                                + report.getConfigName() + "] ";
                        // Do not launch generate command if report command could not be executed successfully.
                        if (reportNotFound == 0) {
                            TclCommandManager.getInstance().evalAndPrint(command);
                        }
                    }
                }
            }
        }

        @Override
        public String getTaskName() {
            return "Generate Report";
        }

        @Override
        public String getProgressMessage() {
            return "Generating Report ...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }
    }

    private void initLabels() {
        String EDIT_GADGET = "Edit Gadget";
        String RUN_SYNTHESIS = "Run Synthesis";
        String RUN_IMPLEMENTATION = "Run Implementation";
        String GENERATE_REPORT = "Generate Report";
        String GENERATE_RUN_REPORT = "Generate Run Report";
    }
}
