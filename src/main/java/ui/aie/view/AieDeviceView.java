/*
 * Hosts a device map under a toolbar, in a split pane whose content side is a scrollable graph
 * stacked in a layered pane and whose options side is a DeviceMapOptions. The constructor runs
 * init, which builds the graph panel before the toolbar so the toolbar can attach to the graph
 * when one exists. When the owner is active at construction, no graph is built, and every zoom and
 * selection method then guards against the missing graph. The view observes the current project
 * until cleanup, which releases the overlay and graph and empties the panel.
 */
package ui.aie.view;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.workspace.MainWorkspaceView;
import ui.c.n.report.ReportType;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.commands.selection.AutoFitCallback;
import ui.views.panel.PanelController;
import ui.e.icon.Icons;

public class AieDeviceView extends BasePanel implements GuiEventListener, ZoomableComponent, AutoFitCallback {

    /**
     * Supplies the diagram for the split pane and the graph, and receives the show-tables toggle.
     */
    private DeviceMapPanel2 model;
    private ResourceToggleButton autoFitSelectionButton;
    private ResourceToggleButton showTablesButton;
    /**
     * Toggles the options side of the split pane.
     */
    private ResourceToggleButton tablesToggleButton;

    private OptionsSplitPane splitPane;
    private DeviceMapOptions splitPaneHelper;
    /**
     * Null when the owner was active at construction, and null again after cleanup.
     */
    private DeviceMapPanel graphView;
    private JideScrollPane graphScrollPane;
    private JLayeredPane layeredPane;
    /**
     * Owns the scroll and overlay wiring of the graph; cleanup releases it before the graph.
     */
    private PanelController overlay;

    public AieDeviceView(ReportBase owner, DeviceMapPanel2 model) {
        super(owner);
        this.model = model;
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        JPanel contentPane = new JPanel(new BorderLayout());
        // Built before the toolbar, so createToolbar can see graphView and attach the toolbar to
        // it.
        JPanel graphPanel = createGraphPanel();
        contentPane.add(graphPanel, BorderLayout.CENTER);

        ToolBarPanel toolbar = createToolbar();
        add(toolbar, BorderLayout.NORTH);

        // The anonymous subclass adds a preferred-width divider placement when the options side
        // opens.
        splitPane = new OptionsSplitPane(getPanel().getDiagram()) {
            @Override
            public void setOptionsVisible(boolean visble) {
                // Returns early when nothing changes, so repeated calls do not move the divider
                // again.
                if (isOptionsVisible() == visble) {
                    return;
                }
                super.setOptionsVisible(visble);
                // The code treats the last child of the split pane as the options component.
                Component optionsComponent = getComponent(getComponentCount() - 1);
                // Give the options panel its preferred width when it is shown
                if (visble && getVisibleRect().width > 0) {
                        // Example: a visible width of 1000 and a preferred options width of 250
                        // place the divider at 750. The width check skips placement before the
                        // pane has been laid out.
                        setDividerLocation(getDivider(), getVisibleRect().width - optionsComponent.getPreferredSize().width);
                }
            }
        };
        add(splitPane);

        splitPaneHelper = new DeviceMapOptions(splitPane, this);
        splitPane.addOptions(splitPaneHelper, contentPane);
        splitPane.setOptionsVisible(false);
        // The observer registration is removed again in cleanup.
        ReportActions.getCurrentProject().addObserver(this);

    }

    private JPanel createGraphPanel() {
        JPanel panel = new TextPanel(new BorderLayout());
            // When the owner is active, this returns an empty TextPanel and leaves graphView,
            // graphScrollPane, layeredPane and overlay null.
            if (getOwner().isActive()) {
                return panel;
            }
            // Both anonymous subclasses derive their names from this view's name; a view named
            // "map" yields "map_graph" and "map_scrollPane".
            graphView = new DeviceMapPanel((MainWorkspaceView) model.getDiagram(), model) {
                @Override
                public String getName() {
                    return AieDeviceView.this.getName() + "_graph";
                }
            };
            graphScrollPane = new JideScrollPane(graphView) {
                @Override
                public String getName() {
                    return AieDeviceView.this.getName() + "_scrollPane";
                }
            };

        setLayout(new BorderLayout());
        JViewport viewport = graphScrollPane.getViewport();
        // In Swing, SIMPLE_SCROLL_MODE redraws the whole viewport on each scroll instead of
        // blitting, and the background matches the graph so uncovered areas blend in.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        viewport.setBackground(graphView.getBackgroundColor());
        graphScrollPane.setOpaque(false);

        layeredPane = new JLayeredPane();
        panel.add(layeredPane);
        // The overlay must exist before the next line, because the graph takes its scrollable from
        // the overlay.
        overlay = new PanelController(model.getDiagram(), model, graphView, graphScrollPane, layeredPane);
        graphView.setScrollable(overlay.getScrollable());
        // A JLayeredPane has no layout manager by default; BorderLayout makes the scroll pane fill
        // it.
        layeredPane.setLayout(new BorderLayout());
        layeredPane.add(graphScrollPane);
        return panel;

    }

    private ToolBarPanel createToolbar() {
        // Forwards each toolbar action to whatever graphView holds when the event fires.
        ActionListener graphListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                graphView.actionPerformed(event);
            }
        };

        // The toolbar is built for the device map report type, with the owner's host, and
        // registered with the session context.
        ToolBarPanel bar = new ToolBarPanel(ReportType.DEVICE_MAP_REPORT, graphListener, this.getOwner().getHost());
        ReportActions.getSessionContext().registerToolBar(bar);
        if (graphView != null) {
            graphView.attachToolBar(bar);
        }

        // The button's state is stored in a ColorScheme flag under the same key, and invoke is
        // called after each click.
        autoFitSelectionButton = bar.addSettingCommand(CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_DEVICE_MAP_VIEW", false, false);
        autoFitSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ColorScheme.getInstance().setFlag("AUTO_FIT_SELECTION_DEVICE_MAP_VIEW", AieDeviceView.this.autoFitSelectionButton.isSelected());
                AieDeviceView.this.invoke();
            }
        });
        bar.addSeparator();

        // The Info toggle drives the model's tree visibility from its selected state.
        showTablesButton = bar.addTextButton("Info", "Show tables", (Resource2) null, true);
        showTablesButton.setAction(new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                model.setTreeShown(AieDeviceView.this.showTablesButton.isSelected());
            }
        });
        // Set after setAction, because in Swing setAction reconfigures the button from the action,
        // which carries no icon.
        showTablesButton.setIcon(Icons.INFORMATION.getIcon());

        bar.addSeparator();
        tablesToggleButton = bar.addSettingsExpansion();
        tablesToggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // The toolbar is built in init before splitPane is assigned, so the listener
                // checks that it exists at click time.
                if (AieDeviceView.this.splitPane != null) {
                    AieDeviceView.this.splitPane.setOptionsVisible(!AieDeviceView.this.splitPane.isOptionsVisible());
                }
            }
        });
        bar.refreshAll();
        // An empty hook that runs once the toolbar is refreshed; since the class is public and not
        // final, subclasses can override it.
        afterToolbarCreated();

        return bar;

    }

    /** The device map the view shows; null while the owner is active. */
    public DeviceMapPanel getMapPanel() {
        return graphView;
    }

    public void afterToolbarCreated() {

    }

    private void resetState() {

    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        event.getType();
     }

    /**
     * Notifies the project change and stops observing, then cleans the overlay before the graph.
     * Nulling both turns later zoom and selection calls into no-ops, and removeAll drops the child
     * components.
     */
    @Override
    public void cleanup() {
        ReportActions.notifyProjectChanged(this);
        ReportActions.getCurrentProject().removeObserver(this);
        if (overlay != null) {
            overlay.cleanup();
        }
        overlay = null;
        if (graphView != null) {
            graphView.cleanup();
        }
        graphView = null;

        removeAll();
    }

    @Override
    public boolean canZoomIn() {
        // Reports false when there is no graph.
        return (graphView != null) && graphView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return (graphView != null) && graphView.canZoomOut();
    }

    @Override
    public boolean isZoomEnabled() {
        // Zoom is reported as enabled even without a graph; the zoom actions then do nothing.
        return true;
    }

    @Override
    public void zoomIn() {
        if (graphView != null) {
            graphView.zoomInAt(null);
        }
    }

    @Override
    public void zoomOut() {
        if (graphView != null) {
            graphView.zoomOutAt(null);
        }
    }

    @Override
    public void zoomToFit() {
        if (graphView != null) {
            // Passes true to fitToView.
            graphView.fitToView(true);
        }
    }

    @Override
    public void resetZoom() {

    }

    public boolean hasGraphSelection() {
        // Uses canDeleteSelection as the test for whether a selection exists.
        return (graphView != null) && graphView.canDeleteSelection();
    }

    public void clearGraphSelection() {
        if (graphView != null) {
            graphView.applyStyles();
        }
    }

    /**
     * Called by the auto-fit button after its flag is stored; this delegates to the graph's
     * clearSelection when a graph exists.
     */
    @Override
    public void invoke() {
        if (graphView != null) {
            graphView.clearSelection();
        }
    }

    public boolean isGraphEnabled() {
        // Reports false when there is no graph; otherwise it follows the graph's canSelectAll.
        return (graphView != null) && graphView.canSelectAll();
    }

    public void refreshGraph() {
        if (graphView != null) {
            graphView.applySelection();
        }
    }

    /**
     * Returns the same field as getMapPanel.
     */
    public DeviceMapPanel getGraphView() {
        return graphView;
    }
}
