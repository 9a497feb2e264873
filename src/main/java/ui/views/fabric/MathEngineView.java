package ui.views.fabric;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.CoreLocation;
import ui.data.me.KernelRef;
import ui.data.me.MemoryBank;
import ui.data.engine.RouteEntry;
import ui.data.me.ScopedName;
import ui.frmwork.CommandId;
import ui.frmwork.ShimTile;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.EmptyMarker;
import ui.frmwork.ColorScheme;
import ui.frmwork.Toggleable;
import ui.frmwork.Resettable;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.resources.Messages;
import ui.utils.collections.tuples.Triple;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType2;
import ui.views.panel.PanelController;
import ui.views.waveform.config.Theme;

/**
 * Represents a view that contains information about NOC kernels and routes
 */
public class MathEngineView extends DockableView implements ShimTile,
                                                            GuiEventListener,
                                                            ViewRefreshable,
                                                            ZoomableComponent,
                                                            EmptyMarker,
                                                            Toggleable,
                                                            Resettable,
                                                            CurrentLayoutProvider {
  /**
   * The view ID
   */
  private static final String  VIEW_ID = "_math_engiine_view";

  /**
   * The actual view in the tabbed pane
   */
  private FabricView           graphicalView;

  /**
   * The scrollpane
   */
  private JideScrollPane       scrollPane;

  /**
   * Controller for status panels
   */
  private PanelController      viewController;

  /**
   * Utility layered pane
   */
  private JLayeredPane         layeredPane;

  /**
   * Main split pane
   */
  private OptionsSplitPane     routingPane;

  /**
   * Options view
   */
  private MathEngineOptionsView selectionHandler;

  /**
   * Toggle button that controls display of option pane
   */
  private ResourceToggleButton toolbarButton;

  /**
   * Toggle button to toggle auto-fit of selected objects
   */
  private ResourceToggleButton autoFitToggle;

  /**
   * The toolbar panel
   */
  private ToolBarPanel         toolbar;

  /**
   * Container tabbed pane
   */
  private ResourceTabbedPane   tabbedPane;

  /**
   * Split pane holding the graph and the tables
   */
  private ProportionalSplitPane splitPane;

  /**
   * The kernel table
   */
  private MathEngineKernelTable2 kernelsView;

  /**
   * The buffer table
   */
  private MathEngineKernelTable buffersView;

  /**
   * The routes table
   */
  private MathEngineRoutesTable routesView;

  /**
   * Constructor
   * 
   * @param host host
   */
  public MathEngineView(final PlanaheadTab host, String baseName) {
    // The base constructor sets host and descriptor, which the panel builders below read.
    super(ViewType2.MATH_ENGINE_VIEW, host);

    // setup both sides
    JPanel graph = createGraphPanel(baseName);
    // createGraphPanel assigns graphicalView, scrollPane, layeredPane, viewController and the
    // toolbar; every later step relies on those fields.
    JPanel tabs = createTabs();

    // create split pane
    splitPane = new ProportionalSplitPane(SwingConstants.HORIZONTAL);
    splitPane.setShowGripper(true);
    splitPane.setProportionalLayout(true);
    splitPane.add(graph);
    splitPane.add(tabs);
    // A single divider at 0.7 gives the graph 70 percent of the split and the tables the remaining
    // 30 percent.
    splitPane.setProportions(new double[] { 0.7 });

    // listen to data model changes
    host.getDataModel().addListener(this);
    // These registrations, and the ColorScheme one below, are undone in cleanup.
    host.getDataProvider().addListener(this);

    // initial refresh, in the end
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // cleanup may have nulled graphicalView before this queued task runs.
        if (graphicalView != null) {
          graphicalView.refreshCanvas();
        }
      }
    });

    add(splitPane, BorderLayout.CENTER);

    // listen to specific layout change requests
    ColorScheme.getInstance().addListener(this);
  }

  /**
   * Loads the given solution file into all tables
   * 
   * @param fileName the solution file
   */
  public void loadSolution(String fileName) {
    // All three tables parse the same file on their own. The lookups below (findCoreLocation,
    // findScopedNames) see nothing until this has run.
    kernelsView.loadFile(fileName);
    buffersView.loadKernelFile(fileName);
    routesView.loadFile(fileName);
  }

  /**
   * Create a panel
   * 
   * @return  a new graph panel instance
   */
  private JPanel createGraphPanel(String baseName) {
    JPanel graph = new JPanel(new BorderLayout());

    // create the actual graphical view
    graphicalView = new FabricView(host, this, baseName);
    graphicalView.setVisible(true);

    // add a scroll pane
    scrollPane = new JideScrollPane(graphicalView) {
      // For example, a descriptor named "X" gives "X_scrollPane".
      public String getName() {
        return descriptor.getName() + "_scrollPane";
      }

      // Zero insets keep the scroll pane from adding a gap around the view.
      public Insets getInsets() {
        return Theme.ZERO_INSETS;
      }
    };

    // convenience pointer to jide viewport
    JViewport viewport = scrollPane.getViewport();
    // Simple mode repaints the whole visible area on each scroll rather than copying pixels.
    viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    // The viewport uses the view's background, so areas the view does not cover match it.
    viewport.setBackground(graphicalView.getBackgroundColor());
    scrollPane.setOpaque(false);

    layeredPane = new JLayeredPane();

    // view controller
    viewController = new PanelController(host, this, graphicalView, scrollPane, layeredPane);
    // The controller needs both the scroll pane and the layered pane, so it is created only after
    // they exist.
    graphicalView.setScrollable(viewController.getScrollable());

    layeredPane.setLayout(new BorderLayout());
    layeredPane.add(scrollPane);

    // Must follow the scroll pane and layered pane setup: the routing pane wraps scrollPane and is
    // added to layeredPane.
    createRoutingPane();
    // BorderLayout is required by the add of the split pane at CENTER in the constructor.
    setLayout(new BorderLayout());

    // toolbar panel
    viewHelper = createToolbar();
    viewHelper.setOrientation(SwingConstants.HORIZONTAL);

    // add to container
    graph.add(viewHelper, BorderLayout.NORTH);
    graph.add(layeredPane, BorderLayout.CENTER);

    return graph;
  }

  /**
   * Create the container panel
   * 
   * @return a panel
   */
  private JPanel createTabs() {
    // tabs on the right
    JPanel tabContainer = new JPanel(new BorderLayout());
    // A 2 pixel gray line on top only separates the tables from the graph.
    tabContainer.setBorder(ComponentUtils.createColoredBorder(2, 0, 0, 0, Color.gray));

    // add a view container
    String title = "Tabbed Pane";
    tabbedPane = new ResourceTabbedPane(host, false, false, Messages.MathEngineView_TABBED_PANE);
    tabbedPane.setName("MathEngineSolutionTab");

    // add core kernel tables
    kernelsView = new MathEngineKernelTable2(host);
    tabbedPane.addResourceTab("Kernels", kernelsView, Messages.MathEngineView_KERNELS);
    kernelsView.setSearchShown(true);

    // add buffers view
    buffersView = new MathEngineKernelTable(host);
    tabbedPane.addResourceTab("Buffers", buffersView, Messages.MathEngineView_BUFFERS);
    buffersView.setSearchShown(true);

    // add routes view
    routesView = new MathEngineRoutesTable(host);
    tabbedPane.addResourceTab("Routes", routesView, Messages.MathEngineView_ROUTES);
    routesView.setSearchShown(true);

    // add to container
    tabContainer.add(tabbedPane, BorderLayout.CENTER);

    return tabContainer;
  }

  /**
   * Return all kernel entries
   * 
   * @return  a collection
   */
  public Collection<Triple<KernelRef, CoreLocation, Integer>> getKernelEntries() {
    return kernelsView.getKernels();
  }

  /**
   * Return all buffer entries
   * 
   * @return  a collection
   */
  public Collection<ScopedName> getBufferEntries() {
    return buffersView.getKernels();
  }

  /**
   * Return the memory location of each buffer
   */
  public HashMap<ScopedName, Triple<MemoryBank, Integer, Integer>> getBufferMap() {
    return buffersView.getKernelLocations();
  }

  /**
   * Return all route entries
   * 
   * @return  a collection
   */
  public Collection<RouteEntry> getRouteEntries() {
    return routesView.getRoutes();
  }

  /**
   * Delegates to the graphical view
   */
  public boolean isGraphicalSelected() {
    return graphicalView.hasDesign();
  }

  /**
   * Create a toolbar
   * 
   */
  private ToolBarPanel createToolbar() {
    // create action listener
    ActionListener actionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toolbar commands are handled entirely by the graphical view.
        graphicalView.actionPerformed(e);
      }
    };

    viewHelper = new ToolBarPanel(ViewType2.NOC_VIEW, actionListener, host);
    // add it to the view
    graphicalView.setToolBar(viewHelper);

    // zooming to overview etc.
    viewHelper.addSeparator();
    viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, "_graphical_view");
    viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, "_graphical_view");
    viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, "_graphical_view");

    // Starts unselected. isAutoFit reads the setting key given here when the toggle does not
    // exist.
    autoFitToggle = viewHelper.addSettingCommand(CommandId.AUTO_FIT_SELECTION,
                                                "AUTO_FIT_SELECTION_NOC_VIEW", false, false);

    // separator
    viewHelper.addSeparator();

    // finish
    viewHelper.setOrientation(SwingConstants.HORIZONTAL);
    // add another separator
    viewHelper.addSeparator();

    // settings expansion button
    toolbarButton = viewHelper.addSettingsExpansion();
    toolbarButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // Each click flips the options panel between shown and hidden.
        if (routingPane != null) {
          // update component
          routingPane.setOptionsVisible(!routingPane.isOptionsVisible());
        }
      }
    });

    return viewHelper;
  }

  /**
   * Checks if the "Autofit Selection" button is selected by looking at the status of the state toggle
   * 
   */
  public boolean isAutoFit() {
    // Before the toolbar is built, the stored setting decides, defaulting to false.
    return autoFitToggle != null ? autoFitToggle.isSelected() : ColorScheme.getInstance()
                                                                           .getBoolSetting("AUTO_FIT_SELECTION_NOC_VIEW",
                                                                                           false);
  }

  /**
   * Zoom to the selected objects if auto-fit is enabled
   */
  public void fitSelection() {
    // Zooms only when auto-fit is on and at least one object is present.
    if (isAutoFit() && hasSelection()) {
      Rectangle union = GeomUtil.unionOf(getSelectedRectangles());
      // When no union can be formed, the zoom is skipped.
      if (union != null) {
        // zoom to fit
        graphicalView.zoomTo(union, true);
      }
    }
  }

  /**
   * 
   * @return a collection of rectangles
   */
  private Collection<Rectangle> getSelectedRectangles() {
    // One rectangle per object of the five listed types in the data model. hasSelection builds
    // this whole list just to test its size.
    Collection<Rectangle> rectangles = new ArrayList<Rectangle>();
    ObjectType2[] types = new ObjectType2[] { ObjectType.NOC_COMPONENT,
                                              ObjectType.NOC_CHANNEL,
                                              ObjectType.NOC_PORT,
                                              ObjectType.NOC_TRAFFIC_INST,
                                              ObjectType.INSTANCE };
    for (SelectableObject object : (Collection<SelectableObject>) host.getDataModel()
                                                                         .getObjectsOfType(types)) {
      rectangles.add(graphicalView.getShapeBounds(object));
    }
    return rectangles;
  }

  /**
   * Creates the routing pane
   */
  private void createRoutingPane() {
    // use the layered pane as container
    JComponent container = layeredPane;
    // create layout manager
    container.setLayout(new BorderLayout());

    // create the options pane
    routingPane = new OptionsSplitPane(getHost());
    // options view inherits menu
    routingPane.setInheritsPopupMenu(true);

    // create a selection handler class (handles table selections and routing)
    selectionHandler = new MathEngineOptionsView(routingPane, getHost(), this);
    // The options view sits beside the scroll pane and starts hidden until the toolbar button
    // shows it.
    routingPane.addOptions(selectionHandler, scrollPane);

    // initial state
    routingPane.setOptionsVisible(false);

    // add to layered pane
    container.add(routingPane);
  }

  /**
   * Refreshes the view and its status panels
   */
  @Override
  public void refreshHelper() {
    // The base refresh runs first, then the status panels.
    super.refreshHelper();
    refreshViews();
  }

  /**
   * The status panels are controlled by a view controller, just refresh it here
   */
  public void refreshViews() {
    // Guards calls that arrive before createGraphPanel has created the controller.
    if (viewController != null) {
      viewController.refresh();
    }
  }

  /**
   * Printing is not supported, no page is ever rendered
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    return Printable.NO_SUCH_PAGE;
  }

  /**
   * @return the graphicalView
   */
  public FabricView getGraphicalView() {
    return graphicalView;
  }

  /**
   * Finds the core location a kernel is placed on
   * 
   * @param kernel the kernel
   * @return the location, or null if the kernel is not placed
   */
  public CoreLocation findCoreLocation(KernelRef kernel) {
    // Linear scan over the kernel table. If a kernel is listed twice, the first entry wins.
    // getValue is the CoreLocation element.
    for (Triple<KernelRef, CoreLocation, Integer> e : getKernelEntries()) {
      if (e.getKey().equals(kernel)) {
        return e.getValue();
      }
    }
    return null;
  }

  /**
   * Finds all kernels placed on a core location
   * 
   * @param location the core location
   * @return the kernels
   */
  public Collection<KernelRef> findKernelRefs(CoreLocation location) {
    // The set drops duplicate kernels. The result is empty when nothing is placed on the location.
    Collection<KernelRef> refs = new HashSet<KernelRef>();
    for (Triple<KernelRef, CoreLocation, Integer> e : getKernelEntries()) {
      if (e.getValue().equals(location)) {
        refs.add(e.getKey());
      }
    }
    return refs;
  }

  /**
   * Finds all buffers placed in a memory bank
   * 
   * @param mem the memory bank
   * @return the buffer names
   */
  public Collection<ScopedName> findScopedNames(MemoryBank mem) {
    Collection<ScopedName> refs = new HashSet<ScopedName>();
    for (ScopedName name : getBufferEntries()) {
      // Buffers without a location entry are skipped.
      Triple<MemoryBank, Integer, Integer> entry = getBufferMap().get(name);
      if ((entry != null) && entry.getKey().equals(mem)) {
        refs.add(name);
      }
    }
    return refs;
  }

  /**
   * Handles selection, refresh and layout events
   */
  @Override
  public void handleGuiEvent(GuiEvent event) {
    switch (event.getType()) {
      case 7:
        // fit the selection unless this view triggered the refresh
        if ((event.getSource() != graphicalView) && (TclCommandManager.getInstance().getUserObject() != graphicalView)) {
          fitSelection();
        }
        graphicalView.refreshCanvas();
        break;
      case 245:
        if (((String) event.getObject()).equals("ASSIGN THEME")) {
        }
        // refresh view
        graphicalView.refreshCanvas();
        break;
      case 1:
        // forward the selection to the associated objects
        for (SelectableObject t : (Collection<SelectableObject>) event.getObject()) {
          if (t instanceof CoreLocation) {
            // get associated instances and apply
            Collection<KernelRef> kernels = findKernelRefs((CoreLocation) t);
            host.getDataModel().select(kernels.iterator(), event.getSource());
          } else if (t instanceof MemoryBank) {
            Collection<ScopedName> scoped = findScopedNames((MemoryBank) t);
            host.getDataModel().select(scoped.iterator(), event.getSource());
          } else if (t instanceof RouteEntry) {
            host.getDataModel().select(((RouteEntry) t).getNetwork(), event.getSource());
          }
        }
        break;

      // not used
      default:
        break;
    }
  }

  /**
   * Not used
   */
  @Override
  public boolean canReset() {
    return false;
  }

  /**
   * Not used
   */
  @Override
  public void reset() {
  }

  /**
   * Not used
   */
  @Override
  public boolean isActive() {
    return false;
  }

  /**
   * Not used
   */
  @Override
  public void deactivate() {
  }

  /**
   * Checks if any selected objects are present
   */
  @Override
  public boolean hasSelection() {
    // True whenever any object of the five types exists, as collected by getSelectedRectangles.
    return getSelectedRectangles().size() > 0;
  }

  /**
   * Not used
   */
  @Override
  public void clearSelection() {
  }

  /**
   * Not used
   */
  @Override
  public boolean isModified() {
    return false;
  }

  /**
   * Not used
   */
  @Override
  public void clearModified() {
  }

  //
  // A scrollpane is required for this implementation
  //

  @Override
  public boolean hasScrollPane() {
    return true;
  }

  @Override
  public WorldViewOverview getScrollable() {
    return viewController.getScrollable();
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
  public boolean canZoomToFit() {
    return true;
  }

  @Override
  public void zoomIn() {
    graphicalView.zoomIn(null);
  }

  @Override
  public void zoomOut() {
    graphicalView.zoomOut(null);
  }

  @Override
  public void refreshView() {
    // Only marks the view dirty; the repaint happens later.
    graphicalView.setDirty(true);
  }

  /**
   * Not used
   */
  @Override
  public void resetZoom() {
  }

  /**
   * Unregisters all listeners and releases the graphical view
   */
  @Override
  public void cleanup() {
    // remove the listeners
    ColorScheme.getInstance().removeListener(this);
    host.getDataModel().removeListener(this);
    host.getDataProvider().removeListener(this);
    // Listeners are removed before the view is released, so no event can reach a null
    // graphicalView. The base cleanup runs last.
    graphicalView.cleanup();
    graphicalView = null;
    super.cleanup();
  }
}
