/*
 * Shows one block container of a block design on a schematic canvas (Nlview), with scroll bars, a
 * toolbar, a path bar, an overlay shown while the container is empty, and a side properties panel.
 * Every viewer call goes through the runCommand family, which first sends any queued debug text
 * and keeps command failures from escaping. describeObject turns design objects into argument
 * lists named relative to the shown container, and replies such as scroll position, zoom and boxes
 * are split back with NlviewArgList. Edits go through design commands or move commands, followed
 * by reloadSchematic and saveDesign. The constructor builds the widgets, subscribes to design and
 * bus events, and queues the first refresh.
 */
package ui.views.systembuilder;

import com.jidesoft.navigation.BreadcrumbBar;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.bdcmd.BlockDesignCommands;
import ui.data.DisplayStyles;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.DiagramObject;
import ui.data.addr.NetBundle;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.addr.PortLink;
import ui.data.coregen.CoreDefinition;
import ui.data.design.Node2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.EventBus;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.paint.TextPainter;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Triple;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceSplitButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.slide.SidePanelContainer;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType2;
import ui.views.delete.SystemPasteAction;
import ui.views.panel.PanelController;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Canvas view of one block container of a block design in the system builder.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener,
        GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable,
        CurrentLayoutProvider {

    /**
     * Canvas keys: the arrows scroll by a tenth of the widget size, Page Up and Page Down by a
     * fifth (horizontally with Ctrl), and Escape sends the viewer's "bind -cancel" command.
     */
    private class KeyHandler implements KeyListener {
        @Override
        public void keyTyped(KeyEvent event) {}

        @Override
        public void keyPressed(KeyEvent event) {
            int code = event.getKeyCode();
            if (code == KeyEvent.VK_LEFT) {
                scrollLeftSmall();
            } else if (code == KeyEvent.VK_RIGHT) {
                scrollRightSmall();
            } else if (code == KeyEvent.VK_UP && event.getModifiers() == 0) {
                scrollUpSmall();
            } else if (code == KeyEvent.VK_DOWN && event.getModifiers() == 0) {
                scrollDownSmall();
            } else if (code == KeyEvent.VK_PAGE_UP) {
                // Ctrl turns Page Up into a step left and Page Down into a step right.
                if (event.isControlDown()) {
                    scrollPageLeft();
                } else {
                    scrollPageUp();
                }
            } else if (code == KeyEvent.VK_PAGE_DOWN) {
                if (event.isControlDown()) {
                    scrollPageRight();
                } else {
                    scrollPageDown();
                }
            } else if (ComponentUtils.isEscapeKey(event)) {
                runCommandWithArg("bind", "-cancel");
            }
        }

        @Override
        public void keyReleased(KeyEvent event) {}
    }

    /**
     * Starts a Swing drag from the canvas for an already selected object; the transferable it
     * exports offers no flavors, so getTransferredItems on a receiving view yields an empty list.
     */
    private class DragHandler extends TransferHandler {
        public void startDrag(MouseEvent event, DiagramObject object) {
            // With Shift held, or for an object that is not selected, no drag starts.
            if (!event.isShiftDown() && context.getSelectionModel().isSelected((SelectableObject) object)) {
                exportAsDrag(nlview, event, TransferHandler.COPY);
            }
        }

        @Override
        protected Transferable createTransferable(JComponent component) {
            // Has zero flavors, returns null for any flavor and supports none.
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[0];
                }

                @Override
                public Object getTransferData(DataFlavor flavor) {
                    return null;
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return false;
                }
            };
        }

        @Override
        public int getSourceActions(JComponent component) {
            // Only copying is offered, matching the COPY action exportAsDrag is called with.
            return TransferHandler.COPY;
        }
    }

    /**
     * A toolbar action: while interfacesOnly is set it does nothing; otherwise it queues a log
     * line, reloads the whole schematic and then runs refreshHelper.
     */
    private class ShowInterfacesOnlyAction extends AbstractAction {
        private boolean interfacesOnly = false;

        public ShowInterfacesOnlyAction() {
            putValue(Action.ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
            String shortDesc = "Show interface connections only. This mode is turned off when you modify the block design";
            putValue(Action.SHORT_DESCRIPTION, "Show interface connections only");
            putValue(Action.LONG_DESCRIPTION,
                    Descriptions.getString(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
            putValue(Action.SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        public void setInterfacesOnly(boolean interfacesOnly) {
            // The only way the flag changes; the action never sets it itself.
            this.interfacesOnly = interfacesOnly;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (interfacesOnly) {
                return;
            }
            // clearHighlights queues the log line and reloads the schematic; refreshHelper runs
            // after that reload.
            SystemBuilderView.this.clearHighlights();
            SystemBuilderView.this.refreshHelper();
        }
    }

    private BlockContainer blockContainer;
    /**
     * Stays null for the root container; otherwise it holds the cell's full name and is used as
     * the path prefix for breadcrumbs and collectTargets.
     */
    private String containerFullName;
    private BlockDesign blockDesign;
    /**
     * The schematic widget; every viewer command in this class is sent through it.
     */
    private Nlview nlview;
    private CanvasScroller canvasScroller;
    private JScrollBar verticalScrollBar;
    private JScrollBar horizontalScrollBar;
    public PanelController panelController;
    private BreadcrumbBar breadcrumbBar;
    private JPanel navigationPanel;
    private BlockListPanel blockListPanel;
    private AbstractButton modeButton;
    private SidePanelContainer sidePanelContainer;
    private PropertiesPanel propertiesPanel;
    /**
     * Set by setViewRect, which refreshes the canvas right away if it is showing and again later
     * on the event queue.
     */
    private Rectangle viewRect;
    private BlockDesignView context;
    private HashMap<Port, List<PortLink>> portLinks = new HashMap<>();
    private CanvasMouseHandler canvasMouseHandler;
    private KeyHandler keyHandler;
    /**
     * Label and point for dragged text; painted only while both are non-null, by the canvas or,
     * when the overlay shows, by the overlay. Drag exit and drop clear both.
     */
    private Point dragLabelLocation;
    private String dragLabelText;
    /**
     * Property key the canvas layout is stored under; null when the cell has no saved layout and
     * no view is chosen, in which case saveDesign uses the cell name plus "_Layout".
     */
    private String layoutName;
    private float zoomLevel;
    /**
     * Pointer location of the last drag-over or drop, in the coordinates of the drop target's
     * component.
     */
    private Point lastDropPoint;
    private JLayeredPane layeredPane;
    /**
     * Outline painted on the canvas while dragging; null when none is shown.
     */
    private SystemBuilderView.DragFeedback dragFeedback;
    private ResourceToggleButton connectModeButton;
    private ResourceToggleButton optimizeLayoutButton;
    private KeyListener editorKeyListener;
    private ArrayList<String> hierarchyNodes;
    private ArrayList<String> layoutNames;
    private ArrayList<SelectableObject> highlightedObjects = new ArrayList<>();
    private JLabel emptyLabel;
    private DragHandler transferHandler;
    private BlockContainerData highlightedCell;
    private AnchorNode anchorNode;
    private DiagramObject hoveredObject;
    private SelectableObject selectedObject;
    /**
     * Parallel to highlightColors: object i is ringed in color i; objects beyond the end of the
     * color list are ringed in orange.
     */
    private ArrayList<SelectableObject> coloredObjects = new ArrayList<>();
    private ArrayList<Color> highlightColors = new ArrayList<>();
    /**
     * Object, then the name drawn above it by paintAnnotations; the third element is not read in
     * this class.
     */
    private Triple<DiagramObject, String, Boolean> pendingRename;
    private ResourceToggleButton interfacesOnlyButton;
    private ShowInterfacesOnlyAction showInterfacesOnlyAction;
    private Runnable refreshTask;
    private ResourceSplitButton addIpButton;
    /**
     * Items drawn with a gray dashed frame by paintOutlines.
     */
    private ArrayList<SelectableObject> outlinedItems = new ArrayList<>();
    private InPlaceEditor inPlaceEditor;
    private ConnectionController connectionController;
    private MouseEvent lastMouseEvent;
    /**
     * True once a layout name was found at construction or saveDesign has run; initialRefresh
     * repaints after the reload only when it is set.
     */
    private boolean hasSavedLayout = false;
    /**
     * Set while the context menu is open; cleared after it hides.
     */
    private Point popupPoint;
    private boolean layoutRequested = false;
    /**
     * Exactly one of the two drop targets is active: the overlay's while the empty message shows,
     * the canvas's otherwise (see setOverlayVisible).
     */
    private DropTarget canvasDropTarget;
    private DropTarget panelDropTarget;
    private static final int REFRESH_DELAY = 100;
    /**
     * Null until startNetlistLog runs in debug mode; appendNetlistLog ignores lines until then.
     * Static, so it is shared by every view.
     */
    private static String netlistLog;
    /**
     * Length for eliding long text, 40, the same number initComponents gives the viewer when the
     * elide property is on.
     */
    public static final int ELIDED_TEXT_LENGTH = 40;
    /**
     * The action keys below name both the canvas ActionMap entries and, with "_menu_item"
     * appended, the shortcut bindings.
     */
    public static String CONNECT_MODE_ACTION = "RSB_CONNECT_MODE";
    public static String OPTIMIZE_LAYOUT_ACTION = "RSB_OPTIMIZE_LAYOUT";
    public static String ADD_IP_ACTION = "RSB_ADD_IP";
    public static String MOVE_DOWN_ACTION = "move_down_selected_item";
    public static String MOVE_UP_ACTION = "move_up_selected_item";
    public static final String SELECT_ALL_ACTION = "selectall";
    /** Shortcut key of the connect mode toggle; also the toggle's name. */
    public static String CONNECT_MODE_KEY = "RSB_CONNECT_MODE";
    /** Shortcut keys of moving the selected items up and down. */
    public static String MOVE_UP_KEY = "move_up_selected_item";
    public static String MOVE_DOWN_KEY = "move_down_selected_item";
    /** Shortcut key of the search field of the canvas. */
    public static String SEARCH_ACTION = "RSB_SEARCH";
    /** Text queued for the viewer's log; sent ahead of the next command of any view. */
    private static String debugLog = "";
    public static final String CREATE_PORT_ACTION = "create_rsb_port_item";
    public static final String CREATE_INTF_PORT_ACTION = "crearte_rsb_intf_port_item";
    public static String SYSTEM_TREE_POPUP_ACTION = "RSB_SYSTEM_TREE_POPUP";
    private static String PORT_ID_PREFIX = "port-id_";
    /**
     * The overlay that wraps the canvas grid and carries the "empty" message with its Add IP
     * button.
     */
    private OverlayPanel messagePanel;
    protected static String SAVE_AS_NEW_VIEW = "Save as new View";
    private static String RESET_VIEW = "Reset View";
    private static String REMOVE_VIEW = "Remove View";
    /**
     * Appended to a chosen view's name to form its layout key, and to the cell name when no layout
     * name exists.
     */
    private static String LAYOUT_SUFFIX = "_Layout";
    private static String DEFAULT_LAYOUT_SUFFIX = "_Layout_Default";
    private ViewLayoutStore viewLayoutStore;
    /**
     * Position in the view chooser; while it is null, usesCustomLayout is false and the design's
     * own layout is used.
     */
    private HierarchyCursor currentNode;
    private Set<String> viewNames;
    private boolean synchronizing = false;
    private HashMap<BlockContainer, ArrayList<AnchorNode>> anchorNodes = new HashMap<>();
    private SelectionSynchronizer selectionSynchronizer;

    /**
     * Widgets are built first; the layout name, hierarchy and in-place editor follow; the first
     * refresh is queued with invokeLater, so it runs only after the constructor has returned and
     * every subscription is in place.
     */
    public SystemBuilderView(BlockDesignView context, BlockContainer blockContainer) {
        super(ViewType2.SYSTEMBUILDER, context);
        blockDesign = context.getBlockDesign();
        this.blockContainer = blockContainer;
        // Only a sub-container gets a full name; the root keeps null, so the breadcrumbs show just
        // the design and collectTargets prefixes paths with "/".
        if (!this.blockContainer.equals(blockDesign.getRootContainer())) {
            containerFullName = this.blockContainer.getCell().getFullName();
        }
        this.context = context;
        // Selection and highlight changes made anywhere in the design window reach this view
        // through these listeners.
        this.context.getSelectionModel().addListener(this);
        this.context.getHighlighter().addListener(this);
        EventBus.getInstance().register(this);
        connectionController = new ConnectionController(this);
        selectionSynchronizer = new SelectionSynchronizer(this);
        initComponents();
        String savedLayout = blockDesign.getLayoutName(blockContainer.getCell());
        // With a view chosen, the key becomes that view's name plus "_Layout"; otherwise the
        // cell's saved layout name is used, which may be null.
        layoutName = usesCustomLayout() ? toLayoutName(savedLayout) : savedLayout;
        // The hierarchy list comes from the chosen view's path when a custom layout is used, and
        // from the cell's plain hierarchy otherwise.
        hierarchyNodes = usesCustomLayout()
                ? this.blockContainer.getCell().getLayoutHierarchy(currentNode.getPath(), blockDesign)
                : this.blockContainer.getCell().getHierarchy(blockDesign);
        hasSavedLayout = layoutName != null;
        inPlaceEditor = new InPlaceEditor(this);
        // The queued lambda reads the refreshTask field only when it runs, so a task set earlier
        // through setRefreshTask replaces the first refresh.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                SystemBuilderView.this.initialRefresh();
            }
        };
        SwingUtilities.invokeLater(() -> refreshTask.run());
        // The bar was created inside initComponents; only now is containerFullName known for
        // filling it.
        initBreadcrumbs();
        // Starts with the contents of every hierarchical child block unloaded from the canvas.
        collapseAll();
        // Follow layout, naming and locking changes of this design and its project
        EventBus eventBus = EventBus.getInstance();
        eventBus.subscribe(EventType.RSB_CANVAS_LOCATION, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_BLOCK_SIZE, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_LAYOUT_STATE, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_REGENERATE_LAYOUT, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_ROUTE_LAYOUT, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_RENAME_OBJECT, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_ANNOTATE_OBJECT, blockDesign.getEventKey(), this);
        eventBus.subscribe(EventType.RSB_LOCK_CHANGE, blockDesign.getEventKey(), this);
        // Lock changes of cells are keyed by the project's lock scope, IP summaries by the
        // project, and project renames by a null key, while the rest use the design's event key.
        eventBus.subscribe(EventType.BDCELL_LOCK_CHANGE, getProject().getLockScope(), this);
        eventBus.subscribe(EventType.IP_SUMMARY_RESULTS, getProject(), this);
        eventBus.subscribe(EventType.PROJECT_RENAME, null, this);
        eventBus.subscribe(EventType.RSB_REMOVE_OBJECT, blockDesign.getEventKey(), this);
        // Makes notifyRSBSystemChange, which reloads the schematic, run on design changes.
        blockDesign.addListener(this);
        STRLog.attachListener(this);
        new ViewInitializer(this.context, null).apply();
        installFocusListeners();
        // Runs after initComponents because it fills the canvas's ActionMap.
        installActions();
        inPlaceEditor.installKeyBindings();
    }

    /**
     * Appends a line to the netlist log, but only while a log has been started.
     */
    public static void appendNetlistLog(String line) {
        // Each line is prefixed with a newline, so after a start and two appends the log reads
        // "\nA\nB".
        if (netlistLog != null) {
            netlistLog = netlistLog + "\n" + line;
        }
    }

    public BlockDesign getBlockDesign() {
        return blockDesign;
    }

    public BlockContainer getBlockContainer() {
        return blockContainer;
    }

    public ProjectManager getProject() {
        return context.getProject();
    }

    public BlockDesignView getContext() {
        return context;
    }

    public InPlaceEditor getInPlaceEditor() {
        return inPlaceEditor;
    }

    public ConnectionController getConnectionController() {
        return connectionController;
    }

    /**
     * Whether a connection is being drawn: the selection then picks the connection's end, so
     * automation and attribute updates wait.
     */
    public boolean hasSelectionListener() {
        return connectionController.isConnecting();
    }

    private boolean isReadOnly() {
        // && binds tighter than ||: the root container is read-only only through the design
        // window, while a sub-container is also read-only when its cell is locked on itself or in
        // the design.
        return context.isReadOnly() || !blockContainer.isRoot()
                && (blockContainer.getCell().isLocked() || blockDesign.isCellLocked(blockContainer.getCell()));
    }

    public void setRefreshTask(Runnable refreshTask) {
        this.refreshTask = refreshTask;
    }

    private void initComponents() {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(layout);
        // The canvas widget paints extra layers over the viewer's own drawing and records mouse
        // state before the viewer handles a mouse event.
        nlview = new Nlview() {
            @Override
            public void paint(Graphics graphics) {
                Graphics2D g2 = (Graphics2D) graphics;
                Font font = g2.getFont();
                // The fractional-metrics and antialiasing hints are turned on before the viewer
                // draws, and only while no in-place edit is open.
                if (!SystemBuilderView.this.inPlaceEditor.isEditing()) {
                    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                super.paint(graphics);
                // While the empty overlay is visible, none of the extra layers is painted on the
                // canvas; the overlay's own paint draws the drag label instead.
                if (SystemBuilderView.this.messagePanel.isAnyOverlayVisible()) {
                    return;
                }
                SystemBuilderView.this.paintHighlights((Graphics2D) graphics);
                SystemBuilderView.this.paintOutlines((Graphics2D) graphics);
                SystemBuilderView.this.paintAnnotations((Graphics2D) graphics);
                // Drawing order: highlight rings, dashed outlines, rename text, drag outline, then
                // the drag label on top of everything.
                if (SystemBuilderView.this.dragFeedback != null) {
                    SystemBuilderView.this.dragFeedback.paintFeedback(g2);
                }
                if (SystemBuilderView.this.dragLabelText != null && SystemBuilderView.this.dragLabelLocation != null) {
                    // Puts back the font the graphics had on entry, whatever the painting above
                    // changed, before the label is drawn.
                    g2.setFont(font);
                    TextPainter.drawText((Graphics2D) graphics, SystemBuilderView.this.dragLabelText,
                            DisplayStyles.DRAG_TEXT_STYLE, SystemBuilderView.this.dragLabelLocation, false, 1.0,
                            SystemBuilderView.this.nlview.getVisibleRect(), true);
                }
            }

            @Override
            public void processMouseEvent(MouseEvent event) {
                // The Ctrl state is stored on the mouse handler before dispatch so that its
                // listener callbacks can read it.
                SystemBuilderView.this.canvasMouseHandler.controlDown = event.isControlDown();
                super.processMouseEvent(event);
                // After a left-button release, the focused field is committed and a robot
                // statement selecting this view is logged later on the event queue.
                if (javax.swing.SwingUtilities.isLeftMouseButton(event) && ComponentUtils.isMouseReleased(event)) {
                    STRLog.commitFocusedField();
                    SwingUtilities.invokeLater(() -> STRLog.logBuilder(
                            RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectView3(SystemBuilderView.this, event), null)));
                }
            }
        };
        // Scrolling follows the design's canvas settings.
        canvasScroller = new CanvasScroller(nlview, blockDesign.getCanvasSettings());
        // Needs nlview to exist: it sends a "property decorate" command and then hooks up the
        // mouse and key handlers.
        initNlviewListeners();
        // Fill 1 is GridBagConstraints.BOTH: the canvas sits at cell (0,0) and takes all extra
        // width and height.
        addToGrid(panel, nlview, layout, constraints, 1, 1.0, 1.0, 0, 0);
        // Orientation 1 is vertical and 0 is horizontal; each bar starts at value 128 with extent
        // 10 in the range 0 to 255, and is named after the view.
        verticalScrollBar = new JScrollBar(1, 128, 10, 0, 255) {
            @Override
            public String getName() {
                return SystemBuilderView.this.getName() + "_vscrollBar";
            }
        };
        horizontalScrollBar = new JScrollBar(0, 128, 10, 0, 255) {
            @Override
            public String getName() {
                return SystemBuilderView.this.getName() + "_hscrollBar";
            }
        };
        // The vertical bar is at (1,0) and stretches vertically (fill 3); the horizontal bar is at
        // (0,1) and stretches horizontally (fill 2).
        addToGrid(panel, verticalScrollBar, layout, constraints, 3, 0.0, 1.0, 1, 0);
        // Links each bar to the viewer so that scrolling in either one moves the canvas.
        nlview.addAdjustable(verticalScrollBar);
        addToGrid(panel, horizontalScrollBar, layout, constraints, 2, 1.0, 0.0, 0, 1);
        nlview.addAdjustable(horizontalScrollBar);
        // Starting size: the editor's available area minus the vertical bar width and 24 pixels
        // each way; for example, 1000x700 with a 16-pixel bar gives 960x676.
        Dimension dimension = context.getEditorPanel().getAvailableSize();
        dimension.width -= verticalScrollBar.getPreferredSize().width;
        dimension.width -= 24;
        dimension.height -= 24;
        nlview.setSize(dimension.width, dimension.height);
        setBorder(BorderFactory.createEtchedBorder());
        buildToolbar();
        // Must run before mainPanel is built, since messagePanel, wrapping the grid, is placed in
        // its center under the navigation bar.
        initMessagePanel(panel);
        JPanel navigationBar = createNavigationBar();
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(navigationBar, "North");
        mainPanel.add(messagePanel, "Center");
        layeredPane = new JLayeredPane();
        // createPanelController also assigns panelController itself; it runs after layeredPane
        // exists because the controller is given it.
        panelController = createPanelController();
        layeredPane.setLayout(new BorderLayout());
        // The properties panel is the side component and is made only when the container asks for
        // it; mainPanel is the main component.
        sidePanelContainer = new SidePanelContainer() {
            @Override
            protected Component createMainComponent() {
                return mainPanel;
            }

            @Override
            protected Component createSideComponent() {
                SystemBuilderView.this.propertiesPanel =
                        new PropertiesPanel(this, SystemBuilderView.this.commandRegistry, SystemBuilderView.this);
                return SystemBuilderView.this.propertiesPanel;
            }
        };
        layeredPane.add(sidePanelContainer);
        add(layeredPane, "Center");
        // The controller's corner component fills the cell (1,1) between the two bars, using fresh
        // constraints with no weight.
        addToGrid(panel, panelController.getCornerComponent(), layout, new GridBagConstraints(), 2, 0.0, 0.0, 1, 1);
        String position = "North";
        headerBar.setMargin(0);
        add(headerBar, position);
        transferHandler = new DragHandler();
        // Both the canvas and the overlay use the same drag handler.
        nlview.setTransferHandler(transferHandler);
        messagePanel.setTransferHandler(transferHandler);
        // Action 1 is DnDConstants.ACTION_COPY; both targets report to this view's drag and drop
        // methods.
        canvasDropTarget = new DropTarget(nlview, 1, this);
        panelDropTarget = new DropTarget(messagePanel, 1, this);
        // setOverlayVisible switches the drop targets, so it must come after both are created.
        setOverlayVisible(blockContainer.isEmpty());
        canvasScroller.attach(verticalScrollBar, horizontalScrollBar, panelController.getCornerComponent());
        // The viewer elides texts to 40 characters when the IPI_ELIDE_LONG_TEXT property is on,
        // and is given 0 otherwise.
        boolean elide = getBooleanProperty("IPI_ELIDE_LONG_TEXT", false);
        nlview.setElidetext(elide ? 40 : 0);
    }

    /**
     * Builds the overlay over the canvas grid; its text names the design or the sub-block, and its
     * button calls addIp.
     */
    private void initMessagePanel(JPanel panel) {
        messagePanel = new OverlayPanel(panel) {
            @Override
            public void paint(Graphics graphics) {
                graphics.getFont();
                super.paint(graphics);
                // The canvas skips its drag label while the overlay is visible, so the overlay
                // draws it instead.
                if (isAnyOverlayVisible() && SystemBuilderView.this.dragLabelText != null
                        && SystemBuilderView.this.dragLabelLocation != null) {
                    TextPainter.drawText((Graphics2D) graphics, SystemBuilderView.this.dragLabelText,
                            DisplayStyles.DRAG_TEXT_STYLE, SystemBuilderView.this.dragLabelLocation, false, 1.0,
                            SystemBuilderView.this.messagePanel.getVisibleRect(), true);
                }
            }
        };
        JPanel content = OverlayPanel.createEmptyPanel();
        if (blockContainer.isRoot()) {
            content.add(OverlayPanel.createTextLabel("This design is empty. Press the "));
        } else {
            content.add(OverlayPanel.createTextLabel("This sub-block is empty. Press the "));
        }
        content.add(OverlayPanel.createIconButtonPanel(getAddIcon(), "Add IP", Strings2.SystemBuilderView_ADD_IP,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.addIp();
            }
        }));
        content.add(OverlayPanel.createTextLabel(" button to add IP."));
        // The overlay covers the canvas, so its mouse events are handed on to the canvas
        messagePanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // A click on the overlay also gives focus back to the view, and the view's focus
                // listener passes it on to the canvas.
                SystemBuilderView.this.nlview.processMouseEvent(event);
                SystemBuilderView.this.requestFocusInWindow();
            }

            @Override
            public void mousePressed(MouseEvent event) {
                SystemBuilderView.this.nlview.processMouseEvent(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                SystemBuilderView.this.nlview.processMouseEvent(event);
            }

            @Override
            public void mouseEntered(MouseEvent event) {
                SystemBuilderView.this.nlview.processMouseEvent(event);
            }

            @Override
            public void mouseExited(MouseEvent event) {
                SystemBuilderView.this.nlview.processMouseEvent(event);
            }
        });
        messagePanel.showComponent(content);
    }

    private Icons getAddIcon() {
        return Icons.ADD;
    }

    void setOverlayVisible(boolean visible) {
        // Showing the overlay takes the focus from the canvas, so the view takes it back afterwards
        boolean restoreFocus = !messagePanel.isAnyOverlayVisible() && visible && nlview.hasFocus();
        messagePanel.setOverlayVisible(visible);
        // The overlay's drop target is live while the overlay shows and the canvas's while it is
        // hidden, so a drop always reaches the visible component.
        panelDropTarget.setActive(visible);
        canvasDropTarget.setActive(!visible);
        if (restoreFocus) {
            requestFocusInWindow();
        }
    }

    public void addEditor(NumberedTextArea editor, Rectangle bounds) {
        // With null bounds the editor is not added at all; otherwise it becomes a child of the
        // canvas at those bounds.
        if (bounds != null) {
            nlview.add(editor);
            editor.setBounds(bounds);
        }
    }

    private void installFocusListeners() {
        // Focus reaching the view itself is handed on to the canvas.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                SystemBuilderView.this.nlview.requestFocusInWindow();
            }
        });
        nlview.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent event) {
                // Each time the canvas gains focus, the tab's paste command is given a new
                // SystemPasteAction for this design.
                SystemBuilderView.this.registerPasteHandler();
                AppEnvironment.onViewFocused();
            }

            @Override
            public void focusLost(FocusEvent event) {}
        });
    }

    /**
     * Select-all and the search popup are always mapped on the canvas; moving the selection and
     * Add IP are mapped only when the design is not view-only. Shortcut bindings are registered
     * for all five keys, each named by its key plus "_menu_item".
     */
    private void installActions() {
        AbstractAction moveDownAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.moveSelectionDown();
            }
        };
        AbstractAction moveUpAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.moveSelectionUp();
            }
        };
        AbstractAction selectAllAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.selectAll();
            }
        };
        AbstractAction addIpAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.addIp();
            }
        };
        AbstractAction popupAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SystemBuilderView.this.showSystemTreePopup();
            }
        };
        ActionMap actionMap = nlview.getActionMap();
        actionMap.put("selectall", selectAllAction);
        if (!blockDesign.isViewOnly()) {
            actionMap.put(MOVE_DOWN_ACTION, moveDownAction);
            actionMap.put(MOVE_UP_ACTION, moveUpAction);
            actionMap.put(ADD_IP_ACTION, addIpAction);
        }
        actionMap.put(SYSTEM_TREE_POPUP_ACTION, popupAction);
        ShortcutManager shortcuts = ShortcutManager.getInstance();
        shortcuts.register(new ShortcutBinding(MOVE_DOWN_ACTION + "_menu_item", MOVE_DOWN_ACTION, nlview));
        shortcuts.register(new ShortcutBinding(MOVE_UP_ACTION + "_menu_item", MOVE_UP_ACTION, nlview));
        shortcuts.register(new ShortcutBinding("selectall_menu_item", "selectall", nlview));
        shortcuts.register(new ShortcutBinding(ADD_IP_ACTION + "_menu_item", ADD_IP_ACTION, nlview));
        shortcuts.register(new ShortcutBinding(SYSTEM_TREE_POPUP_ACTION + "_menu_item", SYSTEM_TREE_POPUP_ACTION, nlview));
    }

    private void registerPasteHandler() {
        // With no paste command registered in the tab, nothing is changed.
        CommandHandler pasteCommand = commandRegistry.getCommand(StandardCommand.PASTE);
        if (pasteCommand != null) {
            pasteCommand.setDelegate(new SystemPasteAction(context));
        }
    }

    public PanelController createPanelController() {
        panelController = new PanelController(commandRegistry, this, null, nlview, layeredPane);
        return panelController;
    }

    public Nlview getNlview() {
        return nlview;
    }

    public JScrollBar getVerticalScrollBar() {
        return verticalScrollBar;
    }

    public JScrollBar getHorizontalScrollBar() {
        return horizontalScrollBar;
    }

    public Color getBackgroundColor() {
        return nlview.getBackgroundcolor();
    }

    public void setViewRect(Rectangle viewRect) {
        this.viewRect = viewRect;
        if (nlview != null) {
            // Refreshes right away when the canvas is showing, then once more after pending events
            // are handled.
            refreshIfShowing(true);
        }
        SwingUtilities.invokeLater(() -> {
            if (nlview != null) {
                refreshHelper();
            }
        });
    }

    public Rectangle getViewRect() {
        return viewRect;
    }

    /**
     * The "property decorate" command is sent before any listener is attached. A single
     * CanvasMouseHandler serves as viewer, mouse, motion and wheel listener.
     */
    private void initNlviewListeners() {
        runCommandWithTwoArgs("property", "decorate", "531");
        canvasMouseHandler = new CanvasMouseHandler();
        keyHandler = new KeyHandler();
        nlview.addNlviewListener(canvasMouseHandler);
        nlview.addMouseListener(canvasMouseHandler);
        nlview.addMouseMotionListener(canvasMouseHandler);
        nlview.addMouseWheelListener(canvasMouseHandler);
        nlview.addKeyListener(keyHandler);
    }

    private void startNetlistLog(String fileName) {
        // Outside debug mode the log is never started, so appendNetlistLog keeps ignoring lines.
        if (!AppEnvironment.isDebugMode()) {
            return;
        }
        try {
            // Resetting to "" starts the log before the viewer is asked to write the netlist to
            // the file; if that request fails, it is logged and the text log stays started.
            netlistLog = "";
            nlview.command("logfile", fileName, "-netlist");
        } catch (NlviewException e) {
            AppEnvironment.log(e);
        }
    }

    /**
     * The point where the context menu was opened, in the view's coordinates; null while no menu
     * is open.
     */
    public Point getPopupLocation() {
        return popupPoint;
    }

    public HierarchyCursor getCurrentNode() {
        return currentNode;
    }

    /**
     * Painted over the canvas while objects are dragged onto it: the outline of the drop area
     * at the pointer.
     */
    public static class DragFeedback {
        /**
         * Bounds are copied on the way in and on the way out, so neither the caller nor a reader
         * can change the painted outline; a null color paints blue.
         */
        private final Rectangle bounds;
        private final Color color;

        public DragFeedback(Rectangle bounds, Color color) {
            this.bounds = new Rectangle(bounds);
            this.color = color;
        }

        public Rectangle getBounds() {
            return new Rectangle(bounds);
        }

        public void paintFeedback(Graphics2D g) {
            Color old = g.getColor();
            g.setColor(color != null ? color : Color.BLUE);
            g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            // Restores the caller's color so the layers painted next are not affected.
            g.setColor(old);
        }
    }

    public void setDragFeedback(DragFeedback dragFeedback) {
        // Passing null removes the outline; the canvas is repainted either way once it exists.
        this.dragFeedback = dragFeedback;
        if (nlview != null) {
            nlview.repaint();
        }
    }

    /** The block container this view shows. */
    public BlockContainer getDesign() {
        return blockContainer;
    }

    public BlockContainer getDesignModel() {
        return blockContainer;
    }

    public BlockDesign getModel11() {
        return blockDesign;
    }

    public Nlview getCanvas() {
        return nlview;
    }

    public JScrollBar getHorizontalBar() {
        return horizontalScrollBar;
    }

    public AbstractButton getModeButton() {
        return modeButton;
    }

    /** Returns the title of the diagram, with the block name when not showing the top level. */
    public String getDiagramTitle() {
        // For example, a sub-block cell named "dma" gives "Diagram - dma"; the root gives
        // "Diagram".
        String name = "Diagram";
        if (!blockContainer.isRoot()) {
            name += " - " + blockContainer.getCell().getName();
        }
        return name;
    }

    /** Queues text for the viewer's log; it goes out ahead of the next command. */
    public static void appendDebugLog(String line) {
        // Static and shared by all views, so whichever view sends the next command delivers the
        // text; each line starts with a newline.
        debugLog = debugLog + "\n" + line;
    }

    private void flushPendingCommand() {
        try {
            // The queued text is trimmed and braced into one word and sent as a "#" command; it is
            // cleared only when that send returns, so after a failure it stays queued for the next
            // command.
            if (debugLog != null && !debugLog.isEmpty()) {
                nlview.command("#", "{" + debugLog.trim() + "}");
                debugLog = "";
            }
        } catch (NlviewException e) {
        }
    }

    /** Is the exception caused by the viewer being busy or having no current page? */
    private boolean isBusyError(NlviewException exc) {
        String message = exc.getMessage();
        // The match is case-sensitive and checks whether the exception message contains either
        // phrase.
        return message != null && (message.contains("Busy") || message.contains("no current page"));
    }

    public String runCommand(String cmd, String arg1, String arg2, String arg3,
            String arg4, String arg5, boolean reportErrors) {
        String result = "";
        // Each command first flushes any pending debug text, so that text reaches the viewer
        // ahead of the command it precedes.
        flushPendingCommand();
        try {
            // Unused trailing arguments are passed as null.
            result = nlview.command(cmd, arg1, arg2, arg3, arg4, arg5);
        } catch (NlviewException ex) {
            // Busy errors are never logged; on any failure the result stays "", never null.
            if (!isBusyError(ex) && reportErrors) {
                AppEnvironment.logException(ex);
            }
        }
        return result;
    }

    public String runCommandWithArg(String cmd, String arg) {
        // The one-, two- and three-argument forms all report errors.
        return runCommand(cmd, arg, null, null, null, null, true);
    }

    public String runCommandWithTwoArgs(String cmd, String arg1, String arg2) {
        return runCommand(cmd, arg1, arg2, null, null, null, true);
    }

    public String runCommandWithThreeArgs(String cmd, String arg1, String arg2, String arg3) {
        return runCommand(cmd, arg1, arg2, arg3, null, null, true);
    }

    /**
     * Run a full command line, logging any error.
     */
    public String runCommandLine(String cmdLine) {
        return execCommandLine(cmdLine, true);
    }

    /**
     * Execute the command on the command line
     */
    private String execCommandLine(String cmdLine, boolean reportErrors) {
        // The whole line is parsed by the viewer, so braces group words; the result is "" on
        // failure.
        String result = "";
        flushPendingCommand();
        try {
            // On the event thread the line runs directly; from any other thread the viewer's async
            // variant is used.
            if (SwingUtilities.isEventDispatchThread()) {
                result = nlview.commandLine(cmdLine);
            } else {
                result = nlview.commandLineAsync(cmdLine);
            }
        } catch (NlviewException ex) {
            if (reportErrors) {
                AppEnvironment.logException(ex);
            }
        }
        return result;
    }

    public String runCommandList(NlviewArgList args, boolean reportErrors) {
        flushPendingCommand();
        try {
            return nlview.command(args);
        } catch (NlviewException ex) {
            if (reportErrors) {
                AppEnvironment.logException(ex);
            }
        }
        // Unlike the other runners, this one returns null after a failure, so callers that parse
        // the reply must check for it.
        return null;
    }

    public String queryNlview(String cmd) {
        // Sends the command word with no arguments, reporting errors.
        return runCommand(cmd, null, null, null, null, null, true);
    }

    /** A flag of the display settings; per-view values win when per-view settings are on. */
    public boolean isSettingEnabled(String key, boolean defaultVal) {
        return ColorScheme.getInstance().getBoolean(key, defaultVal);
    }

    public boolean getBooleanProperty(String key, boolean defaultVal) {
        return isSettingEnabled(key, defaultVal);
    }

    /** "#rrggbb" for a color, as the viewer's attributes take it. */
    public static String colorToHex(Color color) {
        // Alpha is dropped; for example, Color(255, 128, 0) gives "#ff8000".
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * The color of an "#rrggbb" string as colorToHex writes it; the leading "#" may be left out.
     * Null for a null, empty or unreadable string.
     */
    public static Color parseHexColor(String hex) {
        if (hex == null) {
            return null;
        }
        // For example, " #ff8000 " trims to "#ff8000" and becomes digits "ff8000", which is
        // 0xff8000, an opaque (255, 128, 0); "abc" has 3 digits and gives null.
        String digits = hex.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        if (digits.length() != 6) {
            return null;
        }
        try {
            return new Color(Integer.parseInt(digits, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Point getScrollPosition() {
        // The reply holds two integers; for example, "120 -40" gives (120, -40).
        String rp = queryNlview("scrollpos");
        NlviewArgList arglist = new NlviewArgList();
        try {
            arglist.split(rp);
        } catch (NlviewArgListException e) {
            AppEnvironment.logException(e);
        }
        int x = 0;
        int y = 0;
        try {
            x = Integer.valueOf(arglist.item(0));
            y = Integer.valueOf(arglist.item(1));
        } catch (NumberFormatException e) {
            // A reply that is not numeric falls back to (0, 0).
            x = 0;
            y = 0;
        }
        return new Point(x, y);
    }

    /**
     * Set the upper left corner of the screen to the supplied coordinates.
     */
    public void setScrollPosition(Point pt) {
        runCommandWithTwoArgs("scrollpos", Integer.toString(pt.x), Integer.toString(pt.y));
    }

    /** The current zoom factor of the viewer, 0 when it gives no answer. */
    public float getZoom() {
        String zoomValue = queryNlview("zoom");
        float retVal = 0.0f;
        // An empty reply leaves 0; for example, "0.75" gives 0.75f, and an unreadable reply is
        // logged and also gives 0.
        if (zoomValue != null && zoomValue.length() > 0) {
            NlviewArgList nlviewArgList = new NlviewArgList();
            try {
                nlviewArgList.split(zoomValue);
                retVal = Float.parseFloat(nlviewArgList.item(0));
            } catch (NlviewArgListException | NumberFormatException ex) {
                AppEnvironment.logException(ex);
            }
        }
        return retVal;
    }

    public void setZoom(float zoom) {
        // Float.toString writes, for example, 1.0f as "1.0".
        runCommandWithArg("zoom", Float.toString(zoom));
    }

    /** Whether plain Up/Down belong to moving the items selected in this view. */
    private boolean arrowMovesSelection(String key, int keyCode) {
        // True only when the shortcut for the key is exactly the plain arrow, the design is
        // editable and something is selected; scrolling then steps aside so the key is left to the
        // move binding.
        KeyStroke stroke = ShortcutManager.getInstance().getKeyStroke(key);
        return stroke != null && stroke.equals(KeyStroke.getKeyStroke(keyCode, 0)) && !blockDesign.isViewOnly()
                && !context.getSelectionModel().getSelection().isEmpty();
    }

    private void scrollLeftSmall() {
        Point pt = getScrollPosition();
        // A small horizontal step is a tenth of the widget width; with a width of 800 the view
        // moves 80.
        pt.x -= nlview.getWidth() / 10;
        setScrollPosition(pt);
    }

    private void scrollRightSmall() {
        Point pt = getScrollPosition();
        pt.x += nlview.getWidth() / 10;
        setScrollPosition(pt);
    }

    private void scrollUpSmall() {
        if (arrowMovesSelection(MOVE_UP_KEY, KeyEvent.VK_UP)) {
            return;
        }
        Point pt = getScrollPosition();
        pt.y -= nlview.getHeight() / 10;
        setScrollPosition(pt);
    }

    private void scrollDownSmall() {
        if (arrowMovesSelection(MOVE_DOWN_KEY, KeyEvent.VK_DOWN)) {
            return;
        }
        Point pt = getScrollPosition();
        // A small step is a tenth of the widget height; with a height of 600 the view moves 60.
        pt.y += nlview.getHeight() / 10;
        setScrollPosition(pt);
    }

    private void scrollPageLeft() {
        Point pt = getScrollPosition();
        // A page step is a fifth of the widget size, not a full page; with a width of 800 it moves
        // 160.
        pt.x -= nlview.getWidth() / 5;
        setScrollPosition(pt);
    }

    private void scrollPageUp() {
        Point pt = getScrollPosition();
        pt.y -= nlview.getHeight() / 5;
        setScrollPosition(pt);
    }

    private void scrollPageRight() {
        Point pt = getScrollPosition();
        pt.x += nlview.getWidth() / 5;
        setScrollPosition(pt);
    }

    private void scrollPageDown() {
        Point pt = getScrollPosition();
        pt.y += nlview.getHeight() / 5;
        setScrollPosition(pt);
    }

    public void printPdf(String file, String rotation, boolean fitWindow) {
        // fitWindow selects "fullfit" scaling; otherwise only the visible area is printed. The
        // braces group the file path as a single word of the command line.
        String scale = fitWindow ? "fullfit" : "visible";
        runCommandLine("print -pdf {" + file + "} -colormode color -highlight "
                + "-orientation " + rotation + " -scale " + scale + " -job module");
    }

    public void printSvg(String file, String rotation, boolean fitWindow) {
        // The same command line as printPdf, with -svg as the format.
        String scale = fitWindow ? "fullfit" : "visible";
        runCommandLine("print -svg {" + file + "} -colormode color -highlight "
                + "-orientation " + rotation + " -scale " + scale + " -job module");
    }

    /** Adds a component to the canvas grid at the given cell, filling as the fill code says. */
    private void addToGrid(JPanel panel, Component component, GridBagLayout layout, GridBagConstraints constraints,
            int fill, double weightx, double weighty, int gridx, int gridy) {
        // GridBagLayout.setConstraints stores a copy, so one constraints object can be reused and
        // changed for the next component.
        constraints.fill = fill;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        layout.setConstraints(component, constraints);
        panel.add(component);
    }

    /** Refreshes the canvas only while it is on screen. */
    public void refreshIfShowing(boolean refreshObjects) {
        if (nlview == null || !nlview.isShowing()) {
            return;
        }
        // True runs the full refreshHelper; false only repaints the canvas.
        if (refreshObjects) {
            refreshHelper();
        } else {
            nlview.repaint();
        }
    }

    /** Commands of the tab this view sits in: the toolbar, properties panel and paste reach them here. */
    private final PlanaheadTab commandRegistry = host;
    /** The toolbar over the canvas, made by buildToolbar. */
    private ToolBarPanel headerBar;
    private boolean autoFitSelection = false;
    /**
     * Cleared by deactivate; isActive reports it.
     */
    private boolean active = true;
    /**
     * Made once, on the first call to getSelectionController.
     */
    private DisplayAttributeTableModel selectionController;
    private CommentBlockController editController;
    /**
     * Snapshot of coloredObjects taken by addToHighlight and put back by restoreHighlight.
     */
    private ArrayList<SelectableObject> savedHighlights = new ArrayList<>();

    /** Whether the view shows a layout chosen in the view chooser rather than the design's own. */
    private boolean usesCustomLayout() {
        // A null chooser position or an empty view name means the design's own layout.
        return currentNode != null && !currentNode.getLayoutName().isEmpty();
    }

    /**
     * The stored name of the chosen view's layout: the view's name plus "_Layout", the suffix
     * layouts are saved under. The saved name stays when no view is chosen.
     */
    private String toLayoutName(String savedLayout) {
        // For example, a chosen view "Power" gives "Power_Layout", whatever saved name is passed
        // in.
        String name = currentNode.getLayoutName();
        if (name.isEmpty()) {
            return savedLayout;
        }
        return name + LAYOUT_SUFFIX;
    }

    /** The bar above the canvas: the path from the design's top down to this container. */
    private JPanel createNavigationBar() {
        // Only creates the empty bar; initBreadcrumbs fills it.
        navigationPanel = new JPanel(new BorderLayout());
        breadcrumbBar = new BreadcrumbBar();
        navigationPanel.add(breadcrumbBar, BorderLayout.CENTER);
        return navigationPanel;
    }

    /** Fills the breadcrumb bar with one step per level, the top design first. */
    private void initBreadcrumbs() {
        // Rebuilt from scratch each time; for example, root "top" and full name "sub|inner"
        // normalize to "sub/inner" and give the labels top > sub > inner. Empty steps, such as
        // those from a leading "/", are skipped.
        breadcrumbBar.removeAll();
        breadcrumbBar.add(new JLabel(blockDesign.getRootContainer().getCell().getName()));
        if (containerFullName != null) {
            for (String step : normalizePath(containerFullName).split("/")) {
                if (!step.isEmpty()) {
                    breadcrumbBar.add(new JLabel(">"));
                    breadcrumbBar.add(new JLabel(step));
                }
            }
        }
        breadcrumbBar.revalidate();
        breadcrumbBar.repaint();
    }

    private void buildToolbar() {
        ActionListener menuListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String command = event.getActionCommand();
                // Only the two named buttons reach this listener; the commands added with
                // addCommandToComponent run through the tab's command registry.
                if (ADD_IP_ACTION.equals(command)) {
                    // Add IP from the toolbar first asks the design window whether the design may
                    // be written.
                    if (context.checkWritable()) {
                        addIp();
                    }
                } else if (SYSTEM_TREE_POPUP_ACTION.equals(command)) {
                    showSystemTreePopup();
                }
            }
        };
        headerBar = new ToolBarPanel(ViewType2.SYSTEMBUILDER, menuListener, commandRegistry);
        viewHelper = headerBar;
        // The bar runs the zoom, search and collapse commands and, for an editable design, Add IP
        // and the edit commands that the design window registers.
        String key = "_systembuilder_view";
        headerBar.addCommandToComponent(CommandId.ZOOM_IN, this, key);
        headerBar.addCommandToComponent(CommandId.ZOOM_OUT, this, key);
        headerBar.addCommandToComponent(CommandId.ZOOM_FIT, this, key);
        headerBar.addSeparator();
        headerBar.addNamedIconButton(SYSTEM_TREE_POPUP_ACTION, Icons.SEARCH, "Search", Strings2.SystemBuilderMenu_SEARCH);
        headerBar.addCommandToComponent(CommandId.COLLAPSE_ALL_RSB_BLOCK, this, key);
        headerBar.addCommandToComponent(CommandId.EXPAND_ALL_RSB_BLOCK, this, key);
        // A view-only design gets only the zoom, search and collapse and expand controls.
        if (!blockDesign.isViewOnly()) {
            headerBar.addSeparator();
            headerBar.addNamedIconButton(ADD_IP_ACTION, Icons.ADD, "Add IP", Strings2.SystemBuilderView_ADD_IP);
            headerBar.addCommandToComponent(CommandId.AUTO_CONNECT_PORTS, this, key);
            headerBar.addCommandToComponent(CommandId.CUSTOMIZE_RSB_BLOCK, this, key);
            headerBar.addCommandToComponent(CommandId.VALIDATE_RSB_DESIGN, this, key);
            headerBar.addCommandToComponent(CommandId.REGENERATE_LAYOUT, this, key);
        }
    }

    /** First fill of the canvas, queued by the constructor once the view is laid out. */
    private void initialRefresh() {
        // Loads the canvas first; a saved layout also gets a repaint, and it happens only when the
        // canvas is showing.
        reloadSchematic();
        if (hasSavedLayout) {
            refreshIfShowing(false);
        }
    }

    private void clearHighlights() {
        // Queues a log line naming the interface-only button, then reloads the whole schematic.
        appendDebugLog("INFO: Pressed Show Interface based connections only button");
        reloadSchematic();
    }

    public boolean isShowInterfacesOnly() {
        // False while no toggle button exists.
        return interfacesOnlyButton != null && interfacesOnlyButton.isSelected();
    }

    /** Rings around the highlighted objects, each in its highlight color. */
    private void paintHighlights(Graphics2D g) {
        for (int i = 0; i < coloredObjects.size(); i++) {
            Rectangle bounds = getObjectBounds(coloredObjects.get(i));
            if (bounds != null) {
                g.setColor(i < highlightColors.size() ? highlightColors.get(i) : Color.ORANGE);
                // Ring 3 pixels outside the object with corner radius 6; for example, bounds (10,
                // 20, 100, 40) give a ring at (7, 17, 106, 46). Objects not on the page are
                // skipped.
                g.drawRoundRect(bounds.x - 3, bounds.y - 3, bounds.width + 6, bounds.height + 6, 6, 6);
            }
        }
    }

    /** Dashed outlines around the outlined items. */
    private void paintOutlines(Graphics2D g) {
        java.awt.Stroke old = g.getStroke();
        // Dashes of 4 pixels on and 4 off, drawn 2 pixels outside each item; the caller's stroke
        // is restored at the end.
        g.setStroke(new java.awt.BasicStroke(1f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER, 10f,
                new float[] {4f, 4f}, 0f));
        g.setColor(Color.GRAY);
        for (SelectableObject item : outlinedItems) {
            Rectangle bounds = getObjectBounds(item);
            if (bounds != null) {
                g.drawRect(bounds.x - 2, bounds.y - 2, bounds.width + 4, bounds.height + 4);
            }
        }
        g.setStroke(old);
    }

    /** The name of the pending rename, drawn beside its object until the edit ends. */
    private void paintAnnotations(Graphics2D g) {
        if (pendingRename == null || pendingRename.getFirst() == null) {
            return;
        }
        Rectangle bounds = getObjectBounds((SelectableObject) pendingRename.getFirst());
        if (bounds != null) {
            g.setColor(Color.DARK_GRAY);
            // The name is drawn 4 pixels above the object's upper left corner.
            g.drawString(pendingRename.getSecond(), bounds.x, bounds.y - 4);
        }
    }

    /** Screen bounds of an object on the canvas, null when it is not on the page. */
    private Rectangle getObjectBounds(SelectableObject object) {
        // Uses the bbox query without error reporting, so objects that are not on the page just
        // give null.
        return getBoundsSafeOf(describeObject(object));
    }

    /** Opens the IP catalog popup near the canvas corner and adds the chosen IP there. */
    public void addIp() {
        // The catalog opens at point (50, 50) of the canvas, in screen coordinates; after a
        // choice, the IPs are placed at widget point (50, 50), which addIps converts to design
        // coordinates.
        Point locStartPt = new Point(50, 50);
        SwingUtilities.convertPointToScreen(locStartPt, nlview);
        final SystemBuilderMenus menu = new SystemBuilderMenus(context, this, new ArrayList<>());
        menu.addIpDialog(locStartPt, this, new Runnable() {
            @Override
            public void run() {
                appendDebugLog("INFO: add IP at 50x50 window location on screen");
                SystemBuilderView.this.addIps(new Point(50, 50), menu.getSelectedIps());
            }
        });
    }

    /** Creates a block of each core in this container and moves the new blocks to the point. */
    public void addIps(Point pt, java.util.Collection<CoreDefinition> cores) {
        // The root container's blocks are created under the design's root node, and a
        // sub-container's under its own cell.
        AnchorNode scope = blockContainer.isRoot() ? blockDesign.getRoot() : blockContainer.getCell();
        // Snapshot of the existing blocks, used after the reload to find the ones just made.
        java.util.Collection<AnchorNode> before = new ArrayList<>(blockContainer.getChildBlocks());
        for (CoreDefinition core : cores) {
            if (core != null) {
                // The name comes from the core's name and is made unique within this container.
                String name = blockContainer.getUniqueName(core.getName());
                BlockDesignCommands.createCell(getProject(), blockDesign, scope, core, name);
            }
        }
        // The reload must come first so the new blocks exist on the canvas before they are moved.
        reloadSchematic();
        // Converted once, so every new block is moved to the same design point.
        Point canvasPoint = db(pt.x, pt.y);
        for (AnchorNode block : blockContainer.getChildBlocks()) {
            if (!before.contains(block)) {
                // moveBlockTo also saves the layout, so three new blocks mean three saves.
                moveBlockTo(block, canvasPoint);
            }
        }
    }

    private void showSystemTreePopup() {
        // The search popup opens at point (50, 50) of the canvas, in screen coordinates.
        Point location = new Point(50, 50);
        SwingUtilities.convertPointToScreen(location, nlview);
        SystemBuilderMenus menu = new SystemBuilderMenus(context, this, new ArrayList<>());
        menu.showSearchPopup(location, this);
    }

    /**
     * The canvas' right-click menu: the selection's items, then for an editable design Add IP at
     * the click, Create Port, Create Interface Port, Create Hierarchy, Regenerate Layout and
     * Validate, and Search; the click point is the popup location while the menu shows.
     */
    void showContextMenu(MouseEvent e) {
        ArrayList<SelectableObject> selected = context.getSelectionModel().getSelectedItems();
        SystemBuilderMenus menus = new SystemBuilderMenus(context, this, selected);
        javax.swing.JPopupMenu popup = new ResourcePopupMenu();
        if (!selected.isEmpty()) {
            popup.add(menus.createSelectionHeaderItem());
            menus.addSelectionItems(popup, selected);
            popup.addSeparator();
        }
        Point location = e.getPoint();
        if (!blockDesign.isViewOnly()) {
            // The chosen IPs land at the click point in widget coordinates; addIps converts it.
            popup.add(menus.createAddIpItem(e.getLocationOnScreen(), this, () -> addIps(location, menus.getSelectedIps())));
            popup.add(menus.createPortItem(blockDesign, blockContainer, null));
            popup.add(menus.createInterfacePortItem(blockDesign, blockContainer, null));
            popup.add(menus.createHierarchyItem(blockDesign, blockContainer));
            popup.addSeparator();
            popup.add(menus.createRegenerateLayoutItem());
            popup.add(menus.createValidateDesignItem());
        }
        popup.add(menus.createSearchItem(e.getLocationOnScreen(), this));
        // Set before the menu shows and cleared through invokeLater once it starts to hide, so
        // code still handling that event can read the point.
        popupPoint = location;
        popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent event) {}

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent event) {
                SwingUtilities.invokeLater(() -> popupPoint = null);
            }

            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent event) {}
        });
        ComponentUtils.showPopupAtEvent(popup, e);
    }

    @Override
    public boolean canZoomIn() {
        return true;
    }

    @Override
    public boolean canZoomOut() {
        return true;
    }

    @Override
    public boolean canZoomFit() {
        return true;
    }

    @Override
    public void zoomIn() {
        // Zoom steps are relative strings "+0.5" and "-0.5"; fit sends "fullfit" with no argument.
        runCommandWithArg("zoom", "+0.5");
    }

    @Override
    public void zoomOut() {
        runCommandWithArg("zoom", "-0.5");
    }

    @Override
    public void zoomFit() {
        runCommandWithArg("fullfit", null);
    }

    private void moveSelectionDown() {
        // The step is a tenth of the widget height used as a canvas offset; a height of 600 moves
        // the selection by 60.
        moveSelection(0, nlview.getHeight() / 10);
    }

    private void moveSelectionUp() {
        moveSelection(0, -nlview.getHeight() / 10);
    }

    /** Moves the selected objects of this view by the offset, in canvas units. */
    private void moveSelection(int dx, int dy) {
        for (SelectableObject object : context.getSelectionModel().getSelectedObjects()) {
            // Objects with no viewer description are skipped; each of the others gets its own
            // relative move command.
            NlviewArgList id = describeObject(object);
            if (id.length() > 0) {
                NlviewArgList cmd = new NlviewArgList();
                cmd.set("move", id.merge(), Integer.toString(dx), Integer.toString(dy));
                runCommandList(cmd, true);
            }
        }
        // Saved once after all the moves, not once per object.
        saveDesign();
    }

    /** Selects every block, port and connection of this container. */
    public void selectAll() {
        ArrayList<SelectableObject> all = new ArrayList<>(blockContainer.getDescendants());
        // This view is passed as the source of the selection change.
        context.getSelectionModel().selectAll(all.iterator(), this);
    }

    /** Reads the whole container into the canvas again, keeping the scroll position. */
    public void reloadSchematic() {
        // The scroll position is read only while the canvas is showing, since the query needs a
        // live viewer.
        Point position = nlview.isShowing() ? getScrollPosition() : null;
        // "increment -const" is sent before "show" redraws the container; the reply of "show" is
        // not used.
        runCommandWithArg("increment", "-const");
        queryNlview("show");
        // The empty message and the active drop target follow the container's emptiness after each
        // reload.
        setOverlayVisible(blockContainer.isEmpty());
        if (position != null) {
            setScrollPosition(position);
        }
        refreshIfShowing(false);
    }

    public void rebuildView() {
        reloadSchematic();
    }

    public void refreshSelectedItems() {
        refreshIfShowing(false);
    }

    /**
     * The insides of the blocks shown unfolded on this canvas, breadth first from this container.
     * A module is also a block, so callers take the list as blocks or as modules.
     */
    @SuppressWarnings("unchecked")
    public <T extends AnchorNode> ArrayList<T> collectSubBlocks() {
        // For example, an unfolded block A containing an unfolded block B gives [inside of A,
        // inside of B]. The unchecked cast relies on the caller choosing T.
        ArrayList<T> result = new ArrayList<>();
        java.util.ArrayDeque<BlockContainer> queue = new java.util.ArrayDeque<>();
        queue.add(blockContainer);
        while (!queue.isEmpty()) {
            BlockContainer current = queue.remove();
            for (AnchorNode child : current.getChildBlocks()) {
                // Only unfolded children are entered, so the inside of a folded block is never
                // visited.
                if (child instanceof BlockContainerData && isUnfolded((BlockContainerData) child)) {
                    BlockContainer inside = ((BlockContainerData) child).getBlockContainer();
                    if (inside != null) {
                        result.add((T) inside);
                        queue.add(inside);
                    }
                }
            }
        }
        return result;
    }

    /**
     * See if the given hier block is unfolded
     */
    public boolean isUnfolded(BlockContainerData data) {
        String unfolded = "";
        // Empty containers and blocks not on the current page count as folded without asking the
        // viewer; otherwise the answer to "state -instfold" must contain "unfold".
        if (!data.getContainer().isEmpty() && isPresentOnPage(describeObject(data))) {
            unfolded = runCommandWithTwoArgs("state", "-instfold", describeObject(data).merge());
        }
        return unfolded.length() > 0 && unfolded.contains("unfold");
    }

    /* Returns true if the identified element is found on the current page. */
    public boolean isPresentOnPage(NlviewArgList identifier) {
        if ((identifier == null) || (identifier.length() == 0)) {
            return false;
        }
        // The first item is the object type, the second its name, and an optional third, such as a
        // pin's name, is passed on as well.
        String type = identifier.item(0);
        String name = identifier.item(1);
        String highlight = null;
        if (identifier.length() == 3) {
            highlight = identifier.item(2);
        }
        // For example, ["inst", "a|b"] sends "search -curpage -exact inst a|b"; any non-empty
        // reply counts as present.
        String result = runCommand("search", "-curpage", "-exact", type, name, highlight, true);
        return result.length() > 0;
    }

    /**
     * Returns true if the given object is found on the current page.
     */
    public boolean isItemVisibleOnPage(SelectableObject srcObject) {
        NlviewArgList identifier = describeObject(srcObject);
        return isPresentOnPage(identifier);
    }

    private String getPathSeparator() {
        return "|";
    }

    public String normalizePath(String str) {
        // For example, "a|b" becomes "a/b".
        return str.replace('|', '/');
    }

    /**
     * Returns the hierarchical name of a block on this canvas: its ancestors' names below the
     * shown container, joined with the path separator.
     */
    public String getHierarchicalName(AnchorNode data) {
        // For example, with the root shown, block c inside b inside a gives "a|b|c"; blocks
        // directly in the shown container keep their bare name.
        if (data.getParent() == null) {
            return data.getName();
        }
        // Blocks directly in the shown container use their bare name.
        if (data.getParent().equals(blockContainer)) {
            return data.getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(data.getName());
        AnchorNode parentBlockData = data.getParent().getBlock();
        // Climbs until the shown container's block is reached; an ancestor with no parent ends the
        // climb with a log line and a partial path.
        while (!parentBlockData.equals(blockContainer.getBlock())) {
            sb.insert(0, parentBlockData.getName() + getPathSeparator());
            BlockContainer parent = parentBlockData.getParent();
            if (parent == null) {
                AppEnvironment.log("Block name without parent : " + parentBlockData.getName());
                break;
            }
            parentBlockData = parent.getBlock();
        }
        return sb.toString();
    }

    public String getPortPath(NetBundle data) {
        BlockContainer parentBlock = data.getScope();
        // A port in the shown container uses its bare name; otherwise it is prefixed, for example
        // "a|b|clk" for port clk in block b inside a.
        if (parentBlock.equals(blockContainer)) {
            return data.getName();
        }
        return getHierarchicalName(parentBlock.getBlock()) + getPathSeparator() + data.getName();
    }

    /** Convert a design object to the argument list that names it in viewer commands; empty when it has no name there. */
    public NlviewArgList describeObject(SelectableObject object) {
        NlviewArgList cmd = new NlviewArgList();
        if (object == null) {
            return cmd;
        }
        // The order of checks matters: a block is always "inst", and a pin with no parent block
        // falls through to "port" or "net".
        if (object instanceof AnchorNode) {
            cmd.set("inst", getHierarchicalName((AnchorNode) object));
        } else if (object instanceof NetBundle) {
            cmd.set("port", getPortPath((NetBundle) object));
        } else if (object instanceof CommentItem) {
            cmd.set("cgraphic", object.getName());
        } else if (object instanceof Pin && ((Pin) object).getParentItem() != null) {
            // A pin of a block is named by its block and its own name.
            cmd.set("pin", getHierarchicalName(((Pin) object).getParentItem()), object.getName());
        } else if (object instanceof Port) {
            cmd.set("port", object.getName());
        } else {
            cmd.set("net", object.getName());
        }
        return cmd;
    }

    /** Adds the objects that a viewer object list names to ret. */
    public void collectTargets(String ref, ArrayList<SelectableObject> ret) {
        NlviewArgList id = new NlviewArgList();
        try {
            // An unreadable reference or one with fewer than two items adds nothing.
            id.split(ref);
        } catch (NlviewArgListException e) {
            return;
        }
        if (id.length() < 2) {
            return;
        }
        String path = normalizePath(id.item(1));
        // For example, "inst a|b" resolves to "/a/b" at the root and to "sub/a/b" inside container
        // "sub"; found objects that are not selectable are ignored.
        String prefix = containerFullName == null ? "/" : containerFullName + "/";
        Object found = blockDesign.findByPath(prefix + path);
        if (found instanceof SelectableObject) {
            ret.add((SelectableObject) found);
        }
    }

    /** Sets a flag of the view's display settings and redraws. */
    public void setViewFlag(String flagName, Boolean flagVal) {
        // The color scheme is a single shared instance, so the flag applies to every view, though
        // only this one is repainted here.
        ColorScheme.getInstance().setBoolean(flagName, flagVal);
        refreshIfShowing(false);
    }

    public void setViewColor(ColorScheme.ColorKey colorName, Color colorVal) {
        ColorScheme.getInstance().setColor(colorName, colorVal);
        refreshIfShowing(false);
    }

    public boolean hasSelectionInView() {
        // An empty container answers false without asking the viewer; otherwise one page search
        // runs per selected object until the first hit.
        if (blockContainer.isEmpty()) {
            return false;
        }
        for (SelectableObject object : context.getSelectionModel().getSelectedObjects()) {
            if (isItemVisibleOnPage(object)) {
                return true;
            }
        }
        return false;
    }

    public void setAutoFitSelection(boolean autoFit) {
        autoFitSelection = autoFit;
    }

    /**
     * Run commands to ensure that the selection list is visible.
     */
    public void fitSelectionIntoView() {
        // Uses the viewer's own selection list rather than the selection model; an empty reply
        // does nothing.
        String selectionList = queryNlview("selection");
        if (selectionList.length() > 0) {
            NlviewArgList arglist = new NlviewArgList();
            try {
                arglist.split(selectionList);
            } catch (NlviewArgListException ignored) {
                return;
            }
            NlviewArgList command = new NlviewArgList();
            // Centers and zooms to all selected objects, with errors not reported.
            command.set("center_objects", "-all", "-zoom_to");
            command.append(arglist.merge());
            runCommandList(command, false);
            // Zoom is capped at 1 afterwards, so a small selection is not magnified.
            if (getZoom() > 1) {
                setZoom(1f);
            }
        }
    }

    /** The selected objects of this view. */
    public ArrayList<SelectableObject> getSelectedItems() {
        ArrayList<SelectableObject> items = new ArrayList<>();
        // Keeps only the selected objects found on the current page, costing one search per
        // object.
        for (SelectableObject object : context.getSelectionModel().getSelectedObjects()) {
            if (isItemVisibleOnPage(object)) {
                items.add(object);
            }
        }
        return items;
    }

    public void addToHighlight(ArrayList<SelectableObject> items) {
        // The snapshot is taken on each call, so after two calls without a restore,
        // restoreHighlight returns to the state after the first call.
        savedHighlights = new ArrayList<>(coloredObjects);
        coloredObjects.addAll(items);
        refreshIfShowing(false);
    }

    /** Puts back the highlights that were shown before addToHighlight. */
    public void restoreHighlight() {
        // Also called from dragExit.
        coloredObjects.clear();
        coloredObjects.addAll(savedHighlights);
        refreshIfShowing(false);
    }

    public void expandAll() {
        // Only the direct child blocks are unfolded, one viewer command each, followed by a single
        // refresh.
        for (AnchorNode block : blockContainer.getChildBlocks()) {
            runCommandWithThreeArgs("state", "-instfold", describeObject(block).merge(), "unfold");
        }
        refreshHelper();
    }

    public void collapseAll() {
        // Only the direct child blocks are collapsed; see collapseHierBlocks.
        collapseHierBlocks(blockContainer.getChildBlocks());
    }

    public void expandSelectedHierBlocks() {
        for (SelectableObject object : context.getSelectionModel().getSelectedObjects()) {
            // Only hierarchical blocks in the selection are unfolded; other selected objects are
            // ignored.
            if (object instanceof BlockContainerData) {
                runCommandWithThreeArgs("state", "-instfold", describeObject(object).merge(), "unfold");
            }
        }
        refreshHelper();
    }

    public void collapseSelectedHierBlocks() {
        collapseHierBlocks(context.getSelectionModel().getSelectedObjects());
    }

    /**
     * For each hierarchical block, every viewer object below it is unloaded. "increment -const" is
     * sent once, before the first unload, and "show" plus a refresh run only if something was
     * unloaded.
     */
    private void collapseHierBlocks(java.util.Collection<? extends SelectableObject> items) {
        boolean started = false;
        for (SelectableObject obj : items) {
            if (!(obj instanceof BlockContainerData)) {
                continue;
            }
            String name = getHierarchicalName((BlockContainerData) obj);
            // For example, block "a" searches for "a|*" and gets back a list of type and path
            // pairs; an empty reply skips the block.
            String paths = runCommandWithTwoArgs("search", "*", name + getPathSeparator() + "*");
            if (paths.length() == 0) {
                continue;
            }
            if (!started) {
                runCommandWithArg("increment", "-const");
                started = true;
            }
            NlviewArgList l = new NlviewArgList();
            NlviewArgList p = new NlviewArgList();
            try {
                l.split(paths);
                for (int i = 0, sz = l.length(); i < sz; i++) {
                    // Each result is a two-item list of type and path, passed to "unload" as two
                    // arguments.
                    p.split(l.item(i));
                    runCommandWithTwoArgs("unload", p.item(0), p.item(1));
                }
            } catch (NlviewArgListException e1) {
                AppEnvironment.logException(e1);
            }
        }
        if (started) {
            queryNlview("show");
            refreshHelper();
        }
    }

    /** The design's display settings table for this view. */
    public DisplayAttributeTableModel getSelectionController() {
        if (selectionController == null) {
            selectionController = new DisplayAttributeTableModel(this);
        }
        return selectionController;
    }

    /** Edits comments on this canvas. */
    public CommentBlockController getEditController() {
        // Made once, on the first call.
        if (editController == null) {
            editController = new CommentBlockController(this);
        }
        return editController;
    }

    /** The name of the view chosen in the view chooser; empty when none. */
    public String getCurrentName() {
        if (currentNode != null) {
            return currentNode.getSelectedText();
        }
        return "";
    }

    /** Whether the view chosen in the view chooser is another than the layout this view shows. */
    public boolean hasNameChanged() {
        // For example, with layout "Power_Layout", choosing "Power" gives the same key and so
        // false, while choosing "Debug" gives "Debug_Layout" and so true.
        return usesCustomLayout() && !toLayoutName(layoutName).equals(layoutName);
    }

    /** Stores the canvas state of this container under its layout name, then refreshes all views. */
    public void saveDesign() {
        StringBuilder children = new StringBuilder();
        for (BlockContainer module : this.<BlockContainer>collectSubBlocks()) {
            // Full names of the unfolded blocks are joined with the path separator, with none
            // before the first.
            AnchorNode block = module.getAnchor() != null ? module.getAnchor() : module;
            if (children.length() > 0) {
                children.append(getPathSeparator());
            }
            children.append(block.getFullName());
        }
        // The layout is kept as a property of the container's cell, under its layout name: the
        // viewer's viewport followed by the unfolded blocks.
        NlviewArgList layout = new NlviewArgList();
        // Two elements: the viewer's viewport reply, then the joined full names; merge turns them
        // into one property string.
        layout.set(queryNlview("viewport"), children.toString());
        // A newly chosen view is saved under its own name, which becomes this view's layout.
        if (hasNameChanged()) {
            layoutName = toLayoutName(layoutName);
        }
        // With no layout name, a cell named "sub" is saved under "sub_Layout".
        String key = layoutName != null ? layoutName : blockContainer.getCell().getName() + LAYOUT_SUFFIX;
        blockDesign.setProperty(blockContainer.getCell(), key, layout.merge());
        hasSavedLayout = true;
        refreshHelper();
    }

    public void showEmptyMessage() {
        setOverlayVisible(blockContainer.isEmpty());
    }

    /** Moves a block so that its corner sits at the point of the canvas. */
    public void moveBlockTo(AnchorNode block, Point point) {
        NlviewArgList cmd = new NlviewArgList();
        // "-abs" places the block at the point, in design coordinates, rather than moving it by an
        // offset; the layout is saved afterwards.
        cmd.set("move", describeObject(block).merge(), Integer.toString(point.x), Integer.toString(point.y), "-abs");
        runCommandList(cmd, true);
        saveDesign();
    }

    /** Places a port beside a block, to the block's left. */
    public void placeNear(SelectableObject port, SelectableObject box) {
        // The block's bounds come from bbox with -db, with errors not reported; a block that is
        // not found leaves the port where it is.
        Rectangle bounds = toRectangle(runCommand("bbox", "-db", describeObject(box).merge(), null, null, null, false));
        if (bounds != null) {
            NlviewArgList cmd = new NlviewArgList();
            // The port goes 50 units left of the block's left edge at its middle height; for
            // example, bounds (200, 100, 80, 60) place it at (150, 130). The layout is not saved
            // here.
            cmd.set("move", describeObject(port).merge(), Integer.toString(bounds.x - 50),
                    Integer.toString(bounds.y + bounds.height / 2), "-abs");
            runCommandList(cmd, true);
        }
    }

    /** Rotates the selected blocks a quarter turn, clockwise or not. */
    public void rotateSelectedBlocks(boolean clockwise) {
        for (SelectableObject object : context.getSelectionModel().getSelectedObjects()) {
            if (object instanceof AnchorNode) {
                // R90 turns clockwise and R270 counterclockwise; selected objects that are not
                // blocks are skipped, and the layout is saved once.
                runCommandWithTwoArgs("orient", describeObject(object).merge(), clockwise ? "R90" : "R270");
            }
        }
        saveDesign();
    }

    /**
     * Convert a point of the canvas widget to block design coordinates. If the result cannot be
     * read, the given point is returned unchanged.
     */
    public Point db(int x, int y) {
        // The reply holds two integers; for example, "340 -12" gives (340, -12).
        String ret = runCommandWithTwoArgs("convertcoords", Integer.toString(x), Integer.toString(y));
        NlviewArgList args = new NlviewArgList();
        try {
            args.split(ret);
        } catch (NlviewArgListException e) {
            AppEnvironment.log("convertCoord exception:" + e.getMessage());
            AppEnvironment.logException(e);
        }
        // Any failure here, including a failed split above, falls back to the input point.
        try {
            int nx = Integer.valueOf(args.item(0));
            int ny = Integer.valueOf(args.item(1));
            return new Point(nx, ny);
        } catch (Exception e) {
            AppEnvironment.log("convertCoord exception:" + e.getMessage());
            return new Point(x, y);
        }
    }

    /**
     * Return true if item is within the bounds of the current view
     */
    public boolean isItemInView(NlviewArgList identifier) {
        // True only when both corners of the object's four-number box lie inside the visible area;
        // any other reply gives false.
        if (!isPresentOnPage(identifier)) {
            return false;
        }
        String bbox = runCommand("bbox", "-db", identifier.merge(), null, null, null, false);
        if (bbox.length() == 0) {
            return false;
        }
        NlviewArgList bounds = new NlviewArgList();
        try {
            bounds.split(bbox);
        } catch (NlviewArgListException e) {
            AppEnvironment.logException(e);
        }
        Rectangle visiblePage = getVisibleArea();
        if (bounds.length() == 4 && visiblePage != null) {
            Point a = new Point(Integer.valueOf(bounds.item(0)), Integer.valueOf(bounds.item(1)));
            Point b = new Point(Integer.valueOf(bounds.item(2)), Integer.valueOf(bounds.item(3)));
            return visiblePage.contains(a) && visiblePage.contains(b);
        }
        return false;
    }

    private Rectangle getVisibleArea() {
        // Converts the widget corners to design coordinates; for example, (0, 0) to (100, 50) and
        // (800, 600) to (900, 650) gives the rectangle (100, 50, 800, 600).
        Point a = db(0, 0);
        Point b = db(nlview.getWidth(), nlview.getHeight());
        return new Rectangle(a.x, a.y, b.x - a.x, b.y - a.y);
    }

    /** Bounds of the body of the described object in design coordinates; null when it has none. */
    public Rectangle getBodyBounds(NlviewArgList args) {
        if (args.length() == 0) {
            return null;
        }
        // -db asks for body bounds in the database.
        return toRectangle(runCommandWithThreeArgs("bbox", "-db", "-body", args.merge()));
    }

    /** Bounds of the described object; null, with no error reported, when it is not on the page. */
    public Rectangle getBoundsSafeOf(NlviewArgList args) {
        if (args == null || args.length() == 0) {
            return null;
        }
        // Unlike getBodyBounds, this asks bbox without -db and without reporting errors.
        return toRectangle(runCommand("bbox", args.merge(), null, null, null, null, false));
    }

    private Rectangle toRectangle(String result) {
        // The reply is two corners "x1 y1 x2 y2"; for example, "10 20 110 70" gives (10, 20, 100,
        // 50). Other item counts or non-numbers give null.
        if (result == null || result.length() == 0) {
            return null;
        }
        NlviewArgList rlist = new NlviewArgList();
        try {
            rlist.split(result);
        } catch (NlviewArgListException e) {
            AppEnvironment.logException(e);
        }
        if (rlist.length() == 4) {
            try {
                Point ul = new Point(Integer.valueOf(rlist.item(0)), Integer.valueOf(rlist.item(1)));
                Point lr = new Point(Integer.valueOf(rlist.item(2)), Integer.valueOf(rlist.item(3)));
                return new Rectangle(ul.x, ul.y, lr.x - ul.x, lr.y - ul.y);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void dragEnter(java.awt.dnd.DropTargetDragEvent event) {
        // Copying is accepted whatever is dragged; the content is checked only on drop.
        event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_COPY);
    }

    @Override
    public void dragOver(java.awt.dnd.DropTargetDragEvent event) {
        lastDropPoint = event.getLocation();
        event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_COPY);
    }

    @Override
    public void dropActionChanged(java.awt.dnd.DropTargetDragEvent event) {
    }

    @Override
    public void dragExit(java.awt.dnd.DropTargetEvent event) {
        // Leaving the canvas clears the drag label and outline and puts back the highlights shown
        // before the drag.
        dragLabelText = null;
        dragLabelLocation = null;
        setDragFeedback(null);
        restoreHighlight();
    }

    /**
     * Adds what was dropped: IP from the catalog as new blocks, modules as module blocks, at the
     * drop point.
     */
    @Override
    public void drop(java.awt.dnd.DropTargetDropEvent event) {
        // The point is in the coordinates of whichever component's target received the drop,
        // canvas or overlay.
        Point pt = event.getLocation();
        lastDropPoint = pt;
        event.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);
        ArrayList<SelectableObject> items = getTransferredItems(event.getTransferable());
        if (!items.isEmpty() && context.checkWritable()) {
            // The first item decides the kind: IP from the catalog is filtered down to cores,
            // while modules pass the whole list, and addItemsAt then acts only on modules.
            if (items.get(0) instanceof CoreDefinition) {
                ArrayList<CoreDefinition> cores = new ArrayList<>();
                for (SelectableObject item : items) {
                    if (item instanceof CoreDefinition) {
                        cores.add((CoreDefinition) item);
                    }
                }
                addIps(pt, cores);
            } else if (items.get(0) instanceof Node2) {
                addModules(pt, items);
            }
        }
        // Reported as complete whenever something was read, even when the design was not writable.
        event.dropComplete(!items.isEmpty());
        dragLabelText = null;
        dragLabelLocation = null;
        setDragFeedback(null);
        nlview.repaint();
        if (messagePanel.isVisible()) {
            messagePanel.repaint();
        }
    }

    /**
     * Reads the dragged objects of a transfer: selectable objects of a list, and modules of tree
     * paths. Only the first flavor is read; a failed fetch gives an empty list.
     */
    ArrayList<SelectableObject> getTransferredItems(Transferable transferable) {
        ArrayList<SelectableObject> items = new ArrayList<>();
        if (transferable == null) {
            return items;
        }
        DataFlavor[] flavorArray = transferable.getTransferDataFlavors();
        if (flavorArray == null || flavorArray.length == 0) {
            return items;
        }
        try {
            // Only the first flavor is read, and only list data is used; anything else yields an
            // empty list.
            Object data = transferable.getTransferData(flavorArray[0]);
            if (data instanceof List<?>) {
                for (Object obj : (List<?>) data) {
                    if (obj instanceof javax.swing.tree.TreePath) {
                        // Tree entries are reduced to their user object, and those that are not
                        // modules are skipped.
                        obj = ((javax.swing.tree.TreePath) obj).getLastPathComponent();
                        if (obj instanceof javax.swing.tree.DefaultMutableTreeNode) {
                            obj = ((javax.swing.tree.DefaultMutableTreeNode) obj).getUserObject();
                        }
                        if (!(obj instanceof Node2)) {
                            continue;
                        }
                    }
                    // Objects already collected are not added again.
                    if (obj instanceof SelectableObject && !items.contains(obj)) {
                        items.add((SelectableObject) obj);
                    }
                }
            }
        } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException ex) {
            // Nothing readable was dragged.
        }
        return items;
    }

    @Override
    public void notifyRSBSystemChange(boolean projectChange) {
        // Every design change reloads the schematic, whatever projectChange says.
        reloadSchematic();
    }

    @Override
    public void handleGuiEvent(ui.frmwork.events.GuiEvent event) {
        // GUI events only repaint.
        refreshIfShowing(false);
    }

    /**
     * Follows the design events the constructor subscribed to: layout, naming and removal
     * changes redraw the canvas, lock changes refresh the tools, a project rename the path bar.
     */
    @Override
    public void handleTclEvent(ui.frmwork.events.TclEvent event) {
        // Event types that are not EventType are ignored; IP summary results fall to the default
        // branch and only repaint.
        if (!(event.getType() instanceof EventType)) {
            return;
        }
        switch ((EventType) event.getType()) {
            case RSB_LAYOUT_STATE:
            case RSB_REGENERATE_LAYOUT:
            case RSB_ROUTE_LAYOUT:
            case RSB_RENAME_OBJECT:
            case RSB_ANNOTATE_OBJECT:
            case RSB_REMOVE_OBJECT:
            case RSB_CANVAS_LOCATION:
            case RSB_BLOCK_SIZE:
                reloadSchematic();
                break;
            case RSB_LOCK_CHANGE:
            case BDCELL_LOCK_CHANGE:
                refreshHelper();
                break;
            case PROJECT_RENAME:
                initBreadcrumbs();
                break;
            default:
                refreshIfShowing(false);
                break;
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void deactivate() {
        // Once cleared, isActive reports false.
        active = false;
    }

    /**
     * Lookup order is the color scheme's layer settings for the view first, then the container's
     * properties. Returns an empty string when neither holds the key.
     */
    public String getDesignProperty(String viewName, String propertyKey) {
        // For example, a key found both in the view's layer settings and on the cell gives the
        // layer setting's value.
        ColorScheme.PreferenceBundle preferencesBundle = ColorScheme.getInstance().getView(viewName);
        if (preferencesBundle != null) {
            ColorScheme.LayerSettings layerPrefs = preferencesBundle.getLayers();
            if (layerPrefs != null) {
                java.util.Map<String, String> settings = layerPrefs.getLayers();
                if (settings != null && settings.containsKey(propertyKey)) {
                    return settings.get(propertyKey);
                }
            }
        }
        String value = blockContainer.getCell().getProperty(propertyKey);
        return value != null ? value : "";
    }

    public void setCurrentViewEntry(String propName, String propVal, boolean rsb) {
        // An empty property name is ignored. With rsb the entry is stored on the container's cell;
        // otherwise it is stored in the color scheme.
        if (propName != null && !propName.isEmpty()) {
            if (rsb) {
                blockDesign.setProperty(blockContainer.getCell(), propName, propVal);
            } else {
                ColorScheme.getInstance().setNamedText(propName, propVal, true);
            }
        }
    }

    /** Puts the chosen sections of the current view's settings back to their defaults. */
    public void restoreViewSections(boolean layers, boolean colors, boolean general) {
        ColorScheme.PreferenceBundle currentPreferences = ColorScheme.getInstance().getView(getCurrentName());
        if (currentPreferences != null) {
            if (layers) {
                // Each chosen section is copied from its defaults first, then the live map is
                // cleared and refilled, so it ends equal to the defaults.
                java.util.Map<String, String> defaults = new java.util.LinkedHashMap<>(currentPreferences.getLayers().getDefaultLayers());
                currentPreferences.getLayers().getLayers().clear();
                currentPreferences.getLayers().getLayers().putAll(defaults);
            }
            if (colors) {
                java.util.Map<ColorScheme.ColorKey, Color> defaults =
                        new java.util.LinkedHashMap<>(currentPreferences.getColorSettings().getDefaultColors());
                currentPreferences.getColorSettings().getColors().clear();
                currentPreferences.getColorSettings().getColors().putAll(defaults);
            }
            if (general) {
                java.util.Map<String, Boolean> defaults =
                        new java.util.LinkedHashMap<>(currentPreferences.getBoolMaps().getDefaultGeneralProperties());
                currentPreferences.getBoolMaps().getGeneralProperties().clear();
                currentPreferences.getBoolMaps().getGeneralProperties().putAll(defaults);
            }
        }
        // The view is refreshed only when at least one section was reset.
        if (layers || colors || general) {
            reloadSchematic();
        }
    }

    /** Places modules or other design objects on the canvas at the point, or at its corner for no point. */
    public void addModules(Point pt, java.util.Collection<? extends SelectableObject> modules) {
        // Wraps the modules in a list for addItemsAt.
        addItemsAt(pt, new ArrayList<SelectableObject>(modules));
    }

    /** Adds the objects to this container and moves the blocks made for them to the point. */
    public void addItemsAt(Point pt, List<? extends SelectableObject> items) {
        // Nothing happens when the design is not writable; with no point, (50, 50) of the canvas
        // is used.
        if (!context.checkWritable()) {
            return;
        }
        Point location = pt != null ? pt : new Point(50, 50);
        // Snapshot of the existing blocks, used after the reload to find and move the new ones.
        java.util.Collection<AnchorNode> before = new ArrayList<>(blockContainer.getChildBlocks());
        AnchorNode scope = blockContainer.isRoot() ? blockDesign.getRoot() : blockContainer.getCell();
        for (SelectableObject item : items) {
            // Modules become new instances with a unique name in this container.
            if (item instanceof Node2) {
                Node2 module = (Node2) item;
                // The instance name comes from the module name through the design's name
                // generator, not the container's, unlike addIps.
                String instanceName = blockDesign.getNameGenerator().makeUniqueName(module.getModuleName());
                BlockDesignCommands.addModule(getProject(), blockDesign, scope, module, instanceName);
            }
        }
        // The reload runs before the point is converted and the new blocks are moved; each move
        // also saves the layout.
        reloadSchematic();
        Point canvasPoint = db(location.x, location.y);
        for (AnchorNode block : blockContainer.getChildBlocks()) {
            if (!before.contains(block)) {
                moveBlockTo(block, canvasPoint);
            }
        }
    }

    /**
     * Get the Y-placement of the instance.
     * @param instance
     * @return
     */
    public int getY(SelectableObject instance) {
        NlviewArgList componentList = describeObject(instance);
        NlviewArgList cmd = new NlviewArgList();
        int yValue = 0;
        // Sent as one command line, "getplacement -y" followed by the object's description as a
        // single word.
        cmd.append("getplacement");
        cmd.append("-y");
        cmd.append(componentList.merge());
        String yStr = runCommandLine(cmd.merge());
        // A reply that is not an integer, an error reply included, gives 0; for example, "240"
        // gives 240.
        if (StringUtils2.isInteger(yStr)) {
            yValue = Integer.parseInt(yStr);
        }
        return yValue;
    }

    /**
     * Get the X-placement of the instance.
     * @param instance
     * @return
     */
    public int getX(SelectableObject instance) {
        NlviewArgList componentList = describeObject(instance);
        NlviewArgList cmd = new NlviewArgList();
        int xValue = 0;
        // The same as getY with -x; a non-integer reply gives 0.
        cmd.append("getplacement");
        cmd.append("-x");
        cmd.append(componentList.merge());
        String xStr = runCommandLine(cmd.merge());
        if (StringUtils2.isInteger(xStr)) {
            xValue = Integer.parseInt(xStr);
        }
        return xValue;
    }
}
