/*
 * Builds an Nlview schematic of either a host with its memories and compute units, or a platform
 * with its memories and SLR groups or board part, and keeps it in step with a shared selection and
 * highlight model. The constructor assembles the canvas, scroll bars, overlay, toolbar and option
 * checkboxes. init() then runs buildSystemDiagram or buildPlatformDiagram, which turn the diagram
 * model into Nlview "load" command strings queued on NlviewCommands. updateSelection and
 * updateHighlights push data-model state into the canvas through resolveObject and toNlviewArgs,
 * while resolveSelectionEntry maps canvas selection strings back to model objects. connectionNets
 * carries the peer-link nets from building to selection lookup.
 */
package app.tables.view;

import static ui.frmwork.ColorScheme.ColorKey.*;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.preferences.ReportPreferences;
import ui.frank2.FrankObjectType;
import ui.diagram.model.ComputeUnit;
import ui.diagram.model.ComputeUnitArg;
import ui.diagram.model.ComputeUnitPort;
import ui.diagram.model.Argument;
import ui.diagram.model.Host;
import ui.diagram.model.Kernel2;
import ui.diagram.model.Memory;
import ui.diagram.model.Port;
import ui.diagram.model.SlrGroup;
import ui.guidance.vitis.SystemConnection;
import ui.c.j.e.report.ReportKind;
import ui.views.ProjectDesignWindow;
import ui.report.actions.ReportActions;
import ui.data.Highlighter2.ColorGroup;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.BannerPanel2;
import ui.views.PlanaheadTab;
import ui.views.panel.PanelController;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Receives selection, highlight and preference events through handleGuiEvent, and serves the
 * toolbar and context-menu zoom commands through the ZoomableComponent methods, all of which
 * delegate to NlviewCommands.
 */
public class SystemDiagramView extends JPanel implements GuiEventListener, ZoomableComponent {
    /**
     * The schematic canvas, an anonymous subclass that prepares rendering hints before each paint
     * and routes every mouse event to the selection listener before the library handles it.
     */
    private Nlview nlview;

    /**
     * Wraps the canvas and queues every diagram command. It is created right after the canvas in
     * buildNlviewPanel and must exist before the first paint, because the overridden paint() calls
     * prepareRender on it.
     */
    private NlviewCommands nlviewCommands;

    /**
     * Layered over nlviewPanel with a "not available" message that starts hidden. While any
     * overlay is visible, handleGuiEvent skips selection and highlight updates.
     */
    private OverlayPanel overlayPanel;

    private JScrollBar verticalScrollBar;

    private JScrollBar horizontalScrollBar;

    private ToolBarPanel toolbar;

    private JLayeredPane layeredPane;

    private PanelController interactiveLayer;

    private JPanel nlviewPanel;

    private DiagramPopupHandler diagramPopupHandler;

    private OptionsSplitPane diagramScrollPane;

    private ArrayList<SystemInfoPlaceholder> netObjects = new ArrayList<>();

    /**
     * Created at the end of buildNlviewPanel. updateSelection detaches it while it pushes a
     * selection into the canvas, so that change is not delivered to it, and reattaches it
     * afterwards.
     */
    private NlviewEventListener nlviewSelectionListener;

    private HashMap<String, Pair2<Integer, Integer>> cachedAttributes = new HashMap<String, Pair2<Integer, Integer>>();

    /**
     * Diagram model read during every build: hosts, memories (topologies), compute units, SLR
     * groups, device data and optional run summary.
     */
    private ProfileDiagramModel model;

    private SystemInfoView projectContext;

    /**
     * Host tab that supplies the selection model (getDataModel) and the highlight groups
     * (getDataProvider). The constructor may register this view as a listener on both.
     */
    private PlanaheadTab dataSource;

    private ResourceToggleButton showOptionsButton;

    /**
     * Always created and always read by buildPlatformDiagram, but only placed in the options popup
     * for platform diagrams.
     */
    private CheckBox showDescriptionBox;

    /**
     * Always created. In system diagrams it picks free instead of used topologies for both the
     * memory instances and the host memory nets.
     */
    private CheckBox showUnusedMemoryBox;

    /**
     * Always created and read without a null check. When selected, compute units are drawn as a
     * hierarchical outer symbol with an inner "<unit>|<unit>" instance, which changes the pin
     * names produced by toNlviewArgs.
     */
    private CheckBox showInterfacePortsBox;

    /**
     * Only created for system diagrams, which are the only builds that reach addUnitTitles, where
     * it is read without a null check.
     */
    private CheckBox showResourceInfoBox;

    /**
     * Only created when the model has a run summary, so it is null otherwise, and every reader
     * checks for null first.
     */
    private CheckBox showProfileInfoBox;

    /**
     * Same rule as the profile box: null without a run summary. When selected, per-pin attribute
     * text is added to unit symbols.
     */
    private CheckBox showPortInfoBox;

    /** True once init() has run; handleGuiEvent() ignores events before that. */
    private boolean initialized = false;

    private BannerPanel2 footer;

    /**
     * Set only during createToolbar. While it is true, every Show...Action returns early, so
     * setting the initial checkbox states writes no setting and starts no rebuild.
     */
    private boolean updatingPreferences;

    /**
     * Only created for platform diagrams, so setDescriptionVisible may only be reached in platform
     * mode. It holds the wrapper panel returned by createDescriptionPanel.
     */
    private JPanel descriptionPanel;

    /**
     * Maps each dashed peer-link net name, such as "cu2_net_1", to a connection object holding
     * both units and both arguments. The link-net builders fill it; resolveSelectionEntry and
     * resolveObject read it to turn net selections back into model objects.
     */
    HashMap<String, NoneObject> connectionNets = new HashMap<String, NoneObject>();

    public SystemDiagramView(SystemInfoView projectContext) {
        this.projectContext = projectContext;
        dataSource = this.projectContext.getHost();
        model = projectContext.getDiagramModel();
        buildNlviewPanel();
        // For an owner that is not source-flagged, the view listens to selection, highlight and
        // project events and defers init to the event queue. Otherwise it builds at once and
        // registers no listeners.
        if (!projectContext.getOwner().isSourceFlagged()) {
            dataSource.getDataModel().addListener(this);
            dataSource.getDataProvider().addListener(this);
            ReportActions.getCurrentProject().addListener(this);
            // init runs after the constructor returns. Until it sets initialized, handleGuiEvent
            // drops every event, so an early selection event cannot reach a canvas with no
            // diagram.
            SwingUtilities.invokeLater(() -> init());
        } else {
            init();
        }
    }

    private void init() {
        // The report kind fixes the mode once here; later rebuilds from the checkbox actions and
        // preference events always call buildSystemDiagram.
        if (!isPlatformDiagram())
            buildSystemDiagram();
        else
            buildPlatformDiagram();
        toolbar.refreshAll();
        nlview.setFocusable(true);
        nlview.requestFocusInWindow();
        // Set last, so events are only processed once the toolbar and diagram exist.
        initialized = true;
    }

    private void prepareLayout() {
    }

    public void refreshToolbar() {
        toolbar.refreshAll();
    }

    /**
     * Every mode branch in the class goes through here. The owner's report kind is read again on
     * each call instead of being cached.
     */
    public boolean isPlatformDiagram() {
        return projectContext.getOwner().getReportKind().equals(ReportKind.PLATFORM_DIAGRAM_REPORT);
    }

    private void buildNlviewPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        nlviewPanel = new JPanel(new BorderLayout());
        nlviewPanel.setLayout(gridbag);
        // The anonymous canvas needs both nlviewCommands and nlviewSelectionListener, which are
        // assigned later in this method, so neither override may run before construction finishes.
        nlview = new Nlview() {

            @Override
            public void paint(Graphics g) {
                // Runs on every repaint before the library draws, giving NlviewCommands a hook
                // ahead of each render.
                SystemDiagramView.this.nlviewCommands.prepareRender();
                Graphics2D g2 = (Graphics2D)g;
                Font font = g2.getFont();
                // The hints are set before super.paint so the library draws text with fractional
                // metrics and both text and shapes antialiased.
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                super.paint(g);
            }

            @Override
            public void processMouseEvent(MouseEvent e) {
                // The selection listener sees the raw event first, ahead of the library's own
                // click handling in super.processMouseEvent.
                nlviewSelectionListener.processMouseEvent(e);

                // The menu is opened through invokeLater, so it is built after
                // super.processMouseEvent below has handled the same press and the selection
                // reflects it.
                if (SwingUtilities.isRightMouseButton(e) && ComponentUtils.isMousePressed(e)) {
                    SwingUtilities.invokeLater(() -> showContextMenu(e));
                }
                super.processMouseEvent(e);
                // Right-click or popup presses are also recorded: the focused field is committed,
                // then a robot script statement describing the click in this view is logged on the
                // event queue.
                if (ComponentUtils.isRightClickOrPopup(e) && ComponentUtils.isMousePressed(e)) {
                    STRLog.commitFocusedField();
                    SwingUtilities.invokeLater(() -> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.describeComponent(projectContext, e), null)));
                }
            }

        };
        // Created before applyColorScheme, which sends property commands through it.
        nlviewCommands = new NlviewCommands(nlview);
        applyColorScheme();
        // Register the images used by the symbols
        nlview.registerImage("xilinxchip", Icons.SVF_XIL_DEVICE_LOGO.getImage(), false);
        nlview.registerImage("nonxilinxchip", Icons.SVF_NON_XIL_DEVICE_LOGO.getImage(), false);
        nlview.registerImage("configmemchip", Icons.SVF_XIL_CONFIG_MEM_LOGO.getImage(), false);
        nlview.setInstattrmax(10);

        // The canvas takes cell (0,0) and grows in both directions. The vertical bar takes (1,0)
        // and only stretches vertically, and the horizontal bar takes (0,1) and only stretches
        // horizontally, giving the usual scroll arrangement around the canvas.
        addConstrained(nlviewPanel, nlview, gridbag, constraints, GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);

        // Both bars start at 128 in a 0 to 255 range with a visible extent of 10, and
        // addAdjustable hands them to the canvas. Each bar's name is computed on every call from
        // the view's current name plus a suffix, so it follows later renames.
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 1 << 7, 10, 0, 255) {
            @Override
            public String getName() {
                return SystemDiagramView.this.getName() + '_' + "vscrollBar";
            }
        };
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 1 << 7, 10, 0, 255) {
            @Override
            public String getName() {
                return SystemDiagramView.this.getName() + '_' + "hscrollBar";
            }
        };
        addConstrained(nlviewPanel, verticalScrollBar, gridbag, constraints, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
        nlview.addAdjustable(verticalScrollBar);
        addConstrained(nlviewPanel, horizontalScrollBar, gridbag, constraints, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
        nlview.addAdjustable(horizontalScrollBar);

        // Size the nlview canvas from the workspace size
        Dimension dim = ReportActions.getWorkspaceRoot().getViewSize();
        // The initial canvas size is the workspace view size, less the vertical bar's preferred
        // width and 24 more in width and 24 in height. For example, 1000x800 with a 17-pixel bar
        // gives 959x776.
        dim.width -= verticalScrollBar.getPreferredSize().width;
        dim.width -= 24;
        dim.height -= 24;
        nlview.setSize(dim.width, dim.height);
        createOverlay(nlviewPanel);
        createToolbar();

        // The layered pane must exist before createInteractiveLayer, which passes it to the
        // PanelController, and before createScrollPane, which puts it next to the options.
        layeredPane = new JLayeredPane();

        interactiveLayer = createInteractiveLayer();

        layeredPane.setLayout(new BorderLayout());
        layeredPane.add(overlayPanel, BorderLayout.CENTER);

        createScrollPane();
        setLayout(new BorderLayout());
        add(diagramScrollPane, BorderLayout.CENTER);
        String toolbarConstraints = BorderLayout.NORTH;
        // createToolbar lays the toolbar out vertically; it is switched to horizontal here because
        // it is placed along the top.
        toolbar.setOrientation(SwingConstants.HORIZONTAL);
        JPanel northPanel = new JPanel(new BorderLayout());
        // In the north panel the toolbar takes NORTH, so the platform description appears beneath
        // it.
        if (isPlatformDiagram()) {
            descriptionPanel = createDescriptionPanel();
            northPanel.add(descriptionPanel, BorderLayout.CENTER);
        }
        prepareLayout();
        northPanel.add(toolbar, toolbarConstraints);
        if (footer != null)
            northPanel.add(footer, BorderLayout.SOUTH);
        add(northPanel, BorderLayout.NORTH);

        // The listener is registered with the canvas here and is also called directly from the
        // canvas's processMouseEvent override.
        nlviewSelectionListener = new NlviewEventListener(this);
        nlview.addNlviewListener(nlviewSelectionListener);

    }

    public String getTitle() {
        return isPlatformDiagram() ? "Platform Diagram" : "System Diagram";
    }

    public SelectionModel2 getDataModel() {
        return dataSource.getDataModel();
    }

    NlviewCommands getNlviewCommands() {
        return nlviewCommands;
    }

    /**
     * Called once during construction; it reads the current ColorScheme and sends it to the
     * canvas.
     */
    public void applyColorScheme() {
        ColorScheme colorScheme = ColorScheme.getInstance();
        // fillcolor1 and fillcolor5 are unset before the new values are applied. fillcolor5 then
        // receives the instance fill below, and fillcolor1, used by the hierarchical unit symbols,
        // is left unset.
        nlviewCommands.unsetProperty("property", "fillcolor1");
        nlviewCommands.unsetProperty("property", "fillcolor5");
        nlview.setBackgroundcolor(colorScheme.getColor(FRANK_SYS_BACKGROUND));
        nlview.setBoxinstcolor(colorScheme.getColor(FRANK_SYS_INSTANCE_TEXT));
        nlview.setBoxpincolor(colorScheme.getColor(FRANK_SYS_PIN_TEXT));
        nlview.setPortnamecolor(colorScheme.getColor(FRANK_SYS_PORT_TEXT));
        nlview.setPbusnamecolor(colorScheme.getColor(FRANK_SYS_PORT_TEXT));
        nlview.setNetcolor(colorScheme.getColor(FRANK_SYS_NET));
        nlview.setBuscolor(colorScheme.getColor(FRANK_SYS_BUS));
        nlview.setPortcolor(colorScheme.getColor(FRANK_SYS_PORT));
        nlview.setPbuscolor(colorScheme.getColor(FRANK_SYS_PORT));
        nlview.setBoxcolor0(colorScheme.getColor(FRANK_SYS_INSTANCE_BORDER));
        nlview.setBoxcolor1(colorScheme.getColor(FRANK_SYS_INSTANCE_BORDER));
        nlview.setBoxcolor2(colorScheme.getColor(FRANK_SYS_INSTANCE_BORDER));
        nlview.setFillcolor2(colorScheme.getColor(FRANK_SYS_HIERARCHY_FILL));
        nlview.setFillcolor3(colorScheme.getColor(FRANK_SYS_HIERARCHY_FILL));
        // Colors without a direct setter are sent as property commands, converted with
        // toNlviewColor. fillcolor4 (hierarchy fill) is the fill named by the unit symbols, and
        // boxcolor9 (background) is the outline named by the boardpartdevice symbol.
        nlviewCommands.setProperty("property", "fillcolor4", nlviewCommands.toNlviewColor(colorScheme.getColor(FRANK_SYS_HIERARCHY_FILL)));
        nlviewCommands.setProperty("property", "fillcolor5", nlviewCommands.toNlviewColor(colorScheme.getColor(FRANK_SYS_INSTANCE_FILL)));
        nlviewCommands.setProperty("property", "boxcolor3", nlviewCommands.toNlviewColor(colorScheme.getColor(FRANK_SYS_COMMENT_BORDER)));
        nlviewCommands.setProperty("property", "boxcolor4", nlviewCommands.toNlviewColor(colorScheme.getColor(FRANK_SYS_COMMENT_TEXT)));
        nlviewCommands.setProperty("property", "boxcolor9", nlviewCommands.toNlviewColor(colorScheme.getColor(FRANK_SYS_BACKGROUND)));
        nlview.setSelectioncolor(colorScheme.getColor(FRANK_SYS_SELECTION));
        nlview.setAttrfontsize(8);
        // Highlight colors
        for (int highlightIndex = 0; highlightIndex <= 19; highlightIndex++)
            nlviewCommands.setProperty("property", "objecthighlight"+highlightIndex, nlviewCommands.toNlviewColor(colorScheme.getHighlightColor(highlightIndex)));
    }

    /**
     * One GridBagConstraints object is shared across calls. Only fill, weights and grid cell are
     * overwritten, so any other field set on it carries over to later components.
     */
    private void addConstrained(JPanel panel, Component objectToAdd, GridBagLayout manager, GridBagConstraints constraints, int fill,
                                double weightx, double weighty, int grid_x, int grid_y) {
        constraints.fill = fill;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.gridx = grid_x;
        constraints.gridy = grid_y;
        manager.setConstraints(objectToAdd, constraints);
        panel.add(objectToAdd);
    }

    private void createOverlay(JPanel nlviewPanel) {
        // Create Overlay with Nlview panel behind it
        overlayPanel = new OverlayPanel(nlviewPanel) {
            @Override
            public void paint(Graphics g) {
                Font font = g.getFont();
                super.paint(g);
            }
        };
        JPanel overlay = OverlayPanel.createEmptyPanel();
        overlay.add(OverlayPanel.createTextLabel("System Diagram not available"));

        // Clicks, presses, releases, enter and exit on the overlay are forwarded to the canvas as
        // they are. A click also requests focus for this view. Mouse motion is not forwarded.
        overlayPanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                nlview.processMouseEvent(e);
                requestFocusInWindow();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                nlview.processMouseEvent(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                nlview.processMouseEvent(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                nlview.processMouseEvent(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                nlview.processMouseEvent(e);
            }
        });
        // The message panel is installed but hidden at once. Showing it later makes
        // isAnyOverlayVisible true, which pauses selection and highlight updates.
        overlayPanel.showComponent(overlay);
        overlayPanel.setOverlayVisible(false);
    }

    private void createToolbar() {
        toolbar = new ToolBarPanel(projectContext.getDescriptor(), null, dataSource);
        toolbar.setOrientation(SwingConstants.VERTICAL);

        // Zoom Buttons
        toolbar.addCommandToComponent(CommandId.ZOOM_IN, projectContext, "_system_diagram_view");
        toolbar.addCommandToComponent(CommandId.ZOOM_OUT, projectContext, "_system_diagram_view");
        toolbar.addCommandToComponent(CommandId.ZOOM_FIT, projectContext, "_system_diagram_view");

        // Auto fit
        ResourceToggleButton autoFitBtn = toolbar.addSettingCommand(CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_FRANK_SYSTEM_DIAGRAM_VIEW", false, false);
        // The toggle persists its state under the same key that autoFitIfEnabled reads, then
        // applies it at once, so switching it on fits any visible selection immediately.
        autoFitBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ColorScheme.getInstance().setBoolSetting("AUTO_FIT_SELECTION_FRANK_SYSTEM_DIAGRAM_VIEW", autoFitBtn.isSelected());
                autoFitIfEnabled();
            }
        });

        // Info
        ResourceToggleButton infoBtn = toolbar.addTextButton("Info", "Show tables", Messages.FrankDiagramView_SHOW_TABLES, true);
        // The Info toggle only switches the context's split layout, which shows or hides the
        // tables next to the diagram.
        infoBtn.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
               projectContext.setSplitLayout(infoBtn.isSelected());
            }
        });
        infoBtn.setIcon(Icons.INFORMATION.getIcon());

        ColorScheme colorScheme = ColorScheme.getInstance();
        updatingPreferences = true;
        // The order in which checkboxes are added here is the order they appear in the options
        // popup.
        ArrayList list = new ArrayList<>();
        String selectSetting = "FRANK_SHOW_PLATFORM_DIAGRAM_DESCRIPTION_PREFERENCE";
        showDescriptionBox = new CheckBox(new ShowDescriptionAction(), Messages.FrankDiagramView_SHOW_DESCRIPTION);
        // Defaults when a setting is absent: description, unused memory and interface ports start
        // off, profile and port info start on, and resource info starts on only when there is no
        // run summary.
        showDescriptionBox.setSelected(colorScheme.getBoolSetting(selectSetting, false));
        if (isPlatformDiagram())
            list.add(showDescriptionBox);

        selectSetting = "FRANK_SHOW_SYSTEM_DIAGRAM_UNUSED_MEMORY_PREFERENCE";
        showUnusedMemoryBox = new CheckBox(new ShowUnusedMemoryAction(), Messages.FrankDiagramView_SHOW_UNUSED_MEMORY);
        showUnusedMemoryBox.setSelected(colorScheme.getBoolSetting(selectSetting, false));

        selectSetting = "FRANK_SHOW_SYSTEM_DIAGRAM_INTERFACE_PORTS_PREFERENCE";
        showInterfacePortsBox = new CheckBox(new ShowInterfacePortsAction(), Messages.FrankDiagramView_SHOW_INTERFACE_PORTS);
        showInterfacePortsBox.setSelected(colorScheme.getBoolSetting(selectSetting, false));
        if (!isPlatformDiagram()) {
            list.add(showUnusedMemoryBox);
            list.add(showInterfacePortsBox);
            // Profile and port checkboxes exist only with a run summary, which is why their fields
            // stay null otherwise.
            if (model.getRunSummary() != null) {
                selectSetting = "FRANK_SHOW_RUN_SUMMARY_CU_PROFILE_SUMMARY_PREFERENCE";
                showProfileInfoBox = new CheckBox(new ShowProfileInfoAction(), Messages.FrankDiagramView_SHOW_PROFILE_INFO);
                showProfileInfoBox.setSelected(colorScheme.getBoolSetting(selectSetting, true));
                list.add(showProfileInfoBox);
                selectSetting = "SHOW_RUN_SUMMARY_CU_PORT_STATS_PREFERENCE_PROPERTY";
                showPortInfoBox = new CheckBox(new ShowPortInfoAction(), Messages.FrankDiagramView_SHOW_PORT_INFO);
                showPortInfoBox.setSelected(colorScheme.getBoolSetting(selectSetting, true));
                list.add(showPortInfoBox);
            }
            // The resource setting key depends on whether a run summary exists.
            // ShowResourceInfoAction makes the same choice, so both read and write one key.
            selectSetting = model.getRunSummary() != null ? "FRANK_SHOW_RUN_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE"
                    : "FRANK_SHOW_LINK_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE";
            showResourceInfoBox = new CheckBox(new ShowResourceInfoAction(), Messages.FrankDiagramView_SHOW_RESOURCE_INFO);
            showResourceInfoBox.setSelected(colorScheme.getBoolSetting(selectSetting, model.getRunSummary() == null));
            list.add(showResourceInfoBox);
        }
        showOptionsButton = toolbar.addPopupButton(list);
        updatingPreferences = false;

        toolbar.refreshAll();
    }

    /**
     * Assigns the field as well as returning it. layeredPane must already be set, or the
     * controller receives null.
     */
    public PanelController createInteractiveLayer() {
        interactiveLayer = new PanelController(dataSource, projectContext, null, nlview, layeredPane);
        return interactiveLayer;
    }

    private void createScrollPane() {
        diagramScrollPane = new OptionsSplitPane(dataSource);
        // The popup handler is given the scroll pane, data source and this view, and it becomes
        // the options component placed beside the layered pane.
        diagramPopupHandler = new DiagramPopupHandler(diagramScrollPane, dataSource, this);
        // needed to replicate menus from the parent
        diagramScrollPane.setInheritsPopupMenu(true);
        // options pane next to the layered view, hidden initially
        diagramScrollPane.addOptions(diagramPopupHandler, layeredPane);
        diagramScrollPane.setOptionsVisible(false);
    }

    /**
***     Pushes the data model selection into the diagram.
***/
    public void updateSelection(Object source) {
        detachSelectionListener(); // disable nlview listeners while we select objects
        NlviewArgList args = new NlviewArgList();
        // Each selected data-model object is first mapped to its diagram-model counterpart.
        // Objects with no counterpart, or no Nlview form, are dropped rather than failing the
        // update.
        for (Iterator<SelectableObject> iter = dataSource.getDataModel().iterator();
             iter.hasNext();) {
            SelectableObject obj = iter.next();
            SelectableObject object = resolveObject(obj);
            if (object != null)
                appendObjectArgs(object, args);
        }

        // An NlviewException from this command is swallowed so the listener is still reattached at
        // the end.
        String selectCmd = "selection -ignore {" + args.merge() + "}";
        try {
            nlview.commandLine(selectCmd);
        } catch (NlviewException e) {
            // ignored
        }
        // Based on selected objects, enable or disable clear selection on background right click
        String result = nlviewCommands.runCommand("selection");
        NlviewArgList selArgs = new NlviewArgList();
        if (result.length() > 0) {
            try {
                selArgs.split(result);
            } catch (NlviewArgListException e) {
            }
            // When the canvas selection splits into zero or one entry, right-click is bound to the
            // selection action. With more, the binding is emptied, so a background right-click
            // keeps a multi-object selection. An empty result leaves the binding as it was.
            if (selArgs.length() <= 1)
                nlviewCommands.runCommand("bind click-3 -action selection");
            else
                nlviewCommands.runCommand("bind click-3 -action \"\"");
        }
        attachSelectionListener(); // re-enable nlview listeners
    }

    public void updateHighlights() {
        // All highlights are cleared first, so groups removed from the provider disappear from the
        // canvas.
        String clrHgltCmd = "highlight {}";
        nlviewCommands.runCommand(clrHgltCmd);
        Iterator<ColorGroup> it = dataSource.getDataProvider().highlightIterator();
        @SuppressWarnings("unused")
        ArrayList<NlviewArgList> highlightList = new ArrayList<NlviewArgList>();
        ArrayList<String> commandLines = new ArrayList<String>();
        while (it.hasNext()) {
            NlviewArgList highlightArgs = new NlviewArgList();
            ColorGroup grp = it.next();
            // The group's color is turned into a slot index in the scheme, matching the
            // objecthighlight slots filled in applyColorScheme.
            int index = ColorScheme.getInstance().indexOfColor(grp.getColor());
            Iterator<SelectableObject> objects = grp.iterator();
            while (objects.hasNext()) {
                SelectableObject object = objects.next();
                // Unlike updateSelection, highlight members go to toNlviewArgs directly without
                // resolveObject, so only objects that are already diagram-model types produce
                // arguments.
                appendObjectArgs(object, highlightArgs);
            }
            // Groups with no drawable member add no command. Every command uses -append, so the
            // groups accumulate on top of the clear above.
            if (highlightArgs.length() > 0) {
                String highlightCmd = "highlight  -append -width 4 -color " + index + " -ignore {" + highlightArgs.merge() + "}";
                commandLines.add(highlightCmd);
            }
        }
        for (String cmdLine : commandLines)
            nlviewCommands.runCommand(cmdLine);

    }

    private void detachSelectionListener() {
        nlview.removeNlviewListener(nlviewSelectionListener);
    }

    private void attachSelectionListener() {
        // Removing first ensures the listener is registered at most once, even if attach runs
        // twice without a detach.
        detachSelectionListener();
        nlview.addNlviewListener(nlviewSelectionListener);
    }

    /**
     * Adds one merged entry per object. Objects that toNlviewArgs maps to null, or whose merge is
     * empty or null, are skipped.
     */
    private void appendObjectArgs(SelectableObject object, NlviewArgList args) {
        NlviewArgList selItemArgs = toNlviewArgs(object);
        if (selItemArgs != null) {
            String merge = selItemArgs.merge();
            if (merge != null && !merge.isEmpty())
                args.append(merge);
        }
    }

    /**
***     Return an NlviewArgList for the argument object: the nlview
***     object kind, for pins the owning instance, and the object
***     name last.
*** @param object
*** @return the argument list or null if the object has no diagram counterpart
***/
    public NlviewArgList toNlviewArgs(SelectableObject object) {
        NlviewArgList args = new NlviewArgList();

        // Host, memory, SLR and compute-unit objects are instances, and placeholders and
        // connection objects are nets. Kernel2 objects and every other type fall through to null.
        if ((object instanceof ComputeUnit) || (object instanceof Memory) || (object instanceof SlrGroup) || (object instanceof Host)) {
            args.append("inst");
        } else if (object instanceof SystemInfoPlaceholder) {
            args.append("net");
        } else if (object instanceof NoneObject && object.getObjectType().equals(FrankObjectType.FRANK_SYSTEM_CONNECTION)) {
            args.append("net");
        } else if (object instanceof ComputeUnitArg) {
            ComputeUnitArg unita = (ComputeUnitArg)object;
            // In flat mode an argument with memory connections is drawn as a pinBus by
            // addUnitSymbol, otherwise as a pin. In hierarchical mode every argument is a plain
            // pin on the inner instance.
            if (showInterfacePortsBox.isSelected() || unita.getUnit().getConnections(unita.getArg()) == null)
                args.append("pin");
            else
                args.append("pinBus");
            String name;
            // With interface ports, pins sit on the inner instance, so unit "cu1" and argument "a"
            // become "pin cu1|cu1 a". Without them the result is "pinBus cu1 a" or "pin cu1 a".
            if (showInterfacePortsBox.isSelected())
                name = unita.getUnit().getName() + "|" + unita.getUnit().getName();
            else
                name = unita.getUnit().getName();
            args.append(name);
        } else if (object instanceof ComputeUnitPort) {
            ComputeUnitPort unita = (ComputeUnitPort)object;
            // Ports always map to a pin on the unit's top instance name. In hierarchical mode this
            // does not name a hierPin.
            args.append("pin");
            String name = unita.getUnit().getName();
            args.append(name);
        } else {
            return null;
        }
        // Add the object name last
        args.append(object.getName());
        return args;
    }

    /**
***     Maps a selected object onto the matching object of the
***     diagram model.
*** @param object
*** @return the diagram object or null
***/
    private SelectableObject resolveObject(SelectableObject object) {
        // Objects whose type is not a FrankObjectType have no diagram counterpart.
        Object topObj = object.getObjectType();
        if (!(topObj instanceof FrankObjectType))
            return null;
        FrankObjectType objType = (FrankObjectType)topObj;
        String objName = object.getName();
        String key = object.getKey2();
        switch (objType) {
            case FRANK_COMPUTE_UNIT: {
                ComputeUnit unit = model.findComputeUnit(objName);
                // A name match alone is not enough: isSameObject must also accept the object,
                // otherwise the result is null.
                return (unit != null && unit.isSameObject(object)) ? unit : null;
            }
            case FRANK_MEMORY: {
                Memory mem = model.findTopology(objName);
                return (mem != null && mem.isSameObject(object)) ? mem : null;
            }
            case FRANK_KERNEL: {
                for (Kernel2 kernel : model.getKernels()) {
                    if (kernel.isSameObject(object))
                        return kernel;
                }
                return null;
            }
            // The key must contain a slash, with the kernel name before it; "vadd/p0" gives kernel
            // "vadd". The port is matched case-insensitively on the first compute unit whose
            // kernel has that name, so a kernel port resolves to that unit's port.
            case FRANK_KERNEL_PORT: {
                // <kernel>/<port>
                int slash = key.indexOf('/');
                String kernelName = key.substring(0, slash);
                for (ComputeUnit unit : model.getComputeUnits()) {
                    Kernel2 kernel = unit.getKernel();
                    if (!kernel.getName().equals(kernelName))
                        continue;
                    for (Port port : kernel.getPorts()) {
                        if (port.getName().equalsIgnoreCase(objName))
                            return new ComputeUnitPort(port, unit);
                    }
                }
                return null;
            }
            // The key starts with the unit name. An argument name is tried first; if the kernel
            // has no such argument, a port of the same name (ignoring case) is tried.
            case FRANK_COMPUTE_UNIT_ARG: {
                // Key starts with <cuName>/
                int slash = key.indexOf('/');
                String cuName = key.substring(0, slash);
                ComputeUnit unit = model.findComputeUnit(cuName);
                if (unit == null)
                    return null;
                Argument arg = unit.getKernel().findArgument(objName);
                if (arg != null)
                    return new ComputeUnitArg(unit, arg);
                else {
                    for (Port port : unit.getKernel().getPorts()) {
                        if (port.getName().equalsIgnoreCase(objName))
                            return new ComputeUnitPort(port, unit);
                    }
                }

                return null;
            }
            case FRANK_COMPUTE_UNIT_PORT: {
                // Key starts with <cuName>/
                int slash = key.indexOf('/');
                String cuName = key.substring(0, slash);
                ComputeUnit unit = model.findComputeUnit(cuName);
                if (unit == null)
                    return null;
                for (Port port : unit.getKernel().getPorts()) {
                    if (port.getName().equalsIgnoreCase(objName))
                        return new ComputeUnitPort(port, unit);
                }
                return null;
            }
            // Looks up the stream's master and slave units by name and their ports by upper-cased
            // name, then returns the first recorded peer-link net with an Argument on either port.
            // A missing unit leaves its port null, and that side cannot match.
            case FRANK_SYSTEM_CONNECTION: {
                if (object instanceof SystemConnection) {
                    SystemConnection sc = (SystemConnection)object;
                    ComputeUnit master = model.findComputeUnit(sc.getStream().getMaster().getComputeUnit().getName());
                    Port mPort = null;
                    if (master != null)
                        mPort = master.getKernel().findPort(sc.getStream().getMaster().getName().toUpperCase());
                    ComputeUnit slave = model.findComputeUnit(sc.getStream().getSlave().getComputeUnit().getName());
                    Port sPort = null;
                    if (slave != null)
                        sPort = slave.getKernel().findPort(sc.getStream().getSlave().getName().toUpperCase());
                    for (NoneObject obj : connectionNets.values()) {
                        for (SelectableObject portObj : obj.getObjects()) {
                            if (portObj instanceof Argument &&
                                (((Argument)portObj).getPort().equals(mPort) || ((Argument)portObj).getPort().equals(sPort))) {
                                return obj;
                            }
                        }
                    }
                }
                break;
            }
           default:
                break;
        }
        return null;
    }

    /**
***     Take the nlview selection string and use it to resolve
***     objects in the SystemDiagram.  Only return SelectableObjects.
*** @param selectedObject nlview selection entry (inst, net, netBundle or pin)
*** @param objects is an Arraylist that mutable for holding results
***/
    public void resolveSelectionEntry(String selectedObject, ArrayList<SelectableObject> objects) {

        String selObject = selectedObject.trim();
        String base = "";
        try {
            if (selObject.startsWith("inst ")) {
                // The instance name is the second token and must be followed by another space.
                // "inst cu1 x" gives "cu1", while "inst cu1" throws a
                // StringIndexOutOfBoundsException, which is caught below.
                int mark = selObject.indexOf(" ") + 1;
                base = selObject.substring(mark, selObject.indexOf(" ", mark));
                // Lookup order is memory, SLR group, compute unit, the host (first diagram group),
                // then a hierarchical inner name "cu1|cu1", which maps back to compute unit "cu1".
                // The first hit wins.
                Memory mem = model.findTopology(base);
                SlrGroup slr = null;
                if (mem == null)
                    slr = model.findSlrResource(base);
                ComputeUnit cu = null;
                if (mem == null && slr == null)
                    cu = model.findComputeUnit(base);
                // Requires at least one diagram group; the first is treated as the system host.
                Host sysHost = model.getDiagramGroups().get(0);
                if (mem != null) {
                    objects.add(mem);
                } else if (slr != null) {
                    objects.add(slr);
                } else if (cu != null) {
                    objects.add(cu);
                } else if (sysHost.getName().equals(base)) {
                    objects.add(sysHost);
                } else if (base.contains("|")) {
                    String cuName = base.substring(0, base.indexOf("|"));
                    ComputeUnit cu1 = model.findComputeUnit(cuName);
                    if (cu1 != null)
                        objects.add(cu1);
                }
            } else if (selObject.startsWith("net ")) {
                // Everything after "net " is the net name. Recorded peer-link nets return their
                // connection object, and any other net gets a fresh connection object carrying the
                // name.
                String pathPart = selObject.substring(selObject.indexOf(" ") + 1);
                if (connectionNets.containsKey(pathPart)) {
                    objects.add(connectionNets.get(pathPart));
                } else {
                    objects.add(new NoneObject(FrankObjectType.FRANK_SYSTEM_CONNECTION, pathPart));
                }
            } else if (selObject.startsWith("netBundle ")) {
                // Every token ending in "_net" is treated as a net. For "netBundle DDR0_net
                // cu2_net_1" only "DDR0_net" is added, since the peer-link name does not end in
                // "_net".
                String[] nets = StringUtils2.split(selObject, " ").toArray(new String[0]);
                for (String pathPart : nets) {
                    if (pathPart.endsWith("_net")) {
                        if (connectionNets.containsKey(pathPart)) {
                            objects.add(connectionNets.get(pathPart));
                        } else {
                            objects.add(new NoneObject(FrankObjectType.FRANK_SYSTEM_CONNECTION, pathPart));
                        }
                    }
                }
            } else if (selObject.startsWith("pin ")) {
                // pin <inst> <pin>
                ArrayList<String> elements = StringUtils2.tokenize(selObject);
                String cuName = elements.get(1);
                if (cuName.contains("|"))
                    cuName = cuName.substring(0, cuName.indexOf("|"));
                ComputeUnit cu = model.findComputeUnit(cuName);
                if (cu != null) {
                    Argument arg = cu.getKernel().findArgument(elements.get(2));
                    if (arg != null)
                        objects.add(new ComputeUnitArg(cu, arg));
                    else {
                        Port port = cu.getKernel().findPort(elements.get(2));
                        if (port != null)
                            objects.add(new ComputeUnitPort(port, cu));
                    }
                }
            }
        } catch (StringIndexOutOfBoundsException ex) {
            // Malformed entries are caught and printed. Objects added before the failure remain in
            // the list.
            System.out.println("Exception " + selObject + " " + ex);
        }
    }

    private void buildPlatformDiagram() {
        // The order matters: the canvas is cleared and the module opened, symbol definitions come
        // before the instances that use them, instances come before the nets that name their pins,
        // and the "show" flag comes after everything is loaded.
        nlviewCommands.clear();
        nlviewCommands.openModule("module", "new", "first", "-nosplit");
        nlviewCommands.setFlag("increment");
        writeSymbolDefinitions();
        addMainInstance(model.getDiagramGroups());
        addMemoryInstances(model.getFreeTopologies());
        addBoardPart();
        addMemoryNets(model.getDiagramGroups());
        addDeviceNets(model.getSlrResources());
        nlviewCommands.setFlag("show");
        // Auto-fit is enabled only when there are more than two topologies. The view is then
        // fitted before layout is finished.
        nlviewCommands.setAutoFit(model.getTopologies().size() > 2);
        nlviewCommands.zoomFit();
        nlviewCommands.zoomFit();
        nlviewCommands.finishLayout();
        // Applies the persisted description choice, which requires the description panel built for
        // platform diagrams.
        setDescriptionVisible(showDescriptionBox.isSelected());
    }

    private void buildSystemDiagram() {
        nlviewCommands.clear();
        nlviewCommands.openModule("module", "new", "first", "-nosplit");
        nlviewCommands.setFlag("increment");
        writeSymbolDefinitions();
        addMainInstance(model.getDiagramGroups());
        // Shows all free topologies when unused memory is selected, otherwise only used ones.
        // buildPlatformDiagram always uses the free list.
        ArrayList<Memory> memories = new ArrayList<Memory>(showUnusedMemoryBox.isSelected() ? model.getFreeTopologies() : model.getUsedTopologies());
        addMemoryInstances(memories);
        ArrayList<ComputeUnit> units = new ArrayList<ComputeUnit>(model.getComputeUnits());
        // Put the AI engine unit first
        ComputeUnit aieUnit = model.findAiEngineUnit();
        // Moving the AI engine unit to index 0 gives it y position 0, which makes it the unit
        // recorded by setFirstUnit in addComputeUnits.
        if (aieUnit != null) {
            units.remove(aieUnit);
            units.add(0, aieUnit);
        }
        addComputeUnits(units);
        addMemoryNets(model.getDiagramGroups());

        // The net builder must match the symbol form chosen in addComputeUnits, since hierarchical
        // nets attach to hierPins and inner "unit|unit" pins.
        if (showInterfacePortsBox.isSelected())
            addLinkNetsHierarchical(model.getComputeUnits());
        else
            addLinkNets(model.getComputeUnits());
        nlviewCommands.setFlag("show");
        // Auto-fit depends on the number of memories actually drawn, and is on only for more than
        // two.
        nlviewCommands.setAutoFit(memories.size() > 2);
        // Moves the resource and profile comment graphics using instance bounds, so it runs after
        // all instances, nets and titles are loaded.
        moveAnnotations();
        nlviewCommands.zoomFit();
        nlviewCommands.finishLayout();
        // The rebuilt objects get the data model's current highlights and selection again.
        updateHighlights();
        updateSelection(this);
    }

    private void addMainInstance(ArrayList<Host> groups) {
        // The first diagram group is the host. It is placed at level 1, y 0, with an output pin
        // attribute named O, which addMemoryNets uses as the host side of each memory net.
        Host host = groups.get(0);
        String cmdHost = "load inst ";
        String hType = host.getHostType().getSymbolName();
        String line = cmdHost + host.getName() + " " + hType + " v";
        int lvl = 1;
        int yPos = 0;
        line += " -pinAttr O";
        // An X86 host gets the name attribute PCIE and any other host a blank one. A full line
        // reads "load inst <host> <symbol> v -pinAttr O @name PCIE -pg 1 -lvl 1 -y 0".
        if (host.getHostType().equals(Host.HostType.X86))
            line += " @name PCIE";
        else
            line += " @name \" \"";
        line += " -pg 1 -lvl " + lvl + " -y " + yPos;
        nlviewCommands.defineSymbol(host.getName(), host.getHostType().getLibraryName(), host.getHostType().getSymbolPath());
        nlviewCommands.addCommand(line);
    }

    private void addMemoryInstances(ArrayList<Memory> freeTopologies) {
        // Memories sit at level 2 and are stacked 100 apart, so the third one gets y 200.
        int lvl = 2;
        int yPos = 0;
        for (Memory mem : freeTopologies) {
            String symbolName = mem.getKind().getSymbolName();
            nlviewCommands.addInstance(mem.getName(), mem.getKind().getLibraryName(), mem.getKind().getSymbolPath());
            String line = "load inst " + mem.getName() + " " + symbolName + " v";
            line += " -pg 1 -lvl " + lvl + " -y " + yPos;
            // Only PLRAM memories carry the background attribute, and that attribute is empty
            // unless the host is X86.
            if (mem.getKind().equals(Memory.MemoryKind.PLRAM))
                line += getBackgroundAttribute();
            yPos += 100;
            nlviewCommands.addCommand(line);
        }
    }

    private void addComputeUnits(ArrayList<ComputeUnit> units) {
        // Units are stacked 200 apart at level 3. The unit at y 0, the first in the list, is
        // passed to setFirstUnit.
        int yPos = 0;
        for (ComputeUnit unit : units) {
            if (showInterfacePortsBox.isSelected())
                addHierUnitSymbol(unit, yPos);
            else
                addUnitSymbol(unit, yPos);
            if (yPos == 0)
                nlviewCommands.setFirstUnit(unit.getName());
            yPos += 200;
        }
    }

    private void addUnitSymbol(ComputeUnit unit, int yPos) {
        int lvl = 3;
        // symbol
        String symbol = unit.getName() + "_sym";
        // Each unit gets its own symbol "<unit>_sym" with one pin per kernel argument, OUT
        // arguments as outputs and all others as inputs. Arguments with memory connections become
        // a pinBus with one member per connection: two connections on "a" give members "a[0]" and
        // "a[1]".
        StringBuilder builder = new StringBuilder("load symbol " + symbol + " v IGEN ");
        for (Argument arg : unit.getKernel().getArguments()) {
            String type = " in ";
            if (arg.getDirection().equals(Argument.Direction.OUT))
                type = " out ";
            ArrayList<Memory> connections = unit.getConnections(arg);
            if (connections != null) {
                builder.append("pinBus " + arg.getBaseName() + type + " " + connections.size());
                for (int cInd = 0; cInd < connections.size(); cInd++)
                    builder.append(" " + arg.getName() + "[" + cInd + "]");
                builder.append(" pinlinewidth 1 linecolor 1 ");
            } else {
                builder.append("pin " + arg.getBaseName() + type + " pinlinewidth 1 linecolor 1 ");
            }
        }
        builder.append(" fillcolor 4 linewidth 1 ");
        nlviewCommands.addCommand(builder.toString());
        // insts
        String inst = "load inst " + unit.getName() + " " + symbol + " v";
        // The instance is placed at level 3, and its @cell attribute carries the kernel name.
        String line = inst + " -pg 1 -lvl " + lvl + " -y " + yPos + " -attr @cell " + unit.getKernel().getName();
        line += getBackgroundAttribute();
        nlviewCommands.addCommand(line);
        // Port info attributes are only added when the run-summary port box exists and is
        // selected, and only for arguments whose info text is non-empty. Each is addressed by the
        // argument's indexed name.
        if (showPortInfoBox != null && showPortInfoBox.isSelected()) {
            for (Argument arg : unit.getKernel().getArguments()) {
                if (StringUtils2.isNotEmpty(model.getArgumentInfo(unit, arg))) {
                    line = "attribute {pin " + unit.getName() + " " + arg.getIndexedName() + "} -attr @attr {" + model.getArgumentInfo(unit, arg) + "}";
                    nlviewCommands.addCommand(line);
                }
            }
        }
        addUnitTitles(unit);
    }

    private void addHierUnitSymbol(ComputeUnit unit, int yPos) {
        // symbol hier inst
        String hierSymbol = unit.getName() + "_hsym";
        // Hierarchical mode uses two symbols: an outer "<unit>_hsym" with one pin per kernel port,
        // and an inner "<unit>_sym" with one plain pin per argument and no buses.
        StringBuilder hBuilder = new StringBuilder("load symbol " + hierSymbol + " v HIERIGEN ");
        for (Port port : unit.getKernel().getPorts()) {
            String type = " in ";
            if (port.getDirection().equals(Argument.Direction.OUT))
                type = " out ";
            hBuilder.append("pin " + port.getBaseName() + type + "  pinlinewidth 1 linecolor 1 ");
        }
        hBuilder.append("fillcolor 1 linewidth 1 ");
        nlviewCommands.addCommand(hBuilder.toString());
        // insts
        int lvl = 3;
        String hInst = "load inst " + unit.getName() + " " + hierSymbol + " v";
        // Only the outer instance is placed with level and y. Its @cell is left empty.
        String hline = hInst + " -pg 1 -lvl " + lvl + " -y " + yPos + " -attr @cell \"\"";
        nlviewCommands.addCommand(hline);

        // symbol
        String symbol = unit.getName() + "_sym";
        StringBuilder builder = new StringBuilder("load symbol " + symbol + " v IGEN ");
        for (Argument arg : unit.getKernel().getArguments()) {
            String type = " in ";
            if (arg.getDirection().equals(Argument.Direction.OUT))
                type = " out ";
            builder.append("pin " + arg.getBaseName() + type + " pinlinewidth 1 linecolor 1 ");
        }
        builder.append("fillcolor 4 linewidth 1 ");
        nlviewCommands.addCommand(builder.toString());

        // Transfer rates go on the outer instance's hierPins, one per port, named by port base
        // name.
        if (showPortInfoBox != null && showPortInfoBox.isSelected()) {
            for (Port port : unit.getKernel().getPorts()) {
                String line = "attribute {hierPin " + unit.getName() + " " + port.getBaseName() + "} -attr @attr {" + model.getTransferRates(unit, port) + "}";
                nlviewCommands.addCommand(line);
            }
        }

        // insts
        String inst = "load inst " + unit.getName() + "|" + unit.getName() + " " + symbol + " v";
        // The inner instance "<unit>|<unit>" sits inside the outer one through "-hier <unit>". The
        // kernel name is shown as its @name.
        String line = inst + " -hier " + unit.getName();
        line += " -pg 1 ";
        line += " -attr @cell \"\"";
        line += " -attr @name " + unit.getKernel().getName();
        line += getBackgroundAttribute();
        nlviewCommands.addCommand(line);
        if (showPortInfoBox != null && showPortInfoBox.isSelected()) {
            for (Argument arg : unit.getKernel().getArguments()) {
                // Inner pins get argument info for every argument, even when the text is empty,
                // unlike the flat symbol, which skips empty info.
                line = "attribute {pin "+ unit.getName() + "|" + unit.getName() + " " + arg.getBaseName() + "} -attr @attr {" + model.getArgumentInfo(unit, arg) + "}";
                nlviewCommands.addCommand(line);
            }
        }
        addUnitTitles(unit);
    }

    private void addUnitTitles(ComputeUnit unit) {
        // The AI engine unit gets no resource or profile text.
        if (model.findAiEngineUnit() == unit)
            return;
        // The x offset grows with the argument count but never goes above -50. Three flat
        // arguments give -36, clamped to -50; six arguments with interface ports give -(72+10) =
        // -82. y starts at 20 flat or 40 hierarchical.
        int xPos = -(unit.getKernel().getArguments().size() *12 + (showInterfacePortsBox.isSelected() ? 10 : 0));
        xPos = Math.min(xPos, -50);
        int yPos = showInterfacePortsBox.isSelected() ? 40 : 20;
        String unitName = unit.getName();
        String infoString = "";
        if (showResourceInfoBox.isSelected()) {
            infoString = unit.buildResourceSummary(model.getDevice());
        }
        // A non-empty summary must contain a newline. The text before the first one becomes the
        // title, drawn without a border, and the rest becomes the body at (y+10, x+25) with a
        // border.
        if (!infoString.isEmpty()) {
            String title = infoString.substring(0, infoString.indexOf("\n")).trim();
            // The cgraphic names built from the comment key ("_restitle", "_res", "_profiletitle",
            // "_profile") must match the names moved in moveAnnotations.
            String commandLine = "load cgraphic "+unit.getCommentKey()+"_restitle linkto {inst "+unitName+"} place right "+yPos+" "+xPos;
            commandLine += " text \"" + title + "\"";
            commandLine += " -ul 0 0 12 ";
            commandLine += " autofpath 1 linewidth 0 textcolor 4";
            nlviewCommands.addCommand(commandLine);

            String line = infoString.substring(infoString.indexOf("\n")).trim();
            commandLine = "load cgraphic "+unit.getCommentKey()+"_res linkto {inst "+unitName+"} place right "+(yPos+10)+" "+(xPos+25);
            commandLine += " text \"" + line + "\"";
            commandLine += " -ul 0 0 12 ";
            commandLine += " autofpath 1 linewidth 2 textcolor 4";
            nlviewCommands.addCommand(commandLine);
            // Moves the profile block 170 lower so it sits under the resource block when both are
            // shown.
            yPos += 170;
        }

        if (showProfileInfoBox != null && showProfileInfoBox.isSelected()) {
            String profileString = model.getProfileText(unit);
            if (!profileString.isEmpty()) {
                String title = profileString.substring(0, profileString.indexOf("\n")).trim();
                String commandLine = "load cgraphic "+unit.getCommentKey()+"_profiletitle linkto {inst "+unitName+"} place right "+yPos+" "+xPos;
                commandLine += " text \"" + title + "\"";
                commandLine += " -ul 0 0 12 ";
                commandLine += " autofpath 1 linewidth 0 textcolor 4";
                nlviewCommands.addCommand(commandLine);

                String line = profileString.substring(profileString.indexOf("\n")).trim();
                commandLine = "load cgraphic "+unit.getCommentKey()+"_profile linkto {inst "+unitName+"} place right "+(yPos+10)+" "+(xPos+25);
                commandLine += " text \"" + line + "\"";
                commandLine += " -ul 0 0 12 ";
                commandLine += " autofpath 1 linewidth 2 textcolor 4";
                nlviewCommands.addCommand(commandLine);
            }
        }
    }

    private void moveAnnotations() {
        // The scaled size for 3.5 sets the left margin of every annotation from its height.
        Dimension fontDim = nlviewCommands.getScaledSize(3.5);
        if (showResourceInfoBox != null && showResourceInfoBox.isSelected()) {
            for (ComputeUnit unit : model.getComputeUnits()) {
                NlviewArgList bargs = new NlviewArgList();
                bargs.append("inst");
                bargs.append(unit.getName());
                Rectangle res = nlviewCommands.getBounds(bargs);
                // The resource title moves to x = height + 20 and y = instance top + 2, and the
                // body to x = height + 27 and y = top + 25. A height of 10 with an instance at y
                // 400 gives (30, 402) and (37, 425).
                String commandLine = "move -db -x " + (fontDim.height + 5 + 15) + " -y " + (res.y+2) + " {cgraphic "+unit.getCommentKey()+"_restitle}";
                nlviewCommands.addCommand(commandLine);
                commandLine = "move -db -x " + (fontDim.height + 5 + 7 + 15) + " -y " + (res.y+25) + " {cgraphic "+unit.getCommentKey()+"_res}";
                nlviewCommands.addCommand(commandLine);
            }
        }
        if (showProfileInfoBox != null && showProfileInfoBox.isSelected()) {
            for (ComputeUnit unit : model.getComputeUnits()) {
                NlviewArgList bargs = new NlviewArgList();
                if (unit == model.findAiEngineUnit())
                    continue;
                Rectangle res = null;
                // With resource info shown, the profile block is placed against the resource
                // body's bounds. The bounds are only requested when that body exists.
                if (showResourceInfoBox != null && showResourceInfoBox.isSelected()) {
                    bargs.append("cgraphic");
                    bargs.append(unit.getCommentKey()+"_res");
                    res = nlviewCommands.getBounds(bargs);
                }
                // Without a resource body, the instance bounds are used, with width set to 0 and x
                // set to height + 15. For a height of 10 the profile title then lands at x 40.
                if (res == null) {
                    NlviewArgList largs = new NlviewArgList();
                    largs.append("inst");
                    largs.append(unit.getName());
                    res = nlviewCommands.getBounds(largs);
                    if (res != null) {
                        res.width = 0;
                        res.x = fontDim.height + 15;
                    }
                }
                if (res != null) {
                    // The profile title goes 15 right of the anchor's right edge and 15 above its
                    // top. The body goes 20 right and 8 below the top.
                    String commandLine = "move -db -x " + (res.x + res.width + 15) + " -y " + (res.y - 15) + " {cgraphic "+unit.getCommentKey()+"_profiletitle}";
                    nlviewCommands.addCommand(commandLine);
                    commandLine = "move -db -x " + (res.x + res.width + 20) + " -y " + (res.y + 8) + " {cgraphic "+unit.getCommentKey()+"_profile}";
                    nlviewCommands.addCommand(commandLine);
                }
            }
        }
    }

    private void setDescriptionVisible(boolean visible) {
        // Toggles the wrapper returned by createDescriptionPanel, which descriptionPanel holds.
        descriptionPanel.setVisible(visible);
    }

    private JPanel createDescriptionPanel() {
        JPanel descriptionPanel = new JPanel(new BorderLayout());
        // On Windows 10 the panel uses the theme background and an empty 3-pixel bottom inset.
        // Elsewhere it is white with a 3-pixel colored bottom border. Both add 12/15 inner
        // padding.
        final Border outsideBorder = AppEnvironment.isWindows10() ?
            ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0) : ComponentUtils.createColoredBorder(0, 0, 3, 0, ThemeColors.getBorderColor());
        final Border insideBorder = ComponentUtils.createEmptyInsetsBorder(12, 15, 12, 15);
        descriptionPanel.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        descriptionPanel.setBackground(AppEnvironment.isWindows10() ? ThemeColors.getPanelBackground() : Color.white);

        JPanel paddingPanel = new JPanel(new BorderLayout());
        paddingPanel.setOpaque(false);
        String description = model.getDevice().getDescription();
        // An empty device description is replaced by a placeholder, so the panel never shows blank
        // text.
        if (description.isEmpty())
            description = "<Description of this platform>";
        HtmlTextPanel textPanel = new HtmlTextPanel(description);
        ComponentUtils.setOpaqueRecursiveComponent(textPanel, false);
        paddingPanel.add(textPanel);
        descriptionPanel.add(paddingPanel, BorderLayout.CENTER);

        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(descriptionPanel, BorderLayout.CENTER);
        return wrapper;
    }

    private void addTitleComment() {
        String comment = model.getDevice().getDescription();
        if (comment.isEmpty())
            comment = "<Description of this platform>";
        if (!comment.isEmpty()) {
            comment = StringUtils2.wrap(comment, 80);
            int numLines = StringUtils2.countMatches(comment, "\n") + 1;

            int size = nlviewCommands.scaleFontSize(18);
            if (size < 12)
                size = 12;
            Font font = nlview.getScaledFont(size * nlviewCommands.getScale());
            FontMetrics metrics = nlview.getFontMetrics(font);
            Rectangle2D bounds = metrics.getStringBounds(comment, null);
            int xPos = (nlview.getWidth() - bounds.getBounds().width) / 2;
            if (xPos < 0)
                xPos = 0;
            xPos = nlviewCommands.toDiagramPoint(xPos, 0).x;
            font = nlview.getScaledFont(size);
            int yOffset = nlview.getFontMetrics(font).getHeight() * (numLines + 1);
            String commandLine = "load cgraphic titlecomment_id linkto 1 place top "+xPos+" -"+yOffset;
            commandLine += " text \"" + comment + "\"";
            commandLine += " -ul 0 0 " + size;
            commandLine += " autofpath 1 linewidth 2 textcolor 4";
            nlviewCommands.addCommand(commandLine);
        }
    }

    private void addBoardPart() {
        // Devices with SLR groups draw those instead, and the board part is skipped entirely.
        if (model.getDevice().getSlrGroups().size() > 0) {
            addSlrDevices(model.getDevice().getSlrGroups());
            return;
        }
        String boardPart = model.getDevice().getBoardPartName();
        // The board part name becomes the instance name and is registered with NlviewCommands. It
        // is placed at level 3, y 100, using the boardpartdevice symbol defined in
        // writeSymbolDefinitions.
        nlviewCommands.setBoardPart(boardPart);
        String boardSymbol = "boardpartdevice";
        int lvl = 3;
        int yPos = 100;
        String cmdLine = "load inst " + boardPart + " " + boardSymbol + " v";
        cmdLine += " -pg 1 -lvl " + lvl + " -y " + " " + yPos;
        nlviewCommands.addCommand(cmdLine);
    }

    private void addSlrDevices(ArrayList<SlrGroup> slrGroups) {
        int xPos = 0;
        int yPos = 0;
        int lvl = 3;
        String slrSymbol = "slrdevice";
        // SLR instances sit at level 3, stacked 200 apart, with the first one recorded through
        // setFirstSlr. Each gets two comment graphics linked to it: a fixed title and its resource
        // lines joined by newlines.
        for (SlrGroup group : slrGroups) {
            if (yPos == 0)
                nlviewCommands.setFirstSlr(group.getName());
            String cmdLine = "load inst " + group.getName() + " " + slrSymbol + " v";
            cmdLine += " -pg 1 -lvl " + lvl + " -y " + yPos;
            cmdLine += getBackgroundAttribute();
            yPos += 200;
            nlviewCommands.addCommand(cmdLine);

            // Add the resources
            String title = "Available Resources\n";
            String commandLine = "load cgraphic " + group.getCommentKey() + "_title linkto {inst " + group.getName() + "} place right 20 -45";
            commandLine += " text \"" + title + "\"";
            commandLine += " -ul 0 0 12 ";
            commandLine += " autofpath 1  linewidth 0 textcolor 4";
            nlviewCommands.addCommand(commandLine);
            String infoLines = group.getResourceLines().stream().map(Object::toString).collect(Collectors.joining("\n"));
            commandLine = "load cgraphic " + group.getCommentKey() + " linkto {inst " + group.getName() + "} place right 25 -20";
            commandLine += " text \"" + infoLines + "\"";
            commandLine += " -ul 0 0 12 ";
            commandLine += " autofpath 1  linewidth 2 textcolor 4";
            nlviewCommands.addCommand(commandLine);
        }
    }

    private void addMemoryNets(ArrayList<Host> host) {
        Host sysHost = host.get(0);
        String netBase = sysHost.getName() + "_Mem";
        // System diagrams without unused memory connect the used topologies. Platform diagrams, or
        // the unused-memory option, connect every memory of the host.
        ArrayList<Memory> memoryList = !isPlatformDiagram() && !showUnusedMemoryBox.isSelected() ? model.getUsedTopologies() : sysHost.getMemories();
        for (Memory mem : memoryList) {
            // Memories marked as direct connections get no host net.
            if (mem.isDirectConnection())
                continue;
            String cmdLine = "load net " + netBase + " -pin " + sysHost.getName() + " O" + " -pin " + mem.getName() + " I -attr @width 3";
            nlviewCommands.addCommand(cmdLine);
        }
    }

    private void addDeviceNets(ArrayList<SlrGroup> slrGroups) {
        if (slrGroups.size() == 0) {
            // Without SLRs the memories connect to the board part
            String netBase = "board_part_net";
            for (Memory mem : model.getTopologies()) {
                String cmdLine = "load net " + netBase + " -pin " + mem.getName() + " O" + " -pin " + model.getDevice().getBoardPartName() + " I -attr @width 3";
                nlviewCommands.addCommand(cmdLine);
            }
        }
        for (SlrGroup group : slrGroups) {
            String netBase = group.getName() + "_Mem";
            for (Memory mem : group.getMemories()) {
                String cmdLine = "load net " + netBase + " -pin " + mem.getName() + " O" + " -pin " + group.getName() + " I -attr @width 3";
                nlviewCommands.addCommand(cmdLine);
            }
        }
    }

    private void addLinkNets(ArrayList<ComputeUnit> units) {
        int nextIndex = 0;
        for (ComputeUnit unit : units) {
            // The counter is bumped once per unit and again after each peer link, so the link
            // names stay distinct. The first unit's first link is "<peer>_net_1", and the second
            // unit's links start at the next value.
            nextIndex++;
            for (Argument arg : unit.getKernel().getArguments()) {
                ArrayList<Memory> connections = unit.getConnections(arg);
                if (connections == null)
                    continue;
                int index = 0;
                // Memory nets are named "<mem>_net" and attach to bus member "<arg base>[i]", with
                // i counting that argument's connections from 0.
                for (Memory mem : connections) {
                    String netBase = mem.getName() + "_net";
                    String cmdLine = "load net " + netBase + " -pin " + mem.getName() + " O" + " -pin " + unit.getName() + " " +
                                     arg.getBaseName() + "[" + index + "] -attr @width 3";
                    nlviewCommands.addCommand(cmdLine);
                    index++;
                }
            }
            for (Argument arg : unit.getKernel().getArguments()) {
                Pair2<ComputeUnit, Argument> port = unit.getPeerLink(arg);
                // A peer link becomes a dashed net from this unit's argument pin to the peer
                // unit's argument pin. It is also recorded in connectionNets with both units and
                // arguments so a selected net can be resolved later.
                if (port != null && port.getSecond() != null) {
                    // Dashed net to the linked compute unit
                    String netBase = port.getFirst().getName() + "_net_" + (nextIndex);
                    NoneObject obj = new NoneObject(FrankObjectType.FRANK_SYSTEM_CONNECTION, netBase);
                    obj.add(unit);
                    obj.add(arg);
                    obj.add(port.getFirst());
                    obj.add(port.getSecond());
                    connectionNets.put(netBase, obj);
                    String cmdLine = "load net " + netBase + " -pin " + unit.getName() + " " + arg.getBaseName() + " -pin " +
                        port.getFirst().getName() + " " + port.getSecond().getBaseName() +
                        " -attr @style dashed2 -attr @width 3";
                    nlviewCommands.addCommand(cmdLine);
                    nextIndex++;
                }
            }
        }
    }

    private void addLinkNetsHierarchical(ArrayList<ComputeUnit> units) {
        int nextIndex = 0;
        // memMap and connectionMap make every connection to the same memory, and every connection
        // through the same unit port, reuse one net name. The first one seen takes "<mem>_net", so
        // memories sharing a port end up on a single net.
        HashMap<Memory, String> memMap = new HashMap<Memory, String>();
        HashMap<ComputeUnitPort, String> connectionMap = new HashMap<ComputeUnitPort, String>();
        for (ComputeUnit unit : units) {
            nextIndex++;

            ArrayList<Port> processed = new ArrayList<Port>();
            for (Argument arg : unit.getKernel().getArguments()) {
                ArrayList<Memory> connections = unit.getConnections(arg);
                if (connections == null)
                    continue;
                // Ports wired to memory are marked processed, so the peer-link loop below skips
                // them, and each port gets at most one peer link.
                processed.add(arg.getPort());

                for (Memory mem : connections) {
                    String netBase = memMap.get(mem);
                    if (netBase == null)
                        netBase = connectionMap.get(new ComputeUnitPort(arg.getPort(), unit));
                    if (netBase == null)
                        netBase = mem.getName() + "_net";
                    memMap.put(mem, netBase);
                    connectionMap.put(new ComputeUnitPort(arg.getPort(), unit), netBase);
                    // In hierarchical mode, memory nets attach to the outer instance's pin named
                    // by the port base name, not to the inner argument pins.
                    String cmdLine = "load net " + netBase + " -pin " + mem.getName() + " O" + " -pin " + unit.getName() + " " + arg.getPort().getBaseName() + " -attr @width 3";
                    nlviewCommands.addCommand(cmdLine);
                }
            }
            for (Argument arg : unit.getKernel().getArguments()) {
                Pair2<ComputeUnit, Argument> port = unit.getPeerLink(arg);
                if (port == null || port.getFirst() == null || port.getSecond() == null || processed.contains(arg.getPort()))
                    continue;
                // Dashed net to the linked compute unit
                processed.add(arg.getPort());
                String netBase = port.getFirst().getName() + "_net_" + (nextIndex);
                NoneObject obj = new NoneObject(FrankObjectType.FRANK_SYSTEM_CONNECTION, netBase);
                obj.add(unit);
                obj.add(arg);
                obj.add(port.getFirst());
                obj.add(port.getSecond());
                connectionNets.put(netBase, obj);
                // Same dashed peer link as in flat mode, but both ends use port base names, since
                // the outer symbol has pins per port.
                String cmdLine = "load net " + netBase + " -pin " + unit.getName() + " " + arg.getPort().getBaseName() + " -pin " +
                    port.getFirst().getName() + " " + port.getSecond().getPort().getBaseName() + " -attr @style dashed2 -attr @width 3";
                nlviewCommands.addCommand(cmdLine);
                nextIndex++;
            }
        }
        // Connect each hierarchical pin to the inner instance pin
        for (ComputeUnit unit : units) {
            ArrayList<Port> processed = new ArrayList<Port>();
            for (Argument arg : unit.getKernel().getArguments()) {
                Port port = arg.getPort();
                processed.add(arg.getPort());
                // One net per argument, named "<unit>|<port>_net", joins the outer hierPin for its
                // port to the inner instance's pin for the argument.
                String netBase = unit.getName() + "|" + port.getName() + "_net";
                String cmdLine = "load net " + netBase + " -hierPin " + unit.getName() + " " + port.getName() + " -pin " +
                    unit.getName() + "|" + unit.getName() + " " + arg.getBaseName() + " -attr @width 3";
                nlviewCommands.addCommand(cmdLine);
            }
        }
    }

    private void writeSymbolDefinitions() {
        // boxcolor10, the outline named by the slrdevice symbol, is set to the background only
        // when the background attribute is in use, which requires an X86 host.
        if (!getBackgroundAttribute().isEmpty())
            nlviewCommands.setProperty("property", "boxcolor10", nlviewCommands.getBackgroundValue());
        // Every memory kind and host type is defined up front, whether or not the model uses it,
        // so any instance loaded afterwards finds its symbol.
        for (Memory.MemoryKind kind : Memory.MemoryKind.values())
            nlviewCommands.addCommand(kind.getSymbolDefinition());
        for (Host.HostType type : Host.HostType.values())
            nlviewCommands.addCommand(type.getSymbolDefinition());

        // Both device symbols are 100-unit squares (corners at plus or minus 50) with pins I, O, Y
        // and R at the midpoints of the four sides, an image in the middle, and value and @name
        // text just outside the box.
        nlviewCommands.addCommand("load symbol slrdevice v DEF pin I input -loc -50 0 -50 0 pin O output -loc 50 0 50 0 "
                                       + "pin Y output -loc 0 -50 0 -50  pin R output -loc 0 50 0 50  imagedsp slrchip -cc 0 "
                                       + "0 92 92 fpath -50 -50 50 -50 50 50 -50 50 -50 -50 linewidth 2 boxcolor 10 "
                                       + "attrdsp value -lc 0 -53  12 attrdsp @name -uc 0 55 12 ");

        nlviewCommands.addCommand("load symbol boardpartdevice v "
                                       + "DEF pin I input -loc -50 0 -50 0 pin O output -loc 50 0 50 0 "
                                       + "pin Y output -loc 0 -50 0 -50  pin R output -loc 0 50 0 50 "
                                       + " imagedsp boardpart -cc 0 0 92 92 fpath -50 -50 50 -50 50 50 -50 50 -50 -50 "
                                       + "linewidth 2 boxcolor 9 attrdsp value -lc 0 -53  12 attrdsp @name -uc 0 55 12 ");
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        if (!initialized)
            return;
        // 7 updates the selection, 85 the highlights, 507 re-reads the preferences
        int eventType = event.getType();
        // Selection and highlight updates are skipped while an overlay is shown. Auto-fit only
        // follows selections that came from elsewhere, not from this view.
        if (eventType == 7 && !overlayPanel.isAnyOverlayVisible()) {
            updateSelection(event.getSource());
            refreshToolbar();
            if (event.getSource() != this)
                autoFitIfEnabled();
        } else if (eventType == 85 && !overlayPanel.isAnyOverlayVisible()) {
            updateHighlights();
        } else if (eventType == 507) {
            // Only the description, unused-memory and interface-port settings are re-read here,
            // and work happens only when a value differs from its checkbox. Each changed system
            // setting rebuilds, so if both change the diagram is built twice.
            ColorScheme colorScheme = ReportPreferences.getInstance();
            if (isPlatformDiagram()) {
                if (showDescriptionBox != null) {
                    String descriptionKey = "FRANK_SHOW_PLATFORM_DIAGRAM_DESCRIPTION_PREFERENCE";
                    boolean showDescription = colorScheme.getBoolSetting(descriptionKey, false);
                    if (showDescription != showDescriptionBox.isSelected()) {
                        showDescriptionBox.setSelected(showDescription);
                        setDescriptionVisible(showDescription);
                    }
                }
            } else {
                if (showUnusedMemoryBox != null) {
                    String unusedKey = "FRANK_SHOW_SYSTEM_DIAGRAM_UNUSED_MEMORY_PREFERENCE";
                    boolean showUnusedMemory = colorScheme.getBoolSetting(unusedKey, false);
                    if (showUnusedMemory != showUnusedMemoryBox.isSelected()) {
                        showUnusedMemoryBox.setSelected(showUnusedMemory);
                        buildSystemDiagram();
                    }
                }
                if (showInterfacePortsBox != null) {
                    String portsKey = "FRANK_SHOW_SYSTEM_DIAGRAM_INTERFACE_PORTS_PREFERENCE";
                    boolean showPorts = colorScheme.getBoolSetting(portsKey, false);
                    if (showPorts != showInterfacePortsBox.isSelected()) {
                        showInterfacePortsBox.setSelected(showPorts);
                        buildSystemDiagram();
                    }
                }
            }

        }
    }

    private String getBackgroundAttribute() {
        // Non-empty only for an X86 host. The leading and trailing spaces let callers append it
        // straight onto a command line.
        if (model.getDiagramGroups().get(0).getHostType().equals(Host.HostType.X86))
            return " -attr @background " + nlviewCommands.getBackgroundValue() + " ";
        return "";
    }

    /**
     * All zoom queries and actions delegate to NlviewCommands, which holds the zoom state for the
     * canvas.
     */
    @Override
    public boolean canZoomIn() {
        return nlviewCommands.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return nlviewCommands.canZoomOut();
    }

    @Override
    public boolean canZoomFit() {
        return nlviewCommands.canZoomFit();
    }

    /**
     * The zoom can be reset whenever the diagram shows something.
     */
    public boolean canZoomReset() {
        return nlviewCommands.canZoomFit();
    }

    @Override
    public void zoomIn() {
        nlviewCommands.zoomIn();
    }

    @Override
    public void zoomOut() {
        nlviewCommands.zoomOut();
    }

    @Override
    public void zoomFit() {
        nlviewCommands.zoomFit();
    }

    @Override
    public void resetZoom() {
        nlviewCommands.resetZoom();
    }

    public boolean hasVisibleSelection() {
        // True as soon as any selected data-model object, mapped through toNlviewArgs without
        // resolveObject, is part of the canvas selection.
        for (SelectableObject obj : dataSource.getDataModel().getSelectedObjects()) {
            if (nlviewCommands.containsSelection(toNlviewArgs(obj)))
                return true;
        }
        return false;
    }

    public void fitSelection() {
        nlviewCommands.fitSelection();
    }

    public void autoFitIfEnabled() {
        // Both a visible selection and the persisted auto-fit setting are required. The setting
        // defaults to off when it is absent.
        if (hasVisibleSelection() && ColorScheme.getInstance().getBoolSetting("AUTO_FIT_SELECTION_FRANK_SYSTEM_DIAGRAM_VIEW", false))
            fitSelection();
    }

    private void showContextMenu(MouseEvent e) {
        JPopupMenu popupMenu = new ResourcePopupMenu();
        // The data source must be a ProjectDesignWindow for this cast. The highlight items act on
        // the data model's current selection.
        HighlightMenuBuilder builder = new HighlightMenuBuilder((ProjectDesignWindow) dataSource);
        builder.addHighlightMenu(popupMenu, dataSource.getDataModel().getSelectedObjects());
        popupMenu.add(builder.createUnhighlightSelectionItem());
        popupMenu.add(builder.createUnhighlightAllItem());
        popupMenu.addSeparator();
        ResourceMenuItem zoomInItem = new ResourceMenuItem(CommandId.ZOOM_IN);
        // Zoom in and out are enabled from the current zoom state when the menu is built. Zoom fit
        // is always enabled.
        zoomInItem.setEnabled(canZoomIn());
        zoomInItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                zoomIn();
            }
        });
        popupMenu.add(zoomInItem);
        ResourceMenuItem zoomOutItem = new ResourceMenuItem(CommandId.ZOOM_OUT);
        zoomOutItem.setEnabled(canZoomOut());
        zoomOutItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                zoomOut();
            }
        });
        popupMenu.add(zoomOutItem);
        ResourceMenuItem zoomFitItem = new ResourceMenuItem(CommandId.ZOOM_FIT);
        zoomFitItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                zoomFit();
            }
        });
        popupMenu.add(zoomFitItem);
        popupMenu.addSeparator();
        popupMenu.add(createSaveAsPdfItem());
        ComponentUtils.showPopupAtEvent(popupMenu, e);
    }

    /** Creates a menu item to save system diagrams as pdf.
     * @return computed menu item
     */
    public ResourceMenuItem createSaveAsPdfItem() {
        ResourceMenuItem saveMenuItem = new ResourceMenuItem("Save as PDF File...", Icons.PDF, Messages.FrankDiagramView_SAVE_AS_PDF_FILE);
        saveMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SavePdfDialog dialog = new SavePdfDialog(dataSource.getHost(), SystemDiagramView.this);
                dialog.showCentered();
            }
        });
        // Disabled while a background task runs. The check happens when the item is created, not
        // when it is clicked.
        saveMenuItem.setEnabled(!AppEnvironment.isTaskRunning());
        return saveMenuItem;
    }

    public void cleanup() {
        // Undoes the listener registration done by the constructor. The project listener is
        // removed through unregisterGlobally.
        dataSource.getDataModel().removeListener(this);
        dataSource.getDataProvider().removeListener(this);
        ReportActions.unregisterGlobally(this);
    }

    /**
     * Each Show...Action ignores events while updatingPreferences is set, and otherwise stores its
     * box state under the key createToolbar read. This one only toggles the description panel and
     * does not rebuild.
     */
    private class ShowDescriptionAction extends AbstractAction {
        public ShowDescriptionAction() {
            String name = "Show Description";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowPlatformDescriptionAction");
            putValue(Action.SHORT_DESCRIPTION, "show description");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_DESCRIPTION, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            ColorScheme.getInstance().setBoolSetting("FRANK_SHOW_PLATFORM_DIAGRAM_DESCRIPTION_PREFERENCE", showDescriptionBox.isSelected());
            setDescriptionVisible(showDescriptionBox.isSelected());
        }
    }

    private class ShowUnusedMemoryAction extends AbstractAction {
        public ShowUnusedMemoryAction() {
            String name = "Show Unused Memory";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowUnusedMemAction");
            putValue(Action.SHORT_DESCRIPTION, "show unused memory");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_UNUSED_MEMORY, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            // Stores the choice, then rebuilds the whole system diagram, which switches between
            // free and used topologies.
            ColorScheme.getInstance().setBoolSetting("FRANK_SHOW_SYSTEM_DIAGRAM_UNUSED_MEMORY_PREFERENCE", showUnusedMemoryBox.isSelected());
            buildSystemDiagram();
        }
    }

    private class ShowInterfacePortsAction extends AbstractAction {
        public ShowInterfacePortsAction() {
            String name = "Show Interface Ports";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowInterfacePortsAction");
            putValue(Action.SHORT_DESCRIPTION, "show interface ports");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_INTERFACE_PORTS, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            // Stores the choice, then rebuilds so every unit switches between flat and
            // hierarchical symbols, and the nets switch with them.
            ColorScheme.getInstance().setBoolSetting("FRANK_SHOW_SYSTEM_DIAGRAM_INTERFACE_PORTS_PREFERENCE", showInterfacePortsBox.isSelected());
            buildSystemDiagram();
        }
    }

    private class ShowProfileInfoAction extends AbstractAction {
        public ShowProfileInfoAction() {
            String name = "Show Profile Info";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowProfileAction");
            putValue(Action.SHORT_DESCRIPTION, "show profile summary in diagram");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_PROFILE_INFO, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            // Rebuilds so addUnitTitles and moveAnnotations add or drop the profile text. The box
            // only exists when there is a run summary.
            ColorScheme.getInstance().setBoolSetting("FRANK_SHOW_RUN_SUMMARY_CU_PROFILE_SUMMARY_PREFERENCE", showProfileInfoBox.isSelected());
            buildSystemDiagram();
        }
    }

    private class ShowPortInfoAction extends AbstractAction {
        public ShowPortInfoAction() {
            String name = "Show Port Info";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowPortAttrAction");
            putValue(Action.SHORT_DESCRIPTION, "show profile statistics on ports");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_PORT_INFO, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            // Rebuilds so the per-pin attribute text is added or dropped on unit symbols.
            ColorScheme.getInstance().setBoolSetting("SHOW_RUN_SUMMARY_CU_PORT_STATS_PREFERENCE_PROPERTY", showPortInfoBox.isSelected());
            buildSystemDiagram();
        }
    }

    private class ShowResourceInfoAction extends AbstractAction {
        public ShowResourceInfoAction() {
            String name = "Show Resource Info";
            putValue(Action.NAME, name);
            putValue(Action.ACTION_COMMAND_KEY, "FrankDiagramView.ShowResourceAction");
            putValue(Action.SHORT_DESCRIPTION, "show device resource summary in diagram");
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Messages.FrankDiagramView_SHOW_RESOURCE_INFO, name));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingPreferences)
                return;
            // Chooses the same run-summary-dependent key as createToolbar, then rebuilds so the
            // resource text is added or dropped.
            ColorScheme.getInstance().setBoolSetting(model.getRunSummary() != null ?
                                                         "FRANK_SHOW_RUN_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE" :
                                                         "FRANK_SHOW_LINK_SUMMARY_CU_RESOURCE_UTIL_PREFERENCE",
                                                     showResourceInfoBox.isSelected());
            buildSystemDiagram();
        }
    }
}
