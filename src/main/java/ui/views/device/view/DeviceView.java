package ui.views.device.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.clock.ClockMetricsModel;
import ui.data.fed.coord.CoordHolder;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.assignrouting.AssignRoutingPanel;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.utils.FedUtils;
import ui.views.routing.style.FileSetOwner;

/**
 * Document view that shows the device of a floorplan. It owns the device editor, the options side
 * panel, the assign-routing panel below the editor and the metrics shown over the device; it hands
 * the editor the mouse moves, the project's Tcl events and the end of each Tcl command.
 * Subclasses tell which file the view shows and how its tab is named.
 */
public class DeviceView extends DockableView implements TclEventListener, TclCommandManager.TclCommandListener {

    private final FloorplanView projectView;
    private final FileSetOwner fileOwner;
    private final int viewIndex;
    private final File file;

    private final FedEditor editor;
    private final OptionsSplitPane optionsPane;
    private final JSplitPane splitPane;
    private final AssignRoutingPanel overlayPanel;

    /** Options side panel; refreshed while the mouse moves over the device. */
    public DeviceOptionsView metricsPanel;

    /** Toolbar toggle that shows or hides the routing resources. */
    public JToggleButton routingResourcesToggle;

    /** Toolbar toggle that shows or hides the options side panel. */
    private JToggleButton optionsButton;

    /** Keeps the options toggle in step with the options side panel as it opens and closes. */
    public final OptionsHandle optionsHandle = new OptionsHandle();

    private final List<DesignMetric> metrics = new ArrayList<>();
    private final LinkedHashMap<SelectableObject, Color> markedObjects = new LinkedHashMap<>();
    private ClockMetricsModel clockMetrics;
    private CoordHolder fedData;
    private boolean assignRoutingMode;

    public DeviceView(FloorplanView fpView, FileSetOwner fileOwner, int viewIdx, File file) {
        super(ViewType2.DEVICE, fpView);
        this.projectView = fpView;
        this.fileOwner = fileOwner;
        this.viewIndex = viewIdx;
        this.file = file;

        setLayout(new BorderLayout());

        routingResourcesToggle = new JToggleButton("Routing Resources");
        routingResourcesToggle.setName("DeviceView.routingResources");
        routingResourcesToggle.setSelected(FedUtils.showRoutingResources(fpView));
        routingResourcesToggle.addActionListener(e -> {
            if (getEditor() != null) {
                getEditor().toggleRoutingResources();
            }
        });
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(routingResourcesToggle);
        add(toolBar, BorderLayout.NORTH);

        overlayPanel = new AssignRoutingPanel();
        overlayPanel.setVisible(false);

        editor = new FedEditor(fpView, this, fileOwner, viewIdx, file);

        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editor, overlayPanel);
        splitPane.setResizeWeight(1.0);
        splitPane.setBorder(null);

        optionsPane = new OptionsSplitPane() {
            @Override
            protected Component createContentPanel() {
                return DeviceView.this.getContentHolder();
            }

            @Override
            protected Component createOptionsPanel() {
                DeviceView.this.metricsPanel = DeviceView.this.editor.createInfoPanel(this);
                return DeviceView.this.metricsPanel;
            }
        };
        add(optionsPane, BorderLayout.CENTER);

        optionsButton = new JToggleButton("Options");
        optionsButton.setName("DeviceView.options");
        optionsButton.setSelected(optionsPane.isOptionsShowing());
        optionsButton.addActionListener(e -> optionsPane.setExpanded(!optionsPane.isOptionsShowing()));
        toolBar.add(optionsButton);

        if (overlayPanel != null && editor != null) {
            overlayPanel.bind(editor);
        }
        updateRoutingButtons();

        MouseAdapter pointer = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                editor.updateStatus(e);
                editor.hoverChanged(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                editor.pointerLeft(e);
            }
        };
        editor.addMouseListener(pointer);
        editor.addMouseMotionListener(pointer);
        EventBus.getInstance().addListener(this);
        TclCommandManager.getInstance().addCommandListener(this);
    }

    // ---------------------------------------------------------------- events

    @Override
    public void handleTclEvent(TclEvent evt) {
        editor.handleUiCommand(evt);
    }

    @Override
    public void onCommandFinished(String command) {
        SwingUtilities.invokeLater(editor::onDesignCommandDone);
    }

    @Override
    public void onCommandStarted(String command) {
    }

    @Override
    public void onSourcingStarted() {
    }

    /** The content holder is built lazily because the options pane asks for it while it is built. */
    private JPanel contentHolder;

    private Component getContentHolder() {
        if (contentHolder == null) {
            contentHolder = new JPanel(new BorderLayout());
            if (splitPane != null) {
                contentHolder.add(splitPane, BorderLayout.CENTER);
            }
        }
        return contentHolder;
    }

    // ---------------------------------------------------------------- identity

    public FloorplanView getProjectView() {
        return projectView;
    }

    public FileSetOwner getFileOwner() {
        return fileOwner;
    }

    /** Index of the device view level this view shows, or -1 when it has none. */
    public int getViewIndex() {
        return viewIndex;
    }

    public File getFile() {
        return file;
    }

    // ---------------------------------------------------------------- editor

    /** The device editor of this view. */
    public FedEditor getEditor() {
        return editor;
    }

    /** Same as {@link #getEditor()}; kept for callers that name the editor as the view's editor. */
    public FedEditor getEditorView() {
        return editor;
    }

    /** The device model the editor currently draws. */
    public ui.views.fed.device.DeviceView getEditorPane() {
        return editor != null ? editor.getActiveView() : null;
    }

    /** Split pane that holds the editor above the assign-routing panel. */
    public JSplitPane getSplitPane() {
        return splitPane;
    }

    /** Panel shown below the editor while routes are being assigned. */
    public AssignRoutingPanel getOverlayPanel() {
        return overlayPanel;
    }

    /** Side panel bound to the editor once routing mode is on. */
    public AssignRoutingPanel getSidePanel() {
        return overlayPanel;
    }

    public OptionsSplitPane getOptionsPane() {
        return optionsPane;
    }

    /** The toolbar toggle that shows or hides the options side panel. */
    public JToggleButton getOptionsButton() {
        return optionsButton;
    }

    /** Lays the view out again and repaints it, after its panels changed. */
    public void refreshLayout() {
        revalidate();
        repaint();
    }

    /** The collapsed state of the options side panel, shown by the options toggle. */
    public class OptionsHandle {
        public void setCollapsed(boolean collapsed) {
            if (optionsButton != null) {
                optionsButton.setSelected(!collapsed);
            }
        }
    }

    public CoordHolder getFedData() {
        if (fedData == null && projectView != null && projectView.getProjectData() != null) {
            fedData = projectView.getProjectData().getFirstView();
        }
        return fedData;
    }

    public boolean hasSelectedObject() {
        SelectionModel2 selection = projectView != null ? projectView.getSelection() : null;
        return selection != null && !selection.isEmpty();
    }

    // ---------------------------------------------------------------- routing

    /** True while routes are shown, that is while the editor draws routing resources. */
    public boolean isRouteDisplay() {
        return FedUtils.showRoutingResources(projectView);
    }

    /** True while the view is in assign-routing mode. */
    public boolean isFedFlagSet() {
        return assignRoutingMode;
    }

    /** Enters or leaves assign-routing mode; the assign-routing panel shows only in that mode. */
    public void setFedFlag(boolean set) {
        assignRoutingMode = set;
        overlayPanel.setVisible(set);
        if (set) {
            splitPane.setDividerLocation(0.7);
        }
        revalidate();
    }

    public void setRoutingResources(boolean shown) {
        if (routingResourcesToggle != null) {
            routingResourcesToggle.setSelected(shown);
        }
    }

    /** Enables the routing resources toggle when the editor has a device loaded. */
    public void updateRoutingButtons() {
        if (routingResourcesToggle != null) {
            routingResourcesToggle.setEnabled(editor != null && editor.isViewReady());
            routingResourcesToggle.setSelected(FedUtils.showRoutingResources(projectView));
        }
    }

    // ---------------------------------------------------------------- zoom

    public void zoomToFitAll() {
        if (editor != null) {
            editor.fitToView(false);
        }
    }

    public void scrollToRect(Rectangle rect, boolean fill) {
        if (editor != null && rect != null) {
            editor.zoomToRectangle(rect, fill, false);
        }
    }

    /** Whether the view zooms to the selection when it changes, as the auto-fit toggle sets. */
    public boolean isAutoZoom() {
        return ColorScheme.getInstance().getBoolean("AUTO_FIT_SELECTION_DEVICE_VIEW", false);
    }

    /** Zooms to the selected objects when they are not all in sight. */
    public void autoFitSelection() {
        SelectionModel2 selection = projectView != null ? projectView.getSelection() : null;
        if (editor == null || selection == null || selection.isEmpty()) {
            return;
        }
        ArrayList<SelectableObject> selected = new ArrayList<>(selection.getSelectedObjects());
        editor.zoomToObjects(selected, false);
    }

    public void updateHighlights() {
        if (editor != null) {
            editor.refreshAndRepaint(false);
        }
    }

    // ---------------------------------------------------------------- metrics

    public Collection<DesignMetric> getMetrics() {
        return Collections.unmodifiableList(metrics);
    }

    public int getMetricCount() {
        return metrics.size();
    }

    private DesignMetric findMetric(Metric metric) {
        for (DesignMetric shown : metrics) {
            Metric spec = shown.getMetric();
            if (spec == metric || (spec != null && metric != null && spec.getName().equals(metric.getName()))) {
                return shown;
            }
        }
        return null;
    }

    public boolean hasMetric(Metric metric) {
        return findMetric(metric) != null;
    }

    /** Shows a metric over the device; a metric already shown is not added twice. */
    public void addMetric(Metric metric) {
        if (metric == null || hasMetric(metric)) {
            return;
        }
        FloorplanDesign design = projectView.getProjectData();
        DesignMetric data = MetricManager.getInstance().getOrCreate(design, metric, null, projectView.getPlaceApi());
        if (data != null) {
            metrics.add(data);
            updateMetrics();
        }
    }

    public void addMetrics(Collection<Metric> toAdd) {
        for (Metric metric : toAdd) {
            addMetric(metric);
        }
    }

    public void removeMetric(Metric metric) {
        DesignMetric shown = findMetric(metric);
        if (shown != null) {
            metrics.remove(shown);
            updateMetrics();
        }
    }

    /** Redraws the device and refreshes the side panel after the metrics changed. */
    public void updateMetrics() {
        if (metricsPanel != null) {
            metricsPanel.refresh();
        }
        if (editor != null) {
            editor.repaintView();
        }
    }

    public ClockMetricsModel getClockMetrics() {
        return clockMetrics;
    }

    /** Sets the clock metrics drawn over the clock regions, or null to draw none. */
    public void setClockMetrics(ClockMetricsModel model) {
        clockMetrics = model;
        if (editor != null) {
            editor.repaintView();
        }
    }

    /** Objects marked with a colour of their own, in marking order. */
    public LinkedHashMap<SelectableObject, Color> getMarkedObjects() {
        return markedObjects;
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    public void refreshHelper() {
        super.refreshHelper();
        updateRoutingButtons();
    }

    @Override
    public void cleanup() {
        EventBus.getInstance().removeListener(this);
        TclCommandManager.getInstance().removeCommandListener(this);
        metrics.clear();
        markedObjects.clear();
        if (editor != null) {
            editor.cleanup();
        }
        if (optionsPane != null) {
            optionsPane.cleanup();
        }
        super.cleanup();
    }
}
