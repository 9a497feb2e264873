/*
 * Wraps a SchematicView in a dockable panel and drives its Nlview canvas through text commands
 * that are built as NlviewArgList objects. Design objects come in through the selection, drag and
 * drop, the cone and generation tasks and the Magnifier. markObject and its helpers turn them into
 * 'ictrl add' commands, and resolveInto turns Nlview object descriptions back into design objects.
 * argsFor maps selected objects to descriptions so that paintMarkers, isActive and deactivate can
 * find them on the canvas; its net, bus and path results are cached until handleGuiEvent or
 * clearHighlightCache empties them. Edits are sent as 'increment', then the adds, then 'ictrl
 * addDone', and refresh work runs after that.
 */
package ui.views.schematic;

import com.jidesoft.swing.JideButton;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.TclCommandManager;
import ui.views.designs.MainViewManager;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.HierPinIterator;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.LineCollector;
import ui.data.ahier.LineIterator;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.ahier.TerminalIter;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.floorplan.archutilsi;
import ui.data.floorplan.pblock.Pblock;
import ui.data.naming.LicenseKey;
import ui.data.netlist.InstTerm;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.netlist.iter.SinkIterator;
import ui.data.signal.BitIterator;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.timing.ClockNetwork;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.Selection;
import ui.frmwork.Toggleable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.InteractionMode;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.treemap.StrokeFactory;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.utils.swing.options2.PaneToggleListener;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.DockableView;
import ui.views.OwningViewHolder;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.ViewType2;
import ui.views.floorplan.Floorplan;
import ui.views.floorplan.RouteIterator;
import ui.views.floorplan.RouteList;
import ui.views.panel.PanelController;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Subclasses supply the canvas through createMainView. The constructor calls it after the page bar
 * and toolbar exist and before the drop target, layered pane, panel controller and options split
 * are built, so the view must not use those fields while it is being created.
 */
public abstract class BusPathGroup extends DockableView implements DropTargetListener, ActionListener, GuiEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Toggleable, Resettable, CurrentLayoutProvider, OwningViewHolder {
	
	/**
	 * Source of hierarchical names, lookups, routing and the signal tree. Its scope is copied into
	 * scope at construction, and that copy is used by every name conversion.
	 */
	private NetlistTreeView netlistView;
	private long ownerId;
	/**
	 * The host's data model. The constructor registers this panel as a listener on it, argsFor and
	 * paintMarkers iterate it, and resolveSelection and the tasks write new selections into it.
	 */
	private SelectionModel2 selection;
	private ResourceToggleButton selectAreaButton;
	/**
	 * Built on first use by tooltipFormat and then shared by all panels, so it keeps the tooltip
	 * colours that were current at that moment.
	 */
	private static String tooltipSuffix;
	
	protected SchematicView view;
	public PanelController panelController;
	
	private String scope;
	
	// Well-known prefixes:
	public static final String MODULE = "Module";
	public static final String TRACE = "Trace";
	public static final String CONE = 	"cone";
	public static final String CONE_IN = 	"conein";
	public static final String CONE_OUT = 	"coneout";
	public static final String PROPERTIES = "properties";
	
	private ProjectDesignWindow designWindow;
	
	/**
	 * Lines collected per net for netArgs. An entry is created the first time a net is described
	 * and is removed only when handleGuiEvent receives type 102 or clearHighlightCache runs.
	 */
	HashMap<Net, LineCollector> netUnits;
	/**
	 * The same cache as netUnits, keyed by bus. Each value holds the lines of every bit net of the
	 * bus.
	 */
	HashMap<BusNet, LineCollector> busUnits;
	/**
	 * Pin, segment and route descriptions of a timing path. They are filled on first request by
	 * pathPinArgs, pathSegArgs and pathRouteArgs, and these cached lists are what those methods
	 * return.
	 */
	HashMap<TimingPath, ArrayList<NlviewArgList>> pathPinCache;
	HashMap<TimingPath, ArrayList<NlviewArgList>> pathSegCache;
	HashMap<TimingPath, ArrayList<NlviewArgList>> pathRouteCache;
	
	/**
	 * Previous and next buttons, the page number field and the page count label. createToolBar
	 * places this box in the toolbar, and updatePageControls hides it unless the view has more
	 * than one page.
	 */
	private JPanel pageControls;
	JideButton previousPageButton;
	JideButton nextPageButton;
	ResourceTextField pageField;
	private JLabel pageCountLabel;
	
	protected JPanel toolbarRow;
	protected ToolbarButton cellsButton;
	protected ToolbarButton portsButton;
	protected ToolbarButton netsButton;
	/** Whether the current page shows cells or ports, as last counted by a search bar. */
	protected boolean hasResults;
	protected JPanel toolbarPane;
	
	private JLayeredPane layeredPane;
	private SchematicOptionsPanel optionsPanel;
	private AbstractButton optionsButton;
	private OptionsSplitPane optionsSplit;
	
	/**
	 * True until the page field first receives focus. That first focus is passed to the view, so
	 * keys go to the schematic at start-up instead of into the field.
	 */
	private boolean firstFocus = true;
	/**
	 * Set by restoreFrom. While it is set, refreshIfRestored re-runs updateSchematic, and both
	 * tasks ask Nlview for 'ictrl update -connectivity' before adding objects.
	 */
	private boolean restorePending = false;
	/**
	 * Returned by getOwningView and changed only through setFocusComponent.
	 */
	private Component focusComponent;
	/**
	 * False unless a subclass sets it. isNotInteractive is its negation and decides whether tasks
	 * fit to page, whether hasSelection asks Nlview and whether GenerateTask shows its message
	 * dialog.
	 */
	protected boolean interactive = false;
	private ResourceToggleButton autohidePinsButton;
	private ToolBarPanel toolBar;
	/** The properties view hosting this panel when it is a magnified view; null otherwise. */
	private PropertiesView hostView;
	/**
	 * Written by applyObject when the shown netlist or a design changes, and read through
	 * needsRebuild.
	 */
	private boolean rebuildNeeded;
	/**
	 * One controller per panel. getController and getMagnifier both return it.
	 */
	private final Magnifier magnifier = new Magnifier();
	
	/**
	 * Holder for two argument lists.
	 */
	private static class ArgPair {
		public NlviewArgList first;
		public NlviewArgList second;
	}
	
	/**
	 * A GuiEvent of type 102 empties all five caches, so the next argsFor recomputes its
	 * descriptions from the current view. Every other event type is ignored.
	 */
	@Override
	public void handleGuiEvent(GuiEvent ge) {
		if (ge.getType() == 102) {
			netUnits.clear();
			busUnits.clear();
			pathPinCache.clear();
			pathSegCache.clear();
			pathRouteCache.clear();
		}
	}
	
	// Common constructor
	public BusPathGroup(PlanaheadTab host, NetlistTreeView netlistView, Dimension size) {
		this(host, netlistView, size, false);
	}
	
	// Special constructor for MagnifyView:
	public BusPathGroup(PlanaheadTab host, NetlistTreeView netlistView, Dimension size, boolean magnify) {
		super(magnify ? ViewType2.MAGNIFY_SCHEMATIC : ViewType2.SCHEMATIC, host);
		// Registering as a listener makes selection changes reach this panel, including
		// handleGuiEvent, which clears the description caches.
		this.selection = host.getDataModel();
		selection.addListener(this);
		this.netlistView = netlistView;
		this.ownerId = netlistView.getId(); 
		this.scope = this.netlistView.getScope();
		// designWindow stays null for hosts that are not a ProjectDesignWindow. For such hosts
		// isDfvEnabled skips the project-name check and getProjectWindow returns null.
		this.designWindow = host instanceof ProjectDesignWindow ? (ProjectDesignWindow)host : null;
		
		netUnits = new HashMap<Net, LineCollector>();
		busUnits = new HashMap<BusNet, LineCollector>();
		pathPinCache = new HashMap<TimingPath, ArrayList<NlviewArgList>>();
		pathSegCache = new HashMap<TimingPath, ArrayList<NlviewArgList>>();
		pathRouteCache = new HashMap<TimingPath, ArrayList<NlviewArgList>>();
		
		setLayout(new BorderLayout());
		setSize(size.width, size.height);
		
		// createPageBar has to run before createToolBar, because createToolBar adds pageControls
		// to the toolbar's first bar.
		toolbarPane = createPageBar();
		
		initActions();
		toolBar = createToolBar();
		
		// The view is created after the toolbar. Toolbar listeners may reach view only when they
		// fire, not while they are being built.
		view = createMainView(size);
			
		// Drops onto the canvas go to this panel's DropTargetListener methods. They accept copy
		// actions only, and only when the current selection has something to add.
		DropTarget dt = new DropTarget(view, DnDConstants.ACTION_COPY, this);
		dt.setActive(true);
		
		JPanel viewPane = new JPanel(new BorderLayout());
		viewPane.add(view, BorderLayout.CENTER);

		layeredPane = new JLayeredPane();
		add(layeredPane);
		
		// Needs both view and layeredPane to exist. The base version also installs the controller
		// as the view's overlay.
		panelController = createPanelController();
		layeredPane.setLayout(new BorderLayout());
		
		// The split pane asks for its two panels through these callbacks. optionsPanel is assigned
		// only when createOptionsPanel is called, so the autohide getters and markHierItem need it
		// to have run.
		optionsSplit = new OptionsSplitPane() {
			@Override
			protected Component createContentPanel() {
				return viewPane;
			}
			
			@Override
			protected Component createOptionsPanel() {
				BusPathGroup.this.optionsPanel = new SchematicOptionsPanel(this, BusPathGroup.this.host, BusPathGroup.this);
				return BusPathGroup.this.optionsPanel;
			}
		};
		// Zooming through the panel controller is turned off while the options pane is shown and
		// turned on again once it hides.
		optionsSplit.addToggleListener(new PaneToggleListener() {
			@Override
			public void onBeforeShow() {}
			@Override
			public void onBeforeHide() {}
			@Override
			public void onAfterShow() {
				panelController.setZoomEnabled(false);
			}
			@Override
			public void onAfterHide() {
				panelController.setZoomEnabled(true);
			}
		});
		layeredPane.add(optionsSplit);
		
		// The cast requires the view to use a GridBagLayout. The controller's mouse area is then
		// inserted into that grid.
		GridBagLayout layout = (GridBagLayout) view.getLayout();
		view.addToLayout(panelController.getMouseArea(), layout,
				new GridBagConstraints(), 2, 0.0, 0.0, 1, 1);
		
		toolBar.setOrientation(SwingConstants.HORIZONTAL);
		add(toolBar, BorderLayout.NORTH);
		setVisible(true);
		
		// Pass focus on to the Nlview component
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (!isMagnified())
					view.nlview.requestFocusInWindow();
			}
		});
		
		String optionsKey = "Options";
	}
	
	// For derived classes:
	public PanelController createPanelController() {
		panelController = new PanelController(host, this, null, view, layeredPane);
		view.setOverlay(panelController);
		return panelController;
	}
	
	@Override
	public Component getOwningView() {
		return focusComponent;
	}
	
	public void setFocusComponent(Component focusComponent) {
		this.focusComponent = focusComponent;
	}
	
	/**
	 * Decided by the view type passed to the super constructor, so the answer never changes after
	 * construction.
	 */
	public boolean isMagnified() {
		return getDescriptor().equals(ViewType2.MAGNIFY_SCHEMATIC);
	}
	
	public SchematicOptionsPanel getOptionsPanel() {
		return optionsPanel;
	}

	public AbstractButton getOptionsButton() {
		return optionsButton;
	}
	
	/**
	 * Called once from the constructor, before panelController, layeredPane and optionsPanel
	 * exist.
	 */
	protected abstract SchematicView createMainView(Dimension size);
	
	/**
	 * Builds the strip that holds toolbarRow. The page controls built here are placed into the
	 * toolbar by createToolBar, not into this strip.
	 */
	private JPanel createPageBar() {
		JPanel toolbarPane = new JPanel(new BorderLayout(0, 0));
		toolbarPane.setOpaque(false);
		toolbarPane.setBorder(BorderFactory.createCompoundBorder(
				ComponentUtils.createEmptyInsetsBorder(1,1,1,1),
				BorderFactory.createCompoundBorder(
				ComponentUtils.createColoredBorder(0, 1, 0, 0, new Color(200, 200, 200)),
						ComponentUtils.createEmptyInsetsBorder(0,3,0,3))));
						
		toolbarRow = new JPanel();			
		toolbarRow.setLayout(new BoxLayout(toolbarRow, BoxLayout.X_AXIS));
		toolbarPane.add(toolbarRow, BorderLayout.CENTER);
		
		pageControls = new JPanel();
		pageControls.setLayout(new BoxLayout(pageControls, BoxLayout.X_AXIS));
		pageControls.setOpaque(false);
		pageControls.setBorder(ComponentUtils.createEmptyBorder());
		String previousTip = "Previous page";
		previousPageButton = new ResourceJideButton2(Icons.PAGE_BACK.getIcon(), null, Strings2.SchematicView_PREVIOUS_PAGE);
		// Each page step updates the page field, refits the overview and refreshes the toolbar.
		// The null check ignores clicks that arrive before the view exists.
		previousPageButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (view != null) {
					view.previousPage();
					updatePageControls();
					refreshOverview(true);
					view.updateToolbar();
				}
			}
		});

		String nextTip = "Next page";
		nextPageButton = new ResourceJideButton2(Icons.PAGE_FORWARD.getIcon(), null, Strings2.SchematicView_NEXT_PAGE);
		nextPageButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (view != null) {
					view.nextPage();
					updatePageControls();
					view.updateToolbar();
					refreshOverview(true);
				}
			}
		});
		
		String pageFieldTip = "Two thousand";
		// Preferred width is fixed to the width of the text "500000", so the field keeps its size
		// whatever page number it shows.
		pageField = new ResourceTextField("2000", Strings2.SchematicView_TWO_THOUSAND) {
			@Override
			public Dimension getPreferredSize() {
				Dimension p = super.getPreferredSize();
				p.width = getFontMetrics(getFont()).stringWidth("500000");
				return p;
			}
		};
		// On Enter, a number from 1 to the page count switches to that page. Text that is not a
		// number, zero, negatives and larger numbers leave the page as it is, and
		// updatePageControls then writes the current page back. For example, with 5 pages, typing
		// 7 keeps the current page and restores its number in the field.
		pageField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					try {
						int page = Integer.parseInt(pageField.getText().trim());
						if (page > 0 && page <= view.getPageCount()) {
							view.setCurrentPage(page);
						}
					} catch (NumberFormatException num) {
						// Ignore entries that are not page numbers
					}
					updatePageControls();
					refreshOverview(true);
					view.updateToolbar();
					pageField.selectAll();
				}
			}
		});		
		
		// Only the field's first focus gain moves focus on to the view; later focus gains stay in
		// the field.
		pageField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				if (firstFocus) {
					firstFocus = false;
					if (! isMagnified())
						view.requestFocusInWindow();
				}
			}
			
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the field drops any text that was not confirmed with Enter, because the
				// field is rewritten with the current page.
				updatePageControls();
			}
		});
		
		// Placeholder text; updatePageControls replaces it with " of N " as soon as there is more
		// than one page.
		pageCountLabel = new RecordableLabel("Of 200");
		
		pageControls.add(previousPageButton);
		new RecordableLabel(" Page:");
		pageControls.add(pageField);
		pageControls.add(pageCountLabel);
		pageControls.add(nextPageButton);
		
		// Both strips are pinned to 19 pixels high and keep their natural width.
		pageControls.setPreferredSize(new Dimension(pageControls.getPreferredSize().width, 19));
		toolbarPane.setPreferredSize(new Dimension(toolbarPane.getPreferredSize().width, 19));
		
		// Clicking a page button would leave focus on the button. Focus is sent back to the view,
		// except in the magnified panel.
		FocusAdapter swallower = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (! isMagnified())
					view.requestFocusInWindow();			
			}
		};
		
		previousPageButton.addFocusListener(swallower);
		nextPageButton.addFocusListener(swallower);
		
		return toolbarPane;
	}
	
	/**
	 * True as soon as any selected object has a description that findSpot can place on the canvas.
	 * It is false while the view loads incrementally and when the selection is empty.
	 */
	@Override
	public boolean isActive() {
		if (view.isIncrementalLoading())
			return false;
		
		Iterator sel = selection.getSelectionIterator();
		while (sel.hasNext()) {
			if (pointsOf(argsFor((SelectableObject)sel.next())).size() > 0)
				return true;
		}
		return false;
	}
	
	@Override
	public void deactivate() {
		if (view.isIncrementalLoading())
			return;
		
		Iterator sel = selection.getSelectionIterator();
		ArrayList<NlviewArgList> all = new ArrayList<NlviewArgList>();
		while (sel.hasNext()) {
			for (NlviewArgList args : argsFor((SelectableObject)sel.next())) {
				if (view.findSpot(args) != null)
					all.add(args);
			}
		}
		view.centerObjects(all);
	}

	// Use this to draw selection/markers on the schematic
	protected void paintMarkers(Graphics2D g2) {
		if (view.isIncrementalLoading())
			return;
		
		ColorScheme.getInstance().getColor(ColorScheme.ColorKey.SCHEM_MARKERS); 
		Stroke save = g2.getStroke();
		g2.setStroke(StrokeFactory.createStroke(3));
		Iterator sel = selection.getSelectionIterator();
		// The objects of all selected timing paths are gathered first, so the general loop can
		// leave them to the path loop.
		ArrayList<SelectableObject> paths = selection.getObjectsOfType(ObjectType.PATH);
		ArrayList<SelectableObject> pathObjects = new ArrayList<SelectableObject>();
		for (SelectableObject path : paths) {
			pathObjects.addAll(((TimingPath)path).getPathObjects());
		}
		
		while (sel.hasNext()) {
			SelectableObject obj = (SelectableObject)sel.next();
			Color color = selection.getColor(obj);
			if (obj.getObjectType() != ObjectType.PATH && !pathObjects.contains(obj)) {
				AbstractList<NlviewArgList> pointArgs = argsFor(obj);
				AbstractList<Point> points = pointsOf(pointArgs);
				// Unfolded cells get their mark in the upper right corner
				if (points.size() > 0 && obj instanceof CellInstance && view.isUnfolded((CellInstance)obj, false)) {
					// The marker moves to 10 pixels inside the top-right corner of the first
					// description's box. For example, bounds (100, 50, 200, 80) give the point
					// (290, 60).
					Rectangle bounds = view.getBoundingBox(pointArgs.get(0), true);
					points.clear();
					points.add(new Point(bounds.x + bounds.width - 10, bounds.y + 10));
				}
				
				StrokeFactory.drawMarkers(g2, points, color, color, color, 1.0, false);
			}
		}
		
		// Treat paths specially...
		Color endPoints = Color.green;
		Color backgroundColor = Color.red;
		for (SelectableObject path : paths) {
			Color color = selection.getColor(path);
			StrokeFactory.drawMarkers(g2, pointsOf(pathPinArgs((TimingPath)path)), endPoints, backgroundColor, color, 1.0, false);
			// Only detailed paths have segment and route nodes, so other paths get pin markers
			// alone.
			if (((TimingPath)path).isDetailed()) {
				StrokeFactory.drawMarkers(g2, pointsOf(pathSegArgs((TimingPath)path)), endPoints, backgroundColor, color, 1.0, false);
				StrokeFactory.drawMarkers(g2, pointsOf(pathRouteArgs((TimingPath)path)), endPoints, backgroundColor, color, 1.0, false);
			}
		}
		
		g2.setStroke(save);
	}
	
	/**
	 * Dispatches on the object's type to build the Nlview descriptions, such as "pin inst term",
	 * that locate the object on the canvas. A null object and unhandled types give an empty list.
	 * A net segment contributes the descriptions of both of its end objects, found recursively.
	 * For paths, the pin, segment and route lists returned are the cached lists themselves, so
	 * callers must not change them.
	 */
	private AbstractList<NlviewArgList> argsFor(SelectableObject obj) 
	{
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		if (obj == null)
			return result;
		
		ObjectType2 objectType = obj.getObjectType();
		if (objectType == ObjectType.INSTANCE || objectType == ObjectType.PBLOCK)
		{
			return hierInstArgs((HierarchyNode)obj);
		}
		else if (objectType == ObjectType.BUS_NET) {
			return busArgs((BusNet)obj);
		}
		else if (objectType == ObjectType.NET) 
		{
			return netArgs((Net)obj);											
		} 
		else if (objectType == ObjectType.NET_SEGMENT) {
			Floorplan seg = (Floorplan) obj;
			SelectableObject start = seg.getStartObject();
			SelectableObject end = seg.getEndObject();
			AbstractList<NlviewArgList> srcArgs = argsFor(start);
			AbstractList<NlviewArgList> targArgs = argsFor(end);
			result.addAll(srcArgs);
			result.addAll(targArgs);
		}
		else {
			if (objectType == ObjectType.PATH) 
				return pathArgs((TimingPath)obj);
							
			if (obj instanceof BusPath) 
				return busPathArgs((BusPath)obj);
			
			if (obj instanceof PairSelection)
				return pairArgs((PairSelection)obj);
			
			if (objectType == ObjectType.CLOCK_NETWORK)
				return clockArgs((ClockNetwork)obj);
			
			if (objectType == ObjectType.BUS_PIN)
				return pinBusArgs((AHBusInstTerm)obj);
			
			if (objectType == ObjectType.INST_TERM)
				return instTermArgs((AHInstTerm)obj);
			
			if (objectType == ObjectType.BUS_PORT)
				return hierPinBusArgs((AHNetBundle)obj);
			
			// A terminal that the signal tree knows as a signal is described as a top-level port.
			// Any other terminal is described as a hierarchical pin of its parent instance.
			if (objectType == ObjectType.TERMINAL) 
			{
				Terminal p = (Terminal)obj;
				Signal2 s = netlistView.getSigTree().findSignal((ui.data.netlist.Terminal)p); 
				if (s != null) {
					return portArgs(s);
				}
				return hierPinArgs(p);
			}
			
			if (objectType == ObjectType.PORT) 
				return portArgs((Signal2)obj);
			
			if (objectType == ObjectType.PORT_BUS) 
				return portBusArgs((SignalBus)obj);
		}
		
		return result;
	}
	
	/**
	 * Keeps only the positions that findSpot resolves, so the result can be shorter than args or
	 * empty when none of them are on the canvas.
	 */
	private AbstractList<Point> pointsOf(AbstractList<NlviewArgList> args) {
		ArrayList<Point> result = new ArrayList<Point>();
		for (NlviewArgList arg : args) {
			Point spot = view.findSpot(arg);
			if (spot != null)
				result.add(spot);
		}
		return result;
	}

	/**
	 * The view builds one description for the instance, which is then split on its first item. Any
	 * exception from the split is swallowed, and the list keeps whatever the view appended.
	 */
	private AbstractList<NlviewArgList> hierInstArgs(HierarchyNode obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		CellDefinition cell = view.getRootModule();
		hierNameIn(view.getHierarchy(), cell, obj);
		NlviewArgList quick = new NlviewArgList();
		view.appendObjectArgs(obj, quick);
		try {
			quick.split(quick.item(0));
		} catch (Exception ex) {
		}
		
		result.add(quick);
		return result;
	}

	/**
	 * On first use, collects the lines of every bit net into one LineCollector. The collector is
	 * stored in busUnits before it is filled, and later calls reuse it until the caches are
	 * cleared. The result is the pin descriptions of every collected net, in line order.
	 */
	private AbstractList<NlviewArgList> busArgs(BusNet bus) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		LineCollector collector = busUnits.get(bus);
		if (collector == null)  {
			collector = new LineCollector();
			busUnits.put(bus, collector);
			Hierarchy currentHier = view.getHierarchy();
			HierNetIterator it = bus.getBits();
			while (it.hasNext()) {
				Net net = it.nextNet();
				net.getTopNode(currentHier).collectLines(net, collector);
				collector.add(net);
			}
		}
		
		LineIterator it = collector.lineIterator();
		while (it.hasNext()) {
			result.addAll(pinArgsOfNet(it.nextNet()));
		}
		
		return result;
	}
	
	/**
	 * Same pattern as busArgs for a single net. The collector holds the net's own lines, and the
	 * net itself is added after them.
	 */
	private AbstractList<NlviewArgList> netArgs(Net net) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		// Try a local cached value first
		LineCollector collector = netUnits.get(net);
		if (collector == null)  {
			collector = new LineCollector();
			netUnits.put(net, collector);
			net.getTopNode(view.getHierarchy()).collectLines(net, collector);
			collector.add(net);
		}
		
		LineIterator it = collector.lineIterator();
		while (it.hasNext()) {
			result.addAll(pinArgsOfNet(it.nextNet()));
		}
		
		return result;
	}

	/**
	 * Describes each pin of the net as "pin instance term". Pins on hierarchical, non-black-box
	 * instances are skipped when Nlview's connection search already reports a net on the matching
	 * hierarchical pin. For a term such as "d[3]" the search uses the bus pin "d" and looks for
	 * "-netMember"; otherwise it looks for "-net" on the pin itself.
	 */
	private AbstractList<NlviewArgList> pinArgsOfNet(Net net) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		CellDefinition cell = view.getRootModule();
		Hierarchy currentHier = view.getHierarchy();
		HierPinIterator it = net.getPins();
		while (it.hasNext()) {
			AHInstTerm iterm = it.nextPin();
			HierarchyNode instHN = iterm.getInstance();
			// Skip pins whose hierarchical pin is already connected to a net on the schematic
			if (!instHN.isLeaf() && !instHN.isBlackBox()) {
				// Brackets in the instance name are escaped before the name is used in the search
				// command.
				String instName = escapeBrackets(hierNameOf(currentHier, instHN));
				String termName = iterm.getName();
				if (termName.endsWith("]")) {
					String busName = termName.substring(0, termName.indexOf("["));
					if (view.sendCommandArgs4("search", "-conn", "hierPinBus", instName, busName).contains("-netMember"))
						continue;
				}
				else if (view.sendCommandArgs4("search", "-conn", "hierPin", instName, iterm.getName()).contains("-net"))
					continue;
			}
				
			String instance = hierNameIn(currentHier, cell, instHN);
			NlviewArgList args = new NlviewArgList();
			args.append("pin");
			args.append(instance);
			args.append(iterm.getName());
			result.add(args);
		}

		return result;		
	}
	
	/**
	 * A single "pinBus instance name" description. The instance name is taken relative to the
	 * view's root module.
	 */
	private AbstractList<NlviewArgList> pinBusArgs(AHBusInstTerm obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		String type = "pinBus";
		CellDefinition cell = view.getRootModule();
		String instance = hierNameIn(view.getHierarchy(), cell, obj.getInstance());
		
		NlviewArgList bus = new NlviewArgList();
		bus.append(type);
		bus.append(instance);
		bus.append(obj.getName());
		result.add(bus);
		return result;
	}
	
	private AbstractList<NlviewArgList> instTermArgs(AHInstTerm obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		String type = "pin";
		CellDefinition cell = view.getRootModule();
		String instance = hierNameIn(view.getHierarchy(), cell, obj.getInstance());
		
		NlviewArgList bus = new NlviewArgList();
		bus.append(type);
		bus.append(instance);
		bus.append(obj.getName());
		result.add(bus);
		
		return result;
	}
	
	/**
	 * Bundles are described on their parent instance, so a bundle with no parent instance gives an
	 * empty list.
	 */
	private AbstractList<NlviewArgList> hierPinBusArgs(AHNetBundle obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		String type = "hierPinBus";
		CellDefinition cell = view.getRootModule();
		Hierarchy currentHier = view.getHierarchy();
		
		HierarchyNode parent = currentHier.getParentInstance(obj);
		if (parent != null) {
			String instance = hierNameIn(currentHier, cell, parent);
			NlviewArgList args = new NlviewArgList();
			args.append(type);
			args.append(instance);
			args.append(obj.getName());
			result.add(args);
		}
		
		return result;		
	}

	/**
	 * Same rule as for bundles. A terminal with no parent instance gives no description here,
	 * which is why argsFor first tries to treat it as a top-level port.
	 */
	private AbstractList<NlviewArgList> hierPinArgs(Terminal obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		String type = "hierPin";
		CellDefinition cell = view.getRootModule();
		Hierarchy currentHier = view.getHierarchy();
		
		HierarchyNode parent = currentHier.getParentInstance(obj);
		if (parent != null) {
			String instance = hierNameIn(currentHier, cell, parent);
			NlviewArgList args = new NlviewArgList();
			args.append(type);
			args.append(instance);
			args.append(obj.getName());
			result.add(args);
		}
		
		return result;
	}
	
	// Fetch points from a path:
	private AbstractList<NlviewArgList> pathArgs(TimingPath obj) {
		if (obj.isDetailed()) {
			ArrayList<NlviewArgList> all = new ArrayList<NlviewArgList>();
			all.addAll(pathPinArgs(obj));
			all.addAll(pathSegArgs(obj));
			all.addAll(pathRouteArgs(obj));
			return all;
		}
		return pathPinArgs(obj);
	}
	
	/**
	 * The empty list goes into the cache before collectPathArgs fills it. A path that resolves to
	 * nothing therefore stays cached as an empty list.
	 */
	private AbstractList<NlviewArgList> pathPinArgs(TimingPath obj) {
		ArrayList<NlviewArgList> result = pathPinCache.get(obj);
		if (result == null) {
			result = new ArrayList<NlviewArgList>();
			pathPinCache.put(obj, result);
			collectPathArgs(obj, obj.getPinNodes(), result);
		}
		return result;
	}
	
	private AbstractList<NlviewArgList> pathSegArgs(TimingPath obj) {
		ArrayList<NlviewArgList> result = pathSegCache.get(obj);
		if (result == null) {
			result = new ArrayList<NlviewArgList>();
			pathSegCache.put(obj, result);
			collectPathArgs(obj, obj.getSegmentNodes(), result);
		}
		return result;
	}
	
	private AbstractList<NlviewArgList> pathRouteArgs(TimingPath obj) {
		ArrayList<NlviewArgList> result = pathRouteCache.get(obj);
		if (result == null) {
			result = new ArrayList<NlviewArgList>();
			pathRouteCache.put(obj, result);
			collectPathArgs(obj, obj.getRouteNodes(), result);
		}
		return result;
	}
	
	/**
	 * The path splits its nodes into pairs, and both ends of each pair are described through
	 * argsFor, first end before second.
	 */
	private void collectPathArgs(TimingPath obj, Collection<PathNode> points, ArrayList<NlviewArgList> result) {
		ArrayList<Pair2> nodePairs = new ArrayList<Pair2>();
		obj.collectPairs(points, nodePairs);
		for (Pair2 pair : nodePairs) {
			result.addAll(argsFor((SelectableObject)pair.getFirst()));
			result.addAll(argsFor((SelectableObject)pair.getSecond()));
		}
	}

	// Fetch points from a bus path:
	private AbstractList<NlviewArgList> busPathArgs(BusPath obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		for (TimingPath path : obj.getPaths()) {
			if (path instanceof TimingPath)
				result.addAll(pathArgs(path));
		}
		return result;
	}
	
	/**
	 * Unlike pathArgs, this builds routed segment descriptions between pin pairs and is not
	 * cached. Segment and route nodes are included only for detailed paths.
	 */
	public ArrayList<NlviewArgList> pathAllArgs(TimingPath path) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		result.addAll(segmentListArgs(path.getPinNodes()));
		if (path.isDetailed()) {
			result.addAll(segmentListArgs(path.getSegmentNodes()));
			result.addAll(segmentListArgs(path.getRouteNodes()));
		}
		return result;
	}
	
	public ArrayList<NlviewArgList> segmentArgs(Floorplan seg) {
		return segmentListArgs(seg.getNodes());
	}
	
	/**
	 * Builds a segment only when a route node lies between two pin or port nodes. After each
	 * segment both markers reset, so an end pin does not start the next segment. For example,
	 * nodes [pinA, route, pinB, pinC, route, pinD] yield the routes A to B and C to D. Two pins in
	 * a row with no route between them keep only the later pin as the new start.
	 */
	private ArrayList<NlviewArgList> segmentListArgs(ArrayList<PathNode> group) {
		PathNode lastPin = null;
		PathNode lastPinRoute = null;
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		for (PathNode pinNode : group) {
			if (pinNode.isRoute()) {
				lastPinRoute = pinNode;
			}
			if (!pinNode.isPin() && !pinNode.isPort()) {
				// Wait for an item
				continue;
			}
			if (lastPin == null || lastPinRoute == null) {
				// If we just started, make sure we get the next if we match:
				lastPin = pinNode;
				continue;
			}
			
			// We have three nodes here: a start, a route, and a target.
			// Make sure this ends up with two hierarchy items:
			HierItem pinHierItem1 = null;
			HierItem pinHierItem2 = null;
			if (lastPin.isPin()) 
				pinHierItem1 = lastPin.getPin();
			else if (lastPin.isPort()) 
				pinHierItem1 = lastPin.getPort();
			if (pinNode.isPin()) 
				pinHierItem2 = pinNode.getPin();
			else if (pinNode.isPort()) 
				pinHierItem2 = pinNode.getPort();
			
			// When either end does not resolve to a pin or port object, the pair gives no routes,
			// but the markers still reset below.
			if (pinHierItem1 != null && pinHierItem2 != null) {
				RouteList routes = new RouteList();
				netlistView.getRouter().findRoutes(lastPin, pinNode, routes);
				result.addAll(routeArgs(routes));
			}
			// Get ready for another node.
			lastPin = null;
			lastPinRoute = null;
		}
		return result;
	}
	
	// Fetch points from pairs of endpoints:
	private AbstractList<NlviewArgList> pairArgs(PairSelection obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		for (Pair2<HierItem, HierItem> pair : obj.getPairs()) {
			if (pair.getFirst() instanceof ui.data.netlist.Terminal)
				result.addAll(hierPinArgs((Terminal)pair.getFirst()));
			else if (pair.getFirst() instanceof InstTerm)
				result.addAll(instTermArgs((InstTerm)pair.getFirst()));
			if (pair.getSecond() instanceof ui.data.netlist.Terminal)
				result.addAll(hierPinArgs((Terminal)pair.getSecond()));
			else if (pair.getSecond() instanceof InstTerm)
				result.addAll(instTermArgs((InstTerm)pair.getSecond()));
		}
		
		return result;
	}
	
	// Fetch points from a clock network
	private AbstractList<NlviewArgList> clockArgs(ClockNetwork obj) {
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		
		Enumeration fanouts = obj.getFanoutPaths();
		while (fanouts.hasMoreElements()) 
		{
			List<SelectableObject> lst = (List<SelectableObject>) fanouts.nextElement();
			for (SelectableObject el : lst) {
				if (el instanceof InstTerm) {
					InstTerm t = (InstTerm) el;
					result.addAll(instTermArgs((InstTerm)el));
				}
				else if (el instanceof ui.data.netlist.Terminal) {
					result.addAll(hierPinArgs((ui.data.netlist.Terminal)el));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A single "port name" description, using the signal's own name with no hierarchy.
	 */
	private AbstractList<NlviewArgList> portArgs(Signal2 obj){	
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		NlviewArgList fast = new NlviewArgList();
		fast.append("port");
		fast.append(obj.getName());
		result.add(fast);
		return result;
	}
	
	private AbstractList<NlviewArgList> portBusArgs(SignalBus obj){	
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		NlviewArgList fast = new NlviewArgList();
		fast.append("portBus");
		fast.append(obj.getName());
		result.add(fast);
		return result;
	}
	
	public void setViewName(String viewName) {
		view.nlview.setName(viewName);
	}
		
	/**
	 * Sets print mode 1, print scale 2 and the print-highlight flag, then returns the canvas
	 * itself as the Printable. These settings therefore stay on the canvas after printing.
	 */
	@Override
	public Printable getPrintable() {
		Nlview nlview = view.nlview;
		
		// Set scale mode to fit-to-page
		nlview.setPrintMode(1);
		nlview.setPrintScale(2);
		nlview.setPrintHi(true);
		return nlview;
	}
	
	/**
	 * The zoom and the database point at the canvas origin are saved before printing. Both are
	 * restored afterwards, including after a PrinterException, which is reported in an error
	 * dialog.
	 */
	public void printView(PrinterJob printJob) {
		float originalZoom = view.getZoom();
		Point originalPoint = view.convertCoords(0, 0);
		try {
			printJob.print();
		} catch (PrinterException ex) {
			String errMsg = "Printer job failed: " + StringUtils2.orDefault(ex.getMessage(), " ");
			HOptionPane.showTranslated(getDialogParent(), errMsg, AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
		}
		view.setZoom(originalZoom);
		view.sendCommandArgs3("scrollpos",  "-db", Integer.toString(originalPoint.x), Integer.toString(originalPoint.y));
	}
	
	/**
	 * Hook for subclasses. It runs twice during construction: from the constructor and again at
	 * the start of createToolBar.
	 */
	protected void initActions()
	{
	}
	
	// Create the schematic toolbar:
	private ToolBarPanel createToolBar()
	{
		initActions();

		this.toolBar = new ToolBarPanel(ViewType2.SCHEMATIC, this, host);
		this.toolBar.setOrientation(SwingConstants.VERTICAL);
		ToolBarPanel toolBarRef = this.toolBar;
		
		Descriptions.nextTooltip = "Previous schematic";
		this.toolBar.addNamedButton("previousview", "Previous", Strings2.SchematicView_PREVIOUS, this, this, "_schematic_view");
		Descriptions.nextTooltip = "Next schematic";
		this.toolBar.addNamedButton("nextview", "Next", Strings2.SchematicView_NEXT, this, this, "_schematic_view");
		this.toolBar.addSeparator();
		
		// The toolbar wires these zoom buttons to this panel, and the panel is then removed as
		// their action listener, so actionPerformed never sees their clicks.
		this.toolBar.addCommandToComponent(CommandId.ZOOM_IN, this, "_schematic_view").removeActionListener(this);
		this.toolBar.addCommandToComponent(CommandId.ZOOM_OUT, this, "_schematic_view").removeActionListener(this);
		this.toolBar.addCommandToComponent(CommandId.ZOOM_FIT, this, "_schematic_view").removeActionListener(this);
		this.toolBar.addSeparator();

		selectAreaButton = this.toolBar.addCommandWithMenu(CommandId.SELECT_AREA, this, "_schematic_view");
		selectAreaButton.removeActionListener(this);
		// The auto-fit button is a setting stored under "AUTO_FIT_SELECTION_SCHEMATIC_VIEW", which
		// autoFitSelection and ConeTask read. It starts selected in interactive sessions.
		JideButton autoFitSelection = this.toolBar.addSettingCommand(CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_SCHEMATIC_VIEW", false, false);
		autoFitSelection.removeActionListener(this);
		if (AppEnvironment.isInteractive()) {
			autoFitSelection.setSelected(true);
		}

		this.toolBar.addSeparator();

		autohidePinsButton = this.toolBar.addTextButton("autohidepins", "Toggle autohide pins for selected cells", Strings2.SchematicView_TOGGLE_AUTOHIDE_PINS_FOR_SELECTED_CELLS, false);
		// This button acts on the view directly instead of going through actionPerformed, so no
		// undo point is pushed for it.
		autohidePinsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.autoHideSelectedPins();
			}
		});

		Descriptions.nextTooltip = "Add selected elements to schematic";
		this.toolBar.addNamedButton("addToSchematic", "Add", Strings2.SchematicView_ADD, this, this, "_schematic_view");
		Descriptions.nextTooltip = "Remove selected elements from schematic";
		this.toolBar.addNamedButton("remove", "Remove", Strings2.SchematicView_REMOVE, this, this, "_schematic_view").setToggled(false);
		this.toolBar.addSeparator();
		
		// Delete is bound to an action that does nothing, so the key triggers no schematic edit
		// while focus is inside this panel.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "x");
		getActionMap().put("x", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0), "remove");
		
		Descriptions.nextTooltip = "Regenerate schematic";
		this.toolBar.addNamedButton("refresh", "Regenerate", Strings2.SchematicView_REGENERATE, this, this, "_schematic_view");

		// The search buttons and the page controls join the first bar of the toolbar. pageControls
		// already exists here because createPageBar ran earlier in the constructor.
		this.toolBar.getBar(0).add(cellsButton);
		this.toolBar.getBar(0).add(netsButton);
		this.toolBar.getBar(0).add(portsButton);
		this.toolBar.getBar(0).add(pageControls);
		this.toolBar.setOrientation(SwingConstants.HORIZONTAL);
		
		optionsButton = this.toolBar.addSettingsExpansion();
		// Toggles the options pane. The null check covers clicks before the constructor has built
		// optionsSplit.
		optionsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (optionsSplit != null)
					optionsSplit.setExpanded(! optionsSplit.isOptionsShowing());
			}
		});
		
		// Magnified panels hide the whole toolbar.
		this.toolBar.setVisible(! isMagnified());
		
		return this.toolBar;
	}
	
	public void onOptionsShown(boolean animated) {
	}
	
	public void onOptionsHidden(boolean animated) {
	}
	
	/**
	 * Reads optionsPanel, which must already exist. These two answers drive applyAutoHideOptions
	 * and applyAutohideToSelection.
	 */
	public boolean isAutohidePinsHierarchy() {
		return optionsPanel.isAutohidePinsHierarchy();
	}
	
	public boolean isAutohidePinsPrimitives() {
		return optionsPanel.isAutohidePinsPrimitives();
	}
	
	/**
	 * The view is called only when at least one option is on. Turning both options off does not
	 * undo autohide that was already applied.
	 */
	protected void applyAutoHideOptions() {
		if (isAutohidePinsHierarchy() || isAutohidePinsPrimitives())
			view.applyAutoHide(isAutohidePinsHierarchy(), isAutohidePinsPrimitives());
	}
	
	/**
	 * Works only when hierarchy autohide is on. Pins are mapped to their instance, and ports or
	 * bundles below the top cell to their parent instance. Autohide is then turned on for every
	 * non-leaf CellInstance found. Top-level ports and bundles stay as they are and are then
	 * ignored.
	 */
	private void applyAutohideToSelection(Collection<SelectableObject> selection) {
		if (isAutohidePinsHierarchy()) {
			for (SelectableObject individual : selection) {
				
				if (individual instanceof AHBusInstTerm)
					individual = ((AHBusInstTerm)individual).getInstance();
				else if (individual instanceof AHInstTerm)
					individual = ((AHInstTerm)individual).getInstance();
				else if (individual instanceof AHNetBundle) {
					if (! netlistView.getOwnerCell((AHNetBundle)individual).equals(netlistView.getTopCell()))
						individual = netlistView.getParentInstance((AHNetBundle)individual);
				}
				else if (individual instanceof Terminal && (! netlistView.getOwnerCell((Terminal)individual).equals(netlistView.getTopCell()))) {
					individual = netlistView.getParentInstance((Terminal)individual);
				}
				
				// For now, we only care about cell instances:
				if (individual instanceof CellInstance) {
					CellInstance asCi = (CellInstance)individual;
					if (! asCi.isLeaf()) {
						view.setAutoHide(asCi, true);
					}
				}
			}
		}
	}
	
	public void updateTexts() {
		view.updateTexts();
	}
	
	public void logToFile(String filename) {
		view.sendCommandArg("logfile", filename);
	}

	public void endUpdate() {
		view.endUpdate();
	}

	public void beginUpdate() {
		view.beginUpdate();
	}

	public void clearView() {
		view.clearView();
	}

	/**
	 * Loads a hierarchy from netlistView into the view, and only when the view has none yet. Later
	 * calls leave an existing hierarchy in place.
	 */
	private void ensureHierarchy(Collection target) {
		if (view.getHierarchy() == null) {
			boolean hasTimingPath = false;
			boolean hasFloorplan = false;
			for (Object element : target) {
				if (element instanceof TimingPath)
					hasTimingPath = true;
				else if (element instanceof FloorplanSession) {
					hasFloorplan = true;
				}
			}
			NetlistTreeView loadFrom = null;
			if (hasTimingPath)
				loadFrom = netlistView;
			else
				loadFrom = netlistView;
			view.loadHierarchy(loadFrom);
		}
	}
	
	/**
	 * Makes sure a hierarchy exists, then gives a GenerateTask to the view's task runner. The
	 * task's onFinished calls onComplete on success or onCancel on cancel.
	 */
	public void runGeneration(Collection target, Runnable onComplete, Runnable onCancel) {
		ensureHierarchy(target);
		GenerateTask task = new GenerateTask(target, onComplete, onCancel);
		view.runTask(task);
	}
	
	public void runGeneration(Collection target, Runnable onComplete) {
		runGeneration(target, onComplete, null);
	}
	
	// Runs the generation synchronously on the calling thread
	public void generateNow(Collection target) {
		ensureHierarchy(target);
		GenerateTask task = new GenerateTask(target, null, null);
		try {
			if (false) {
				throw (CommandFailedException) null;
			}
			task.execute();
			task.onFinished(TaskStatus.STATUS_DONE);
		} catch (CommandFailedException ex) {
		}
	}

	/**
	 * Adds one design object to the open schematic edit through 'ictrl add' commands, choosing a
	 * helper by type. The order of the instanceof checks decides which helper wins for objects
	 * that match several types. primitives records the parent instances already added, so each one
	 * is added once per edit. Hierarchy items that are not in the view's hierarchy are ignored.
	 */
	public void markObject(SelectableObject obj, HashSet<HierarchyNode> primitives) {
		
		if (obj == null)
			return;
		
		if (obj instanceof TimingPath)
			markPath((TimingPath)obj, primitives);
		else if (obj instanceof BusPath)
			markBusPath((BusPath)obj, primitives);
		else if (obj instanceof Floorplan)
			markSegment((Floorplan)obj, primitives);
		else if (obj instanceof PairSelection) 
			markPairs((PairSelection)obj, primitives);
		else if (obj instanceof ClockNetwork) 
			markClock((ClockNetwork)obj, primitives);
		else if (obj instanceof Hierarchy) 
			schematicView().showHierarchy();
		else if (obj instanceof Signal2)
			markTerminal(((Signal2)obj).getTerminal(), primitives);
		else if (obj instanceof SignalBus)
			markPortBus((SignalBus)obj);
		else if (obj instanceof HierItem) {
			HierItem hi = (HierItem)obj;
			Hierarchy currentHier = schematicView().getHierarchy();
			if (! currentHier.contains(hi))
				return;
			if (hi instanceof BusNet) {
				markBusNet((BusNet)hi, primitives);
			}
			else if (hi instanceof Net) {
				markNet((Net)hi, primitives);
			}
			else if (hi instanceof AHNetBundle) {
				// Ports from another instance can't be marked, so mark their instance instead
				AHNetBundle asBus = (AHNetBundle)hi;
				if (currentHier.getOwnerCell(asBus).equals(currentHier.getTopCell())) {
					markBusPort(asBus, primitives);
				}
				else {
					markInstanceOpt(currentHier.getParentInstance(asBus), primitives, true);
				}
			}
			else if (hi instanceof Terminal) {
				Terminal asPort = (Terminal)hi;
				if (currentHier.getOwnerCell(asPort).equals(currentHier.getTopCell())) {
					markTerminal(asPort, primitives);
				}
				else {
					markInstanceOpt(currentHier.getParentInstance(asPort), primitives, true);
				}
			}
			else if (hi instanceof HierarchyNode) {
				HierarchyNode inst = (HierarchyNode)hi;
				// Power and ground cells are shown through their net
				if (!archutilsi.PrimUtils_isVCC(inst.getId(), netlistView.getId()) && 
					!archutilsi.PrimUtils_isGround(inst.getId(), netlistView.getId())) {
					markInstanceOpt(inst, primitives, true);
				}
				else {
					// nextPin is called without checking hasNext, so a power or ground cell
					// reaching this branch must have at least one pin. A null net marks nothing.
					ui.data.netlist.Net net = ((InstTerm)inst.getPins().nextPin()).getNet();
					if (net != null)
						markNet(net, primitives);
				}
			}
			else if (hi instanceof AHBusInstTerm) {
				markInstanceOpt(((AHBusInstTerm) hi).getInstance(), primitives, true);
			}
			else if (hi instanceof AHInstTerm) {
				markInstanceOpt(((AHInstTerm) hi).getInstance(), primitives, true);
			}
		}
	}
	
	/**
	 * The pin nodes are always marked. Segment and route nodes are marked only for detailed paths,
	 * each list on its own, so a segment cannot span two lists.
	 */
	private void markPath(TimingPath path, HashSet<HierarchyNode> primitives) {
		markPathNodes(path.getPinNodes(), primitives);
		if (path.isDetailed()) {
			markPathNodes(path.getSegmentNodes(), primitives);
			markPathNodes(path.getRouteNodes(), primitives);
		}
	}
	
	private void markBusPath(BusPath path, HashSet<HierarchyNode> primitives) {
		for (TimingPath timingPath : path.getPaths()) {
			if (timingPath instanceof TimingPath)
				markPath(timingPath, primitives);
		}
	}
	
	/**
	 * Marks only the segment's start and end nodes, as a path of two nodes. With no route node
	 * between them, no connection is added.
	 */
	private void markSegment(Floorplan segment, HashSet<HierarchyNode> primitives) {
		ArrayList<PathNode> pt = new ArrayList<PathNode>();
		pt.add(segment.getStartNode());
		pt.add(segment.getEndNode());
		markPathNodes(pt, primitives);
	}
	
	/**
	 * Marks each pin, port or net node and adds a routed connection between two such nodes when a
	 * route node lies between them. For example, [pinA, route, pinB] marks A and B and adds the
	 * route A to B, after which B does not start a new segment. Marker nodes are skipped. Any
	 * other node type is logged and still becomes the next segment start.
	 */
	private void markPathNodes(ArrayList<PathNode> group, HashSet<HierarchyNode> primitives) {
		PathNode lastPin = null;
		PathNode lastPinRoute = null;
		for (PathNode pinNode : group) {
			if (pinNode.isPin()){
				markHierItem(pinNode.getPin(), primitives);
			}
			else if (!pinNode.isPort() && !pinNode.isNet()) {
				if (pinNode.isRoute()) {
					lastPinRoute = pinNode;
					continue;
				}
				if (pinNode.isMarker()) {
					continue;
				}
				AppEnvironment.logWarning("addPathToCone: Unknown type: " + pinNode.toString());
			}
			else {
				markHierItem(pinNode.getHierItem(), primitives);
			}
			if (lastPin != null && lastPinRoute != null) {
				// We have three nodes here: a start, a route, and a target.
				addPathSegment(lastPin, pinNode);
				lastPinRoute = null;
				lastPin = null;
				continue;
			}
			lastPin = pinNode;
		}
	}
	
	/**
	 * Terminal ends are marked as ports. InstTerm ends are marked through their cell instance with
	 * markCells off, so the instance is not opened. The routed connection between the two ends is
	 * then added for every pair.
	 */
	private void markPairs(PairSelection pairs, HashSet<HierarchyNode> primitives) {
		for (Pair2<HierItem, HierItem> pair : pairs.getPairs()) {
			HierItem start = pair.getFirst();
			HierItem target = pair.getSecond();
			if (start instanceof ui.data.netlist.Terminal)
				markTerminal((ui.data.netlist.Terminal)start, primitives);
			if (target instanceof ui.data.netlist.Terminal)
				markTerminal((ui.data.netlist.Terminal)target, primitives);
			if (start instanceof InstTerm)
				markInstance(((InstTerm)start).getCellInstance(), primitives);
			if (target instanceof InstTerm)
				markInstance(((InstTerm)target).getCellInstance(), primitives);
			addConnection(start, target);
		}
	}
	
	/**
	 * Does nothing unless the host is a MainViewManager with an active design. Fanout elements are
	 * paired in order: signals are replaced by their terminal, pins and terminals alternate as
	 * start and end, a net keeps the pending start, and any other element drops it. For example,
	 * [pinA, net, pinB, pinC] gives the pair (A, B) and leaves C pending. Because a pair exists, C
	 * is not marked.
	 */
	private void markClock(ClockNetwork clock, HashSet<HierarchyNode> primitives) {
		
		if ((host instanceof MainViewManager ? ((MainViewManager)host).getActiveDesign() : null) == null)
			return;
		
		ArrayList<Pair2<HierItem, HierItem>> pairs = new ArrayList<Pair2<HierItem, HierItem>>();
		Enumeration fanouts = clock.getFanoutPaths();
		HierItem lastTerm = null;
		while (fanouts.hasMoreElements()) 
		{
			List<SelectableObject> lst = (List<SelectableObject>) fanouts.nextElement();
			for (SelectableObject el : lst) {
				if (el instanceof Signal2) {
					el = ((Signal2)el).getTerminal();
				}
				if (!(el instanceof InstTerm) && !(el instanceof ui.data.netlist.Terminal)) {
					if (!(el instanceof ui.data.netlist.Net)) {
						lastTerm = null;
					}
					continue;
				}
				if (lastTerm == null) {
					lastTerm = (HierItem)el;
					continue;
				}
				pairs.add(new Pair2<HierItem, HierItem>(lastTerm, (HierItem)el));
				lastTerm = null;
			}
		}
		
		if (pairs.size() > 0) {
			markPairs(new PairSelection(pairs), primitives);
		}
		else if (lastTerm != null) {
			// With no pair formed, a single leftover end is marked on its own, together with its
			// net when it is an InstTerm with a net.
			markObject((SelectableObject)lastTerm, primitives);
			if (lastTerm instanceof InstTerm) {
				InstTerm asIterm = (InstTerm)lastTerm;
				if (asIterm.getNet() != null) {
					markObject((SelectableObject)asIterm.getNet(), primitives);
				}
			}
		}
	}
	
	/**
	 * Works only when the options show the primitive hierarchy. The recursion reaches the
	 * outermost parent first, so parent instances are added from the top down. Each parent is
	 * recorded in primitives after its ancestors, which keeps repeated parents from being added
	 * twice. A parent outside the view's hierarchy ends the walk.
	 */
	private void markHierItem(HierItem inst, HashSet<HierarchyNode> primitives) {
		if (! optionsPanel.isShowPrimitiveHierarchy())
			return;
		Hierarchy currentHier = schematicView().getHierarchy();
		HierarchyNode parent = currentHier.getParentInstance(inst);
		if (parent != null && currentHier.contains(parent) && !primitives.contains(parent)) {
			markHierItem((HierItem)parent, primitives);
			primitives.add(parent);
			ictrlAdd(hierNameOf(currentHier, parent), "inst");
		}
	}

	private void markInstance(HierarchyNode inst, HashSet<HierarchyNode> primitives) {
		markInstanceOpt(inst, primitives, false);
	}
	
	/**
	 * True only when AppEnvironment.isBbyCommon holds and, for a design-window host, the project
	 * name starts with "dfv_". A missing project base gives an empty name and therefore false.
	 * Hosts without a design window keep the first answer.
	 */
	public boolean isDfvEnabled() {
		boolean result = AppEnvironment.isBbyCommon();
		if (result && designWindow != null) {
			String name = designWindow.getProjectBase() != null ? designWindow.getProjectBase().getName() : "";
			result &= (name.length() > 0 && name.startsWith("dfv_")); 
		}
		return result;
	}
	
	public void refreshNetHighlightIfNeeded() {
		if (view instanceof NetHighlightSchematic) {
			((NetHighlightSchematic)view).refreshNetHighlight();
		}
	}
	
	/**
	 * Adds the instance's parent chain, then the instance itself. When markCells is set and the
	 * instance is hierarchical and not a black box, it is also opened. If isDfvEnabled, the long
	 * search result, minus its first and last character, is unfolded through setInstanceFolded.
	 * Otherwise Nlview is told to clear the instance's autohide flag.
	 */
	private void markInstanceOpt(HierarchyNode inst, HashSet<HierarchyNode> primitives, boolean markCells) {
		
		markHierItem((HierItem)inst, primitives);
		String name = hierNameOf(schematicView().getHierarchy(), inst);
		ictrlAdd(name, "inst");
		
		if (markCells && (! inst.isLeaf()) && (! inst.isBlackBox())) {
			NlviewArgList hierCell = new NlviewArgList();
			if (isDfvEnabled()) {
				String matchedCells = view.sendCommandArgs3("search", "-long", "inst", name);
				// A reply of one character or less means no match, and nothing is unfolded.
				if (matchedCells.length() > 1) {
					setInstanceFolded(matchedCells.substring(1, matchedCells.length()-1), false);
				}
			}
			else {
				hierCell.set("inst", name, name);
				view.sendCommandArgs2("flag", "-unautohide", hierCell.merge());
			}
		}
	}

	private void markTerminal(Terminal term, HashSet<HierarchyNode> primitives) { 
		markHierItem((HierItem)term, primitives);
		ictrlAdd(hierNameOf(schematicView().getHierarchy(), term), "port");
	}
	
	private void markBusPort(AHNetBundle term, HashSet<HierarchyNode> primitives) {
		markHierItem((HierItem)term, primitives);
		ictrlAdd(hierNameOf(schematicView().getHierarchy(), term), "portBus");
	}
	
	/**
	 * Adds the port bus by its plain name. No parent instances are added and primitives is not
	 * used.
	 */
	private void markPortBus(SignalBus term){
		ictrlAdd(term.getName(), "portBus");
	}
	
	/**
	 * Adds the bus net's parent chain once, then every bit net through markNet.
	 */
	private void markBusNet(BusNet bus, HashSet<HierarchyNode> primitives) {
		markHierItem((HierItem)bus, primitives);
		HierNetIterator it = bus.getBits();
		while (it.hasNext()) {
			markNet(it.nextNet(), primitives);
		}	
	}
	
	/**
	 * Sends "ictrl add {type name}" to the headless view when one exists, otherwise to the visible
	 * canvas. If Nlview rejects it, the name is unmapped through 'ictrl layer * unmap'. When the
	 * reply minus its outer braces differs from the request and splits into exactly one item, the
	 * add is retried once with that item. An empty or unchanged reply logs the original error, and
	 * a reply of several items is dropped without a log.
	 */
	private void ictrlAdd(String name, String type) {
		NlviewArgList args = new NlviewArgList();
		args.set(type, name);
		try {
			if (view.getHeadlessView() != null)
				view.getHeadlessView().command("ictrl", "add", args.merge());
			else
				view.nlview.command("ictrl", "add", args.merge());
		} catch (NlviewException ex) {
			// The object may belong to another layer: map it back and retry
			try {
				String unmapped;
				if (view.getHeadlessSession() != null)
					unmapped = view.runHeadlessCommand("ictrl layer * unmap {" + args.merge() + "}", false);
				else
					unmapped = view.sendCommandArgs4("ictrl", "layer", "*", "unmap", args.merge());
				if (unmapped.length() > 2 && !args.merge().equals(unmapped.substring(1, unmapped.length() - 1))) {
					args.split(unmapped);
					if (args.length() == 1)
						view.sendCommandArgs2("ictrl", "add", args.item(0));
				}
				else {
					AppEnvironment.logException(ex);
				}
			} catch (NlviewArgListException ex2) {
				AppEnvironment.logException(ex2);
				AppEnvironment.logException(ex);
			}
		}
	}
	
	/**
	 * True only for a CellInstance that reports itself placed. Other node types are never treated
	 * as placed.
	 */
	private boolean isPlacedCell(HierarchyNode node) {
		if (node instanceof CellInstance && ((CellInstance)node).isPlaced())
			return true;
		return false;
	}
	
	/**
	 * Adds the net's parent chain, then every instance on its pins except placed cells and power
	 * or ground cells. When the net belongs to the top cell, its terminals are added as ports.
	 * Last comes the net itself, unless it is hidden in the current hierarchy.
	 */
	private void markNet(Net obj, HashSet<HierarchyNode> primitives) { 
		markHierItem((HierItem)obj, primitives);
		HierPinIterator it = obj.getPins();
		while (it.hasNext()) {
			HierarchyNode parent = it.nextPin().getInstance();
			if (parent != null && !isPlacedCell(parent) 
					&& !archutilsi.PrimUtils_isVCC(parent.getId(), netlistView.getId())
					&& !archutilsi.PrimUtils_isGround(parent.getId(), netlistView.getId())) {
				markInstance(parent, primitives);
			}
		}
		Hierarchy currentHier = schematicView().getHierarchy();
		// Only nets owned by the top cell have their terminals added as ports. The terminals of
		// lower nets are not added.
		boolean isExternal = (currentHier.getOwnerCell((HierItem)obj).equals(currentHier.getTopCell()));
		TerminalIter pins = obj.getTerminals();
		while (pins.hasNext()) {
			Terminal term = pins.nextTerminal();
			if (isExternal)
				markTerminal(term, primitives);
		}
		if (! obj.isHidden(currentHier))
			ictrlAdd(hierNameOf(currentHier, obj), "net");
	}
	
	/**
	 * The router fills a RouteList with the routes between the two items, and each one is added as
	 * a segment.
	 */
	private void addConnection(HierItem start, HierItem target) {
		RouteList routesArgs = new RouteList();
		netlistView.getRouter().findRoutesBetween(start, target, routesArgs);
		addRoutes(routesArgs);
	}
	
	private void addPathSegment(PathNode firstPin, PathNode secondPin) {
		RouteList routesArgs = new RouteList();
		netlistView.getRouter().findRoutes(firstPin, secondPin, routesArgs);
		addRoutes(routesArgs);
	}
	
	/**
	 * Null or empty descriptions from routeArgs are skipped, so routes with unsupported end types
	 * add nothing.
	 */
	private void addRoutes(RouteList routesArgs) {
		for (NlviewArgList arg : routeArgs(routesArgs)) {
			if (arg != null && arg.length() > 0)
				sendCommandArgs2("ictrl", "add", arg.merge());
		}
	}
	
	/**
	 * Builds the segment descriptions relative to the top cell of the view's hierarchy. Routes for
	 * which buildSegmentArgs returns null are dropped.
	 */
	private ArrayList<NlviewArgList> routeArgs(RouteList routesArgs) {
		CellDefinition cell = schematicView().getHierarchy().getTopCell();
		RouteIterator routes = routesArgs.routeIterator();
		ArrayList<NlviewArgList> result = new ArrayList<NlviewArgList>();
		while (routes.hasNext()) {
			NlviewArgList route = buildSegmentArgs(routes.nextRoute(), cell);
			if (route != null) {
				result.add(route);
			}
		}
		return result;
	}
	
	//// ******************* COMMANDS ****************************
	
	// Builds a segm/segm0/segm1 command for the two endpoints of a segment
	public NlviewArgList buildSegmentArgs(Floorplan obj, CellDefinition forCell)
	{
		// Builds one Nlview segment command for the two endpoints of a route. It returns null when
		// either end is neither an InstTerm nor a ui.data.netlist.Terminal. With a null forCell the top
		// cell of the current hierarchy is used. The net name always comes from the start end.
		Hierarchy currentHier = schematicView().getHierarchy();
		
		if (forCell == null)
			forCell = currentHier.getTopCell();
		
		HierItem start = obj.getFrom();
		HierItem target = obj.getTo();
		
		boolean firstExternal = false;
		boolean secondExternal = false;
		String startPin = currentHier.getLocalName(start);
		String targetPin = currentHier.getLocalName(target);
		NlviewArgList segmentArgs = new NlviewArgList();
		String startInst;
		String netName;
		// An InstTerm start is named by its cell instance, and the net name comes from the pin's
		// net.
		if (start instanceof InstTerm) {
			InstTerm startTerm = (InstTerm)start;
			startInst = hierNameOf(currentHier, startTerm.getCellInstance());
			netName = hierNameOf(currentHier, startTerm.getNet());
		}
		else {
			if (!(start instanceof ui.data.netlist.Terminal)) {
				AppEnvironment.logWarning("Unknown FROM type");
				return null;
			}
			startInst = hierNameOf(currentHier, start);
			ui.data.netlist.Terminal startTerm = (ui.data.netlist.Terminal) start;
			netName = hierNameOf(currentHier, startTerm.getNet());
			// A terminal owned by forCell is an external port of the schematic. A terminal of
			// another cell is drawn on its parent instance, whose name replaces the terminal's own
			// when that parent exists.
			if (forCell.equals(currentHier.getOwnerCell(startTerm))) {
				firstExternal = true;
			}
			else {
				HierarchyNode parent = currentHier.getParentInstance(startTerm);
				if (parent != null) 
					startInst = hierNameOf(currentHier, parent);
			}
		}
		
		String targetInst;
		if (target instanceof InstTerm) {
			targetInst = hierNameOf(currentHier, ((InstTerm)target).getCellInstance());
		}
		else {
			if (!(target instanceof ui.data.netlist.Terminal)) {
				AppEnvironment.logWarning("Unknown TO type");
				return null;
			}
			targetInst = hierNameOf(currentHier, target);
			ui.data.netlist.Terminal targetTerm = (ui.data.netlist.Terminal) target;
			if (forCell.equals(currentHier.getOwnerCell(targetTerm))) {
				secondExternal = true;
			}
			else {
				HierarchyNode parent = currentHier.getParentInstance(targetTerm);
				if (parent != null) 
					targetInst = hierNameOf(currentHier, parent);
			}
		}
		
		// Both ends being pins gives "segm". In "segm1io" the external port comes first and has no
		// instance. In "segm1h" the end that is a lower-level terminal comes first, so the ends
		// are swapped when needed. For example, a top-cell port feeding pin p of instance u gives
		// "segm1io net port u p".
		if (start instanceof InstTerm && target instanceof InstTerm) 
			segmentArgs.set("segm", netName, startInst, startPin, targetInst, targetPin);
		else if (start instanceof ui.data.netlist.Terminal && target instanceof InstTerm) 
		{
			if (firstExternal)
				segmentArgs.set("segm1io", netName, startPin, targetInst, targetPin);
			else
				segmentArgs.set("segm1h", netName, startInst, startPin, targetInst, targetPin);
		} 
		else if (start instanceof InstTerm && target instanceof ui.data.netlist.Terminal) 
		{
			if (secondExternal)
				segmentArgs.set("segm1io", netName, targetPin, startInst, startPin);
			else
				segmentArgs.set("segm1h", netName, targetInst, targetPin, startInst, startPin);
		}
		else if (start instanceof ui.data.netlist.Terminal && target instanceof ui.data.netlist.Terminal)
		{
			if (firstExternal && secondExternal)
				segmentArgs.set("segm0io", netName, startPin, targetPin);
			else if (firstExternal)
				segmentArgs.set("segm1h", netName, targetInst, targetPin, startInst, startPin);
			else if (secondExternal)
				segmentArgs.set("segm1h", netName, startInst, startPin, targetInst, targetPin);
			else
				segmentArgs.set("segm0h", netName, startInst, startPin, targetInst, targetPin);
		}
		return segmentArgs.length() > 0 ? segmentArgs : null;
	}

	/**
	 * Expands a bus pin, bus net, bundle or instance into its member pins, nets or terminals and
	 * checks them against both size limits. Any other object is never over the limit. When a limit
	 * is exceeded, the answer is whatever the oversize confirmation returns.
	 */
	private boolean exceedsLimitFor(SelectableObject hierItem) {
		NetlistTreeView loadFrom = netlistView;
		if (hierItem instanceof AHBusInstTerm) {
			AHBusInstTerm pin = (AHBusInstTerm)hierItem;
			Collection<SelectableObject> validating = new ArrayList<SelectableObject>(1024);
			HierPinIterator pins = pin.getPins();
			while (pins.hasNext()) {
				validating.add(pins.nextPin());
			}
			return exceedsLimits(validating, this, loadFrom);
		}
		if (hierItem instanceof BusNet) {
			Collection<SelectableObject> validating = new ArrayList<SelectableObject>(1024);
			HierNetIterator it = ((BusNet)hierItem).getBits();
			while (it.hasNext()) {
				validating.add(it.nextNet());
			}
			return exceedsLimits(validating, this, loadFrom);
		}
		if (hierItem instanceof AHNetBundle) {
			Collection<SelectableObject> validating = new ArrayList<SelectableObject>(1024);
			TerminalIter pins = ((AHNetBundle)hierItem).getTerminals();
			while (pins.hasNext()) {
				validating.add(pins.nextTerminal());
			}
			return exceedsLimits(validating, this, loadFrom);
		}
		if (hierItem instanceof HierarchyNode) {
			ArrayList<SelectableObject> validating = new ArrayList<SelectableObject>(1024);
			HierPinIterator pins = ((HierarchyNode)hierItem).getPins();
			while (pins.hasNext()) {
				validating.add(pins.nextPin());
			}
			return exceedsLimits(validating, this, loadFrom);
		}
		return false;
	}
	
	/**
	 * fullCone is true for this task, so cones go both ways and tied pins are included. Flagged
	 * instances are targeted when nets or pin names are requested.
	 */
	public void runCone(Collection<SelectableObject> items, int depth, boolean includeNets, boolean showPinNames, int limitA, int limitB, boolean fitAfter) {
		ConeTask task = new ConeTask(items, depth, includeNets, false, showPinNames, limitA, limitB, fitAfter);
		view.runTask(task);
	}
	
	/**
	 * Partial cones with cell edits applied. Tied pins are skipped, flagged instances are always
	 * targeted, and no nets or pin names are shown.
	 */
	public void runConeSimple(Collection<SelectableObject> items, int depth, int limitA, int limitB, boolean fitAfter) {
		ConeTask task = new ConeTask(items, depth, false, true, false, limitA, limitB, fitAfter);
		view.runTask(task);
	}
	
	/**
	 * Describes the object (instance, instance pin, terminal or net), picks the cone directions
	 * and sends one 'ictrl addcone' command per direction. It returns false only when Nlview
	 * returns null, which stops the task. Unsupported objects and tied pins in a partial cone
	 * count as success with nothing added. When pinsAdded is given, '-report' is added and every
	 * reported description is resolved back into design objects and collected.
	 */
	private boolean addConeFor(HierItem obj, int loadDepth, boolean fullCone, boolean targetFlaggedInst, Collection<SelectableObject> pinsAdded) {
		NlviewArgList itemArgs = new NlviewArgList();
		ArrayList<String> itemFlags = new ArrayList<String>();
		Hierarchy currentHier = view.getHierarchy();
		CellDefinition cell = view.getRootModule();
		String inFlag = "-in";
		String outFlag = "-out";
		if (obj instanceof AHInstTerm || obj instanceof HierarchyNode ||
				obj instanceof Terminal || obj instanceof Net) {
			if (obj instanceof HierarchyNode) {
				itemArgs.set("inst", hierNameOf(currentHier, (HierarchyNode)obj));
				view.unmapList(itemArgs);
				itemFlags.add(inFlag);
				if (fullCone)
					itemFlags.add(outFlag);
			}
			else if (obj instanceof AHInstTerm) {
				AHInstTerm term = (AHInstTerm)obj;
				HierarchyNode parent = term.getInstance();
				String pinName = currentHier.getLocalName(term);
				itemArgs.set("pin", hierNameOf(currentHier, parent), pinName);
				// Tied pins are left out only for partial cones; a full cone still includes them.
				if (!fullCone && term.isTied())
					return true;
				
				view.unmapList(itemArgs);
				
				if (term.isBidirectional()) {
					itemFlags.add(inFlag);
					itemFlags.add(outFlag);
				}
				else {
					itemFlags.add(term.isInput() ? inFlag : outFlag);
				}
			}
			else if (obj instanceof Terminal) {
				HierarchyNode parent = currentHier.getParentInstance(obj);
				String parentName = null;
				if (parent != null)
					parentName = hierNameOf(currentHier, parent);
				Terminal asTerm = (Terminal)obj;
				String name = currentHier.getLocalName(asTerm);
				if (parentName != null) {
					itemArgs.set("hierPin", parentName, name);
				}
				else {
					itemArgs.set("port", name);
				}
				
				if (asTerm.getDirection() == Terminal.Direction.INOUT) {
					itemFlags.add(inFlag);
					itemFlags.add(outFlag);
				} else {
					// The directions are the reverse of the pin case: an IN terminal gets '-out',
					// and every other non-INOUT terminal gets '-in'.
					itemFlags.add(asTerm.getDirection() == Terminal.Direction.IN ? outFlag : inFlag);
				}
			}
			else if (obj instanceof Net) {
				itemArgs.set("net", hierNameOf(currentHier, (Net)obj));
				itemFlags.add(inFlag);
				itemFlags.add(outFlag);
			}
			
			// Without a hierarchy or a root module nothing is sent, and the method still reports
			// success.
			if (currentHier != null && cell != null) {
				for (String currentFlag : itemFlags) {
					NlviewArgList fast = new NlviewArgList();
					Integer.toString(loadDepth);
					// The command grows as "ictrl addcone -targetPGNet [direction]
					// [-targetFlaggedInst] [-dash -targetIO -targetFlaggedNet] [-report]
					// {object}", with the optional parts added only when their condition holds.
					fast.set("ictrl", "addcone", "-targetPGNet");
					
					if (currentFlag != null)
						fast.append(currentFlag);
					
					if (targetFlaggedInst)
						fast.append("-targetFlaggedInst");
					
					if (fullCone) {
						fast.append("-dash");
						fast.append("-targetIO");
						fast.append("-targetFlaggedNet");
					}
					
					// -report makes Nlview return the list of added objects
					if (pinsAdded != null) {
						fast.append("-report");
					}
					
					fast.append(itemArgs.merge());
					String result = view.runCommand(fast.merge(), false);
					if (result == null) {
						return false;
					}
					
					ArrayList<SelectableObject> resultArgs = new ArrayList<SelectableObject>();
					NlviewArgList coneArgs = new NlviewArgList();
					// A reply that cannot be split is ignored, so nothing is collected for that
					// direction.
					try {
						coneArgs.split(result);
						int length = coneArgs.length();
						for (int index = 0; index < length; index++) {
							resolveInto(coneArgs.item(index), resultArgs);
						}
					}
					catch (NlviewArgListException ex) {}
					
					if (pinsAdded != null)
						pinsAdded.addAll(resultArgs);
				}
			}
		}
		return true;
	}
	
	/**
	 * Gathers the CellInstances, plus the instances of instance pins, into one edit and passes it
	 * to the view. An empty target sends an empty edit. Returns the number of cells in the edit.
	 * The instance of each AHInstTerm must be a CellInstance, or the cast fails.
	 */
	private int applyCellEdits(Collection<SelectableObject> target) {
		CellEditCommand edit = new CellEditCommand();
		for (SelectableObject scobj : target) {
			if (scobj instanceof CellInstance) {
				edit.addCell((CellInstance)scobj);
			}
			else if (scobj instanceof AHInstTerm) {
				edit.addCell((CellInstance)((AHInstTerm)scobj).getInstance());
			}
		}
		view.setNetlistTexts(edit);
		return edit.size();
	}
	
	public void refreshIfRestored() {
		if (restorePending)
			updateSchematic(null);
	}
	
	/**
	 * Off the event thread a TaskStatus is created before the attribute update is sent.
	 */
	public void refreshAttributes() {
		if (! SwingUtilities.isEventDispatchThread())
			new TaskStatus("Updating Schematic");
		view.sendCommandShow("ictrl update -attr");
	}
	
	// Sends the connectivity and attribute updates to an existing schematic
	public void updateSchematic(Object sourceSelection) {
		if (! SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						view.swapToHeadless();						
					}
				});
			} catch (InterruptedException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}

		view.sendCommandShow("increment");
		if (view.isHostBusy()) {
			sendCommandArgs2("property", "pinautohide", "0");
		}
		
		if (! SwingUtilities.isEventDispatchThread()) {
			new TaskStatus("Updating Schematic");
		}
		
		if (! view.sendCommandLine("ictrl update -connectivity")) {
			view.sendCommandShow("clear");
		}

		view.sendCommandShow("ictrl update -attr");
		
		if (sourceSelection instanceof Selection) {
			ArrayList<SelectableObject> topLevel = ((Selection)sourceSelection).getTopLevel();
			
			int addedCount = 0;
			boolean bussed = false;
			for (SelectableObject hierItem : topLevel) {
				if (! isDisplayable(hierItem))
					continue;
				if (hierItem instanceof BusNet)
					bussed = true;
				addedCount++;
				String path = hierNameOf(netlistView, (HierItem)hierItem);
				if (hierItem instanceof BusNet) {
					ictrlAdd(path, "netBundle");
				}
				else if (hierItem instanceof Net)
					ictrlAdd(path, "net");
				else if (hierItem instanceof HierarchyNode) 
					ictrlAdd(path, "inst");
				else {
					// A displayable object that is not a net, bus or instance is not added and is
					// not counted toward addDone.
					addedCount--;
				}
			}
			if (addedCount > 0) {
				// addDone gets '-bus' as soon as any bus net took part.
				if (bussed)
					view.sendCommandShow("ictrl addDone -bus");
				else
					view.sendCommandShow("ictrl addDone");
			}
		}
		
		Runnable whenDone = new Runnable() {
			@Override
			public void run() {
				if (! isNotInteractive())
					view.fitToPage();
				view.updateToolbar();
			}
		};
		
		if (view.isHostBusy()) {
			sendCommandArgs2("property", "pinautohide", "1");
		}
		view.runAfterRefresh(whenDone);
	}
	
	/**
	 * Tells whether adding the object would put something new on the schematic. Pins defer to
	 * their instance, instances and bundles count only when not already shown, and a bus counts
	 * when any of its bits does. A shown net still counts when its parent instance can collapse
	 * and some pin instance or terminal parent is missing. A shown net with no parent instance
	 * always counts. Signals and signal buses count when their port is missing, and pairs and
	 * timing paths always count.
	 */
	private boolean isDisplayable(SelectableObject hierItem) {
		if (hierItem instanceof InstTerm)
			return isDisplayable(((InstTerm)hierItem).getCellInstance());
		if (hierItem instanceof AHBusInstTerm)
			return isDisplayable(((AHBusInstTerm)hierItem).getInstance());
		if (hierItem instanceof HierarchyNode) {
			if (view.instExists((HierarchyNode)hierItem)) {
				return false;
			}
			return true;
		}
		if (hierItem instanceof BusNet) {
			BusNet asBus = (BusNet)hierItem;
			if (view.netBundleExists(asBus))
				return false;
			HierNetIterator bits = asBus.getBits();
			while (bits.hasNext())
				if (isDisplayable(bits.nextNet()))
					return true;
		}
		else if (hierItem instanceof Net) {
			Net net = (Net)hierItem;
			if (! view.netExists((Net)hierItem))
				return true;
			
			HierarchyNode parent = netlistView.getParentInstance((HierItem)hierItem);
			if (parent == null)
				return true;
			if (! view.canCollapse(parent))
				return false;
			
			HierPinIterator pins = net.getPins();
			while (pins.hasNext())
				if (isDisplayable(pins.nextPin().getInstance()))
					return true;
			
			TerminalIter ports = net.getTerminals();
			while (ports.hasNext()) {
				Terminal port = ports.nextTerminal();
				HierarchyNode pinParent = netlistView.getParentInstance(port);
				if (pinParent != null && isDisplayable(pinParent))
					return true;
			}
		}
		else {
			if (hierItem instanceof Signal2) {
				Signal2 signal = (Signal2)hierItem;
				return !view.portExists(signal);
			}
			if (hierItem instanceof SignalBus) {
				SignalBus bus = (SignalBus)hierItem;
				return !view.portBusExists(bus);
			}
			if (hierItem instanceof PairSelection) {
				return true;
			}
			if (hierItem instanceof TimingPath) {
				return true;
			}
		}
		return false;
	}
	
	//
	// Utilities
	//
	
	public String sendCommand(String cmd) {
		return sendCommandFull(cmd, null, null, null, null, null, true);
	}
	
	public String sendCommandOpt(String cmd, boolean listy) {
		return sendCommandFull(cmd, null, null, null, null, null, listy);
	}
	
	public String sendCommandArg(String cmd, String base) {
		return sendCommandFull(cmd, base, null, null, null, null, true);
	}

	public String sendCommandOpt(String cmd, String base, boolean listy) {
		return sendCommandFull(cmd, base, null, null, null, null, listy);
	}
	
	public String sendCommandArgs2(String cmd, String arg1, String arg2) {
		return sendCommandFull(cmd, arg1, arg2, null, null, null, true);
	}
	
	public String sendCommandArgs3(String cmd, String arg1, String arg2, String arg3) {
		return sendCommandFull(cmd, arg1, arg2, arg3, null, null, true);
	}

	public String sendCommandArgs4(String cmd, String arg1, String arg2, String arg3, String arg4) {
		return sendCommandFull(cmd, arg1, arg2, arg3, arg4, null, true);
	}
	
	private String sendCommandFull(String cmd, String arg1, String arg2,
			String arg3, String arg4, String name, boolean listy) {
		return view.sendCommandFull(cmd, arg1, arg2, arg3, arg4, name, listy);
	}

	private String runCommand(String command, boolean listy) {
		return view.runCommand(command, listy);
	}
	
	/**
	 * The query wrappers make the same calls as the sendCommand wrappers under another name.
	 */
	private String query(String cmd) { 
		return queryFull(cmd, null, null, null, null, null, true);
	}
	
	private String queryOpt(String cmd, boolean listy) {
		return queryFull(cmd, null, null, null, null, null, listy);
	}
	
	private String queryArg(String cmd, String arg) {
		return queryFull(cmd, arg, null, null, null, null, true);
	}

	private String queryFull(String cmd, String arg1, String arg2, String arg3,
			String arg4, String name, boolean listy) {
		return sendCommandFull(cmd, arg1, arg2, arg3, arg4, name, listy);
	}

	@Override
	public void applyFrameTitle(String text) {
		setTitle(text);
	}

	/**
	 * Hierarchical name in this panel's scope, converted to the display form that Nlview uses.
	 * hierNameIn below does the same relative to a given cell, but leaves null or empty names
	 * unconverted.
	 */
	public String hierNameOf(Hierarchy hierarchy, HierItem hi) {
		return LicenseKey.toDisplayName(hierarchy.getHierName(hi, getScope()), getScope(), netlistView.getNameContext());
	}
	
	public String hierNameIn(Hierarchy hierarchy, CellDefinition inCell, HierItem hi) {
		String name = hierarchy.getHierNameIn(hi, inCell, getScope());
		if (StringUtils2.isNotEmpty(name))
			name = LicenseKey.toDisplayName(name, getScope(), netlistView.getNameContext());
		return name;
	}
	
	/**
	 * Converts the display name back to a netlist name and searches from the netlist's root cell.
	 */
	public HierarchyNode findNode(String name, CellDefinition cell) {
		String requestedName = LicenseKey.fromDisplayName(name, getScope(), netlistView.getNameContext());
		return netlistView.findNode(requestedName, netlistView.getRootCell(), getScope());
	}

	public Net findNet(String name, CellDefinition cell) {
		String requestedName = LicenseKey.fromDisplayName(name, getScope(), netlistView.getNameContext());
		return netlistView.findNet(requestedName, cell, getScope());
	}
	
	/**
	 * Escapes both brackets with a backslash; for example, "a[3]" becomes "a\[3\]".
	 */
	public static String escapeBrackets(String name) {
		return name.replace("[", "\\[").replace("]", "\\]");
	}
	
	private SchematicView schematicView() {
		return view;
	}
	
	public String getScope() {
		return scope;
	}
	
	public NetlistTreeView getNetlistView() {
		return netlistView;		
	}

	public SelectionModel2 getSelection() {
		return selection;
	}
	
	public Highlighter2 getHighlighter() {
		return host.getDataProvider();
	}
	
	@Override
	public void refresh() {
		view.redrawIfIdle();
		refreshOverview(false);
	}
	
	/**
	 * The colour scheme is applied first, then the hierarchy fills and cell text are recoloured,
	 * and only then are the canvas and overview redrawn.
	 */
	public void reapplyStyle() {
		view.applyColorScheme();
		refreshHierFills();
		refreshCellText();
		view.redrawIfIdle();
		refreshOverview(false);
	}

	/**
	 * Does nothing while the host is busy. Otherwise it records an undo point, so the zoom can be
	 * undone with previous.
	 */
	@Override
	public void fitSelection() {
		if (! view.isHostBusy()) {
			view.pushUndo();
			zoomToSelection();
		}
	}

	/**
	 * Asks Nlview for its current selection and centers and zooms on all of it. An empty selection
	 * does nothing, and an unparseable reply is logged.
	 */
	public void centerSelection() {
		String centerList = sendCommand("selection");
		if (centerList.length() == 0)
			return;
		NlviewArgList centerArgs = new NlviewArgList();
		try {
			centerArgs.split(centerList);
		}
		catch (NlviewArgListException ex) {
			AppEnvironment.logException(ex);
			return;
		}
		
		NlviewArgList centerObjs = new NlviewArgList();
		centerObjs.set("center_objects", "-all", "-zoom_to");
		centerObjs.append(centerArgs.merge());
		runCommand(centerObjs.merge(), true);
	}
	
	/**
	 * Returns false during incremental loading and in non-interactive panels, without asking
	 * Nlview.
	 */
	@Override
	public boolean hasSelection() {
		if (!view.isIncrementalLoading() && !isNotInteractive()) {
			return queryOpt("selection", false).length() != 0;
		}
		return false;
	}
	
	public void zoomToSelection() {
		zoomToResult(query("selection"));
	}  

	/**
	 * Nlview reports the highlight length as text. Any reply other than null or "0" counts as a
	 * highlight.
	 */
	@Override
	public boolean hasHighlight() {
		String highlightSelectionSize = queryOpt("highlight_len", false);
		return highlightSelectionSize != null && ! highlightSelectionSize.equals("0");
	}
	
	@Override
	public void reset() {
		zoomToResult(query("highlight"));
	}
	
	/**
	 * An empty reply leaves the view alone. Otherwise an undo point is pushed before the view is
	 * centered on the objects.
	 */
	private void zoomToResult(String selection) {
		if (selection.length() == 0)
			return;
		
		NlviewArgList all = new NlviewArgList();
		try {
			all.split(selection);
		}
		catch (NlviewArgListException ex) {
			AppEnvironment.logException(ex);
			return;
		}
		view.pushUndo();
		centerObjects(all);
	}
		
	/**
	 * After centering, a view with no selected net or net segment is capped at zoom 1.0; for
	 * example, 2.5 becomes 1.0. With a net or segment selected it zooms out by 0.5 instead.
	 */
	private void centerObjects(NlviewArgList all) {
		NlviewArgList fast = new NlviewArgList();
		fast.set("center_objects", "-all", "-zoom_to");
		fast.append(all.merge());
		view.runCommand(fast.merge(), false);		

		if ((selection.getFirstOfType(ObjectType.NET) == null)
				&& (selection.getFirstOfType(ObjectType.NET_SEGMENT) == null)) {
			// Don't let us get any closer than actual size:
			if (view.getZoom() > 1.0) {
				view.setZoom(1.0f);
			}
		} else {
			zoomCommand("zoom", "-0.5");
		}
	}
	
	/**
	 * Every zoom step pushes an undo point first. Steps are sent as signed strings; for example,
	 * zoomInBy(0.25) sends "zoom +0.25".
	 */
	@Override
	public void zoomIn() {
		view.pushUndo();
		zoomCommand("zoom", "+.5");
	}
	
	public void zoomInBy(double zoom) {
		view.pushUndo();
		zoomCommand("zoom", "+" + Double.toString(zoom));
	}
	
	@Override
	public void zoomOut() {
		view.pushUndo();
		zoomCommand("zoom", "-0.5");
	}
	
	public void zoomOutBy(double zoom) {
		view.pushUndo();
		zoomCommand("zoom", "-" + Double.toString(zoom));
	}
	
	@Override
	public void fitToPage() {
		view.pushUndo();
		view.sendCommandArg("fullfit", null);
	}
	
	@Override
	public boolean canZoomIn() {
		// Never true in non-interactive panels. Otherwise true while the current zoom is below the
		// canvas maximum.
		return ! isNotInteractive() && view.getZoom() < view.nlview.getMaxzoom();
	}
	
	@Override
	public boolean isHalfLarger() {
		return view.isHalfLarger();
	}
	
	private void zoomCommand(String plusminus, String level) {
		queryArg(plusminus, level);
	}

	@Override
	public boolean supportsZoom() {
		return true;
	}

	/** Whether the panel shows the cell, port and net search buttons; only search bars do. */
	public boolean supportsSearch() {
		return false;
	}
	
	@Override
	public WorldViewOverview getScrollable() {
		return panelController.getScrollable();
	}

	/**
	 * Centers on one instance using the '-itemized' form. The description is padded with four
	 * empty strings after the instance name.
	 */
	private void centerInstance(HierarchyNode obj, Hierarchy inHier, int panelIndex) {
		NlviewArgList src = new NlviewArgList();
		src.set("inst", hierNameOf(inHier, obj), "", "", "", "");
		
		NlviewArgList fast = new NlviewArgList();
		fast.set("center_objects");
		fast.append("-itemized");
		fast.append(src.merge());
		if (panelIndex == 1)
			runCommand(fast.merge(), false);
		else
			view.runCommand(fast.merge(), false);
	}
	
	private void centerPort(Terminal port, Hierarchy inHier, int panelIndex) {
		NlviewArgList src = new NlviewArgList();
		src.set("port", hierNameOf(inHier, port), "", "", "", "");
		
		NlviewArgList fast = new NlviewArgList();
		fast.set("center_objects");
		fast.append("-itemized");
		fast.append(src.merge());
		if (panelIndex == 1)
			runCommand(fast.merge(), false);
		else
			runCommand(fast.merge(), false);
	}
	
	//
	// Registration
	//
	
	public void registerView(SchematicView view) {
		selection.registerView(view);
	}
	
	/**
	 * Acts only when the description resolves to exactly one object. It pushes an undo point, then
	 * either magnifies the object or expands it. After expansion it refreshes the page controls,
	 * toolbar and overview.
	 */
	public void expandInstance(String instArgs, boolean magnify) {
		ArrayList<SelectableObject> found = new ArrayList<SelectableObject>();
		resolveInto(instArgs, found);
		if (found.size() == 1) {
			view.pushUndo();
			if (magnify) {
				view.magnifyObjects(found);
			}
			else {
				Runnable whenDone = new Runnable() {
					@Override
					public void run() {
						updatePageControls();
						updateToolbar();
						refreshOverview(true);
					}
				};
				view.expandObjects(found, whenDone);
			}
		}
	}
	
	/**
	 * Acts only when the description resolves to exactly one object, which must be a CellInstance.
	 * An unfold request for an instance whose flags lack '-fold' is handled as an expansion.
	 * Otherwise the change runs inside a constant increment: folding sets the normal fill and then
	 * folds, while unfolding unfolds and then sets the expanded fill. After 'show', unfolded
	 * instances also get the autohide options.
	 */
	public void setInstanceFolded(String instArgs, boolean fold) {
		ArrayList<SelectableObject> found = new ArrayList<SelectableObject>();
		resolveInto(instArgs, found);
		if (found.size() == 1) {
			CellInstance inst = (CellInstance)found.get(0);
			if (!fold && !runCommand("flag {inst " + hierNameOf(netlistView, inst) + "}", false).contains("-fold")) {
				expandInstance(instArgs, false);
				return;
			}
			this.view.pushUndo();
			sendCommandArg("increment", "-const");
			if (fold) {
				Color color = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.SCHEM_FILL_1);
				String name = hierNameOf(netlistView, inst);
				runCommand("attribute \"inst " + name + "\" -attr @fillcolor " + SchematicView.colorToHex(color), false);
				runCommand("flag {inst " + hierNameOf(netlistView, inst) + "} -fold", false);
			}
			else {
				runCommand("flag {inst " + hierNameOf(netlistView, inst) + "} -unfold", false);
				Color color = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.SCHEM_EXPANDED_HIER_FILL);
				String name = hierNameOf(netlistView, inst);
				runCommand("attribute \"inst " + name + "\" -attr @fillcolor " + SchematicView.colorToHex(color), false);
			}
			sendCommand("show");
			if (!fold)
				applyAutoHideOptions();
			this.view.refreshSelection();
			this.view.refreshHighlight();
		}
	}
	
	/**
	 * Searches every hierarchical instance and resolves each description. Every unfolded
	 * CellInstance gets the expanded-hierarchy fill colour. A failed split leaves the list empty,
	 * and an entry that cannot be read is skipped.
	 */
	public void refreshHierFills()
	{
		String result = sendCommandArgs3("search", "-onlyhier", "inst", "*");
		if (result == null || result.length() == 0)
			return;
		
		NlviewArgList all = new NlviewArgList();
		try {
			all.split(result);
		}
		catch (NlviewArgListException ex) {}
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		for (int index = 0; index < all.length(); index++)
		{
			String current;
			try {
				current = all.item(index);
			}
			catch (Exception ex) {
				continue;
			}
			if (current != null)
				resolveInto(current, results);
		}
		
		Color backg = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.SCHEM_EXPANDED_HIER_FILL);
		String backcolor = SchematicView.colorToHex(backg);
		for (SelectableObject obj : results) {
			if ((obj instanceof CellInstance) && view.isUnfolded((HierarchyNode)obj, false)) {
				AbstractList<NlviewArgList> objArgs = argsFor(obj);
				view.runCommand("attribute {" + objArgs.get(0).merge() + "} -attr @fillcolor " + backcolor, false);
			}
		}
	}
	
	/**
	 * Same search and resolve steps as refreshHierFills, but over all instances. Every
	 * CellInstance gets its cell text formatted in the scheme's cell-text colour.
	 */
	public void refreshCellText() {
		String result = sendCommandArgs2("search", "inst", "*");
		if (result == null || result.length() == 0)
			return;
		
		NlviewArgList all = new NlviewArgList();
		try {
			all.split(result);
		}
		catch (NlviewArgListException ex) {}
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		for (int index = 0; index < all.length(); index++)
		{
			String current;
			try {
				current = all.item(index);
			}
			catch (Exception ex) {
				continue;
			}
			if (current != null)
				resolveInto(current, results);
		}

		Color backg = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.SCHEM_CELL_TEXT);
		String backcolor = SchematicView.colorToHex(backg);
		for (SelectableObject obj : results) {
			if (obj instanceof CellInstance) {
				AbstractList<NlviewArgList> objArgs = argsFor(obj);
				view.runCommandLine("attribute \"" + objArgs.get(0).merge() + "\" -attr @cell -format (" + backcolor + ")");
			}
		}
	}
	
	/**
	 * Ports and bundles that appear in regenerate are replaced by their parent instance, unless a
	 * task is running. A signal bus that is not yet selected also selects all of its signals
	 * before itself.
	 */
	public void resolveSelection(Hierarchy hier, SchematicView view, ArrayList<SelectableObject> res, Collection<SelectableObject> regenerate) {
		for (SelectableObject so : res) {
			if ((so instanceof AHNetBundle || so instanceof Terminal) && !AppEnvironment.isTaskRunning() && regenerate.contains(so)) {
				so = hier.getParentInstance((HierItem)so);
			}
			if (so instanceof SignalBus && !selection.isSelected(so))
				selection.selectAll(((SignalBus)so).getSignals().iterator(), view);
			selection.select(so, view);
		}
	}
	
	/**
	 * A reply that cannot be split leaves the list empty, so nothing is resolved.
	 */
	public void addFromSelection(String s, Collection<SelectableObject> coll) {
		NlviewArgList all = new NlviewArgList();
		try {
			all.split(s);
		}
		catch (NlviewArgListException ex) {}
		for (int index = 0; index < all.length(); index++)
		{
			resolveInto(all.item(index), coll);
		}
	}
	
	// Maps an object from another layer back to the main schematic
	public void addFromMap(String target, Collection<SelectableObject> coll) {
		try {
			String cmd = "{" + target + "}";
			
			String result;
			if (view.getHeadlessSession() != null) {
				result = view.runHeadlessCommand("ictrl layer *  map " + cmd, false);
			}
			else {
				result = view.runCommandLine("ictrl layer *  map " + cmd);
			}
			if (result != null && result.length() > 0 && !cmd.equals(result)) {
				NlviewArgList fast = new NlviewArgList();
				fast.split(result);
				for (int index = 0; index < fast.length(); index++) {
					resolveInto(fast.item(index), coll);
				}
			}
		} catch (NlviewArgListException ex) {
			AppEnvironment.logException(ex);
		}
	}
	
	// Resolves an Nlview object description into design objects
	public void resolveInto(String sArgs, Collection<SelectableObject> coll) {
		NlviewArgList args = new NlviewArgList();
		try {
			if (sArgs.length() < 1)
				return;
			args.split(sArgs);
			String item1 = args.item(0);
			
			// Descriptions from the magnified view are unmapped before being resolved. For a
			// pinBus, the width in item 5 is compared with the width of the object it unmaps to:
			// equal widths unmap as one bus, other widths bit by bit. Pins and net bundles always
			// unmap by bits, and other kinds use plain '-unmap'.
			if (item1.equals("magnify")) {
				// Convert the magnified object back into the object of the main view
				String suffixCase = "-unmap";
				if (args.item(1).equals("pinBus")) {
					int busSize = Integer.parseInt(args.item(5));
					args.split(sendCommandArgs2("magnify", "-unmapBus", sArgs));
					ArrayList<SelectableObject> remappedArgs = new ArrayList<SelectableObject>();
					resolveInto(args.item(0), remappedArgs);
					if (remappedArgs.size() == 1) {
						SelectableObject argResult = remappedArgs.get(0);
						int realBusSize = 0;
						if (argResult instanceof AHBusInstTerm)
							realBusSize = ((AHBusInstTerm)argResult).getWidth();
						else if (argResult instanceof AHNetBundle)
							realBusSize = ((AHNetBundle)argResult).getWidth();
						if (realBusSize == busSize)
							suffixCase = "-unmapBus";
						else
							suffixCase = "-unmapBits";
					}
				} else if (!args.item(1).equals("pin") && !args.item(1).equals("netBundle")) {
					if (args.item(1).equals("cgraphic")) {
						suffixCase = null;
						sArgs = null;
					}
				} else {
					suffixCase = "-unmapBits";
				}
				
				String unmapped = sendCommandArgs2("magnify", suffixCase, sArgs);
				// A reply that starts with '{' is a list, and each element is resolved. Any other
				// reply is treated as one description.
				if (unmapped.startsWith("{")) {
					args.split(unmapped);
					for (int index = 0; index < args.length(); index++) {
						resolveInto(args.item(index), coll);
					}
					return;
				}
				resolveInto(unmapped, coll);
				return;
			}
			
			if (item1.equals("inst")) {
				String key = args.item(1);
				HierarchyNode match = findNode(key, netlistView.getRootCell());
				if (match != null) {
					// Only CellInstance and Pblock matches are added. A node of another type adds
					// nothing and is not looked up through the layers.
					if (match instanceof CellInstance) {
						coll.add(match);
						return;
					}
					if (match instanceof Pblock)
						coll.add(match);
					return;
				}
				addFromMap("inst " + key, coll);
				return;
			}
			if (item1.equals("net")) { 
				Net obj = findNet(args.item(1), netlistView.getRootCell());
				if (obj != null)
					coll.add(obj);
				return;
			}
			if (item1.equals("pin")) {
				String key = args.item(2);
				HierarchyNode node = findNode(args.item(1), netlistView.getRootCell());
				if (node != null) {
					// When the instance is found but its pin is not an InstTerm, nothing is added
					// and no layer mapping is tried.
					AHInstTerm inst = netlistView.findPin(key, node);
					if (inst != null && inst instanceof InstTerm)
						coll.add((InstTerm) inst);
					return;
				}
				addFromMap("pin " + args.item(1) + " " + args.item(2), coll);
				return;
			}
			// Resolves to a terminal of the instance's cell. A miss adds nothing and is not
			// mapped.
			if (item1.equals("hierPin")) {
				String key = args.item(2);
				HierarchyNode node = findNode(args.item(1), netlistView.getRootCell());
				if (node != null) {
					CellDefinition cell = node.getCellDefinition();
					Terminal inst = netlistView.findCellTerminal(key, cell);
					if (inst != null && inst instanceof ui.data.netlist.Terminal) {
						coll.add((ui.data.netlist.Terminal) inst);
						return;
					}
				}
				return;
			}
			if (item1.equals("port")) {
				String key = args.item(1);
				// A port is resolved to its signal by the terminal's name, so a terminal without a
				// matching signal adds nothing.
				Terminal match = netlistView.findTerminal(key, netlistView.getRootCell(), getScope());
				if (match != null && match instanceof ui.data.netlist.Terminal) {
					ui.data.netlist.Terminal term = (ui.data.netlist.Terminal)match;
					Signal2 sigObj = netlistView.getSigTree().getSignal(term.getName());
					if (sigObj != null) {
						coll.add(sigObj);
						return;
					}
				}
				return;
			}
			// A bundle that is not found by name is rebuilt from its member nets, which start at
			// item 3. The members are replaced by their bus when the first member is a bus bit, no
			// later member is a bit of another bus, and the bus width equals the member count. For
			// example, eight listed bits of an 8-wide bus d give d, and seven listed bits give the
			// seven nets.
			if (item1.equals("netBundle")) {
				String bundleName = args.item(1);
				BusNet bundleObj = netlistView.findBusNet(bundleName, netlistView.getRootCell(), getScope());
				
				ArrayList<SelectableObject> nets = new ArrayList<SelectableObject>();
				if (bundleObj != null) {
					nets.add(bundleObj);
				}
				else {
					// If all listed nets are bits of one bus, use the bus instead
					BusNet first = null;
					for (int i = 3; i < args.length(); i++) {
						Net current = findNet(args.item(i), netlistView.getRootCell());
						if (current != null && Net.isBusBit(current)) {
							if (i == 3)
								first = Net.getBus(current);
							else if (first != null && !first.equals(Net.getBus(current))) {
								first = null;
							}
						}
						if (current != null)
							nets.add(current);
					}
					if (first != null && first.getWidth() == args.length() - 3) {
						nets.clear();
						nets.add(first);
					}
				}
				
				coll.addAll(nets);
				return;
			}
			if (item1.equals("pinBus")) {
				String instName = args.item(1);
				String key = args.item(2);
				HierarchyNode node = findNode(instName, netlistView.getRootCell());
				if (node == null) {
					addFromMap("pinBus " +  args.item(1) + " " + args.item(2), coll);
					return;
				}
				AHBusInstTerm inst = netlistView.findBusInstTerm(key, node);
				if (inst != null) {
					coll.add(inst);
				}
				return;
			}
			// hierPinBus is handled after this block. portBus is looked up in the signal tree, and
			// every other kind adds nothing.
			if (!item1.equals("hierPinBus")) {
				if (item1.equals("portBus")) {
					String key = args.item(1);
					SignalBus match = netlistView.getSigTree().getSignalBus(key);
					if (match != null) {
						coll.add(match);
						return;
					}
				}
				return;
			}
			// hierPinBus: the instance is in item 1 and the bundle name in item 2, looked up in
			// that instance's cell. A missing instance adds nothing and is not mapped.
			String instName = args.item(1);
			String key = args.item(2);
			HierarchyNode node = findNode(instName, netlistView.getRootCell());
			if (node != null) {
				CellDefinition cell = node.getCellDefinition();
				AHNetBundle inst = netlistView.findBundle(key, cell);
				if (inst != null)
					coll.add(inst);
				return;
			}
			return;
		}
		catch (NlviewArgListException ex) {
			AppEnvironment.logException(ex);
			return;
		}
	}
		
	/**
	 * Runtime exceptions from event handling are logged and not rethrown, so a failing listener
	 * does not stop the rest of this panel's event.
	 */
	@Override
	protected void processEvent(AWTEvent evt) {
		try {
			super.processEvent(evt);
		}
		catch(RuntimeException ex) {
			AppEnvironment.logException(ex);
		}
	}
	
	/**
	 * The view is cleaned up first, then the options panel and the split pane, which are set to
	 * null before the superclass cleanup.
	 */
	@Override
	public void cleanup() {
		view.cleanup();
		if (optionsPanel != null)
			optionsPanel.cleanup();
		optionsPanel = null;
		if (optionsSplit != null)
			optionsSplit.cleanup();
		optionsSplit = null;
		super.cleanup();
	}
	
	// If forward or back is available:
	public boolean canGoPrevious() {
		return view.canGoPrevious();
	}
	
	public boolean canGoNext() {
		return view.canGoNext();
	}

	public void undo() {
		view.undo();
	}
	
	public void redo() {
		view.redo();
	}
	
	//
	// Serialization
	//
	
	public void saveTo(File destination) {
		sendCommandArg("save", destination.getAbsolutePath());
	}
	
	/**
	 * Restores a saved schematic without its module and sets restorePending. Every instance on the
	 * current page that neither exists in the netlist nor maps to nets is coloured with
	 * HIGHLIGHT_6. Returns how many instances were coloured. A parse error stops the loop and
	 * returns the count so far.
	 */
	public int restoreFrom(File source) {
		sendCommandFull("restore", "-nomodule", source.getAbsolutePath(), null, null, null, false);
		restorePending = true;
		// Mark instances that no longer exist in the design:
		String listAll = sendCommandArgs3("search", "-curpage", "inst", "*");
		NlviewArgList all = new NlviewArgList();
		NlviewArgList args = new NlviewArgList();
		int result = 0;
		try {
			all.split(listAll);
			for (int index = 0; index < all.length(); index++) {
				args.split(all.item(index));
				String instName = args.item(1);
				if (findNode(instName, netlistView.getRootCell()) == null && this.view.mapToNets(args).size() == 0) {
					Color invalid = ColorScheme.getInstance().getColor(ColorScheme.ColorKey.HIGHLIGHT_6);
					runCommand("attribute \"inst " + instName + "\" -attr @color " +
							SchematicView.colorToHex(invalid), false);
					result++;
				}
			}
		} catch (NlviewArgListException ex) {
		}
		return result;
	}

	/**
	 * Ignored in magnified panels, and when the netlist is not loaded while the host is busy.
	 * Refresh, previous, next and options act directly. Every other command pushes an undo point
	 * first and afterwards refreshes fills, selection, highlight and overview, also for commands
	 * not listed. The toolbar is updated in both cases.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isMagnified() && (netlistView.isLoaded() || !host.isBusy())) {
			String command = e.getActionCommand();
			if (command.equals("refresh")) {
				view.pushUndo();
				view.regenerateCurrentPage();
			}
			else if (command.equals("previousview")) {
				view.undo();
			}
			else if (command.equals("nextview")) {
				view.redo();
			}
			else if (command.equals(StandardCommand.OPTIONS.getKey())) {
				optionsSplit.setExpanded(!optionsSplit.isOptionsShowing());
			}
			else {
				// Provide an edit point so older actions can be undone:
				view.pushUndo();
				switch(command) {
				case "autohidepins":
					view.autoHideSelectedPins();
					break;
				case "expandinside":
					expandInside(false);
					break;
				case "expandoutside":
					expandOutside();
					break;
				case "collapseinside":
					view.collapseSelection();
					break;
				case "collapseoutside":
					view.removeUnrelated();
					break;
				case "addToSchematic":
					addSelectionToSchematic();
					break;
				case "remove":
					view.removeSelection();
					break;
				case "magnifybuspin":
					view.magnifySelection();
					break;
				default:
					break;
				}
				refreshHierFills();
				view.refreshSelection();
				view.refreshHighlight();
				refreshOverview(false);
			}
			updateToolbar();
			return;
		}
	}
	
	/** The design window the schematic belongs to, or null for another host. */
	public ProjectDesignWindow getProjectWindow() {
		return designWindow;
	}

	/**
	 * Runs once the view has expanded the selection. It fits to page only when fitAfter is set,
	 * then refreshes the page controls, toolbar and overview.
	 */
	public void expandInside(boolean fitAfter) {
		view.runOnExpanded(new Runnable() {
			@Override
			public void run() {
				if (fitAfter)
					view.fitToPage();
				updatePageControls();
				updateToolbar();
				refreshOverview(true);
			}
		});
	}
	
	public void expandOutside() {
		view.showParentsOfSelection(new Runnable() {
			@Override
			public void run() {
				updatePageControls();
				updateToolbar();
				refreshOverview(true);
			}
		});
	}
	
	/**
	 * Acts only while the overview is on screen. causePlacement refits its content; otherwise the
	 * controller just refreshes.
	 */
	public void refreshOverview(boolean causePlacement) {
		if (panelController != null && panelController.getScrollable().isShowing()) {
			if (causePlacement)
				panelController.getScrollable().getContent().fitToPage();
			else
				panelController.refresh();
		}
	}

	/**
	 * True only when the button is both enabled and selected, so a disabled button reads as off.
	 */
	public boolean isAutohidePinsSelected() {
		return autohidePinsButton.isEnabled() && autohidePinsButton.isSelected();
	}
	
	public void toggleAutohidePins() {
		autohidePinsButton.setSelected(!autohidePinsButton.isSelected());
		view.autoHideSelectedPins();
	}
		
	/**
	 * The autohide button is enabled when the view can autohide pins, and selected when the first
	 * selected instance is already autohidden. The options button needs a loaded netlist.
	 */
	@Override
	public void updateToolbar() {
		view.updateToolbar();
		toolBar.refreshAll();
		optionsButton.setEnabled(netlistView.isLoaded());

		boolean showAutohidePins = view.canAutoHidePins();
		boolean enableAutohidePins = false;
		if (showAutohidePins) {
			SelectableObject obj = selection.getFirstOfType(ObjectType.INSTANCE);
			enableAutohidePins = view.isAutoHidden((HierarchyNode)obj);
		}
		autohidePinsButton.setEnabled(showAutohidePins);
		autohidePinsButton.setSelected(enableAutohidePins);
		
		super.updateToolbar();
	}
	
	/**
	 * With more than one page the controls show the page and count. For example, page 3 of 5 shows
	 * "3" and " of 5 " and enables both buttons, while page 5 enables only previous. One page or
	 * fewer hides the controls. Nothing changes during incremental loading.
	 */
	public void updatePageControls() {
		if (view.isIncrementalLoading())
			return;
		
		if (view.getPageCount() > 1) {
			pageField.setText(String.valueOf(view.getCurrentPage()));
			pageCountLabel.setText(" of " + view.getPageCount() + " ");
			previousPageButton.setEnabled(view.getCurrentPage() > 1);
			nextPageButton.setEnabled(view.getCurrentPage() < view.getPageCount());
			
			pageControls.setVisible(true);
		}
		else {
			pageControls.setVisible(false);
		}
		pageControls.invalidate();
		toolbarRow.repaint();
	}
	
	/**
	 * Binds plain and ctrl left-drags to a callback that draws an autoscrolling rectangle labelled
	 * with title in the tooltip colours, and shows a crosshair cursor.
	 */
	private void bindDragMode(String title) {
		view.resumeMouseInput();
		view.runCommandLine("bind stroke-1 -action callback -echo_type rectangle -autoscroll -echo_text \"" + title + "\"" + tooltipFormat());
		view.runCommandLine("bind ctrl-stroke-1 -action callback -echo_type rectangle  -autoscroll -echo_text \"" + title + "\"" + tooltipFormat());
		setCursorType(Cursor.CROSSHAIR_CURSOR);
	}

	/**
	 * The cursor is set on the canvas, the view and the panel later on the event thread, so
	 * callers off that thread can use it.
	 */
	public void setCursorType(int type) {
		SwingUtilities.invokeLater(() -> {
			view.nlview.setCursor(Cursor.getPredefinedCursor(type));
			view.setCursor(Cursor.getPredefinedCursor(type));
			setCursor(Cursor.getPredefinedCursor(type));
		});
	}
	
	public void applyCursor(Cursor cursor) {
		SwingUtilities.invokeLater(() -> view.nlview.setCursor(cursor));
	}
	
	@Override
	public void zoomArea() {
		bindDragMode("Zoom area");
	}
	
	public void selectArea() {
		bindDragMode("Select area");
	}

	/**
	 * Clears the plain-drag binding, makes ctrl-drag pan and restores the default cursor. It also
	 * unselects the area button and tells the host it is back in select mode.
	 */
	public void enterSelectMode() {
		int type = Cursor.DEFAULT_CURSOR;
		view.sendCommandArgs3("bind", "stroke-1", "-action", "");
		view.sendCommandArgs3("bind", "ctrl-stroke-1", "-action", "pan");
		
		setCursorType(type);

		selectAreaButton.setSelected(false);
		host.setInteractionMode(InteractionMode.SELECT_MODE);
	}
	
	/**
	 * Checks the soft limit of 2000 first, then the hard limit of 12000. For example, with 5000
	 * objects the 2000 check asks confirmOversize(owner, false). The 12000 check runs only when
	 * that answer is false, and 5000 does not exceed it.
	 */
	public static boolean exceedsLimits(Collection<SelectableObject> objects, Component owner, NetlistTreeView netlist) {
		return exceedsLimitAt(objects, owner, netlist, 2000, false) ||
			exceedsLimitAt(objects, owner, netlist, 12000, true);
	}
	
	/**
	 * A collection is over the limit when it is itself larger than maximum, when a Hierarchy in it
	 * has a top cell with more instances, or when a netlist net in it has more loads. The first
	 * hit returns the confirmation answer.
	 */
	private static boolean exceedsLimitAt(Collection<SelectableObject> objects, Component owner, NetlistTreeView netlist, int maximum, boolean terminate) {
		Iterator it = objects.iterator();
		if (objects.size() > maximum) {
			return SchematicView.confirmOversize(owner, terminate);
		}
		
		while (it.hasNext()) {
			SelectableObject obj = (SelectableObject)it.next();
			
			if (obj instanceof Hierarchy) {
				if (((Hierarchy)obj).getTopCell().getInstanceCount() > maximum) {
					return SchematicView.confirmOversize(owner, terminate);
				}
				continue;
			}
			if (obj instanceof ui.data.netlist.Net && netlist.getLoadCount((ui.data.netlist.Net)obj) > maximum) {
				return SchematicView.confirmOversize(owner, terminate);
			}
		}
		
		return false;
	}
	
	public Nlview getNlview() {
		return view.nlview;
	}
	
	public SchematicView getView() {
		return view;
	}
	
	/**
	 * Same escaping as escapeBrackets; for example, "bus[0]" becomes "bus\[0\]".
	 */
	public static String escapeBusIndex(String name) {
		return name.replace("[", "\\[").replace("]", "\\]");
	}

	public boolean isNotInteractive() {
		return ! interactive;
	}
	
	/**
	 * Builds " -format (#fg,#bg,1.0)" from the look-and-feel tooltip colours on first use. Later
	 * calls return the cached text, even after those colours change.
	 */
	public static String tooltipFormat() {
		if (tooltipSuffix == null) {
			tooltipSuffix = " -format (";
			Color bkg = UIManager.getColor("ToolTip.background");
			String fg1 = ThemeColors.toHex(UIManager.getColor("ToolTip.foreground"), true);
			String bkg1 = ThemeColors.toHex(bkg, true);
			tooltipSuffix = tooltipSuffix + "#" + fg1 + ",";
			tooltipSuffix = tooltipSuffix + "#" + bkg1 + ",";
			tooltipSuffix = tooltipSuffix + "1.0)";
		}
		return tooltipSuffix;
	}
	
	public boolean isLocked() {
		return netlistView.isReadOnly();
	}
	
	public JScrollBar getVerticalScrollBar() {
		return view.vScrollBar;
	}
	
	public JScrollBar getHorizontalScrollBar() {
		return view.hScrollBar;
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		droppableItems(dtde);
	}
	
	/**
	 * The tooltip shows the count of droppable objects; for example, "Add 3 selected elements to
	 * Schematic", or "element" without the s for one.
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		ArrayList<SelectableObject> okObjects = droppableItems(dtde);
		view.setTooltip(null, null);
		view.getVisibleRect();
		if (okObjects.size() > 0) {
			String phrase = "Add " + okObjects.size() + " selected element"
					+ (okObjects.size() > 1 ? "s" : "") + " to Schematic";
			view.setTooltip(phrase, dtde.getLocation());
			view.repaint();
		}
	}
	
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		view.setTooltip(null, null);
		view.nlview.repaint();
	}
	
	/**
	 * The drop is judged on the current selection, not on the transferred data. Passing null skips
	 * the drag accept and reject calls, and a successful drop is undoable.
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		view.setTooltip(null, null);
		if (droppableItems(null).size() > 0) {
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			view.pushUndo();
			addSelectionToSchematic();
			dtde.dropComplete(true);
		}
		else {
			dtde.rejectDrop();
		}
	}
	
	public void addSelectionToSchematic() {
		addObjects(selection.getSelection());
	}
	
	public void removeItems(List<SelectableObject> objs) {
		view.removeObjects(objs);
	}
	
	/**
	 * Only objects that would add something new are kept, and nothing is sent when none remain.
	 */
	public void addObjects(Collection<SelectableObject> received) {
		ArrayList<SelectableObject> objectsToAdd = new ArrayList<SelectableObject>();
		for (SelectableObject obj : received) {
			if (!isDisplayable(obj))
				continue;
			objectsToAdd.add(obj);
		}

		if (objectsToAdd.size() == 0)
			return;
		
		addObjectsNow(objectsToAdd);
	}
	
	/**
	 * The connecting nets are found before anything is added, so the instExists checks see the
	 * schematic as it was. The method then opens an increment, marks each object, adds the nets
	 * (every bit for a bus), applies autohide and closes with addDone, adding '-bus' when any bus
	 * took part. The view is then incremented and the refresh work runs right away on the caller's
	 * thread.
	 */
	private void addObjectsNow(Collection<SelectableObject> target) {
		Collection<HierItem> grouped = collectNetGroups(target, null);
		
		boolean busFlag = false;

		HashSet<HierarchyNode> primitives = new HashSet<HierarchyNode>();
		sendCommand("increment");
		for (SelectableObject obj : target) {
			if (obj instanceof BusNet)
				busFlag = true;
			markObject(obj, primitives);
		}
		
		// Every bundle gets its component nets:
		for (HierItem hierItem : grouped) {
			if (hierItem instanceof BusNet) {
				busFlag = true;
				HierNetIterator it = ((BusNet)hierItem).getBits();
				while (it.hasNext()) {
					ictrlAdd(hierNameOf(netlistView, it.nextNet()), "net");
				}
				continue;
			}
			if (hierItem instanceof Net) {
				ictrlAdd(hierNameOf(netlistView, hierItem), "net");
			}
		}
		
		applyAutohideToSelection(target);
		
		if (busFlag)
			sendCommandArgs2("ictrl",  "addDone", "-bus");
		else
			sendCommandArg("ictrl",  "addDone");
				
		Runnable whenDone = new Runnable() {
			@Override
			public void run() {
				refreshHierFills();
				view.refreshSelection();
				view.refreshHighlight();
				if (! isNotInteractive())
					view.fitToPage();
				view.updateToolbar();
			}
		};
		view.incrementNow();
		applyAutoHideOptions();
		whenDone.run();
	}
	
	/**
	 * Adds each object through 'ictrl more -thruhier' within one increment, closed by 'addDone
	 * -bus'. The refresh work runs on the caller's thread.
	 */
	private void addObjectsBus(Collection<SelectableObject> grouped) {
		sendCommand("increment");

		for (SelectableObject hierItem : grouped) { 
			addThruHier(hierItem);
		}

		sendCommandArgs2("ictrl",  "addDone", "-bus");
		
		Runnable whenDone = new Runnable() {
			@Override
			public void run() {
				refreshHierFills();
				view.refreshSelection();
				view.refreshHighlight();
				if (! isNotInteractive())
					view.fitToPage();
				view.updateToolbar();
			}
		};
		view.incrementNow();
		whenDone.run();
	}

	private void addThruHier(SelectableObject obj) {
		NlviewArgList setupArgs = new NlviewArgList();
		setupArgs.append("ictrl", "more", "-thruhier");
		view.appendObjectArgs(obj, setupArgs);
		view.runCommand(setupArgs.merge(), false);
	}
	
	// Searches the objects to add for nets that connect them to objects already shown (or also added)
	private Collection<HierItem> collectNetGroups(Collection<SelectableObject> objectsToAdd, ArrayList<SelectableObject> fullList) {
		HashSet<HierItem> result = new HashSet<HierItem>();
		for (SelectableObject hierItem : objectsToAdd) {
			if (hierItem instanceof HierarchyNode) {
				HierPinIterator dpins = ((HierarchyNode)hierItem).getPins();
				while (dpins.hasNext()) {
					AHInstTerm pin = dpins.nextPin();
					if (! (pin instanceof InstTerm))
						continue;
					InstTerm iterm = (InstTerm)pin;
					ui.data.netlist.Net mapped = iterm.getNet();
					if (mapped != null && !result.contains(mapped) && !mapped.isGlobal()) {
						SinkIterator sinks = mapped.getSinks();
						while (sinks.hasNext()) {
							InstTerm destTerm = sinks.nextSink();
							if (!destTerm.equals(iterm) && !destTerm.getCellInstance().equals(iterm.getCellInstance())) {
								CellInstance sinkInst = destTerm.getCellInstance();
								if (!objectsToAdd.contains(sinkInst) && (fullList != null || !view.instExists(sinkInst))
										&& (fullList == null || !fullList.contains(sinkInst)))
									continue;
								result.add(mapped);
							}
						}
						NetPinIterator ports = mapped.getPortIterator();
						while (ports.hasNext()) {
							ui.data.netlist.Terminal portObj = ports.nextTerminal();
							if (view.terminalExists(portObj)) {
								result.add(mapped);
							}
						}
					}
				}
				continue;
			}
			if (hierItem instanceof Signal2) {
				ui.data.netlist.Net mapped = ((Signal2)hierItem).getTerminal().getNet();
				if (mapped != null && !result.contains(mapped) && !mapped.isGlobal()) {
					SinkIterator sinks = mapped.getSinks();
					while (sinks.hasNext()) {
						CellInstance destInst = sinks.nextSink().getCellInstance();
						if (!objectsToAdd.contains(destInst) && !view.instExists(destInst))
							continue;
						result.add(mapped);
					}
				}
				continue;
			}
			if (hierItem instanceof SignalBus) {
				BitIterator it = ((SignalBus)hierItem).getBitIterator();
				while (it.hasNext()) {
					ui.data.netlist.Net net = it.nextSignal().getTerminal().getNet();
					if (net != null && !result.contains(net)) {
						SinkIterator sinks = net.getSinks();
						while (sinks.hasNext()) {
							CellInstance inst = sinks.nextSink().getCellInstance();
							if (!objectsToAdd.contains(inst) && !view.instExists(inst))
								continue;
							result.add(net);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Selections of 1000 objects or more are never droppable. With a drag event given, the drag is
	 * accepted as a copy when anything qualifies and rejected otherwise.
	 */
	public ArrayList<SelectableObject> droppableItems(DropTargetDragEvent dtde) {
		ArrayList<SelectableObject> qualifiedObjects = new ArrayList<SelectableObject>();
		if (selection.getSelection().size() < 1000) {
			for (SelectableObject current : selection.getSelection()) {
				if (isDisplayable(current))
					qualifiedObjects.add(current);
			}
		}
		
		if (dtde != null) {
			if (qualifiedObjects.size() > 0) {
				dtde.acceptDrag(DnDConstants.ACTION_COPY);
			}
			else {
				dtde.rejectDrag();
			}
		}
		
		return qualifiedObjects;
	}
	
	public boolean hasDroppableItems() {
		if (selection.getSelection().size() >= 1000) {
			return false;
		}
		for (SelectableObject current : selection.getSelection()) {
			if (isDisplayable(current))
				return true;
		}
		return false;
	}
	
	/**
	 * Fits only outside the magnified view, with a selection present and the auto-fit setting
	 * switched on.
	 */
	public void autoFitSelection() {
		if (!isMagnified() && hasSelection() && ColorScheme.getInstance().getBoolean("AUTO_FIT_SELECTION_SCHEMATIC_VIEW", false)) {
			fitSelection();
		}
	}

	/**
	 * Instances on the current page that are not netlist nodes are mapped to nets by the view. A
	 * parse error returns what was gathered so far.
	 */
	public ArrayList<SelectableObject> collectCurrentPage() {
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		String listAll = sendCommandArgs3("search", "-curpage", "inst", "*");
		NlviewArgList all = new NlviewArgList();
		NlviewArgList args = new NlviewArgList();
		try {
			all.split(listAll);
			for (int index = 0; index < all.length(); index++) {
				args.split(all.item(index));
				HierarchyNode node = findNode(args.item(1), netlistView.getRootCell());
				if (node == null) {
					ArrayList<SelectableObject> mapped = getView().mapToNets(args);
					if (mapped.size() > 0) {
						results.addAll(mapped);
					}
				}
				else
					results.add(node);
			}
		} catch (NlviewArgListException ex) {
		}
		
		return results;
	}
	
	/**
	 * Ports are searched with '-in_bus' and resolved by name in the signal tree. Names without a
	 * signal are dropped.
	 */
	public ArrayList<SelectableObject> collectPortsOnPage() {
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		String listAll = sendCommandArgs4("search", "-curpage", "-in_bus", "port", "*");
		NlviewArgList all = new NlviewArgList();
		NlviewArgList args = new NlviewArgList();
		try {
			all.split(listAll);
			for (int index = 0; index < all.length(); index++) {
				args.split(all.item(index));
				String portName = args.item(1);
				Signal2 portObj = netlistView.getSigTree().getSignal(portName);
				if (portObj != null)
					results.add(portObj);
			}
		} catch (NlviewArgListException ex) {
		}
		return results;
	}
	
	public ArrayList<SelectableObject> collectNetsOnPage() {
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		String listAll = sendCommandArgs3("search", "-curpage", "net", "*");
		NlviewArgList all = new NlviewArgList();
		NlviewArgList args = new NlviewArgList();
		try {
			all.split(listAll);
			for (int index = 0; index < all.length(); index++) {
				args.split(all.item(index));
				Net net = findNet(args.item(1), netlistView.getRootCell());
				if (net != null)
					results.add(net);
			}
		} catch (NlviewArgListException ex) {
		}
		return results;
	}
	
	/**
	 * Collects single pins first, then bus pins expanded into their bit pins. Each search stops at
	 * its own parse error without affecting the other.
	 */
	public Collection<SelectableObject> collectPinsOnPage() {
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		String listAll = sendCommandArgs4("search", "-curpage", "pin", "*", "*");
		
		NlviewArgList all = new NlviewArgList();
		NlviewArgList args = new NlviewArgList();
		try {
			all.split(listAll);
			for (int index = 0; index < all.length(); index++) {
				args.split(all.item(index));
				String instName = args.item(1);
				String pinName = args.item(2);
				HierarchyNode node = findNode(instName, netlistView.getRootCell());
				if (node != null) {
					AHInstTerm term = netlistView.findPin(pinName, node);
					if (term != null) {
						results.add(term);
					}
				}
			}
		} catch (NlviewArgListException ex) {
		}
		
		String listBus = sendCommandArgs4("search", "-curpage", "pinBus", "*", "*");
		NlviewArgList allBus = new NlviewArgList();
		NlviewArgList busArgs = new NlviewArgList();
		try {
			allBus.split(listBus);
			for (int index = 0; index < allBus.length(); index++) {
				busArgs.split(allBus.item(index));
				String instName = busArgs.item(1);
				String pinName = busArgs.item(2);
				HierarchyNode node = findNode(instName, netlistView.getRootCell());
				if (node != null) {
					AHBusInstTerm term = netlistView.findBusInstTerm(pinName, node);
					if (term != null) {
						HierPinIterator bits = term.getPins();
						while (bits.hasNext()) {
							results.add(bits.nextPin());
						}
					}
				}
			}
		} catch (NlviewArgListException ex) {
		}
		return results;
	}
	
	/**
	 * Adds cones around the given objects. Its constructor marks the view busy and switches to the
	 * headless view unless the GUI is busy or a batch queue is active. onFinished restores the
	 * view and clears the busy flag.
	 */
	private class ConeTask extends MessageDialogBase {
		private Collection<SelectableObject> items;
		private int depth;
		private boolean includeNets;
		private boolean applyEdits;
		private boolean showPinNames;
		private int limitA;
		private int limitB;
		private boolean anyAdded = false;
		private ArrayList<SelectableObject> added;
		private boolean fitAfter;
		private ArrayList<SelectableObject> netsAdded = new ArrayList<SelectableObject>();
		
		public ConeTask(Collection<SelectableObject> items, int depth, boolean includeNets, boolean applyEdits, boolean showPinNames, 
				int limitA, int limitB, boolean fitAfter) {
			// The items are copied so that execute can append nets without changing the caller's
			// collection.
			this.items = new ArrayList<SelectableObject>();
			this.items.addAll(items);
			this.depth = depth;
			this.includeNets = includeNets;
			this.showPinNames = showPinNames;
			this.applyEdits = applyEdits;
			this.fitAfter = fitAfter;
			// Read before setBusy(true), so the check reflects the state before this task started.
			boolean busy = AppEnvironment.isGuiBusy() || AppEnvironment.isBqActive();
			this.limitA = limitA;
			this.limitB = limitB;
			view.setBusy(true);

			if (!busy)
				view.swapToHeadless();
		}
		
		@Override
		public String getTitle() {
			return "Generate Schematic";
		}
		
		@Override
		public String getMessage() {
			return "Generating schematic...";
		}

		public void cancel() {
		}
		
		/**
		 * With includeNets, the nets of the items are widened to every net along their lines, and
		 * missing ones are appended to items. Finding any netlist net sets added to null, so no
		 * reports are collected. The cones are then added inside one increment, and the first
		 * addItem that returns false stops the loop. addDone gets '-bus' when any instance, bus
		 * pin, bundle or bus net was processed.
		 */
		@Override
		public void execute() {
			if (includeNets) {
				added = new ArrayList<SelectableObject>();
				HashSet<Net> nets = new HashSet<Net>();
				for (SelectableObject obj : items) {
					if (obj instanceof ui.data.netlist.Net && !nets.contains(obj)) {
						LineCollector collector = new LineCollector();
						added = null;
						ui.data.netlist.Net net = (ui.data.netlist.Net)obj;
						net.getTopNode(netlistView).collectLines(net, collector);
						nets.addAll(collector.getNets());
						nets.add(net);
					}
				}
				for (Net net : nets) {
					netsAdded.add(net);
					if (!items.contains(net))
						items.add(net);
				}
			}
			
			// Cell edits are applied only while the cones are added, and an empty edit is sent
			// right after the loop.
			if (applyEdits)
				applyCellEdits(items);
			
			view.runCommandLine("increment");
			if (includeNets)
				view.setShowInstNames(true);

			if (showPinNames) 
				view.setShowPinNames(true);
			if (restorePending)
				view.runCommandLine("ictrl update -connectivity");
			
			for (SelectableObject current : items) {
				// Partial cones when edits are applied. Flagged instances are targeted when edits,
				// nets or pin names are requested.
				if (!addItem(current, depth, !applyEdits, applyEdits || includeNets || showPinNames, added))
					break;
				if (!(current instanceof HierarchyNode) && !(current instanceof AHBusInstTerm) &&
					!(current instanceof AHNetBundle) && !(current instanceof BusNet))
					continue;
				anyAdded = true;
			}
			
			if (applyEdits)
				applyCellEdits(new ArrayList<SelectableObject>());
			
			if (anyAdded)
				sendCommandArgs2("ictrl", "addDone", "-bus");
			else
				sendCommandArg("ictrl", "addDone");
			
			view.runAfterRefresh(null);
			applyAutoHideOptions();
		}
		
		// Adds the cone of one object; returns false if generation must stop
		private boolean addItem(SelectableObject hierItem, int loadDepth, boolean fullCone, boolean targetFlaggedInst, Collection<SelectableObject> pinsAdded) {
			// Signals are replaced by their terminal. Non-hierarchy items and items over the size
			// limit are skipped, but generation goes on.
			if (hierItem instanceof Signal2)
				hierItem = ((Signal2)hierItem).getTerminal();
			if (!(hierItem instanceof HierItem))
				return true;
			if (exceedsLimitFor(hierItem)) {
				return true;
			}
			HierItem hi = (HierItem)hierItem;
			Collection<HierItem> onlyThisHier = new ArrayList<HierItem>();
			onlyThisHier.add(hi);
			// Ensures the view has a hierarchy before each item, using that item alone.
			ensureHierarchy(onlyThisHier);
			
			if (hi instanceof HierarchyNode) {
				HierarchyNode asInst = (HierarchyNode)hi;
				if (! addConeFor(asInst, loadDepth, fullCone, targetFlaggedInst, pinsAdded))
					return false;
			}
			else if (hi instanceof AHBusInstTerm) {
				HierPinIterator pins = ((AHBusInstTerm)hi).getPins();
				while (pins.hasNext()) {
					AHInstTerm ait = pins.nextPin();
					if (! addConeFor(ait, loadDepth, fullCone, targetFlaggedInst, pinsAdded))
						return false;
				}
			}
			else if (hi instanceof AHNetBundle) {
				TerminalIter pins = ((AHNetBundle)hi).getTerminals();
				while (pins.hasNext()) {
					Terminal term = pins.nextTerminal();
					if (! addConeFor(term, loadDepth, fullCone, targetFlaggedInst, pinsAdded))
						return false;
				}
			}
			else if (hi instanceof BusNet) {
				HierNetIterator bits = ((BusNet)hi).getBits();
				while (bits.hasNext()) {
					Net asNet = bits.nextNet();
					if (! addConeFor(asNet, loadDepth, fullCone, targetFlaggedInst, pinsAdded))
						return false;
				}
			}
			else if (!(hi instanceof AHInstTerm) && !(hi instanceof Terminal)) {
				// A plain net is marked through markNet instead of getting a cone.
				if (hi instanceof Net) {
					Net asNet = (Net)hi;
					HashSet<HierarchyNode> primitives = new HashSet<HierarchyNode>();
					markNet(asNet, primitives);
				}
			}
			else if (! addConeFor(hi, loadDepth, fullCone, targetFlaggedInst, pinsAdded))
				return false;
			return true;
		}
		
		/**
		 * Skipped once the panel is disposed. The visible view and name display are restored. On
		 * cancel the schematic is cleared and, at the end, the view steps back to the previous
		 * one. On success, unplaced pins are added, the reported objects are narrowed and selected
		 * (with an optional recenter), and then the added nets are selected.
		 */
		@Override
		public void onFinished(int exitCode) {
			if (BusPathGroup.this.isDisposed())
				return;

			view.restoreFromHeadless();
			view.setShowInstNames(false);
			view.setShowPinNames(false);
			
			if (applyEdits)
				applyCellEdits(new ArrayList<SelectableObject>());
			
			if (exitCode == TaskStatus.STATUS_CANCELED) 
				sendCommand("clear");
			
			view.setBusy(false);
			
			if (exitCode == TaskStatus.STATUS_DONE) {
				collectHierPins();
				ArrayList<SelectableObject> filtered = new ArrayList<SelectableObject>();
				ArrayList<SelectableObject> cellsOrTerminals = new ArrayList<SelectableObject>();
				cellsOrTerminals.addAll(items);
				for (SelectableObject obj : items) {
					if (obj instanceof AHInstTerm) {
						cellsOrTerminals.add(((AHInstTerm)obj).getInstance());
						continue;
					}
					if (obj instanceof AHBusInstTerm) {
						cellsOrTerminals.add(((AHBusInstTerm)obj).getInstance());
					}
				}
				
				if (added != null) {
					for (SelectableObject obj : added) {
						// Skips the items themselves and the instances of item pins. Signals and
						// signal buses are kept, CellInstances only when they are leaves, and
						// everything else is dropped.
						if (cellsOrTerminals.contains(obj))
							continue;
						if (!(obj instanceof Signal2) && !(obj instanceof SignalBus)) {
							if (obj instanceof CellInstance && ((CellInstance)obj).isLeaf())
								filtered.add(obj);
							continue;
						}
						filtered.add(obj);
					}
					added = filtered;
					if (added.size() > 0 && fitAfter) {
						if (hasSelection() && ColorScheme.getInstance().getBoolean("AUTO_FIT_SELECTION_SCHEMATIC_VIEW", false)) 
							scheduleSelection();
						selection.setSelection(added.iterator(), view);
					}
				}
				if (netsAdded.size() > 0) {
					selection.setSelection(netsAdded.iterator(), view);
				}
			}
			refreshHierFills();
			view.refreshSelection();
			view.refreshHighlight();
			if (exitCode == TaskStatus.STATUS_CANCELED) {
				BusPathGroup.this.actionPerformed(new ActionEvent(this, 0, "previousview"));
				return;
			}
		}
		
		// Adds pins whose nets are not on the schematic yet
		private void collectHierPins() {
			// Works only when nets are included and the options show the primitive hierarchy. Pins
			// and terminals whose nets are not yet on the schematic are then added through
			// hierarchy.
			if (includeNets && optionsPanel.isShowPrimitiveHierarchy()) {
				ArrayList<SelectableObject> pins = new ArrayList<SelectableObject>();
				for (SelectableObject hierItem : items) {
					if (hierItem instanceof AHInstTerm)
					{
						addIfUnplaced((AHInstTerm)hierItem, pins);
					}
					if (hierItem instanceof Terminal) {
						addPortIfUnplaced((Terminal)hierItem, pins);
						continue;
					}
					if (hierItem instanceof HierarchyNode)
					{
						HierPinIterator hierItemPins = ((HierarchyNode)hierItem).getPins();
						while (hierItemPins.hasNext())
						{
							addIfUnplaced(hierItemPins.nextPin(), pins);
						}
						continue;
					}
					if (hierItem instanceof AHBusInstTerm)
					{
						for (AHInstTerm ait : ((AHBusInstTerm)hierItem).getPinList())
						{
							addIfUnplaced(ait, pins);
						}
						continue;
					}
					if (hierItem instanceof AHNetBundle) {
						TerminalIter i = ((AHNetBundle)hierItem).getTerminals();
						while (i.hasNext()) {
							addPortIfUnplaced(i.nextTerminal(), pins);
						}
					}
				}
				if (pins.size() > 0)
					addObjectsBus(pins);
				return;
			}
		}

		/**
		 * Adds the pin only when it has a net that the view does not show yet.
		 */
		private void addIfUnplaced(AHInstTerm aht, ArrayList<SelectableObject> pins) {
			Net netCheck = netlistView.getNet(aht);
			if (netCheck != null && !view.netExists(netCheck)) {
				pins.add(aht);
			}
		}
		
		private void addPortIfUnplaced(Terminal term, ArrayList<SelectableObject> pins) {
			Net netCheck = term.getNet();
			if (netCheck != null && ! view.netExists(netCheck)) {
				pins.add(term);
			}
		}
		
		/**
		 * Runs later on the event thread. It checks whether every description of the added objects
		 * is inside the clip and stops at the first one outside. If any is outside, the view
		 * centers on the added objects and the instances of the original items. If centering
		 * zoomed in past the earlier zoom, that zoom is restored.
		 */
		private void scheduleSelection() {
			SwingUtilities.invokeLater(() -> {
				NlviewArgList allObjects = new NlviewArgList();
				ArrayList<NlviewArgList> segmentArgs = new ArrayList<NlviewArgList>();
				for (SelectableObject obj : added) {
					view.appendObjectArgs(obj, allObjects);
					AbstractList<NlviewArgList> objectParts = argsFor(obj);
					if (objectParts != null)
						segmentArgs.addAll(objectParts);
				}
				boolean allVisible = true;
				if (segmentArgs.size() > 0) {
					Iterator<NlviewArgList> it = segmentArgs.iterator();
					do {
						if (!it.hasNext())
							break;
						allVisible = view.isInsideClip(it.next());
					} while (allVisible);
				}
				for (SelectableObject obj : items) {
					if (obj instanceof AHInstTerm)
						obj = ((AHInstTerm)obj).getInstance();
					else if (obj instanceof AHBusInstTerm)
						obj = ((AHBusInstTerm)obj).getInstance();
					view.appendObjectArgs(obj, allObjects);
				}

				if (!allVisible) {
					float savedZoom = view.getZoom();
					centerObjects(allObjects);
					if (savedZoom < view.getZoom())
						view.setZoom(savedZoom);
				}
			});
		}
	}
	
	/**
	 * Marks the targets into the schematic, adds the nets that connect them, closes the edit and
	 * regenerates the current page. It cannot be cancelled.
	 */
	private class GenerateTask extends MessageDialogBase {
		Collection<SelectableObject> targets;
		private boolean done = false;
		private Runnable onSuccess;
		private Runnable onCancel;
		private boolean wasBusy;
		
		public GenerateTask(Collection<SelectableObject> targets, Runnable onSuccess, Runnable onCancel) {
			this.targets = targets;
			this.onSuccess = onSuccess;
			this.onCancel = onCancel;
			// Saved before setBusy(true), so onFinished can tell whether the host flag was set
			// when the task began.
			wasBusy = view.isHostBusy();
			view.setBusy(true);
			if (!(AppEnvironment.isGuiBusy() || AppEnvironment.isBqActive()))
				view.swapToHeadless();
		}
		
		@Override
		public String getTitle() {
			return "Generate Schematic";
		}
		
		@Override
		public String getMessage() {
			return "Generating schematic...";
		}
		
		@Override
		public void execute() {
			// On the event thread the task works on the visible view instead of the headless one.
			if (SwingUtilities.isEventDispatchThread())
				view.restoreFromHeadless();
			
			HashSet<HierarchyNode> primitives = new HashSet<HierarchyNode>();
			
			// Take the cells out of the timing paths
			ArrayList<CellInstance> alreadyDone = new ArrayList<CellInstance>();
			// Cells on the selected paths, reached directly or through a floorplan segment, are
			// removed from targets in place, so the caller's collection changes. They remain in
			// fullList, so nets to them are still found.
			for (Object unit : targets) {
				if (unit instanceof Floorplan)
					unit = ((Floorplan)unit).getTimingPath();
				if (unit instanceof TimingPath) {
					Iterator pathUnits = ((TimingPath)unit).getCellIterator();
					while (pathUnits.hasNext()) {
						alreadyDone.add((CellInstance)pathUnits.next());
					}
				}
			}
			targets.removeAll(alreadyDone);
			
			for (Object unit : targets) {
				if (!(unit instanceof SelectableObject))
					continue;
				markObject((SelectableObject)unit, primitives);
			}
			
			ArrayList<SelectableObject> fullList = new ArrayList<SelectableObject>();
			fullList.addAll(targets);
			fullList.addAll(alreadyDone);
			
			for (HierItem netGroup : collectNetGroups(targets, fullList)) {
				String net = hierNameOf(netlistView, netGroup);
				if (netGroup instanceof BusNet) {
					ictrlAdd(net, "netBundle");
					continue;
				}
				if (netGroup instanceof Net)
					ictrlAdd(net, "net");
			}
			
			applyAutohideToSelection(targets);
			
			// Both branches close the edit. Only the event-thread branch also updates connectivity
			// after a restore.
			if (!SwingUtilities.isEventDispatchThread()) {
				view.sendCommandShow("ictrl addDone");
				view.runAfterRefresh(null);
			}
			else {
				view.sendCommandShow("ictrl addDone");
				if (restorePending)
					view.sendCommandShow("ictrl update -connectivity");
				view.runAfterRefresh(null);
			}
			
			applyAutoHideOptions();
			view.regenerateCurrentPage();
		}
		
		/**
		 * If the host flag was set at the start and has since been cleared, it is set again for
		 * the completion work and cleared in the finally block; the deferred block does the same.
		 * A cancel outside the magnified view disposes the panel and runs onCancel. Otherwise the
		 * page controls and options refresh now, the rest runs later on the event thread, and
		 * onSuccess is called right away, before that deferred block runs.
		 */
		@Override
		public void onFinished(int exitCode) { 
			view.restoreFromHeadless();
			boolean wasLocalBusy = (wasBusy && ! view.isHostBusy());
			if (wasLocalBusy)
				view.setHostFlag(true);
			try {
				if (BusPathGroup.this.isDisposed())
					return;
				
				view.setBusy(false);
		
				if (exitCode == TaskStatus.STATUS_CANCELED && !isMagnified()) {
					BusPathGroup.this.cleanup();
					
					if (onCancel != null) {
						onCancel.run();
					}
					return;
				}
				
				done = true;
				updatePageControls();
				getOptionsPanel().refreshOptions();
				SwingUtilities.invokeLater(() -> {
					boolean wasLocalBusy2 = (wasBusy && ! view.isHostBusy());
					if (wasLocalBusy2)
						view.setHostFlag(true);
					try {
						if (BusPathGroup.this.isDisposed())
							return;
						if (!isNotInteractive() && !isMagnified())
							sendCommandArg("regenerate", "-optimize");
						
						refreshHierFills();
						view.refreshSelection();
						view.refreshHighlight();
						// Interactive panels fit to page. Non-interactive panels show this message
						// instead, unless a Tcl script is being sourced or the panel is magnified.
						String msg = "Schematic is empty.";
						if (!isNotInteractive()) { 
							view.fitToPage();
						} else if (!TclCommandManager.getInstance().isSourcing() && !isMagnified()) {
							HOptionPane.showTranslated(getDialogParent(), msg, "Generate Schematic", JOptionPane.INFORMATION_MESSAGE);
						}
						view.updateToolbar();
						if (!isMagnified()) {
							view.requestFocus();
						}
					} finally {					
						if (wasLocalBusy2)
							view.setHostFlag(false);
					}
				});
				
				if (onSuccess != null) 
					onSuccess.run();
			}
			finally {
				if (wasLocalBusy)
					view.setHostFlag(false);
			}
		}
		
		@Override
		public boolean isCancelable() {
			return false;
		}

		public boolean isDone() {
			return done;
		}
	}
	
	//
	// Members used by the schematic view and the panels that host a schematic
	//

	public ToolBarPanel getToolBar() {
		return toolBar;
	}

	/** The separator of hierarchical names in the netlist shown. */
	public String getHierSeparator() {
		return netlistView.getHierSeparator();
	}

	/** The window dialogs of this panel are shown over: the hosting properties view, if any. */
	public Component getDialogParent() {
		return hostView != null ? hostView : this;
	}

	/** Hosts a magnified panel in a properties view. */
	public void setToolbar(PropertiesView hostView) {
		this.hostView = hostView;
	}

	/** Whether the selection holds objects that can be added to this schematic. */
	public boolean canAddToSchematic() {
		return interactive && !isLocked() && selection != null && selection.hasSelection();
	}

	/** Drops the net, bus and path drawing data kept for highlighting. */
	public void clearHighlightCache() {
		// Empties the same five caches as the type-102 event, so descriptions are rebuilt on next
		// use.
		netUnits.clear();
		busUnits.clear();
		pathPinCache.clear();
		pathSegCache.clear();
		pathRouteCache.clear();
	}

	/** Whether the schematic shows the netlist flattened. */
	public boolean isFlatView() {
		// A null hierarchy on the view counts as flat. A panel without a view is never flat.
		return view != null && view.getHierarchy() == null;
	}

	/** Brings the panel state up to date before the schematic is shown. */
	public void prepareShow() {
		updatePageControls();
	}

	/** Enables the actions and toolbar buttons for the current state. */
	public void refreshActions(boolean updateToolbar) {
		if (updateToolbar && toolBar != null) {
			updateToolbar();
		}
	}

	/** Forgets the page shown so the page controls follow the view again. */
	public void resetPageState() {
		updatePageControls();
	}

	/** Selects in the design the objects selected in the schematic. */
	public void syncSelection() {
		if (view != null) {
			view.refreshSelection();
		}
	}

	/** Brings the options panel in line with the current view options. */
	public void updateFilterBar() {
		if (optionsPanel != null) {
			optionsPanel.refreshOptions();
		}
	}

	/** Applies the current color scheme to the schematic. */
	public void refreshColors() {
		reapplyStyle();
	}

	/** Whether the schematic has only its default layers. */
	public boolean hasDefaultLayers() {
		// Asks Nlview for its layer list. A null or blank reply counts as having only the default
		// layers.
		String layers = sendCommandArgs3("ictrl", "layer", "*", "list");
		return layers == null || layers.trim().isEmpty();
	}

	/** Whether nets are highlighted by their common bus (in the main schematic, not the magnified view). */
	public boolean isHighlightEnabled() {
		return !isMagnified();
	}

	/** Whether cells of the schematic can be bundled (not in the magnified view). */
	public boolean supportsCellBundling() {
		return !isMagnified();
	}

	/** Whether connections can be grouped (not in the magnified view). */
	public boolean supportsGroupConnections() {
		return !isMagnified();
	}

	/** Selects the objects in the design. */
	public void selectObjects(Collection<?> objects) {
		selection.select(objects, this);
	}

	/**
	 * Takes a change of a design object: a change of the netlist shown makes the panel stale once
	 * the netlist is no longer loaded; any other change refreshes the schematic.
	 */
	public void applyObject(Object object) {
		if (object == netlistView || object instanceof ui.project.Design) {
			rebuildNeeded = !netlistView.isLoaded();
		} else {
			refresh();
		}
	}

	/** Whether the panel shows a netlist that is no longer loaded and must be rebuilt. */
	public boolean needsRebuild() {
		return rebuildNeeded;
	}

	/** Writes the visible part of the schematic as an image; the format follows the extension (PNG by default). */
	public void exportImage(File file) {
		Nlview canvas = getNlview();
		int width = Math.max(1, canvas.getWidth());
		int height = Math.max(1, canvas.getHeight());
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			canvas.paint(g);
		} finally {
			g.dispose();
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String format = dot > 0 ? name.substring(dot + 1).toLowerCase() : "png";
		try {
			if (!javax.imageio.ImageIO.write(image, format, file)) {
				javax.imageio.ImageIO.write(image, "png", file);
			}
		} catch (java.io.IOException e) {
			AppEnvironment.logException(e);
		}
	}

	/** The controller of a magnified panel: shows one bus or signal expanded. */
	public Magnifier getController() {
		return magnifier;
	}

	public Magnifier getMagnifier() {
		return magnifier;
	}

	/**
	 * Shows one object (a bus, bus pin or signal) expanded in a magnified panel, and clears or
	 * refreshes it.
	 */
	public class Magnifier {
		private SelectableObject shown;

		/**
		 * Remembers the object and clears the view. A non-null object is then generated
		 * synchronously and fitted; null just leaves the view empty. The other entry points call
		 * show, and reset, restoreView and refresh show the remembered object again.
		 */
		public void show(SelectableObject object) {
			shown = object;
			clearView();
			if (object != null) {
				generateNow(Collections.singletonList(object));
				fitToPage();
			}
		}

		public void update(SelectableObject object) {
			show(object);
		}

		public void attach(SelectableObject object) {
			show(object);
		}

		public void reattach(SelectableObject object) {
			show(object);
		}

		public void showSignal(SelectableObject signal) {
			show(signal);
		}

		public void updateSignal(SelectableObject signal) {
			show(signal);
		}

		public void clear() {
			shown = null;
			clearView();
		}

		public void detach() {
			clear();
		}

		public void clearHighlights() {
			if (view != null) {
				view.refreshHighlight();
			}
		}

		public void reset() {
			show(shown);
		}

		public void restoreView() {
			show(shown);
		}

		public void refresh() {
			show(shown);
		}
	}

	/**
	 * Pairs of endpoints given as plain pairs, as one selectable object.
	 */
	public static class PinPairList extends PairSelection {
		public PinPairList(Collection<? extends ui.utils.collections.tuples.Pair> pairs) {
			// Starts from an empty list and fills the inherited pairs field. Both ends of every
			// pair must be HierItems, or the cast fails.
			super(new ArrayList<Pair2<HierItem, HierItem>>());
			for (ui.utils.collections.tuples.Pair pair : pairs) {
				this.pairs.add(new Pair2<HierItem, HierItem>((HierItem) pair.getFirst(), (HierItem) pair.getSecond()));
			}
		}
	}

	/**
	 * Selectable object of type NONE carrying pairs of endpoints. The given collection is copied,
	 * and getPairs returns the internal list.
	 */
	public static class PairSelection extends NoneObject {
		ArrayList<Pair2<HierItem, HierItem>> pairs = new ArrayList<Pair2<HierItem, HierItem>>();
		
		public PairSelection(Collection<Pair2<HierItem, HierItem>> target) {
			super(ObjectType.NONE);
			pairs.addAll(target);
		}
		
		public Collection<Pair2<HierItem, HierItem>> getPairs() {
			return pairs;
		}
	}

	/**
	 * Named group of timing paths with type BUS_PATHS. argsFor and markObject handle it through
	 * its paths. The expanded and waived flags are only stored here.
	 */
	public static class BusPath extends NoneObject {
		ArrayList<TimingPath> paths = new ArrayList<TimingPath>();
		private boolean expanded;
		private boolean waived;
		
		public BusPath(String name, Collection<TimingPath> target) {
			super(ObjectType.BUS_PATHS);
			// m_name is inherited from NoneObject, and getName returns it.
			this.m_name = name;
			paths.addAll(target);
		}
		
		@Override
		public String getName() {
			return m_name;
		}
		
		public Collection<TimingPath> getPaths() {
			return paths;
		}
		
		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}
		
		public boolean isExpanded() {
			return expanded;
		}
		
		/** Whether a waiver covers the paths. */
		public void setWaived(boolean waived) {
			this.waived = waived;
		}
		
		public boolean isWaived() {
			return waived;
		}
	}
}
