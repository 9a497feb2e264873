/*
 * Hosts an Nlview schematic widget with optional scroll bars and turns design objects, selection,
 * highlighting and filter changes into Nlview command strings. Every command goes through
 * sendCommandFull or runCommand, which pick the live widget on the event dispatch thread or the
 * swapped-in NlviewHeadless instance on a worker thread. Long operations follow one order: the
 * task is built and swapToHeadless runs, runTask executes it, then finished calls
 * restoreFromHeadless and refreshes selection, highlight and fit. The append* builders turn each
 * object kind into one Nlview object spec, rewritten through the layer unmap query where a layer
 * remaps it. Undo snapshots are the string from saveState plus a copy of savedSelection, and are
 * restored by the UndoState callback.
 */
package ui.views.schematic;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;
import de.concept.nlview.NlviewHeadless;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewProxyListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.data.CellInstance;
import ui.data.Corner;
import ui.data.DbTagManager;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.Settings;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.IndexSet;
import ui.data.dbcontext.DbContext;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.InstTerm;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.schematic.LicenseKey;
import ui.data.signal.BitIterator;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.chart.ChartInteractionBase;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.undo.UndoManager2;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.components.TextPanel;
import ui.views.OwningViewHolder;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType;
import ui.views.floorplan.FloorIterator;
import ui.views.floorplan.Floorplan;
import ui.views.floorplan.FloorplanBuilder;
import ui.views.panel.PanelController;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Base class for a schematic view. It drives an Nlview widget, which can be swapped with an
 * NlviewHeadless instance while long running tasks execute off the event dispatch thread.
 */
public abstract class SchematicView extends TextPanel implements AdjustmentListener, KeyListener, GuiEventListener, Undoable, OwningViewHolder {

  /**
   * viewType is compared with these. MODE_FULL enables the page title, and MODE_PARTIAL turns off
   * autohide and pin permutation in the constructor.
   */
  public static final int MODE_FULL = 1;
  public static final int MODE_PARTIAL = 2;
  /**
   * loadHierarchy passes -nosplit only when the root module has fewer instances than this. For
   * example, 1999 instances gives -nosplit and 2000 does not.
   */
  public static final int MODULE_SPLIT_LIMIT = 2000;
  /**
   * checkSizeLimits sets sizeExceeded when any count goes above this. ExpandHierTask also passes
   * it as the -count limit when probing an addmodule.
   */
  public static final int PAGE_LIMIT = 12000;

  /**
   * Called from the widget's paint override after the schematic is drawn and before the tooltip
   * label, so the owner draws over the schematic but under the tooltip.
   */
  public interface PaintHook {
    public void paint(Graphics g);
  }

  /**
   * The current mode is stepped by cycleExpandMode and reset to PRIMITIVES by the selection branch
   * of handleGuiEvent.
   */
  public enum ExpandMode {
    PRIMITIVES, PRIM_AND_PARENT, PRIM_AND_NETS;

    /**
     * Enum.valueOf matches the constant name exactly and is case sensitive. It throws
     * IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static ExpandMode parseMode(String s) {
      return Enum.valueOf(ExpandMode.class, s);
    }
  }

  /**
   * Passed unchanged to the UndoManager2 created in the constructor.
   */
  private static final int FILTER_FLAGS = 4194304;
  /**
   * The live widget. While a headless swap is active its contents live in headlessView, and calls
   * routed to it on the event thread are dropped.
   */
  public Nlview nlview;
  /**
   * Set to null by cleanup, which is why many methods test it before use.
   */
  public BusPathGroup owner;
  private int viewType = 0;
  private PageFormat pageFormat;
  private Hierarchy hierarchy = null;
  private CellDefinition rootModule = null;
  private NetlistTreeView topInstance;
  private ColorScheme colorScheme;
  private DbContext dbContext;
  private LicenseKey textSettings;
  protected PlanaheadTab window;
  /**
   * Sees every mouse event before Nlview handles it, through the processMouseEvent override. Stays
   * null for read-only views.
   */
  private SchematicPopupMenu mouseHandler;
  /**
   * Wraps mouseHandler. updateListeners attaches it instead of mouseHandler when called off the
   * event thread with no headless view.
   */
  private NlviewProxyListener proxyListener;
  /**
   * The listener most recently attached by updateListeners, so detachListener and reattachListener
   * act on the right one. detachListener does not clear it.
   */
  private NlviewListener activeListener;
  private UndoManager2 undoManager;
  private ToolBarPanel toolbarState;
  private SchematicMouseHandler inputHandler;
  /**
   * Becomes true only through restoreState.
   */
  private boolean initialized;
  private boolean readOnly;
  private static boolean unusedFlag = false;
  private PanelController overlay;
  /**
   * Both scroll bars stay null for read-only views. updateScrollBars adds and removes them from
   * the grid as the page size changes.
   */
  public JScrollBar vScrollBar;
  public JScrollBar hScrollBar;
  /**
   * Set while an updateScrollBars call is queued, so a burst of adjustment events queues only one.
   */
  private boolean scrollUpdatePending = false;
  private ExpandMode expandMode = ExpandMode.PRIMITIVES;
  /**
   * While true, the widget's paint returns without drawing and getPageSize returns null.
   */
  private boolean m_isBusy = false;
  /**
   * When true, saveState returns an empty string and pushUndo records nothing. ExpandHierTask sets
   * it from its size probe.
   */
  private boolean sizeExceeded = false;
  /**
   * isInsideClip tests object bounding boxes against this rectangle. When it is null, isInsideClip
   * returns false.
   */
  private Rectangle clipRect;
  /**
   * Drawn by paint only when both the text and the point are set. setTooltip does not repaint by
   * itself.
   */
  private String tooltipText;
  private Point tooltipPoint;
  /**
   * flushPending clears this flag and refreshes the view when it is set.
   */
  private boolean refreshPending = false;
  private Component focusComponent;
  /**
   * The last size seen by the resize listener in flat views. It is null until the first resize
   * event.
   */
  private Dimension lastSize;
  /**
   * Names recorded by markAutoHidden. applyAutoHide skips these instances, so pins set by hand
   * through autoHideSelectedPins are left as the user set them.
   */
  private ArrayList<String> autoHiddenInsts = new ArrayList<>();
  /**
   * Non-null only between a successful swapToHeadless and restoreFromHeadless. While set, commands
   * from worker threads go to it and commands on the event thread are dropped.
   */
  private NlviewHeadless headlessView;
  /**
   * A separate headless session shared through the host context in compact bundled mode. The layer
   * map and unmap queries use it in preference to the routed view.
   */
  private NlviewHeadless headlessSession;

  /**
   * Needs a loaded netlist and a primary selection that is a bus pin, port bus or net bundle.
   * isSupportedObject then confirms the item is on the schematic by sending exact search commands.
   */
  public boolean canMagnify() {
    SelectableObject item = selectionModel.getPrimary();
    return 
        topInstance.isLoaded() && item != null
        && (item instanceof AHBusInstTerm || item instanceof SignalBus || item instanceof AHNetBundle) && isSupportedObject(item);
  }

  /**
   * Hands the item to the window's "Magnify" action and then opens the properties view. The cast
   * throws ClassCastException when the window is not a ProjectDesignWindow.
   */
  public void magnifySelection() {
    SelectableObject item = selectionModel.getPrimary();
    if (item != null && (item instanceof AHBusInstTerm || item instanceof SignalBus || item instanceof AHNetBundle) && isSupportedObject(item)) {
      window.getActionManager().invoke(item, "Magnify");
      ((ProjectDesignWindow) window).getConsoleFrame().getViewManager().showView(ViewType.PROPERTIES);
    }
  }

  /** Magnifies each of the objects in turn. */
  public void magnifyObjects(ArrayList<SelectableObject> items) {
    for (SelectableObject item : items)
      magnifyObject(item);
  }

  /**
   * Builds a fresh magnify page inside owner.runGeneration for the top instance. Objects are added
   * between increment and addDone, the page is emptied, and magnify is then drawn from the same
   * scope string.
   */
  public void magnifyObject(SelectableObject item) {
    final SelectableObject finalitem = item;
    owner.runGeneration(Collections.singletonList(topInstance), new Runnable() {
      @Override
      public void run() {
        runCommandLine("increment");

        if (finalitem instanceof AHBusInstTerm) {
          HierarchyNode node = ((AHBusInstTerm) finalitem).getInstance();
          topInstance.getParentInst(node);
        } else if (finalitem instanceof AHNetBundle) {
          AHNetBundle netBundle = (AHNetBundle) finalitem;
          topInstance.getBusPortInst(netBundle);
        }

        // appendObjectArgs adds one object spec for the item, and merge turns the list into the
        // single string used by both the add and the magnify command.
        NlviewArgList scope = new NlviewArgList();
        appendObjectArgs(finalitem, scope);

        runCommandLine("ictrl  add -all4magnify " + scope.merge());

        runCommandLine("ictrl addDone");

        runCommandLine("emptypage");
  
        // The same scope as the add, so the magnified page is built from exactly the objects just
        // added.
        runCommandLine("magnify -nonetarrows -nonetnames -novconst -border 0 -notitle " + scope.merge());
      }
    });
  }

  /**
   * When the owner has nothing shown, the work goes to magnifyObject so the owner generates the
   * page. Otherwise the same command sequence runs directly inside beginUpdate/endUpdate, then
   * attributes are refreshed and the page is fitted.
   */
  public void magnifyItem(SelectableObject item) {
    if (isEmpty()) {
      magnifyObject(item);
    } else {

      if (item instanceof AHBusInstTerm) {
        HierarchyNode node = ((AHBusInstTerm) item).getInstance();
        topInstance.getParentInst(node);
      } else if (item instanceof AHNetBundle) {
        AHNetBundle netBundle = (AHNetBundle) item;
        topInstance.getBusPortInst(netBundle);
      }

      NlviewArgList scope = new NlviewArgList();
      appendObjectArgs(item, scope);
  
      beginUpdate();
      runCommandLine("increment");
  
      runCommandLine("ictrl  add -all4magnify " + scope.merge());

      runCommandLine("ictrl addDone");
      runCommandLine("emptypage");
  
      runCommandLine("magnify -nonetarrows -novconst -nonetnames -border 0 -notitle  " + scope.merge());
  
      // Refreshes attribute text after the page changes, as every regenerate path in this class
      // does.
      runCommandLine("ictrl update -attr");
      endUpdate();
      fitToPage();
    }
  }
  
  /**
   * Create a schematic view.
   *
   * @param parent
   *     Window frame containing this view
   * @param w
   *     Pixel width
   * @param h
   *     Pixel height
   * @param owner
   *     Owning view object
   * @param viewType
   *     Identifies type of view
   * @param loadfile
   *     Path of a netlist log file or null
   * @param readOnly
   *     True to create the view without listeners and scroll bars
   * @param paintHook
   *     call back to enable the owner to paint
   */
  public SchematicView(PlanaheadTab parent, int w, int h, BusPathGroup owner, int viewType, String loadfile, boolean readOnly, final PaintHook paintHook) {
    // The selection and highlight models are fields declared near the end of the class. They are
    // assigned here, before the listener registration further down uses them.
    this.window = parent;
    topInstance = owner.getNetlistView();
    selectionModel = owner.getSelection();
    highlightModel = owner.getHighlighter();
    savedSelection = new ArrayList<>();

    this.owner = owner;
    this.viewType = viewType;

    colorScheme = ColorScheme.getInstance();
    toolbarState = this.owner.getToolBar();

    this.readOnly = readOnly;

    // Must exist before setLicense, which reads the key from it, and before applyColorScheme,
    // which writes colors into it.
    textSettings = new LicenseKey();

    GridBagLayout gbag = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    setLayout(gbag);

    // The widget subclass skips painting while busy, so a schematic being rebuilt during a
    // headless swap is not drawn. The rendering hints are set before super.paint so text is drawn
    // with fractional metrics and anti-aliasing.
    nlview = new Nlview() {
      @Override
      public void paint(Graphics g) {
        if (SchematicView.this.isBusy())
          return;

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        super.paint(g);
        if (paintHook != null)
          paintHook.paint(g);

        if (tooltipText != null && tooltipPoint != null)
          ChartInteractionBase.drawLabel(g2, tooltipText, Corner.SE, tooltipPoint, false, 1.0d, SchematicView.this.nlview.getVisibleRect(), true);

      }

      // The popup handler gets the event first; Nlview's own mouse handling still runs afterwards.
      @Override
      public void processMouseEvent(MouseEvent e) {
        if (mouseHandler != null)
          mouseHandler.processMouseEvent(e);
        super.processMouseEvent(e);
      }
    };
    setLicense();
    // The widget takes grid cell (0,0) with weights 1 and 1, so it absorbs all extra space. The
    // scroll bars are later placed at (1,0) and (0,1).
    addToLayout(nlview, gbag, gridBagConstraints, GridBagConstraints.BOTH, 1d, 1d, 0, 0);
    nlview.setAutobundle(1);

    sendCommandArgs2("property", "closeenough", "5");

    sendCommandArgs2("property", "instorder", "1");

    nlview.setInstdrag(15);
    nlview.setTimelimit(1);
    nlview.setSelectattr(0);

    applyColorScheme();

    nlview.setSelectionappearance(2);

    nlview.setPadXFactor(0.6f);
    nlview.setPadYFactor(0.1f);

    // The netlist log is written only when a path is given and netlist logging or developer mode
    // is on. Failures are logged and do not stop construction.
    if (loadfile != null && (AppEnvironment.isNetlistLogging() || AppEnvironment.isDeveloperMode()))
      logNetlist(loadfile);

    // The view passes itself as the Undoable, so getState and handleGuiEvent(UndoState) are the
    // snapshot and restore callbacks.
    undoManager = new UndoManager2(this, FILTER_FLAGS);

    // In partial mode autohide is switched off and pins keep a fixed order without permutation. An
    // Nlview error here is only logged.
    if (viewType == MODE_PARTIAL) {
      try {
        nlview.command("ictrl", "property", "autohide", "0");
        nlview.setPinorder(2);
        nlview.setPinpermute(false);
      } catch (NlviewException e) {
        AppEnvironment.logException(e);
      }
    }

    // Zoom and font limits grow with display scaling above 100. For example, a scale of 150 gives
    // a max zoom of 5 * 150 / 100 = 7.5 and a max font of 12 * 150 / 100 = 18. At 100 or below
    // they stay 5 and 12.
    float scaleFactor = ComponentUtils.getScaleFloat();

    float maxZoom = 5f;

    if (scaleFactor > 100.0f)
      maxZoom = (maxZoom * scaleFactor) / 100.0f;

    nlview.setMaxzoom(maxZoom);

    float maxfontSize = 12.0f;

    if (scaleFactor > 100.0f)
      maxfontSize = (maxfontSize * scaleFactor) / 100.0f;

    nlview.setMaxfontsize((int) maxfontSize);

    nlview.setRipindexfontsize(8);

    // The same 68 by 44 sheet size is restored by setSheetEnabled(true).
    nlview.setSheetwidth(68.0f);
    nlview.setSheetheight(44.0f);

    nlview.setShowripindex(4);
    nlview.setInstattrmax(30);
    nlview.setPinattrmax(20);

    nlview.setShowpagenumbers(1);
    nlview.setGatecellname(2);

    // These names are registered with the widget so that symbols drawn by Nlview can refer to the
    // fold and unfold button images by name.
    nlview.registerImage("@hier_fold", Icons.MINUS_BUTTON.getImage(), true);
    nlview.registerImage("@hier_unfold", Icons.PLUS_BUTTON.getImage(), true);

    sendCommandArgs2("property", "decorate", "1");

    sendCommandArgs2("property", "showmarks", "1");
    sendCommandArgs2("property", "marksize", "12");

    if (isFlatView()) {
      nlview.getShowvconn();
      nlview.setCreatevconn(18);
    }
    nlview.setCreatenetattrdsp(2048);
    nlview.setShownetname(false);
    nlview.registerImage(Icons.DEBUG_VIEW.getName(), Icons.DEBUG_GREEN.getImage(), true);

    // Sub-pin and sub-port information is added only for flat views that are not in compact mode.
    if (isFlatView() && !isCompactMode()) {
      sendCommandArgs3("ictrl", "property", "addSubpinInfo", "1");
      sendCommandArgs3("ictrl", "property", "addSubportInfo", "1");
    }

    // Editable views get keyboard, mouse, model and color listeners plus scroll bars. cleanup
    // later removes the same four model and color listeners.
    if (!readOnly) {
      nlview.addKeyListener(this);

      mouseHandler = new SchematicPopupMenu(this);
      // proxyListener must exist before updateListeners runs, because that call may attach it.
      proxyListener = new NlviewProxyListener();
      proxyListener.addNlviewListener(mouseHandler);
      updateListeners();

      // createInputHandler is a subclass hook called from this constructor, so subclass field
      // initializers have not run yet when it executes.
      inputHandler = createInputHandler(window);
      nlview.addMouseListener(inputHandler);
      nlview.addMouseMotionListener(inputHandler);
      nlview.addKeyListener(inputHandler);
      nlview.addMouseWheelListener(inputHandler);

      DbTagManager.addListener(this);
      selectionModel.addListener(this);
      highlightModel.addListener(this);
      ColorScheme.getInstance().addListener(this);

      inputHandler.installDefaultBindings();

      // Starts at value 128 with extent 10 in a 0..255 range until the widget drives it. getName
      // derives the name from the owner and returns null once cleanup has cleared the owner.
      vScrollBar = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0, 255) {

        @Override
        public String getName() {
          return SchematicView.this.owner != null ? SchematicView.this.owner.getName() + "_vscrollBar" : null;
        }
      };

      hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0, 255) {
        @Override
        public String getName() {
          return SchematicView.this.owner != null ? SchematicView.this.owner.getName() + "_hscrollBar" : null;
        }
      };
      addToLayout(vScrollBar, gbag, gridBagConstraints, GridBagConstraints.VERTICAL, 0d, 1d, 1, 0);
      // The widget drives the scroll bar's values. adjustmentValueChanged then decides whether the
      // bar stays visible.
      nlview.addAdjustable(vScrollBar);
      addToLayout(hScrollBar, gbag, gridBagConstraints, GridBagConstraints.HORIZONTAL, 1d, 0d, 0, 1);
      nlview.addAdjustable(hScrollBar);
      vScrollBar.addAdjustmentListener(this);
      hScrollBar.addAdjustmentListener(this);
      // The requested size is reduced by the scroll bar and toolbar sizes. For example, a width of
      // 800 with a 17 pixel bar and a 30 pixel toolbar becomes 753.
      w = w - vScrollBar.getPreferredSize().width - (this.owner != null ? this.owner.getToolBar().getPreferredSize().width : 0);
      h = h - hScrollBar.getPreferredSize().height - (this.owner != null ? this.owner.getToolBar().getPreferredSize().width : 0);
    } else {
      // Read-only views drop every default mouse binding, so the widget takes no editing gestures.
      sendCommandArg("bind", "-delete_all");
    }

    nlview.setSize(w, h);

    nlview.setFocusable(true);

    // Long text is elided at 40 when the option is on and not at all when it is 0. handleGuiEvent
    // reapplies the same rule when options change.
    nlview.setElidetext(SchematicOptionsPanel.isElideLongText() ? 40 : 0);

    // In flat views the page is refitted when the width shrinks by more than 100 pixels. For
    // example, 900 to 780 refits and 900 to 850 does not; growing never refits. The first event
    // only records the size.
    if (isFlatView()) {
      nlview.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
          if (SchematicView.this.owner == null)
            return;

          Dimension size = nlview.getSize();

          if (lastSize != null) {
            if ((lastSize.width - size.width) > 100)
              fitToPage();
          }

          lastSize = size;
        }
      });
    }
  }

  /**
   * Font metrics are stored first so the headless instance can measure text without a screen. If
   * the swap fails, headlessView is reset to null and commands keep going to the live widget, but
   * only on the event thread.
   */
  public void swapToHeadless() {
    headlessView = new NlviewHeadless();
    nlview.storeFontMetrics();

    try {
      nlview.swap(headlessView, true);
    } catch (NlviewException e) {
      headlessView = null;
    }
  }

  /**
   * Does nothing when no swap is active, so calling it twice is harmless. headlessView is cleared
   * even when swapping back throws, so command routing returns to the widget either way.
   */
  public void restoreFromHeadless() {
    if (headlessView != null) {
      try {
        nlview.swap(headlessView, false);
        nlview.repaint();
      } catch (NlviewException e) {}

      headlessView = null;
    }
  }

  public NlviewHeadless getHeadlessView() {
    return headlessView;
  }

  /**
   * 1 turns bundling on and 16 turns it off. handleGuiEvent treats both 0 and 16 as off.
   */
  public void setBundling(boolean bBundle) {
    nlview.setAutobundle(bBundle ? 1 : 16);

  }

  /**
   * Called once, from the constructor, before this class finishes initializing and before any
   * subclass field initializer runs.
   */
  abstract protected SchematicMouseHandler createInputHandler(PlanaheadTab window);

  private void logNetlist(String loadfile) {
    try {
      nlview.command("logfile", loadfile, "-netlist");
    } catch (NlviewException e) {
      AppEnvironment.logException(e);
    }
  }

  @Override
  public Component getOwningView() {
    return owner.getOwningView();
  }

  public void updateTexts() {
    if (topInstance == null)
      return;

    textSettings.update(topInstance);
  }

  public void logToFile(String fullPath) {
    sendCommandArg("logfile", fullPath);
  }

  public void setTooltip(String text, Point pt) {
    tooltipText = text;
    tooltipPoint = pt;
  }

  /**
   * Removes the active listener and adds the same one again, for example after the widget's
   * listener list has changed.
   */
  public void reattachListener() {
    detachListener();
    nlview.addNlviewListener(activeListener);
  }

  /**
   * On the event thread mouseHandler is attached directly. Off the thread the proxy is attached
   * only when no headless view exists; otherwise nothing is attached and activeListener keeps its
   * old value.
   */
  public void updateListeners() {
    detachListener();

    if (SwingUtilities.isEventDispatchThread()) {
      nlview.addNlviewListener(mouseHandler);
      activeListener = mouseHandler;
    } else {
      if (headlessView == null) {
        nlview.addNlviewListener(proxyListener);
        activeListener = proxyListener;
      }
    }
  }

  public void detachListener() {
    if (activeListener != null) {
      nlview.removeNlviewListener(activeListener);
    }
  }

  /**
   * Delegates to the owner and must pair with beginUpdate. After cleanup both are no-ops because
   * owner is null.
   */
  public void endUpdate() {
    if (owner != null)
      owner.endUpdate();
  }

  public void beginUpdate() {
    if (owner != null)
      owner.beginUpdate();
  }

  /**
   * The cell text color is wrapped in parentheses, while negSlackColorSpec returns the bare hex
   * string.
   */
  private String cellTextColorSpec() {
    Color color = colorScheme.getColor2(ColorScheme.ColorKey.SCHEM_CELL_TEXT);
    return "(" + colorToHex(color) + ")";
  }

  private String negSlackColorSpec() {
    Color color = colorScheme.getColor2(ColorScheme.ColorKey.SCHEM_NEG_SLACK);
    return colorToHex(color);
  }

  /**
   * Each channel is padded to two hex digits and alpha is ignored. For example, Color(10, 200, 5)
   * gives 0a, c8 and 05, which makes "#0ac805".
   */
  public static String colorToHex(Color c) {
    String r = Integer.toHexString(c.getRed());
    if (r.length() == 1)
      r = "0" + r;

    String g = Integer.toHexString(c.getGreen());
    if (g.length() == 1)
      g = "0" + g;

    String b = Integer.toHexString(c.getBlue());
    if (b.length() == 1)
      b = "0" + b;

    return "#" + r + g + b;
  }

  /**
   * When called off the event thread it reposts itself with invokeLater and returns, so widget
   * setters run only on the event thread. The 20 highlight slots 0..19 are sent as objecthighlight
   * properties.
   */
  public void applyColorScheme() {
    ColorScheme scheme = colorScheme;
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::applyColorScheme);
      return;
    }

    nlview.setBackground(scheme.getColor2(ColorScheme.ColorKey.SCHEM_BACKGROUND));
    textSettings.setCellTextColor(cellTextColorSpec());
    textSettings.setNegSlackColor(negSlackColorSpec());
    textSettings.setColorsEnabled(true);
    nlview.setBoxinstcolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_INSTANCE_TEXT));
    nlview.setBoxpincolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_PIN_TEXT));
    nlview.setPortnamecolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_PORT_TEXT));
    nlview.setPbusnamecolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_PORT_TEXT));
    nlview.setBoxcolor0(scheme.getColor2(ColorScheme.ColorKey.SCHEM_INST_0));
    nlview.setBoxcolor1(scheme.getColor2(ColorScheme.ColorKey.SCHEM_INST_1));
    nlview.setBoxcolor2(scheme.getColor2(ColorScheme.ColorKey.SCHEM_INST_2));
    nlview.setNetcolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_NET));
    nlview.setBuscolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_BUS));
    nlview.setPortcolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_PORT));
    nlview.setPbuscolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_PORT));
    nlview.setFillcolor1(scheme.getColor2(ColorScheme.ColorKey.SCHEM_FILL_0));
    nlview.setFillcolor2(scheme.getColor2(ColorScheme.ColorKey.SCHEM_FILL_1));
    nlview.setFillcolor3(scheme.getColor2(ColorScheme.ColorKey.SCHEM_FILL_2));
    nlview.setRippercolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_BUS_RIPPER));
    nlview.setAttrcolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_ATTRIBUTE));
    nlview.setOverlapcolor(scheme.getColor2(ColorScheme.ColorKey.SCHEM_NET));
    nlview.setAttrfontsize(8);

    Color selectioncolor = scheme.getColor2(ColorScheme.ColorKey.SCHEM_SELECTION);
    nlview.setSelectioncolor(selectioncolor);

    // refreshHighlight passes colorScheme.getHighlightIndex values as -color, so those indices
    // refer to these properties.
    for (int i = 0; i <= 19; i++)
      sendCommandArgs2("property", "objecthighlight" + i, colorToHex(scheme.getHighlightColor(i)));
  }

  public void setNetlistTexts(CellEditCommand command) {
    textSettings.setCellEdits(command);
  }

  public void setShowInstNames(boolean val) {
    textSettings.setShowInstNames(val);
  }

  public void setShowPinNames(boolean val) {
    textSettings.setShowPinNames(val);
  }

  /**
   * Only full views set a title. The page suffix reads, for example, "  page 2 of 5", and is left
   * empty when Nlview errors. The title is null when no root module is loaded.
   */
  public void updateTitle() {
    if (getViewType() == MODE_FULL) {
      String page = "";
      if (nlview != null) {
        try {
          page = "  page " + nlview.command("page") + " of " + nlview.command("npages");
        } catch (NlviewException e) {}
      }

      String title = null;
      if (rootModule != null) {
        title = hierarchy.getDisplayName(rootModule) + page;
      }

      if (owner != null)
        owner.setTitle(title);
    }
  }

  /**
   * Returns 0 for an empty reply or an Nlview error. A non-numeric reply throws
   * NumberFormatException to the caller.
   */
  public int getCurrentPage() {
    try {
      String val = nlview.command("page");
      if (val == null || val.isEmpty())
        return 0;

      return Integer.parseInt(val);
    } catch (NlviewException e) {}

    return 0;
  }

  public int getPageCount() {
    try {
      String val = nlview.command("npages");
      if (val == null || val.isEmpty())
        return 0;

      return Integer.parseInt(val);
    } catch (NlviewException e) {}

    return 0;
  }

  /** Shows a page, counting from 1, by generating it. */
  public void setCurrentPage(int page) {
    runGenerate(page, null);
  }

  /** Shows the next page; nothing on the last page. */
  public void nextPage() {
    // On page 3 of 3 nothing happens. With no pages both values are 0 and nothing happens either.
    int page = getCurrentPage();
    if (page < getPageCount())
      setCurrentPage(page + 1);
  }

  /** Shows the previous page; nothing on the first page. */
  public void previousPage() {
    int page = getCurrentPage();
    if (page > 1)
      setCurrentPage(page - 1);
  }

  /**
   * The page is shown by a GenerateTask, and afterRefresh runs in that task's finished step.
   */
  public void runGenerate(final int page, final Runnable afterRefresh) {
    runTask(new GenerateTask(page, afterRefresh));
  }

  public void refreshOwner() {
    if (owner != null)
      owner.refresh();
  }

  public Hierarchy getHierarchy() {
    return hierarchy;
  }

  public CellDefinition getRootModule() {
    return rootModule;
  }

  public int getViewType() {
    return viewType;
  }

  /**
   * The owner prepares before "show" is sent.
   */
  public void refreshView() {
    owner.prepareShow();
    sendCommand("show");
  }

  /**
   * Runs the refresh held back while the view was not shown, so items added next go to an
   * up-to-date view. Does nothing when no refresh is pending.
   */
  public void flushPending() {
    if (refreshPending) {
      refreshPending = false;
      refreshView();
    }
  }

  /**
   * Lays out all pages again after items were added or removed and fits the page.
   */
  public void regenerate() {
    sendCommandArg("regenerate", "-resplitall");
    runCommandLine("ictrl update -attr");
    fitToPage();
  }


  /**
   * Off the event thread, invokeAndWait blocks until the headless swap is undone and the callback
   * has run on the event thread; interruption and callback exceptions are swallowed. On the event
   * thread the callback runs directly without restoring.
   */
  public void runAfterRefresh(final Runnable afterRefresh) {
    refreshView();
    if (afterRefresh != null) {
      if (!SwingUtilities.isEventDispatchThread()) {
        try {
          SwingUtilities.invokeAndWait(() -> {
            restoreFromHeadless();
            afterRefresh.run();
          });

        } catch (InterruptedException | InvocationTargetException e) {}

      } else
        afterRefresh.run();
    }
  }

  /**
   * The scale is "visible" only when neither shrink-to-fit nor separate pages is requested, and
   * "fullfit" otherwise. Separate pages add "-job module" when there is more than one page. Braces
   * keep a path with spaces as one argument.
   */
  public void printPdf(String fullPath, String largerPage, boolean shrinkToFit, boolean separatePages) {
    String scaleMode = "fullfit";

    if (!shrinkToFit && !separatePages)
      scaleMode = "visible";

    String all = "";
    if (separatePages && getPageCount() > 1)
      all = " -job module";

    runCommandLine("print -pdf {" + fullPath + "} -colormode color -highlight -orientation " + largerPage + " -scale " + scaleMode + all);
  }

  /**
   * Uses the same scale rule as printPdf but has no per-module job option.
   */
  public void printSvg(String fullPath, String largerPage, boolean shrinkToFit, boolean separatePages) {
    String scaleMode = "fullfit";

    if (!shrinkToFit && !separatePages)
      scaleMode = "visible";

    runCommandLine("print -svg {" + fullPath + "} -colormode color -highlight -orientation " + largerPage + " -scale " + scaleMode);
  }


  /**
   * Built on the caller's thread, where it marks the view busy and, outside batch and headless
   * modes, swaps to the headless view so execute can send commands from the worker thread. It
   * cannot be cancelled.
   */
  private class GenerateTask extends MessageDialogBase {
    private int page;
    private Runnable afterRefresh;

    public GenerateTask(int page, Runnable afterRefresh) {
      this.page = page;
      this.afterRefresh = afterRefresh;
      setBusy(true);

      if (!AppEnvironment.isBatchMode() && !AppEnvironment.isHeadlessMode()) {
        swapToHeadless();
      }
    }

    @Override
    public String getTaskName() {
      return "Generate Schematic";
    }

    @Override
    public String getTaskMessage() {
      return "Generating schematic..";
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public void execute() {
      // Shows the requested page in whichever view the routing rules select.
      sendCommandShow("show " + String.valueOf(page));

      // Autohide is reapplied only when the owner has hierarchy or primitive pin autohiding
      // enabled.
      if (owner.isAutohidePinsHierarchy() || owner.isAutohidePinsPrimitives()) {
        applyAutoHide(owner.isAutohidePinsHierarchy(), owner.isAutohidePinsPrimitives());
      }
    }

    @Override
    public void finished(int status) {
      // The widget gets its contents back before the busy flag clears, so the next paint draws a
      // complete schematic.
      restoreFromHeadless();

      setBusy(false);

      fitToPage();
      if (afterRefresh != null) {
        afterRefresh.run();
      }
    }
  }

  /**
   * Compares the "state -mode" reply with INCRLOADING. While this is true, instExists reports no
   * instance.
   */
  public boolean isIncrementalLoading() {
    String state = sendCommandArg("state", "-mode");
    return state != null && state.equals("INCRLOADING");
  }

  public boolean isBusy() {
    return m_isBusy;
  }

  public void setBusy(boolean arg) {
    m_isBusy = arg;
  }

  /**
   * Returns true when the message contains neither "Busy" nor "User Interrupt". Callers log only
   * in that case, so those two errors are dropped silently.
   */
  public boolean isIgnorableError(NlviewException e) {
    String msg = e.getMessage();
    return !msg.contains("Busy") && !msg.contains("User Interrupt");
  }

  /**
   * Called by loadHierarchy after hierarchy and rootModule are set, so an implementation can read
   * both.
   */
  abstract protected DbContext createDbContext();

  /**
   * Order matters: the hierarchy, root and db context are set before the module text is built. In
   * compact bundled mode the shared headless session is attached and its title replaces the module
   * text. Then the widget is uninitialized, attached, given the root module and initialized.
   * Nlview errors are logged and leave the view partly set up.
   */
  public void loadHierarchy(Hierarchy arg) {
    hierarchy = arg;

    rootModule = hierarchy.getRootCell();

    dbContext = createDbContext();

    String moduleText = textSettings.getModuleText(dbContext.getModules());

    String mods = textSettings.getPrefix() + " " + moduleText;
    if (isCompactMode() && owner.getOptionsPanel().isBundleCells()) {
      attachHeadless(mods);
      mods = getHostContext().getNlviewTitle();
    }

    try {
      nlview.command("ictrl", "uninit");
      nlview.command("ictrl", "attach", mods);

      if (rootModule.getInstanceCount() < MODULE_SPLIT_LIMIT)
        nlview.command("module", "new", "-nosplit", rootModule.getMangledName(), textSettings.getModuleProperties(rootModule));
      else
        nlview.command("module", "new", rootModule.getMangledName(), textSettings.getModuleProperties(rootModule));

      if (owner != null)
        nlview.command("ictrl", "init", "topinfo", owner.getHierSeparator());
    } catch (NlviewException e) {
      AppEnvironment.logException(e);
    }
  }

  /**
   * Ends the VDI, then detaches and uninitializes the session. The first error stops the sequence
   * silently, and a null session is ignored.
   */
  public static void closeHeadless(NlviewHeadless headlessSession2) {
    if (headlessSession2 == null)
      return;

    try {
      headlessSession2.command("ictrl", "endVDI");
      headlessSession2.command("ictrl", "detach");
      headlessSession2.command("ictrl", "uninit");
    } catch (NlviewException e1) {}
  }

  /**
   * An existing session in the host context is reused. Otherwise a new one is attached with a
   * bundling, caching glayer, loaded with the root module, filled through an
   * increment/addmodule/addDone pass, and registered with the title that begVDI returns. The field
   * is set even when building failed partway.
   */
  private void attachHeadless(String mods) {

    NlviewHeadless headlessSession = getHostContext().getNlview();
    if (headlessSession == null) {
      headlessSession = new NlviewHeadless();

      try {
        headlessSession.command("ictrl", "uninit");
        headlessSession.command("ictrl", "attach", mods);

        headlessSession.command("ictrl", "layer", "glayer", "install");
        headlessSession.command("ictrl", "layer", "glayer", "config", "bundle", "1");
        headlessSession.command("ictrl", "layer", "glayer", "config", "cache", "1");

        headlessSession.command("module", "new", rootModule.getMangledName(), textSettings.getModuleProperties(rootModule));
        headlessSession.command("ictrl", "init", "topinfo", owner.getHierSeparator());

        headlessSession.command("increment");
        headlessSession.command("ictrl", "addmodule");
        headlessSession.command("ictrl", "addDone");

        String title = headlessSession.command( "ictrl", "begVDI" );

        getHostContext().setNlview(headlessSession, title);
      } catch (NlviewException e) {
        AppEnvironment.logException(e);
      }

    }

    this.headlessSession = headlessSession;
  }

  public NlviewHeadless getHeadlessSession() {
    return headlessSession;
  }


  /**
   * Compact mode needs a view that is not flat, a flattened top instance and the compact schematic
   * feature flag.
   */
  public boolean isCompactMode() {
    return !isFlatView() && topInstance.isFlattened() && FeatureFlags.isCompactSchematic();
  }

  public void clearView() {
    sendCommand("clear");
  }

  public void removeMagnify() {
    beginUpdate();
    sendCommandArg("magnify", "-remove");
    endUpdate();

  }

  /**
   * One constraints object is reused by mutation between calls. That works because
   * GridBagLayout.setConstraints stores a copy.
   */
  public void addToLayout(Component component, GridBagLayout gbag, GridBagConstraints gridBagConstraints, int fill, double weightX, double weightY, int gridX, int gridY) {

    gridBagConstraints.fill = fill;
    gridBagConstraints.weightx = weightX;
    gridBagConstraints.weighty = weightY;
    gridBagConstraints.gridx = gridX;
    gridBagConstraints.gridy = gridY;
    gbag.setConstraints(component, gridBagConstraints);
    add(component);
  }

  /**
   * Reads the key for "a" from textSettings and passes it to the widget. An error is logged and
   * construction continues.
   */
  public void setLicense() {
    try {
      String key = textSettings.getLicenseKey("a");

      nlview.command("license", "a", key);

    } catch (NlviewException e) {
      AppEnvironment.logException(e);
    }
  }

  /**
   * Returns "" for empty text. With a headless view, an off-thread caller that is not interrupted
   * uses it; with no headless view, an event-thread caller uses the widget. Every other
   * combination sends nothing and returns "". Errors are logged only when reportError is set and
   * isIgnorableError agrees.
   */
  public String runCommand(String cmdText, boolean reportError) {
    String text = "";
    if (!StringUtils2.isNotEmpty(cmdText))
      return text;

    try {
      if (headlessView != null && !SwingUtilities.isEventDispatchThread() && !Thread.currentThread().isInterrupted())
        text = headlessView.commandLine(cmdText);
      else if (headlessView == null && SwingUtilities.isEventDispatchThread())
        text = nlview.commandLine(cmdText);

    } catch (NlviewException e) {
      if (reportError) {
        if (isIgnorableError(e))
          AppEnvironment.logException(e);
      }
    }

    return text;
  }

  /**
   * Goes to headlessSession on any thread and returns "" when no session is attached.
   */
  public String runHeadlessCommand(String cmdText, boolean reportError) {
    String text = "";
    try {
      if (headlessSession != null)
        text = headlessSession.commandLine(cmdText);

    } catch (NlviewException e) {
      if (reportError) {
        if (isIgnorableError(e))
          AppEnvironment.logException(e);
      }
    }

    return text;
  }

  public String runCommandLine(String cmdText) {
    return runCommand(cmdText, true);

  }

  /**
   * Returns null when the window is not a PlanAheadTab or the tab has no floorplan session.
   */
  public FloorplanSession getHostContext() {
    PlanAheadTab tab = window instanceof PlanAheadTab ? (PlanAheadTab) window : null;
    FloorplanSession hostContext = tab != null ? tab.getFloorplanSession() : null;
    return hostContext;
  }

  /**
   * True while the host has refresh suspended. fitToPage and redrawIfIdle do nothing then.
   */
  public boolean isHostBusy() {
    FloorplanSession hostContext = getHostContext();
    return hostContext != null ? hostContext.isRefreshSuspended() : false;
  }

  public void setHostFlag(boolean val) {
    FloorplanSession hostContext = getHostContext();
    if (hostContext != null)
      hostContext.setRefreshSuspended(val);
  }

  /**
   * Fits when either side is under 300. For example, 250 by 900 fits and 300 by 300 does not. It
   * does nothing when getPageSize returns null.
   */
  public void fitIfSmall() {

    Dimension pageSize = getPageSize();

    if (pageSize != null) {
      if (pageSize.getWidth() < 300 || pageSize.getHeight() < 300)
        fitToPage();
    }

  }

  /**
   * Skips the fit when nothing is shown or the host is busy.
   */
  public void fitToPage() {

    if (!isEmpty() && !isHostBusy())
      sendCommandArg("fullfit", null);

  }

  /**
   * Unused argument slots are passed to sendCommandFull as null, and errors are reported.
   */
  public String sendCommand(String cmd) {
    String ret = sendCommandFull(cmd, null, null, null, null, null, true);
    return ret;
  }

  public String sendCommandOpt(String cmd, boolean reportError) {
    String ret = sendCommandFull(cmd, null, null, null, null, null, reportError);
    return ret;
  }

  public String sendCommandArg(String arg1, String arg2) {
    String ret = sendCommandFull(arg1, arg2, null, null, null, null, true);
    return ret;
  }

  public String sendCommandArgs2(String arg1, String arg2, String arg3) {
    String ret = sendCommandFull(arg1, arg2, arg3, null, null, null, true);
    return ret;
  }

  public String sendCommandArgs3(String arg1, String arg2, String arg3, String arg4) {
    String ret = sendCommandFull(arg1, arg2, arg3, arg4, null, null, true);
    return ret;
  }

  public String sendCommandArgs4(String arg1, String arg2, String arg3, String arg4, String arg5) {
    String ret = sendCommandFull(arg1, arg2, arg3, arg4, arg5, null, true);
    return ret;
  }

  /**
   * Uses the same routing and error rule as runCommand, but passes the arguments separately so
   * none of them needs quoting.
   */
  public String sendCommandFull(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, boolean reportError) {
    String ret = "";

    try {
      if (headlessView != null && !SwingUtilities.isEventDispatchThread() && !Thread.currentThread().isInterrupted())
        ret = headlessView.command(arg1, arg2, arg3, arg4, arg5, arg6);
      else if (headlessView == null && SwingUtilities.isEventDispatchThread())
        ret = nlview.command(arg1, arg2, arg3, arg4, arg5, arg6);

    } catch (NlviewException e) {
      if (reportError) {
        if (isIgnorableError(e))
          AppEnvironment.logException(e);
      }
    }
    return ret;
  }

  /**
   * The chosen format is kept for later calls. PrinterJob.pageDialog returns the format it was
   * given when the user cancels.
   */
  public void showPageSetup() {
    PrinterJob job = PrinterJob.getPrinterJob();
    if (pageFormat == null) {
      pageFormat = job.defaultPage();
    }
    pageFormat = job.pageDialog(pageFormat);
  }

  @Override
  public void keyTyped(KeyEvent e) {}

  /**
   * Unmodified arrow keys scroll by a tenth of the view. Page Up and Page Down scroll by a fifth,
   * and Ctrl switches them to horizontal. Escape cancels the binding in progress.
   */
  @Override
  public void keyPressed(KeyEvent e) {
    int key = e.getKeyCode();

    if (key == KeyEvent.VK_LEFT && e.getModifiers() == 0) {
      scrollLeftSmall();
    } else if (key == KeyEvent.VK_RIGHT && e.getModifiers() == 0) {
      scrollRightSmall();
    } else if (key == KeyEvent.VK_UP && e.getModifiers() == 0) {
      scrollUpSmall();
    } else if (key == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
      scrollDownSmall();
    } else if (key == KeyEvent.VK_PAGE_UP) {
      if (e.isControlDown())
        scrollLeftLarge();
      else
        scrollUpLarge();
    } else if (key == KeyEvent.VK_PAGE_DOWN) {
      if (e.isControlDown())
        scrollRightLarge();
      else
        scrollDownLarge();
    }

    else if (ComponentUtils.isEscapeKey(e)) {
      sendCommandArg("bind", "-cancel");
    }

  }

  /**
   * Returns (0,0) for an empty or non-numeric reply. A split failure is only logged, and the parse
   * below then falls back to zeros.
   */
  public Point convertCoords(int x, int y) {
    int destx = 0;
    int desty = 0;

    String ret = sendCommandArgs2("convertcoords", Integer.toString(x), Integer.toString(y));
    if (ret != null && ret.length() > 0) {
      NlviewArgList parser = new NlviewArgList();
      try {
        parser.split(ret);
      } catch (NlviewArgListException e) {
        AppEnvironment.logException(e);
      }
      try {
        destx = Integer.parseInt(parser.item(0));
        desty = Integer.parseInt(parser.item(1));
      } catch (NumberFormatException ex1) {

      }
    }
    return new Point(destx, desty);
  }

  /**
   * A reply that cannot be parsed gives (0,0).
   */
  public Point getScrollPos() {
    String ret = sendCommand("scrollpos");
    NlviewArgList parser = new NlviewArgList();
    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }

    int x;
    int y;
    try {
      x = Integer.parseInt(parser.item(0));
      y = Integer.parseInt(parser.item(1));
    } catch (NumberFormatException ex1) {
      x = 0;
      y = 0;
    }

    return new Point(x, y);
  }

  /**
   * With db set the command is "bbox -body <objects>"; otherwise it is "bbox <objects>". A reply
   * of four numbers x1 y1 x2 y2 becomes a rectangle, so "10 20 110 70" gives (10, 20, 100, 50).
   * Any other count gives null.
   */
  public java.awt.Rectangle getBoundingBox(NlviewArgList args, boolean db) {
    if (args.length() == 0)
      return null;

    String ret = sendCommandArgs2("bbox", db ? "-body" : args.merge(), db ? args.merge() : null);
    if (ret.length() == 0)
      return null;

    NlviewArgList parser = new NlviewArgList();

    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }

    if (parser.length() == 4) {
      java.awt.Point lowerleft = new Point(Integer.valueOf(parser.item(0)).intValue(), Integer.valueOf(parser.item(1)).intValue());
      java.awt.Point upperRight = new Point(Integer.valueOf(parser.item(2)).intValue(), Integer.valueOf(parser.item(3)).intValue());

      java.awt.Rectangle bbox = new java.awt.Rectangle(lowerleft.x, lowerleft.y, upperRight.x - lowerleft.x, upperRight.y - lowerleft.y);
      return bbox;
    }

    return null;
  }

  /**
   * Outside flat views, or for magnify items, the object is searched on the current page. In flat
   * views it is first mapped through "magnify -map", whose one-element reply is split again and
   * must then have at least three fields. A hit is followed by "bbox -spot", and the first two of
   * its four numbers become the point.
   */
  public Point findSpot(NlviewArgList args) {
    String cmd;
    NlviewArgList flat = null;

    if (!isFlatView() || args.item(0).equals("magnify")) {
      String name = args.item(0);
      String type = args.item(1);

      String scope = null;
      if (args.length() == 3) {
        scope = args.item(2);
      }

      cmd = sendCommandFull("search", "-curpage", "-exact", name, type, scope, false);

    } else {
      String cellName = sendCommandFull("magnify", "-map", args.merge(), null, null, null, false);

      if (cellName == null || cellName.length() == 0)
        return null;

      NlviewArgList cellInfo = new NlviewArgList();
      try {
        cellInfo.split(cellName);
        if (cellInfo.length() == 1)
          cellInfo.split(cellInfo.item(0));
        else
          return null;
      } catch (NlviewArgListException e) {}

      if (cellInfo.length() >= 3) {
        String instName = cellInfo.item(1);
        String type = cellInfo.item(2);
        String scope = null;
        if (cellInfo.length() > 3) {
          scope = cellInfo.item(3);
        }
        flat = cellInfo;
        cmd = sendCommandFull("search", "-exact", "magnify", instName, type, scope, false);
      } else
        return null;
    }

    if (cmd.length() == 0)
      return null;

    String ret = sendCommandArgs2("bbox", "-spot", (flat != null ? flat : args).merge());
    if (ret.length() == 0)
      return null;

    NlviewArgList parser = new NlviewArgList();

    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }

    if (parser.length() == 4) {
      int x = Integer.valueOf(parser.item(0)).intValue();
      int y = Integer.valueOf(parser.item(1)).intValue();
      return new Point(x, y);
    }

    return null;
  }

  /**
   * True only when both corners of the object's database box lie inside clipRect. Returns false
   * when the object is not on the current page or clipRect is null.
   */
  public boolean isInsideClip(NlviewArgList args) {
    String name = args.item(0);
    String type = args.item(1);

    String scope = null;

    if (args.length() == 3) {
      scope = args.item(2);
    }

    String ret = sendCommandFull("search", "-curpage", "-exact", name, type, scope, false);
    if (ret.length() == 0)
      return false;

    ret = sendCommandArgs2("bbox", "-db", args.merge());

    if (ret.length() == 0)
      return false;

    NlviewArgList parser = new NlviewArgList();

    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }

    if (parser.length() == 4) {
      if (clipRect != null) {
        java.awt.Point p1 = new Point(Integer.valueOf(parser.item(0)).intValue(), Integer.valueOf(parser.item(1)).intValue());
        java.awt.Point p2 = new Point(Integer.valueOf(parser.item(2)).intValue(), Integer.valueOf(parser.item(3)).intValue());
        return clipRect.contains(p1) && clipRect.contains(p2);
      }
    }

    return false;
  }

  /**
   * Keeps only the objects that an exact search finds, then centers and zooms on them together. An
   * empty result still sends the command with an empty object list.
   */
  public void centerObjects(AbstractList<NlviewArgList> objects) {
    NlviewArgList args = new NlviewArgList();
    for (NlviewArgList i : objects) {
      String name = i.item(0);
      String type = i.item(1);

      String scope = null;

      if (i.length() == 3) {
        scope = i.item(2);
      }

      String ret = sendCommandArgs4("search", "-exact", name, type, scope);
      if (ret.length() != 0) {
        args.append(i.merge());
      }
    }

    sendCommandArgs3("center_objects", "-all", "-zoom_to", args.merge());
  }

  /**
   * Returns 0 for an empty reply. A non-numeric first item throws NumberFormatException.
   */
  public float getZoom() {
    String ret = sendCommandOpt("zoom", false);
    if (ret != null && ret.length() > 0) {
      NlviewArgList parser = new NlviewArgList();
      try {
        parser.split(ret);
      } catch (NlviewArgListException e) {
        AppEnvironment.logException(e);
      }

      float zoom = Float.parseFloat(parser.item(0));

      return zoom;
    }

    return 0f;
  }

  public void setZoom(float val) {
    sendCommandArg("zoom", Float.toString(val));
  }

  public void setScrollPos(Point pt) {
    sendCommandArgs2("scrollpos", Integer.toString(pt.x), Integer.toString(pt.y));
  }

  /**
   * Each click is a fifth of a zoom step, negated. For example, 2 clicks give "-0.4" and -3 clicks
   * give "+0.6"; positive values get an explicit plus sign. Zero clicks give "-0.0".
   */
  public void zoomAt(Point screenPt, int clicks) {
    double zoom = clicks / 5D * -1.0;
    String zStr = Double.toString(zoom);
    if (zoom > 0.0)
      zStr = "+" + zStr;
    runCommandLine("zoom -x " + Integer.toString(screenPt.x) + " -y " + Integer.toString(screenPt.y) + " " + zStr);
  }

  /**
   * Moves a tenth of the view per click, multiplying before dividing. For example, 3 clicks in a
   * 600 pixel high view move 3 * 600 / 10 = 180.
   */
  public void scrollBy(int clicks, boolean horiz) {
    int vis = nlview.getHeight();
    int w = nlview.getWidth();

    Point cur = getScrollPos();
    if (horiz)
      cur.x = cur.x + (clicks * w / 10);
    else
      cur.y = cur.y + (clicks * vis / 10);

    setScrollPos(cur);
  }

  /**
   * The small scroll steps use a tenth of the view size and the large ones a fifth. For example, a
   * 600 pixel high view steps by 60 and by 120.
   */
  private void scrollDownSmall() {
    int visible = nlview.getHeight();

    Point cur = getScrollPos();
    cur.y += visible / 10;

    setScrollPos(cur);
  }

  private void scrollDownLarge() {
    int visible = nlview.getHeight();

    Point cur = getScrollPos();
    cur.y += visible / 5;

    setScrollPos(cur);
  }

  private void scrollUpSmall() {
    int visible = nlview.getHeight();

    Point cur = getScrollPos();
    cur.y -= visible / 10;

    setScrollPos(cur);
  }

  private void scrollUpLarge() {
    int visible = nlview.getHeight();

    Point cur = getScrollPos();
    cur.y -= visible / 5;

    setScrollPos(cur);
  }

  private void scrollRightSmall() {
    int width = nlview.getWidth();

    Point cur = getScrollPos();
    cur.x += width / 10;

    setScrollPos(cur);
  }

  private void scrollRightLarge() {
    int width = nlview.getWidth();

    Point cur = getScrollPos();
    cur.x += width / 5;

    setScrollPos(cur);
  }

  private void scrollLeftSmall() {
    int width = nlview.getWidth();

    Point cur = getScrollPos();
    cur.x -= width / 10;

    setScrollPos(cur);
  }

  private void scrollLeftLarge() {
    int width = nlview.getWidth();

    Point cur = getScrollPos();
    cur.x -= width / 5;

    setScrollPos(cur);
  }

  /**
   * The amount is in the same units as scrollpos and is added to the current position.
   */
  public void scrollHorizontal(int amount) {
    Point cur = getScrollPos();

    cur.x += amount;

    setScrollPos(cur);
  }

  public void scrollVertical(int amount) {
    Point cur = getScrollPos();

    cur.y += amount;

    setScrollPos(cur);
  }

  @Override
  public void keyReleased(KeyEvent e) {}

  /**
   * Nothing happens until both a hierarchy and a root module are loaded. Each event type reapplies
   * the parts of the view it affects: selection, highlight, options, or the color for one tag.
   */
  @Override
  public void handleGuiEvent(GuiEvent e) {
    // Ignore events this view fired itself
    if (e.getSource() == this)
      return;

    Hierarchy theHierarchy = getHierarchy();

    CellDefinition theRootModule = getRootModule();

    if (theHierarchy == null || theRootModule == null)
      return;

    int type = e.getType();

    // Selection changes are skipped while the model is still adjusting or a headless swap is
    // active. The sync back to the owner is posted later, and only when the host is idle and the
    // event did not come from this view's popup handler.
    if (type == 7 && !selectionModel.isAdjusting() && headlessView == null) {
      refreshSelection();
      updateToolbar();
      owner.refreshActions(true);

      expandMode = ExpandMode.PRIMITIVES;

      if (!isHostBusy() && (e.getSource() == null || !e.getSource().equals(mouseHandler))) {

        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            if (owner != null)
              owner.syncSelection();
          }
        });
      }
    } else if (type == 85) {
      refreshHighlight();
      updateToolbar();
      owner.refreshActions(true);

    } else if (type == 108) {
      owner.getOptionsPanel().refreshOptions();
      int autobundle = nlview.getAutobundle();

      nlview.setElidetext(SchematicOptionsPanel.isElideLongText() ? 40 : 0);

      // The schematic is regenerated only when the bundle-nets option disagrees with the widget.
      // For example, with the option on and autobundle at 16, it is set to 1, regenerated and
      // fitted. With the option on and autobundle at 1, no regenerate is sent.
      if ((!owner.getOptionsPanel().isBundleNets() && autobundle != 0 && autobundle != 16) || (owner.getOptionsPanel().isBundleNets() && (autobundle == 0 || autobundle == 16))) {
        nlview.setAutobundle(owner.getOptionsPanel().isBundleNets() ? 1 : 16);
        sendCommandArg("regenerate", "-resplitall");
        fitToPage();
      }

      runCommandLine("ictrl update -attr");
      refreshHighlight();
      refreshSelection();
      owner.updateFilterBar();

    } else if (type == 245) {
      String colorTag = (String) e.getObject();
      // Only the tag returned by Settings.getKey(9) makes this view refresh.
      if (colorTag.equals(Settings.getKey(9))) {
        refreshHighlight();
        refreshSelection();
      }
    }
  }

  /**
   * A zero sheet size turns sheets off, and 68 by 44 matches the constructor. The layout is
   * resplit either way.
   */
  public void setSheetEnabled(boolean arg) {

    if (!arg) {
      nlview.setSheetwidth(0.0f);
      nlview.setSheetheight(0.0f);
    } else {
      nlview.setSheetwidth(68.0f);
      nlview.setSheetheight(44.0f);
    }
    sendCommandArg("regenerate", "-resplitall");
  }

  /**
   * pushUndo runs before swapToHeadless. When called on the event thread, the snapshot therefore
   * comes from the live widget; after the swap, event-thread commands would return nothing.
   */
  public void updateSchematic(final boolean completeFilter) {
    
    if (window.isClosing()) {
      return;
    }
    
    Task task = new Task() {

      @Override
      public String getTaskName() {
        return "Update Schematic";
      }

      @Override
      public String getTaskMessage() {
        return "Updating schematic";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        boolean wereLayersVisible = false;

        // For a partial filter the glayer is made visible around the filter pass and hidden again
        // afterwards.
        if (!completeFilter && hasLayer("glayer")) {
          setLayerVisible(true);
          wereLayersVisible = true;
        }

        applyHierFilter(completeFilter);

        if (wereLayersVisible)
          setLayerVisible(false);

      }

      @Override
      public void finished(int status) {

        restoreFromHeadless();

        // Only the partial filter updates the owner's filter bar.
        if (!completeFilter)
          owner.updateFilterBar();
        refreshHighlight();
        refreshSelection();
        fitToPage();
      }

      @Override
      public boolean runsInBackground() {
        return true;
      }

      @Override
      public boolean restoresOnCancel() {
        return true;
      }

    };

    pushUndo();

    swapToHeadless();

    runTask(task);
  }

  /**
   * The complete filter lists the shown nets, installs the hierarchy filter layer and re-adds each
   * net, using its unmapped form when a layer remaps it. The partial filter captures the instance
   * and net lists, removes the layer, adds every ancestor of the shown instances, drops the shown
   * nets and re-adds the mapped nets that belong to those ancestors.
   */
  private void applyHierFilter(boolean completeFilter) {

    if (completeFilter) {
      String results = sendCommandArgs2("search", "net", "*");
      NlviewArgList nets = new NlviewArgList();

      try {
        nets.split(results);
      } catch (NlviewArgListException e) {}

      ArrayList<SelectableObject> objects = new ArrayList<>();

      for (int i = 0; i < nets.length(); i++)
        owner.resolveInto(nets.item(i), objects);

      sendCommandArgs3("ictrl", "layer", "hfilter", "install");
      sendCommandArg("increment", "-optimize");
      sendCommandShow("ictrl update -connectivity");

      for (SelectableObject item : objects) {
        Net net = (Net) item;

        NlviewArgList args = new NlviewArgList();
        appendNet(net, rootModule, topInstance, args);

        NlviewArgList mappedNets = new NlviewArgList();

        if (unmapInstance(args.item(0), mappedNets))
          sendCommandArgs2("ictrl", "add", mappedNets.item(0));
        else
          sendCommandArgs2("ictrl", "add", args.item(0));

      }

      sendCommandShow("show");

    } else {

      String results = sendCommandArgs2("search", "inst", "*");
      String resultNets = sendCommandArgs2("search", "net", "*");
      NlviewArgList insts = new NlviewArgList();
      try {
        insts.split(resultNets);
      } catch (NlviewArgListException e) {}

      ArrayList<SelectableObject> objects = new ArrayList<>();
      NlviewArgList mapped = new NlviewArgList();
      // The shown nets are mapped through the layer before it is uninstalled, while the layer can
      // still answer map queries.
      for (int i = 0; i < insts.length(); i++) {
        try {
          mapped.split(insts.item(i));
        } catch (NlviewArgListException e) {}
        ArrayList<SelectableObject> mappedObjs = mapToNets(mapped);
        objects.addAll(mappedObjs);
      }

      sendCommandArgs3("ictrl", "layer", "hfilter", "uninstall");
      sendCommandArg("increment", "-optimize");

      try {
        insts.split(results);
      } catch (NlviewArgListException e) {}

      ArrayList<SelectableObject> instObjects = new ArrayList<>();
      for (int i = 0; i < insts.length(); i++)
        owner.resolveInto(insts.item(i), instObjects);

      ArrayList<SelectableObject> netObjects = new ArrayList<>();
      try {
        insts.split(resultNets);
      } catch (NlviewArgListException e) {}
      for (int i = 0; i < insts.length(); i++)
        owner.resolveInto(insts.item(i), netObjects);

      // Collect every ancestor of the instances currently shown
      HashSet<HierarchyNode> instsToAdd = new HashSet<>();
      Iterator<SelectableObject> i = instObjects.iterator();
      while (i.hasNext()) {
        CellInstance c = (CellInstance) i.next();
        // The walk starts at the parent, so an instance is added only when it is an ancestor of
        // another shown instance. Each ancestor is cast to CellInstance.
        for (HierarchyNode j = c.getParent(topInstance); j != null; j = ((CellInstance) j).getParent(topInstance)) {
          instsToAdd.add(j);
        }
      }

      for (HierarchyNode next : instsToAdd) {
        NlviewArgList instMap = new NlviewArgList();
        appendInst(next, instMap);
        sendCommandFull("ictrl", "add", instMap.item(0), null, null, null, false);
      }

      for (SelectableObject net : netObjects) {
        removeObject(net);
      }

      for (SelectableObject item : objects) {
        Net net = (Net) item;
        HierarchyNode node = topInstance.getParentInstance((HierItem) net);

        // A null parent means a net at the top level, which is added back as well.
        if (node == null || instsToAdd.contains(node)) {
          NlviewArgList netMap = new NlviewArgList();
          appendNet(net, rootModule, topInstance, netMap);
          sendCommandFull("ictrl", "add", netMap.item(0), null, null, null, false);
        }
      }

      sendCommandShow("ictrl update -connectivity");
      sendCommandArg("ictrl", "addDone");
      sendCommandShow("show");
    }
  }

  /**
   * Any text containing "show" makes the owner prepare first. For example, "show 3" does, and
   * "ictrl addDone" does not. Errors are never logged.
   */
  public String sendCommandShow(String args) {
    if (args.contains("show"))
      owner.prepareShow();
    return runCommand(args, false);

  }

  /**
   * Uses the same routing as runCommand. Returns true only when a view accepted the command
   * without an Nlview error.
   */
  public boolean sendCommandLine(String args) {
    try {
      if (SwingUtilities.isEventDispatchThread() && headlessView == null) {
        nlview.commandLine(args);
        return true;
      } else if (headlessView != null && !SwingUtilities.isEventDispatchThread() && !Thread.currentThread().isInterrupted()) {

        headlessView.commandLine(args);
        return true;
      }
    } catch (NlviewException e1) {}
    return false;
  }

  /**
   * When enabling with a hierarchy filter installed, the partial filter is applied first,
   * visibility is switched, and the complete filter is applied again. Unlike updateSchematic, no
   * undo snapshot is pushed.
   */
  public void updateSchematicFilter(final boolean bEnabled) {
    if (window.isClosing())
      return;

    Task task = new Task() {

      @Override
      public String getTaskName() {
        return "Update Schematic";
      }

      @Override
      public String getTaskMessage() {
        return "Updating schematic";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        boolean wereFiltersVisible = false;

        if (bEnabled && hasLayer("hfilter")) {
          applyHierFilter(false);
          wereFiltersVisible = true;
        }

        setLayerVisible(bEnabled);

        if (wereFiltersVisible)
          applyHierFilter(true);
      }

      @Override
      public void finished(int status) {
        if (owner == null)
          return;

        restoreFromHeadless();

        owner.updateFilterBar();

        refreshHighlight();

        refreshSelection();

        fitToPage();
      }

      @Override
      public boolean runsInBackground() {
        return true;
      }

      @Override
      public boolean restoresOnCancel() {
        return true;
      }
    };

    swapToHeadless();

    runTask(task);
  }

  /**
   * Compares the name only with the first entry of the layer list reply.
   */
  private boolean hasLayer(String string) {
    String ret = sendCommandArgs3("ictrl", "layer", "*", "list");
    if (ret.length() > 0) {
      NlviewArgList parser = new NlviewArgList();
      try {
        parser.split(ret);
        if (parser.item(0).equals(string))
          return true;
      } catch (NlviewArgListException e) {}
    }
    return false;
  }

  public void setLayerVisible(boolean bEnabled) {}

  public ExpandMode getExpandMode() {
    return expandMode;
  }

  /**
   * The result follows the mode passed in, not the current one: PRIMITIVES becomes
   * PRIM_AND_PARENT, PRIM_AND_PARENT becomes PRIM_AND_NETS, and anything else becomes PRIMITIVES.
   */
  public void cycleExpandMode(ExpandMode desired) {
    if (desired.equals(ExpandMode.PRIMITIVES))
      expandMode = ExpandMode.PRIM_AND_PARENT;

    else if (desired.equals(ExpandMode.PRIM_AND_PARENT))
      expandMode = ExpandMode.PRIM_AND_NETS;

    else
      expandMode = ExpandMode.PRIMITIVES;
  }

  /**
   * The reply's outer characters are stripped, so "{inst a/b}" becomes "inst a/b". For a pinBus
   * spec, "pin " is turned back into "pinBus ". The result is appended and true returned only when
   * it differs from the input with braces removed; otherwise instMap is left untouched.
   */
  public boolean unmapInstance(String toUnMap, NlviewArgList instMap) {
    String ret;
    if (headlessSession != null)
      ret = runHeadlessCommand("ictrl layer * unmap {" + toUnMap + "}", false);
    else
      ret = runCommand("ictrl layer * unmap {" + toUnMap + "}", false);

    if (ret != null && ret.length() > 0) {
      String str = ret.substring(1, ret.length() - 1);
      if (toUnMap.contains("pinBus "))
        str = str.replace("pin ", "pinBus ");

      if (!str.equals(toUnMap.replace("{", "").replace("}", ""))) {
        instMap.append(str);
        return true;
      }
    }

    return false;
  }

  /**
   * Works like unmapInstance, but rewrites terms in place by splitting the unmapped text into it.
   * A parse error leaves terms as they were and returns false.
   */
  public boolean unmapList(NlviewArgList terms) {
    try {

      String ret;
      if (headlessSession != null)
        ret = runHeadlessCommand("ictrl layer * unmap {" + terms.merge() + "}", false);
      else
        ret = runCommand("ictrl layer * unmap {" + terms.merge() + "}", false);

      if (ret != null && ret.length() > 0) {
        String str = ret.substring(1, ret.length() - 1);
        if (terms.item(0).equals("pinBus "))
          str = str.replace("pin ", "pinBus ");

        if (!str.equals(terms.merge())) {
          terms.split(str);
          return true;
        }
      }

    } catch (NlviewArgListException e) { }
    return false;
  }

  /**
   * Each element of the map reply is resolved to design objects through the owner. A parse error
   * returns whatever was collected so far.
   */
  public ArrayList<SelectableObject> mapToNets(NlviewArgList inst) {
    ArrayList<SelectableObject> objects = new ArrayList<>();
    try {

      String ret;

      if (headlessSession != null)
        ret = runHeadlessCommand("ictrl layer * map {" + inst.merge() + "}", false);
      else
        ret = runCommand("ictrl layer * map {" + inst.merge() + "}", false);

      if (ret != null && ret.length() > 0) {
        NlviewArgList parser = new NlviewArgList();
        parser.split(ret);
        int count = parser.length();

        for (int i = 0; i < count; i++) {
          String element = parser.item(i);
          owner.resolveInto(element, objects);
        }
      }
    } catch (NlviewArgListException e) { }
    return objects;
  }

  /**
   * The name is relative to the top cell. The unmapped spec is appended when a layer remaps it;
   * otherwise the plain spec is appended.
   */
  public void appendInst(HierarchyNode value, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    args.set("inst", owner != null ? owner.hierNameIn(topInstance, topInstance.getTopCell(), value) : null);

    if (!unmapInstance(args.merge(), instMap)) {
      appendMerged(instMap, args);
    }
  }

  /**
   * Adds a pin spec made of the owner instance path and the pin name, using the unmapped form when
   * one exists.
   */
  public void appendPin(InstTerm item, CellInstance ownerCell, CellDefinition cell, Hierarchy h, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    String name = h.getInstTermName(item);
    args.set("pin", owner != null ? owner.hierNameIn(h, cell, ownerCell) : null, name);

    if (!unmapInstance(args.merge(), instMap)) {
      appendMerged(instMap, args);
    }
  }

  /**
   * Ports, nets and net bundles are appended as built, without an unmap query.
   */
  public void appendPort(Signal2 item, CellDefinition cellDefinition, Hierarchy h, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();

    ui.data.netlist.Terminal term = item.getTerminal();
    args.set("port", owner != null ? owner.hierNameIn(h, cellDefinition, term) : null);

    appendMerged(instMap, args);

  }

  public void appendNet(Net item, CellDefinition cellDefinition, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    args.set("net", owner != null ? owner.hierNameIn(hier, cellDefinition, item) : null);

    appendMerged(instMap, args);
  }

  public void appendNetBundle(BusNet bus, CellDefinition cellDefinition, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    args.set("netBundle", owner != null ? owner.hierNameIn(hier, cellDefinition, bus) : null);

    appendMerged(instMap, args);
  }

  /**
   * Adds the instance path and bus pin name, using the unmapped form when one exists.
   */
  public void appendPinBus(AHBusInstTerm busPin, CellDefinition cellDefinitionTemp, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    HierarchyNode cell = busPin.getInstance();
    String name = hier.getPinBusName(busPin);
    args.set("pinBus", owner != null ? owner.hierNameIn(hier, cellDefinitionTemp, cell) : null, name);

    if (!unmapInstance(args.merge(), instMap)) {
      appendMerged(instMap, args);
    }
  }

  /**
   * A bus port on the root cell becomes "portBus". Otherwise it becomes "hierPinBus" with its
   * parent instance and terminal name. With no parent instance nothing is set, and an empty spec
   * is appended.
   */
  public void appendPortBus(AHNetBundle item, CellDefinition cellDefinition, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    String busName = owner != null ? owner.hierNameOf(hier, item) : null;
    if (hier.getRootCell().equals(hier.getBusPortCell(item))) {
      args.set("portBus", busName);
    } else {
      String instString = null;
      HierarchyNode parentInst = hier.getBusPortInst(item);
      if (parentInst != null)
        instString = owner != null ? owner.hierNameIn(hier, cellDefinition, parentInst) : null;

      String termName = hier.getBusPortName(item);
      if (instString != null)
        args.set("hierPinBus", instString, termName);
    }

    appendMerged(instMap, args);
  }

  public void appendPortBusSig(SignalBus item, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    args.set("portBus", item.getName());
    appendMerged(instMap, args);
  }

  public void appendInstFp(Pblock pblock, CellDefinition cellDefinition, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    args.set("inst", owner != null ? owner.hierNameIn(hier, cellDefinition, pblock) : null);
    appendMerged(instMap, args);
  }

  /**
   * A terminal with a parent instance becomes "hierPin" with that instance's path; otherwise it
   * becomes a top-level "port".
   */
  public void appendTerminal(Terminal item, CellDefinition cellDefinition, Hierarchy hier, NlviewArgList instMap) {
    NlviewArgList args = new NlviewArgList();
    String instString = null;
    HierarchyNode parentInst = hier.getTerminalInst(item);
    if (parentInst != null)
      instString = owner != null ? owner.hierNameIn(hier, cellDefinition, parentInst) : null;

    String termName = hier.getTerminalName(item);
    if (instString != null)
      args.set("hierPin", instString, termName);
    else
      args.set("port", termName);

    appendMerged(instMap, args);
  }

  /**
   * Each call adds exactly one element, the whole spec merged into a single string.
   */
  private void appendMerged(NlviewArgList args, NlviewArgList merged) {
    args.append(merged.merge());
  }

  /**
   * After cleanup, owner, overlay and undoManager are null. Methods that use them without a check,
   * such as pushUndo and isFlatView, must not be called afterwards.
   */
  @Override
  public void cleanup() {
    selectionModel.removeListener(this);
    highlightModel.removeListener(this);
    ColorScheme.getInstance().removeListener(this);
    savedSelection.clear();
    DbTagManager.removeListener(this);
    if (overlay != null)
      overlay.cleanup();

    owner = null;
    overlay = null;

    undoManager = null;

    super.cleanup();
  }

  public void setOverlay(PanelController controller) {
    overlay = controller;
  }

  /**
   * Returns an empty string when the size was exceeded. Under 100 pages the whole view is saved;
   * otherwise only the current page is. For example, 99 pages saves all and 100 saves one.
   */
  public String saveState() {
    if (sizeExceeded)
      return "";

    if (getPageCount() < 100)
      return sendCommandArg("save", "-string");
    else
      return sendCommandArgs2("save", "-curpage", "-string");
  }

  public void restoreState(String value) {
    initialized = true;
    sendCommandArgs2("restore", "-string", value);
  }

  /**
   * ViewState copies savedSelection into its own list, so later changes to the field do not alter
   * the snapshot.
   */
  @Override
  public UndoState getState() {
    return new ViewState(saveState(), savedSelection);
  }

  /**
   * Restores the saved view text, replaces savedSelection with the snapshot's objects and
   * refreshes the toolbar, options and owner. A null state is ignored.
   */
  @Override
  public void handleGuiEvent(UndoState state) {
    if (state != null) {
      ViewState viewState = (ViewState) state;

      restoreState(viewState.viewText);
      savedSelection.clear();

      savedSelection.addAll(viewState.savedObjects);

      updateToolbar();
      owner.getOptionsPanel().refreshOptions();
      owner.refresh();
    }
  }

  /**
   * The size reported to the undo manager is the length of the saved text. Equality also compares
   * only that text, so two snapshots with the same text but different selections are equal.
   */
  private static class ViewState implements UndoState {
    public String viewText;
    public ArrayList<SelectableObject> savedObjects = new ArrayList<>();

    public ViewState(String viewText, ArrayList<SelectableObject> savedObjects) {
      this.viewText = viewText;
      this.savedObjects.addAll(savedObjects);
    }

    @Override
    public int getSize() {

      return viewText.length();
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof ViewState))
        return false;

      return this.viewText.equals(((ViewState) obj).viewText);
    }

  }

  /**
   * Uses the same 100-page threshold as saveState, so snapshots are taken only when a full save is
   * possible.
   */
  public void pushUndo() {
    if (getPageCount() < 100 && !sizeExceeded)
      undoManager.recordState();
  }

  public boolean canGoPrevious() {
    return topInstance.isLoaded() && undoManager.canUndo();
  }

  public boolean canGoNext() {
    return topInstance.isLoaded() && undoManager.canRedo();
  }

  /**
   * undo and redo swallow every exception, so a failed restore leaves the view as it was with no
   * message.
   */
  public void undo() {
    try {
      undoManager.undo();
    } catch (Exception e) {}
  }

  public void redo() {
    try {
      undoManager.redo();
    } catch (Exception e) {}
  }

  /**
   * For example, 12000 instances is within the limit and 12001 sets the flag.
   */
  public void checkSizeLimits(int modules, int insts, int nets) {
    sizeExceeded = modules > PAGE_LIMIT || insts > PAGE_LIMIT || nets > PAGE_LIMIT;
  }

  /**
   * The owner's page state is reset before the current page is regenerated.
   */
  public void regenerateCurrentPage() {
    owner.resetPageState();
    sendCommandArg("regenerate", "-curpage");
    runCommandLine("ictrl update -attr");
    fitToPage();
    owner.refreshActions(true);
  }

  /**
   * Each can* check sends search commands to Nlview. The owner's action refresh is posted so it
   * runs after the current event finishes.
   */
  public void updateToolbar() {
    toolbarState.setCommandEnabled("previousview", canGoPrevious());
    toolbarState.setCommandEnabled("nextview", canGoNext());
    toolbarState.setCommandEnabled("autohidepins", canAutoHidePins());
    toolbarState.setCommandEnabled("expandinside", canExpandInside());
    toolbarState.setCommandEnabled("collapseinside", canCollapseInside());
    toolbarState.setCommandEnabled("magnifybuspin", canMagnify());

    if (owner != null)
      toolbarState.setCommandEnabled("addToSchematic", owner.canAddToSchematic());

    toolbarState.setCommandEnabled("remove", hasRemovable());
    toolbarState.refreshAll();
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (owner != null)
          owner.refreshActions(false);

      }
    });
  }

  public void updateZoomOutButton() {
    toolbarState.setCommandEnabled("zoom_out", isHalfLarger());
  }

  /**
   * Returns at the first supported object and gives up after checking 1000 unsupported ones,
   * because each check sends searches. For example, 1001 unsupported objects followed by a
   * supported one returns false.
   */
  public boolean hasRemovable() {
    if (owner == null || !topInstance.isLoaded())
      return false;

    int i = 0;
    for (SelectableObject obj : selectionModel.getSelection()) {
      if (isSupportedObject(obj))
        return true;
      else {
        i++;
        if (i > 1000)
          break;
      }
    }

    return false;
  }

  /**
   * In DFV mode a project named with the "dfv_" prefix forces prop on. The increment is opened
   * with -const for fewer than 500 instances and plain otherwise, and is skipped when incremental
   * loading is already running.
   */
  public void applyAutoHide(boolean calledFromHier, boolean prop) {
    String ret = sendCommandFull("search", "-shortfmt", "-curpage", "inst", "*", "*", false);
    NlviewArgList instList = new NlviewArgList();
    NlviewArgList instItem = new NlviewArgList();

    if (AppEnvironment.isDfvMode()) {
      ProjectDesignWindow window = (ProjectDesignWindow) this.window;
      if (window != null) {
        String projName = window.getProject() != null ? window.getProject().getName() : "";
        prop |= projName.length() > 0 && projName.startsWith("dfv_");
      }
    }

    try {
      instList.split(ret);
      int count = instList.length();

      boolean isIncrLoad = false;

      if (count > 0) {
        isIncrLoad = isIncrementalLoading();
        if (!isIncrLoad) {
          if (count < 500)
            sendCommandArg("increment", "-const");
          else
            sendCommand("increment");
        }
      }

      for (int i = 0; i < count; i++) {

        String instString = instList.item(i);
        instItem.split(instString);
        String instName = instItem.item(1);

        if (!autoHiddenInsts.contains(instName)) {
          String ptnList = sendCommandArg("flag", instString);
          boolean isAuto = ptnList.contains("-autohide");

          // When both flags are off every listed instance loses autohide, and when both are on
          // every one gets it. With mixed flags, instances for which "state -instfold" returns
          // text follow calledFromHier and the rest follow prop. For example, calledFromHier true
          // and prop false sets -autohide on such an instance.
          if (!calledFromHier && !prop) {
            if (isAuto)
              sendCommandArgs2("flag", "-unautohide", instString);

            continue;
          } else if (calledFromHier && prop) {
            if (!isAuto)
              sendCommandArgs2("flag", "-autohide", instString);

            continue;
          }

          NlviewArgList args = new NlviewArgList();
          args.set("inst", instName);

          boolean isFolded = sendCommandArgs2("state", "-instfold", args.merge()).length() > 0;

          if (isFolded && isAuto != calledFromHier) {
            sendCommandArgs2("flag", calledFromHier ? "-autohide" : "-unautohide", instString);
          } else if (!isFolded && isAuto != prop)
            sendCommandArgs2("flag", prop ? "-autohide" : "-unautohide", instString);

        }
      }
      // The view is refreshed only when instances were listed and the increment here was opened.
      if (count > 0 && !isIncrLoad)
        refreshView();
    } catch (NlviewArgListException e1) {}
  }

  public boolean hasAutoHidden() {
    return autoHiddenInsts.size() > 0;
  }

  /**
   * Each branch sends exact-exists searches for its kind. Types not listed here return false.
   */
  public boolean isSupportedObject(SelectableObject item) {
    if (item instanceof Net) {
      if (netExists((Net) item))
        return true;

    } else if (item instanceof HierarchyNode) {
      if (instExists((HierarchyNode) item))
        return true;

    } else if (item instanceof AHBusInstTerm) {
      if (pinBusExists((AHBusInstTerm) item))
        return true;

    } else if (item instanceof AHNetBundle) {
      if (busPortExists((AHNetBundle) item))
        return true;

    } else if (item instanceof Signal2) {
      if (portExists((Signal2) item))
        return true;

    } else if (item instanceof SignalBus) {
      if (portBusExists((SignalBus) item))
        return true;
    }

    return false;
  }

  public boolean isTraceable() {
    return isInputTraceable() || isNetTraceable() || isOutputTraceable();
  }

  /**
   * Allows instances, pins and clocks, plus ports and port buses whose direction is not OUT.
   * isOutputTraceable uses the same rule with IN.
   */
  public boolean isInputTraceable() {
    SelectableObject item = selectionModel.getPrimary();
    ObjectType2 type = item.getObjectType();
    return (type == ObjectType.INSTANCE || type == ObjectType.INST_TERM || type == ObjectType.TIMING_CLOCK
        || (item instanceof SignalBus && ((SignalBus) item).getDirection() != Terminal.Direction.OUT) 
        || (item instanceof Signal2 && ((Signal2) item).getDirection() != Terminal.Direction.OUT));
  }

  public boolean isNetTraceable() {
    ObjectType2 type = selectionModel.getPrimary().getObjectType();
    return (type == ObjectType.INSTANCE || type == ObjectType.INST_TERM || type == ObjectType.BUS_NET || type == ObjectType.NET);
  }

  public boolean isOutputTraceable() {
    SelectableObject item = selectionModel.getPrimary();
    ObjectType2 type = item.getObjectType();
    return (type == ObjectType.INSTANCE || type == ObjectType.INST_TERM || type == ObjectType.TIMING_CLOCK
        || (item instanceof SignalBus && ((SignalBus) item).getDirection() != Terminal.Direction.IN)
        || (item instanceof Signal2 && ((Signal2) item).getDirection() != Terminal.Direction.IN));
  }

  /**
   * Needs a non-flat loaded view and a primary hierarchical instance that is neither primitive nor
   * black box and is on the schematic. canExpandModule below drops the primitive and black box
   * test.
   */
  public boolean canExpandInside() {
    SelectableObject item = selectionModel.getPrimary();

    if (isFlatView() || !topInstance.isLoaded())
      return false;
    if (item instanceof HierarchyNode) {
      HierarchyNode inst = (HierarchyNode) item;
      boolean ret = !inst.isPrimitive() && !inst.isBlackBox() && instExists(inst);
      return ret;
    }

    return false;
  }
  
  public boolean canExpandModule() {
    SelectableObject item = selectionModel.getPrimary();

    if (isFlatView() || !topInstance.isLoaded())
      return false;
    if (item instanceof HierarchyNode) {
      HierarchyNode inst = (HierarchyNode) item;
      boolean ret = instExists(inst);
      return ret;
    }

    return false;
  }

  public boolean canCollapseInside() {
    SelectableObject item = selectionModel.getPrimary();
    return !isFlatView() && item instanceof HierarchyNode && canCollapse((HierarchyNode) item);

  }

  public boolean canCollapse(HierarchyNode inst) {
    return !isFlatView() && isUnfolded(inst, true);
  }

  /**
   * Returns true when "state -instfold" answers exactly "-unfold". Primitives, black boxes and,
   * when mustExist is set, instances not on the schematic return false.
   */
  public boolean isUnfolded(HierarchyNode inst, boolean mustExist) {

    if (inst.isPrimitive() || inst.isBlackBox() || (mustExist && !instExists(inst)))
      return false;

    NlviewArgList args = new NlviewArgList();
    args.set("inst", owner.hierNameIn(topInstance, topInstance.getTopCell(), inst));

    boolean folded = sendCommandArgs2("state", "-instfold", args.merge()).equals("-unfold");

    return folded;
  }

  /**
   * At the top level the whole page is searched; otherwise only the parent's children are, with
   * brackets escaped. It returns true at the first non-symbol object whose name does not start
   * with the instance name. For example, inst "top/u1" with object "top/u2/x" gives true.
   */
  public boolean hasExternalConnections() {

    SelectableObject obj = selectionModel.getPrimary();
    if (!(obj instanceof HierarchyNode))
      return false;

    String scope = null;

    HierarchyNode inst = ((HierarchyNode) obj);
    HierarchyNode parentInst = hierarchy.getParentInst(inst);
    String instName = owner != null ? owner.hierNameOf(hierarchy, inst) : "";

    if (parentInst == null) {
      scope = sendCommandFull("search", "-curpage", "*", "*", null, null, false);
    } else {

      String parentName = null;

      if (owner != null) {
        parentName = owner.hierNameOf(hierarchy, parentInst);
        parentName = BusPathGroup.escapeBrackets(parentName);
        parentName += owner.getHierSeparator();
        scope = sendCommandFull("search", "-curpage", "*", parentName + "*", null, null, false);
      }
    }

    NlviewArgList response = new NlviewArgList();
    NlviewArgList args = new NlviewArgList();

    try {
      response.split(scope);
      int count = response.length();

      for (int i = 0; i < count; i++) {
        String line = response.item(i);
        args.split(line);
        String objType = args.item(0);
        String objName = args.item(1);

        if (!objType.equals("symbol") && (!objName.startsWith(instName)))
          return true;
      }
    } catch (NlviewArgListException e) {}

    return false;
  }

  public void removeSelection() {
    if (!hasRemovable())
      return;

    // The selection is copied because removeObjects deselects everything first.
    ArrayList<SelectableObject> items = new ArrayList<>(selectionModel.getSelection());

    removeObjects(items);
  }

  /**
   * The removable set is expanded to include the shown sub-nets of bus nets and the shown bits of
   * port buses, with duplicates skipped. All unloads then run in one increment inside a single
   * update, followed by a refresh and fitIfSmall.
   */
  public void removeObjects(List<SelectableObject> items) {
    selectionModel.deselectAll(this);

    ArrayList<SelectableObject> foldable = new ArrayList<>();
    for (SelectableObject obj : items) {

      if (obj instanceof BusNet) {
        BusNet busNet = (BusNet) obj;
        HierNetIterator iterator = busNet.getNets();
        while (iterator.hasNext()) {
          Net subNet = iterator.nextNet();
          if (!foldable.contains(subNet) && netExists(subNet))
            foldable.add(subNet);
        }

        if (netBundleExists(busNet))
          foldable.add(busNet);

      }

      if (obj instanceof Net) {
        Net net = (Net) obj;
        if ((!foldable.contains(net) && netExists(net))) {
          foldable.add(net);
        }
      } else if (obj instanceof HierarchyNode) {
        if (instExists((HierarchyNode) obj))
          foldable.add(obj);

      } else if (obj instanceof Signal2) {
        Signal2 port = (Signal2) obj;
        if (!foldable.contains(port) && portExists(port)) {
          foldable.add(port);
        }
      } else if (obj instanceof SignalBus) {
        SignalBus portBus = (SignalBus) obj;
        if (portBusExists(portBus))
          foldable.add(portBus);

        BitIterator bitIter = portBus.getBitIterator();
        while (bitIter.hasNext()) {
          BusBitSignal bit = bitIter.nextBit();
          if (!foldable.contains(bit) && portExists(bit)) {
            foldable.add(bit);
          }
        }
      }
    }

    beginUpdate();
    sendCommand("increment");

    for (SelectableObject obj : foldable)
      removeObject(obj);

    endUpdate();
    refreshView();
    fitIfSmall();

  }

  void removeObject(SelectableObject obj) {
    // BusNet is tested before Net, so a bus net is unloaded as a net bundle.
    if (obj instanceof BusNet)
      unloadNetBundle((BusNet) obj);
    else if (obj instanceof Net)
      unloadNet((Net) obj);
    else if (obj instanceof HierarchyNode)
      unloadInst((HierarchyNode) obj);
    else if (obj instanceof Signal2)
      unloadPort((Signal2) obj);
    else if (obj instanceof SignalBus)
      unloadPortBus((SignalBus) obj);
  }

  private void unloadNet(Net net) {
    if (owner != null) {
      String name = owner.hierNameOf(hierarchy, net);
      sendCommandArgs2("unload", "net", name);
    }
  }

  /**
   * When a layer remaps the instance, the mapped instance (the second item of the unmapped spec)
   * is reduced only if a search still finds it. Otherwise the instance is folded first, which
   * unloads everything below it, and then reduced.
   */
  private void unloadInst(HierarchyNode node) {

    NlviewArgList instUnmapped = new NlviewArgList();
    NlviewArgList name2 = new NlviewArgList();
    name2.set("inst", owner.hierNameOf(hierarchy, node));
    
    if (unmapInstance(name2.merge(), instUnmapped)) {
      NlviewArgList pinUnmapped = new NlviewArgList();
      try {
        pinUnmapped.split(instUnmapped.item(0));
        String search = sendCommandArgs2("search", "inst", BusPathGroup.escapeBrackets(pinUnmapped.item(1)));
        if (search.length() > 0)
          sendCommandArgs2("ictrl", "less", pinUnmapped.merge());
      } catch (NlviewArgListException e1) {}

    } else {
      foldInst(node);           
      sendCommandArgs2("ictrl", "less", name2.merge());
    }
    
  }

  private void unloadNetBundle(BusNet net) {
    if (owner != null) {
      String name = owner.hierNameOf(hierarchy, net);
      sendCommandArgs2("unload", "netBundle", name);
    }
  }

  private void unloadPortBus(SignalBus item) {
    sendCommandArgs2("ictrl", "less", "portBus " + item.getName());
  }

  private void unloadPort(Signal2 item) {
    // Ports that belong to a bus are left in place here.
    if (!item.isInBus())
      sendCommandArgs2("ictrl", "less", "port " + item.getName());

  }
  
  /**
   * Proceeds only when the primary selection can be expanded. It then expands every selected
   * instance that is on the schematic.
   */
  public void runOnExpanded(Runnable afterRefresh) {
    
    if (!canExpandInside())
      return;
    
    int i = 0;
    
    Iterator<?> iter = selectionModel.iterator();
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (obj instanceof HierarchyNode && instExists((HierarchyNode) obj))
        items.add(obj);
    }

    if (items.size() == 0)
      return;

    expandObjects(items, afterRefresh);
  }

  public void expandObjects(Collection<SelectableObject> items, Runnable afterRefresh) {
    clearSelection();
    runTask(new ExpandHierTask(items, afterRefresh));
  }

  /**
   * In interactive mode a progress dialog runs the task and turns instance and pin names off when
   * it closes. In batch or headless mode execute and finished(STATUS_DONE) run on the calling
   * thread, and a CommandFailedException skips finished.
   */
  public void runTask(Task task) {

    ProgressDialog dlg = new ProgressDialog(getTopLevelAncestor(), task) {
      @Override
      public void closeDialog() {
        setShowPinNames(false);
        setShowInstNames(false);
        super.closeDialog();
      }
    };
    dlg.setAutoClose(true);

    if (!AppEnvironment.isHeadlessMode() && !AppEnvironment.isBatchMode()) {
      dlg.start();
    } else
      try {
        task.execute();
        task.finished(TaskStatus.STATUS_DONE);
      } catch (CommandFailedException e1) {}

  }

  public void addDoneNow() {
    sendCommandArg("ictrl", "addDone");
  }

  public void incrementNow() {
    sendCommand("increment");
  }

  /**
   * A reply whose first item is "-1" counts as failed. For example, "-1 12001" is failed and "0"
   * is not.
   */
  private boolean isCommandFailed(String ret) {
    NlviewArgList parser = new NlviewArgList();
    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }
    String first = parser.item(0);
    return first != null && first.equals("-1");
  }

  private boolean isCommandFailedConfirmed(String ret, boolean ask) {
    NlviewArgList parser = new NlviewArgList();
    try {
      parser.split(ret);
    } catch (NlviewArgListException e) {
      AppEnvironment.logException(e);
    }
    String first = parser.item(0);
    return first != null && first.equals("-1") && confirmOversize(this, ask);
  }

  public static boolean confirmOversize(Component parent, boolean ask) {
    return false;
  }

  /**
   * Centers and zooms on the parent when it is on the schematic. With no parent, or a parent not
   * shown, the page is fitted.
   */
  public void zoomToParent(HierarchyNode inst) {
    HierarchyNode parentInst = getHierarchy().getParentInst(inst);
    NlviewArgList args = new NlviewArgList();
    if (parentInst == null) {
      fitToPage();
    } else if (instExists(parentInst)) {
      args.set("inst", owner != null ? owner.hierNameOf(getHierarchy(), parentInst) : null);
      sendCommandArgs2("center", "-zoom_to", args.merge());
    } else {
      fitToPage();
    }
  }

  public void centerInst(HierarchyNode inst) {
    NlviewArgList args = new NlviewArgList();
    args.set("inst", owner != null ? owner.hierNameOf(getHierarchy(), inst) : null);
    sendCommandArg("center", args.merge());
  }

  public void showParentsOfSelection(Runnable afterRefresh) {
    Iterator<?> iter = selectionModel.iterator();
    ArrayList<SelectableObject> items = new ArrayList<>();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (obj instanceof HierarchyNode && instExists((HierarchyNode) obj))
        items.add(obj);
    }

    if (items.size() == 0)
      return;

    clearSelection();
    runTask(new AddModulesTask(items, afterRefresh));
  }

  public void collapseSelection() {
    Iterator<?> iter = selectionModel.iterator();
    ArrayList<SelectableObject> items = new ArrayList<>();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (obj instanceof HierarchyNode && instExists((HierarchyNode) obj))
        items.add(obj);
    }

    if (items.size() == 0)
      return;

    collapseObjects(items);
  }

  /**
   * One "-const" increment is opened before the first instance is folded, and none at all when no
   * instance is given. The view is refreshed in every case.
   */
  public void collapseObjects(Collection<SelectableObject> items) {
    boolean first = true;
    for (SelectableObject obj : items) {
      if (!(obj instanceof HierarchyNode))
        continue;

      HierarchyNode inst = (HierarchyNode) obj;
      if (first) {
        sendCommandArg("increment", "-const");
        first = false;
      }
      foldInst(inst);
    }
    refreshView();
    fitIfSmall();
  }

  /**
   * Marks the instance as autofold, then unloads every object whose name lies below it by its type
   * and name. Finally it removes the fill color that ExpandHierTask puts on expanded instances.
   * Parse errors only print a stack trace.
   */
  private void foldInst(HierarchyNode inst) {
    Hierarchy hier = getHierarchy();
    clearSelection();
    runCommandLine("flag {inst " + owner.hierNameOf(topInstance, inst) + "} -autofold");
    String separator = owner.getHierSeparator();
    String instName = BusPathGroup.escapeBrackets(owner.hierNameOf(hier, inst));
    new NlviewArgList().set("inst", instName);
    String ret = sendCommandArgs2("search", "*", instName + separator + "*");
    NlviewArgList found = new NlviewArgList();
    NlviewArgList item = new NlviewArgList();
    try {
      found.split(ret);
      int count = found.length();
      // Unload everything that lives below the folded instance
      for (int i = 0; i < count; i++) {
        item.split(found.item(i));
        sendCommandArgs2("unload", item.item(0), item.item(1));
      }
      NlviewArgList args = new NlviewArgList();
      appendObjectArgs((SelectableObject) inst, args);
      runCommandLine("attribute \"" + args.item(0) + "\" -attr @fillcolor -remove");
    } catch (NlviewArgListException e) {
      e.printStackTrace();
    }
    refreshSelection();
    refreshHighlight();
  }

  /**
   * The unmapped name of each kept instance is its second item. Unrelated objects are collected
   * while walking up from each kept instance, and each type and name pair is unloaded once before
   * the page is regenerated.
   */
  public void removeUnrelated() {
    Hierarchy hier = getHierarchy();
    Iterator<?> iter = selectionModel.iterator();
    HashSet<HierarchyNode> visited = new HashSet<>();
    ArrayList<HierarchyNode> insts = new ArrayList<>();
    HashSet<String> keptNames = new HashSet<>();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (!(obj instanceof HierarchyNode) || !instExists((HierarchyNode) obj))
        continue;

      NlviewArgList args = new NlviewArgList();
      args.set("inst", owner.hierNameOf(hier, (HierarchyNode) obj));
      unmapList(args);
      keptNames.add(args.item(1));
      insts.add((HierarchyNode) obj);
    }

    ArrayList<Pair2<String, String>> toUnload = new ArrayList<>();
    for (HierarchyNode inst : insts)
      collectUnrelated(inst, visited, keptNames, toUnload);

    clearSelection();
    sendCommand("increment");
    HashSet<String> unloaded = new HashSet<>();
    for (Pair2<String, String> pair : toUnload) {
      String key = pair.getFirst() + " " + pair.getSecond();
      if (!unloaded.contains(key)) {
        sendCommandArgs2("unload", pair.getFirst(), pair.getSecond());
        unloaded.add(key);
      }
    }
    refreshView();
    regenerateCurrentPage();
    refreshSelection();
    refreshHighlight();
  }

  /**
   * Walks up from the given instance and collects the objects on the current page that are
   * neither inside nor above any of the kept instances.
   */
  private void collectUnrelated(HierarchyNode inst, HashSet<HierarchyNode> visited, HashSet<String> keptNames, ArrayList<Pair2<String, String>> toUnload) {
    Hierarchy hier = getHierarchy();
    String separator = owner != null ? owner.getHierSeparator() : null;
    HierarchyNode parentInst = hier.getParentInst(inst);
    String scope = null;
    // The top-level page search runs only while nothing has been visited, so top-level objects are
    // collected once. Recursion reaches the ancestors first, and visited stops a parent from being
    // searched twice.
    if (parentInst == null) {
      if (visited.size() == 0)
        scope = sendCommandArgs3("search", "-curpage", "*", "*");
    } else if (!visited.contains(parentInst)) {
      collectUnrelated(parentInst, visited, keptNames, toUnload);
      scope = sendCommandArgs3("search", "-curpage", "*", (owner != null ? BusPathGroup.escapeBrackets(owner.hierNameOf(hier, parentInst)) : null) + separator + "*");
      visited.add(parentInst);
    }

    if (scope == null)
      return;

    String instName = owner != null ? BusPathGroup.escapeBrackets(owner.hierNameOf(hier, inst)) : null;
    NlviewArgList response = new NlviewArgList();
    NlviewArgList args = new NlviewArgList();
    try {
      response.split(scope);
      int count = response.length();
      for (int i = 0; i < count; i++) {
        args.split(response.item(i));
        String objType = args.item(0);
        String objName = args.item(1);
        if (!objType.equals("symbol") && !objName.startsWith(instName + separator) && !objName.equals(instName)) {
          boolean related = false;
          for (String kept : keptNames) {
            // An object counts as related when it is an ancestor of, a descendant of, or the same
            // as a kept name. For example, with kept "a/b" and separator "/", the objects "a" and
            // "a/b/c" are related and "a/x" is not.
            if (kept.startsWith(objName + separator) || objName.startsWith(kept + separator) || kept.equals(objName)) {
              related = true;
              break;
            }
          }
          if (!related)
            toUnload.add(new Pair2<>(objType, objName));
        }
      }
    } catch (NlviewArgListException e) {
      e.printStackTrace();
    }
  }

  /**
   * Turns on pin autohide in the widget, then applies the owner's selected-pins setting to every
   * selected instance that can autohide. Each instance is marked so applyAutoHide leaves it alone
   * later.
   */
  public void autoHideSelectedPins() {
    nlview.setPinautohide(1);
    Iterator<?> iter = selectionModel.iterator();
    ArrayList<HierarchyNode> items = new ArrayList<>();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (obj instanceof HierarchyNode && canAutoHide((HierarchyNode) obj))
        items.add((HierarchyNode) obj);
    }

    if (items.size() > 0) {
      sendCommand("increment");
      boolean hide = owner.isAutohidePinsSelected();
      for (HierarchyNode inst : items)
        setAutoHide(inst, hide);
      refreshView();
    }
  }

  /**
   * The flag reply is scanned case-insensitively for "-autohide".
   */
  public boolean isAutoHidden(HierarchyNode inst) {
    NlviewArgList args = new NlviewArgList();
    CellDefinition cell = getRootModule();
    Hierarchy hier = getHierarchy();
    args.set("inst", owner.hierNameIn(hier, cell, inst));
    unmapList(args);
    String flags = sendCommandArg("flag", args.merge());
    NlviewArgList parser = new NlviewArgList();
    try {
      parser.split(flags);
    } catch (NlviewArgListException e) {}

    for (int i = 0; i < parser.length(); i++) {
      if (parser.item(i).equalsIgnoreCase("-autohide"))
        return true;
    }
    return false;
  }

  public void setAutoHide(HierarchyNode inst, boolean hide) {
    CellDefinition cell = getRootModule();
    Hierarchy hier = getHierarchy();
    NlviewArgList args = new NlviewArgList();
    args.set("inst", owner.hierNameIn(hier, cell, inst));
    unmapList(args);
    String instString = args.merge();
    // Marked before the flag is sent, using the name relative to the root module rather than the
    // unmapped one.
    markAutoHidden(inst);
    if (hide)
      sendCommandArgs2("flag", "-autohide", instString);
    else
      sendCommandArgs2("flag", "-unautohide", instString);
  }

  public void markAutoHidden(HierarchyNode inst) {
    String name = owner.hierNameIn(getHierarchy(), getRootModule(), inst);
    if (!autoHiddenInsts.contains(name))
      autoHiddenInsts.add(name);
  }

  /**
   * After this call applyAutoHide manages every instance again.
   */
  public void clearAutoHidden() {
    autoHiddenInsts.clear();
  }

  public boolean isFlatView() {
    return owner.isFlatView();
  }

  /**
   * Needs a non-flat loaded view and a primary instance that is not a black box and is on the
   * schematic.
   */
  public boolean canAutoHidePins() {
    SelectableObject item = selectionModel.getPrimary();
    return !isFlatView() && topInstance.isLoaded() && item != null && item instanceof HierarchyNode && canAutoHide((HierarchyNode) item);
  }

  public boolean canAutoHide(HierarchyNode inst) {
    return !isFlatView() && inst != null && !inst.isBlackBox() && instExists(inst);
  }

  /**
   * Adds the top module of the shown hierarchy to the increment being built, as addTopModule
   * does without starting a new increment.
   */
  public void showHierarchy() {
    if (SwingUtilities.isEventDispatchThread())
      runCommandLine("ictrl addmodule");
    else
      sendCommandShow("ictrl addmodule");
  }

  /** Ends a pick in progress, so the viewer's own mouse bindings act again. */
  public void resumeMouseInput() {
    if (mouseHandler != null)
      mouseHandler.setPickInProgress(false);
    if (inputHandler != null)
      inputHandler.setPickInProgress(false);
  }

  /**
   * On the event thread the commands go through runCommandLine, which logs errors. Off the thread
   * they go through sendCommandShow, which never logs; neither text contains "show", so the owner
   * is not prepared.
   */
  public void addTopModule() {
    if (SwingUtilities.isEventDispatchThread()) {
      runCommandLine("increment");
      runCommandLine("ictrl addmodule");
    } else {
      sendCommandShow("increment");
      sendCommandShow("ictrl addmodule");
    }
  }

  @Override
  public void adjustmentValueChanged(AdjustmentEvent e) {
    // Any number of adjustment events before the queued call runs produce a single
    // updateScrollBars.
    if (scrollUpdatePending)
      return;

    scrollUpdatePending = true;
    SwingUtilities.invokeLater(() -> updateScrollBars());
  }

  /**
   * Shows the scroll bars only when the page does not fit and lets the schematic take the
   * freed grid cells otherwise.
   */
  private void updateScrollBars() {
    scrollUpdatePending = false;
    // A direction fits when the bar's range is no larger than the widget's size in that direction.
    // For example, range 0..255 fits a 400 pixel high view.
    boolean vFits = vScrollBar.getMaximum() - vScrollBar.getMinimum() <= nlview.getHeight();
    boolean hFits = hScrollBar.getMaximum() - hScrollBar.getMinimum() <= nlview.getWidth();
    GridBagLayout gbag = (GridBagLayout) getLayout();
    boolean added = false;
    boolean removed = false;

    if (!vFits && !containsComponent(vScrollBar)) {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      addToLayout(vScrollBar, gbag, gridBagConstraints, GridBagConstraints.VERTICAL, 0d, 1d, 1, 0);
      added = true;
    }

    if (!hFits && !containsComponent(hScrollBar)) {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      addToLayout(hScrollBar, gbag, gridBagConstraints, GridBagConstraints.HORIZONTAL, 1d, 0d, 0, 1);
      added = true;
    }

    // Bars are removed only in a pass that added none, so one pass never both adds and removes.
    if (!added) {
      if (vFits && containsComponent(vScrollBar)) {
        remove(vScrollBar);
        removed = true;
      }
      if (hFits && containsComponent(hScrollBar)) {
        remove(hScrollBar);
        removed = true;
      }
    }

    if (added || removed) {
      // The overlay's corner component is shown only while at least one bar is shown.
      if (overlay != null && overlay.getCornerComponent() != null) {
        if (!containsComponent(hScrollBar) && !containsComponent(vScrollBar)) {
          remove(overlay.getCornerComponent());
        } else if ((containsComponent(hScrollBar) || containsComponent(vScrollBar)) && !containsComponent(overlay.getCornerComponent())) {
          addToLayout(overlay.getCornerComponent(), gbag, new GridBagConstraints(), GridBagConstraints.NONE, 0d, 0d, 1, 1);
        }
      }

      GridBagConstraints gridBagConstraints = gbag.getConstraints(nlview);
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      // The widget spans two cells in a direction whose bar is hidden, so it fills the freed
      // space.
      if (!containsComponent(hScrollBar))
        gridBagConstraints.gridheight = 2;
      if (!containsComponent(vScrollBar))
        gridBagConstraints.gridwidth = 2;
      gbag.setConstraints(nlview, gridBagConstraints);
      revalidate();
    }
  }

  /**
   * Compares against direct children only.
   */
  private boolean containsComponent(Component component) {
    if (component == null)
      return false;

    Component[] components = getComponents();
    for (Component child : components) {
      if (component.equals(child))
        return true;
    }
    return false;
  }

  public void zoomRect(int x1, int y1, int x2, int y2) {

    // The first corner is converted before zooming because screen coordinates map differently
    // afterwards. The scroll position is then restored in database coordinates.
    Point scrollPos = convertCoords(x1, y1);
    sendCommandArgs4("zoomrect", Integer.toString(x1), Integer.toString(y1), Integer.toString(x2), Integer.toString(y2));
    sendCommandArgs3("scrollpos", "-db", Integer.toString(scrollPos.x), Integer.toString(scrollPos.y));
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void redrawIfIdle() {
    if (!isHostBusy())
      sendCommandOpt("redraw", false);
  }

  /** Selects the objects in the design, on behalf of the given source. */
  public void selectObjects(Collection<?> objects, Object source) {
    selectionModel.select(objects, source);
  }

  public void refreshSelection() {
    applySelection();
  }

  private ArrayList<SelectableObject> savedSelection;
  private SelectionModel2 selectionModel;
  private Highlighter2 highlightModel;

  /**
   * Clears the selection and adds each selected object back one item at a time with -itemized.
   * Errors on single items are not logged, so one bad item does not stop the rest. applySelection
   * uses this as its fallback.
   */
  public void selectAll() {
    beginUpdate();
    NlviewArgList previous = new NlviewArgList();

    Iterator<?> iter = selectionModel.iterator();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      appendObjectArgs(obj, previous);
    }

    runCommandLine("selection {}");

    for (int i = 0; i < previous.length(); i++)
      runCommand("selection -append -itemized {" + previous.item(i) + "}", false);

    endUpdate();
  }

  /**
   * Skipped during a headless swap. Netlist nets with no pins and no terminals are left out. When
   * magnify is active, the mapped names are placed before the plain ones. If the bulk command
   * throws, selectAll adds the items one by one instead.
   */
  public void applySelection() {
    if (headlessView != null)
      return;

    beginUpdate();
    NlviewArgList scope = new NlviewArgList();

    Iterator<?> iter = selectionModel.iterator();

    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      if (obj instanceof ui.data.netlist.Net) {
        ui.data.netlist.Net net = (ui.data.netlist.Net) obj;
        if (net.getInstTermCount() == 0 && net.getTerminalCount() == 0)
          continue;
      }
      appendObjectArgs(obj, scope);
    }

    try {
      boolean inMagnify = nlview.commandLine("magnify").length() > 0;

      String selectionText = scope.merge();
      if (inMagnify) {
        String newVal = "";
        for (int i = 0; i < scope.length(); i++) {
          if (newVal.length() > 0)
            newVal += " ";
          newVal += sendCommandFull("magnify", "-map", scope.item(i), null, null, null, false);
        }

        selectionText = newVal + " " + selectionText;
      }

      nlview.commandLine("selection  -ignore {" + selectionText + "}");

    } catch (NlviewException ex) {
      selectAll();
    }

    String sel = runCommandLine("selection");

    NlviewArgList result = new NlviewArgList();
    if (sel.length() > 0) {
      try {
        result.split(sel);
      } catch (NlviewArgListException e1) {}

      // With at most one selected item, right click performs a selection; with more, its action is
      // cleared so the multiple selection is kept.
      if (result.length() <= 1)
        runCommandLine("bind click-3 -action selection");
      else
        runCommandLine("bind click-3 -action \"\"");
    }

    endUpdate();

  }

  /**
   * Clears all highlights, then rebuilds them from the highlight groups. In views that are not
   * flattened, cell instances go to textSettings instead of a highlight command. Timing paths and
   * nets are recorded for the segment pass below.
   */
  public void refreshHighlight() {
    runCommandLine("highlight {}");

    Iterator<?> iter = highlightModel.getGroups();

    ArrayList<SelectableObject> highlightedNets = new ArrayList<>();
    HashMap<TimingPath, Integer> paths = new HashMap<>();

    CellEditCommand insts = new CellEditCommand();
    IndexSet edits = new IndexSet();
    ArrayList<String> highlightCmds = new ArrayList<>();

    while (iter.hasNext()) {
      NlviewArgList args = new NlviewArgList();

      Highlighter2.ColorGroup cur = (Highlighter2.ColorGroup) iter.next();

      int colorIndex = colorScheme.getHighlightIndex(cur.getColor());

      for (Object obj : cur) {

        if (obj instanceof CellInstance && !topInstance.isFlattened()) {
          insts.addInstance((CellInstance) obj);
          edits.addIndex(colorIndex);

        } else
          appendObjectArgs((SelectableObject) obj, args);

        if (obj instanceof TimingPath)
          paths.put((TimingPath) obj, colorIndex);
        if (obj instanceof Net)
          highlightedNets.add((Net) obj);
      }

      if (args.length() > 0)
        highlightCmds.add("highlight  -append -width 4 -color " + colorIndex + " -ignore {" + args.merge() + "}");
    }

    // Highlight the net segments between consecutive pins of each timing path
    for (Map.Entry<TimingPath, Integer> cur : paths.entrySet()) {
      TimingPath path = cur.getKey();

      PathNode last = null;
      PathNode first = null;

      // A pair is formed from the first pin or port after a start point and the next pin or port.
      // Both are then cleared, so later nodes start a new pair only after another start point.
      for (PathNode curNode : path.getNodes()) {

        if (curNode.isStartPoint())
          first = curNode;

        if (!curNode.isInstTerm() && !curNode.isPort())
          continue;

        if (last == null || first == null) {
          last = curNode;
          continue;
        }

        HierItem start = null;
        HierItem end = null;

        if (last.isInstTerm())
          start = last.getInstTerm();
        else if (last.isPort())
          start = last.getPort();

        if (curNode.isInstTerm())
          end = curNode.getInstTerm();
        else if (curNode.isPort())
          end = curNode.getPort();

        if (start != null && end != null) {
          FloorplanBuilder builder = new FloorplanBuilder();
          topInstance.getPathRouter().findSegments(last, curNode, builder);

          FloorIterator floors = builder.segments();
          while (floors.hasNext()) {

            Floorplan floor = floors.nextSegment();
            HierItem leaf = floor.getItem();
            ui.data.netlist.Net net = null;
            if (leaf instanceof InstTerm)
              net = ((InstTerm) leaf).getNet();
            else if (leaf instanceof ui.data.netlist.Terminal)
              net = ((ui.data.netlist.Terminal) leaf).getNet();

            // Segments whose net is not itself highlighted are skipped. Segments with no net are
            // drawn.
            if (net != null && !highlightedNets.contains(net))
              continue;

            // The segment's solid highlight is removed so it can be drawn dashed in the path's
            // color.
            highlightCmds.add("highlight  -remove  {{" + owner.buildSegmentArgs(floor, (CellDefinition) null).merge() + "}}");

            highlightCmds.add("highlight -append -style dashed50 -width 4  -color " + cur.getValue() + "  {{" + owner.buildSegmentArgs(floor, (CellDefinition) null).merge() + "}}");
          }

        }

        last = null;
        first = null;
      }
    }

    // The highlighted cells reach textSettings before the highlight update and are cleared right
    // after it. The collected highlight commands run last.
    textSettings.setHighlightedCells(insts, edits);

    runCommandLine("ictrl update -highlight");

    insts = new CellEditCommand();
    edits = new IndexSet();

    textSettings.setHighlightedCells(insts, edits);

    for (String line : highlightCmds) {
      runCommandLine(line);
    }
  }

  /**
   * Dispatches on the object's type to the matching append* builder. A path adds its instances,
   * its ports and the owner's path specs, and a net segment adds the owner's segment specs. Other
   * types append nothing, so a caller may get an empty list.
   */
  public void appendObjectArgs(SelectableObject obj, NlviewArgList args) {
    ObjectType type = (ObjectType) obj.getObjectType();
    CellDefinition rootModule = getRootModule();
    Hierarchy hierarchy = getHierarchy();

    switch (type) {
      case INSTANCE:
        appendInst((CellInstance) obj, args);
        break;
      case INST_TERM: {
        InstTerm instTerm = (InstTerm) obj;
        appendPin(instTerm, instTerm.getOwnerInstance(), rootModule, hierarchy, args);
        break;
      }
      case PORT:
        appendPort((Signal2) obj, rootModule, hierarchy, args);
        break;
      case NET:
        appendNet((Net) obj, rootModule, hierarchy, args);
        break;
      case BUS_NET:
        appendNetBundle((BusNet) obj, rootModule, hierarchy, args);
        break;
      case BUS_PIN:
        appendPinBus((AHBusInstTerm) obj, rootModule, hierarchy, args);
        break;
      case BUS_PORT:
        appendPortBus((AHNetBundle) obj, rootModule, hierarchy, args);
        break;
      case PORT_BUS:
        appendPortBusSig((SignalBus) obj, args);
        break;
      case TERMINAL:
        appendTerminal((Terminal) obj, rootModule, hierarchy, args);
        break;
      case PATH: {
        TimingPath path = (TimingPath) obj;
        Iterator<?> insts = path.getInstances();

        while (insts.hasNext())
          appendInst((CellInstance) insts.next(), args);

        for (ui.data.netlist.Terminal term : path.getPorts())
          appendTerminal(term, rootModule, hierarchy, args);

        for (NlviewArgList next : owner.pathAllArgs(path))
          args.append(next.merge());
        break;
      }
      case NET_SEGMENT: {
        Floorplan floor = (Floorplan) obj;
        for (NlviewArgList next : owner.segmentArgs(floor))
          args.append(next.merge());
        break;
      }
      default:
        break;
    }
  }

  public void clearSelection() {
    beginUpdate();
    runCommandLine("selection {}");
    endUpdate();
  }

  public SelectionModel2 getSelectionModel() {
    return selectionModel;
  }

  public Highlighter2 getHighlightModel() {
    return highlightModel;
  }

  /**
   * Only an exact "1" reply counts as present.
   */
  public boolean netExists(Net item) {
    String ret = sendCommandArgs4("search", "-exact", "-exists", "net", owner.hierNameOf(getHierarchy(), item));
    return ret.equals("1");
  }

  public boolean pinBusExists(AHBusInstTerm item) {
    String instName = owner.hierNameOf(getHierarchy(), item.getInstance());
    String pinBusName = item.getName();
    String ret = runCommandLine("search -exact -exists  " + "pinBus" + " " + instName + " " + pinBusName);
    return ret.equals("1");
  }

  public boolean netBundleExists(BusNet item) {
    String ret = sendCommandArgs4("search", "-exact", "-exists", "netBundle", owner.hierNameOf(getHierarchy(), item));
    return ret.equals("1");
  }

  public boolean portExists(Signal2 item) {
    String portName = item.getName();
    // The -in_bus option is passed so the search also finds ports that sit inside a bus.
    String ret = runCommandLine("search -exact -exists -in_bus " + "port" + " " + portName);
    return ret.equals("1");
  }

  public boolean portBusExists(SignalBus item) {
    String ret = sendCommandArgs4("search", "-exact", "-exists", "portBus", item.getName());
    return ret.equals("1");
  }

  /**
   * A terminal on an instance exists when that instance does; otherwise a top-level port search
   * decides.
   */
  public boolean terminalExists(ui.data.netlist.Terminal item) {
    HierarchyNode instance = getHierarchy().getTerminalInst(item);
    if (instance != null)
      return instExists(instance);
    else {
      String ret = sendCommandArgs4("search", "-exact", "-exists", "port", getHierarchy().getTerminalName(item));
      return ret.equals("1");
    }
  }

  public boolean busPortExists(AHNetBundle item) {
    HierarchyNode parentInst = getHierarchy().getBusPortInst(item);
    if (parentInst != null)
      return instExists(parentInst);
    else {

      String ret = sendCommandArgs4("search", "-exact", "-exists", "portBus", getHierarchy().getBusPortName(item));
      return ret.equals("1");
    }
  }

  /**
   * Returns false during incremental loading. When the plain name is not found, the layer-mapped
   * instance name, the second item of the unmapped spec, is searched instead.
   */
  public boolean instExists(HierarchyNode obj) {
    if (isIncrementalLoading())
      return false;

    String ret = sendCommandArgs4("search", "-exact", "-exists", "inst", owner.hierNameOf(getHierarchy(), obj));
    if (ret.equals("0")) {
      NlviewArgList instArgs = new NlviewArgList();
      instArgs.set("inst", owner.hierNameOf(getHierarchy(), obj));
      NlviewArgList mapped = new NlviewArgList();
      if (unmapInstance(instArgs.merge(), mapped)) {
        NlviewArgList mapped2 = new NlviewArgList();
        try {
          mapped2.split(mapped.item(0));
          ret = sendCommandArgs4("search", "-exact", "-exists", "inst", mapped2.item(1));
        } catch (NlviewArgListException e1) {}
      }
    }
    return ret.equals("1");
  }

  /**
   * A rectangle with negative width refits the page, for example a width of -1.
   */
  public void setClipRect(Rectangle rect) {
    clipRect = rect;
    if (rect != null && rect.getWidth() < 0)
      fitToPage();
    if (owner != null)
      owner.refreshActions(true);
  }

  public Rectangle getClipRect() {
    return clipRect;
  }

  public void installZoomBindings() {
    inputHandler.installZoomBindings();
  }

  public void clearZoomBindings() {
    inputHandler.clearZoomBindings();
  }

  /**
   * Mouse listeners go to the widget, since the widget receives the events rather than this panel.
   */
  @Override
  public synchronized void addMouseListener(MouseListener l) {
    nlview.addMouseListener(l);
  }

  @Override
  public synchronized void addMouseMotionListener(MouseMotionListener l) {
    nlview.addMouseMotionListener(l);
  }

  @Override
  public void setCursor(Cursor cursor) {
    nlview.setCursor(cursor);
    super.setCursor(cursor);
  }

  public boolean isEmpty() {
    return owner.isEmpty();
  }

  /**
   * Returns null while busy, and for any reply that is not exactly two integers.
   */
  public Dimension getPageSize() {
    if (this.isBusy())
      return null;

    String ret = sendCommandOpt("pagesize", false);
    AbstractList<?> split = StringUtils2.splitArgs(ret);
    if (split.size() != 2)
      return null;

    try {
      Integer x = Integer.parseInt((String) split.get(0));
      Integer y = Integer.parseInt((String) split.get(1));
      return new Dimension(x, y);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  public boolean isLargerThanView() {
    Dimension pageSize = getPageSize();
    if (pageSize == null)
      return false;

    return pageSize.getWidth() > nlview.getWidth() || pageSize.getHeight() > nlview.getHeight();
  }

  /**
   * For example, in an 800 by 600 view a 450 by 200 page gives true, because 450 is more than 400.
   */
  public boolean isHalfLarger() {
    Dimension pageSize = getPageSize();
    if (pageSize == null)
      return false;

    return pageSize.getWidth() > nlview.getWidth() / 2 || pageSize.getHeight() > nlview.getHeight() / 2;
  }

  @Override
  protected boolean isBuffered() {
    return false;
  }

  // Tags the bound action with its command key so window level shortcuts work while the
  // schematic has focus
  @Override
  protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {

    // Condition 0 is JComponent.WHEN_FOCUSED, and input map 1 is
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. Only key presses are tagged; the normal binding still
    // runs afterwards.
    if (condition == 0 && pressed) {
      InputMap inputMap = this.getInputMap(1);
      ActionMap actionMap = this.getActionMap();

      if (inputMap != null && actionMap != null && isEnabled()) {

        Object binding = inputMap.get(stroke);
        Action action = (binding == null) ? null : actionMap.get(binding);
        if (action != null) {
          if (binding instanceof String)
            action.putValue("ActionCommandKey", binding.toString());
        }
      }
    }
    return super.processKeyBinding(stroke, event, condition, pressed);
  }

  /**
   * This task can be cancelled. It saves the view first unless the size was exceeded, so a cancel
   * or failure can restore it. Each instance is marked autofold, added flat and filled with the
   * expanded color.
   */
  private class ExpandHierTask extends MessageDialogBase {
    Collection<SelectableObject> objects;
    private String savedState = null;
    private Runnable afterRefresh;

    public ExpandHierTask(Collection<SelectableObject> objects, Runnable afterRefresh) {
      this.objects = objects;
      this.afterRefresh = afterRefresh;
      setBusy(true);

      if (!AppEnvironment.isBatchMode() && !AppEnvironment.isHeadlessMode()) {
        swapToHeadless();
      }
    }

    @Override
    public String getTaskName() {
      return "Generate Schematic";
    }

    @Override
    public String getTaskMessage() {
      return "Generating schematic...";
    }

    @Override
    public boolean isCancelable() {
      return true;
    }

    @Override
    public void execute() {
      if (!sizeExceeded)
        savedState = saveState();
      
      sendCommandArg("increment", "-const");

      boolean wasExceeded = sizeExceeded;
      for (SelectableObject item : objects) {
        if (item instanceof HierarchyNode) {

          runCommandLine("flag {inst " + owner.hierNameOf(topInstance, (HierarchyNode) item) + "} -autofold");

          HierarchyNode inst = (HierarchyNode) item;
          String instName = owner != null ? owner.hierNameOf(topInstance, inst) : null;

          NlviewArgList args = new NlviewArgList();
          args.set("inst", instName);

          // The limited addmodule probe runs until one reports failure. Later instances skip it,
          // and sizeExceeded takes the result at the end.
          if (!wasExceeded) {
            String res = sendCommandShow("ictrl addmodule -flat 1 {" + args.merge() + "} -count " + Integer.toString(PAGE_LIMIT));
            wasExceeded = isCommandFailed(res);
          }

          sendCommandShow("ictrl addmodule -flat 1 {" + args.merge() + "}");
          
          Color c = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.SCHEM_EXPANDED_HIER_FILL);
          
          runCommandLine( "attribute \"" + args.merge() + "\" -attr @fillcolor " + colorToHex( c ));
        }
      }

      addDoneNow();
      sendCommandShow("show");

      if (owner.isAutohidePinsHierarchy() || owner.isAutohidePinsPrimitives())
        applyAutoHide(owner.isAutohidePinsHierarchy(), owner.isAutohidePinsPrimitives());

      sizeExceeded = wasExceeded;

    }

    @Override
    public void finished(int status) {
      setBusy(false);
      restoreFromHeadless();
      
      if (status != TaskStatus.STATUS_DONE) {
        if (savedState != null)
          restoreState(savedState);

        return;
      }

      refreshSelection();
      refreshHighlight();

      if (afterRefresh != null) {
        afterRefresh.run();
      }

    }

    @Override
    public boolean runsInBackground() {
      return true;
    }

    @Override
    public boolean restoresOnCancel() {
      return false;
    }

  }

  /**
   * Collects each selected instance's parent once and adds them flat. An instance without a parent
   * adds the top module. finished runs the callback and then centers on the added parents, or fits
   * the page when the top module was added.
   */
  private class AddModulesTask extends MessageDialogBase {
    Collection<SelectableObject> objects;
    private boolean hasUnknown;
    private ArrayList<NlviewArgList> pendingLists = new ArrayList<NlviewArgList>();
    private String savedState; 
    private Runnable afterRefresh;

    public AddModulesTask(Collection<SelectableObject> objects, Runnable afterRefresh) {
      this.objects = objects;
      this.afterRefresh = afterRefresh;
      
      setBusy(true);

      if (!AppEnvironment.isBatchMode() && !AppEnvironment.isHeadlessMode()) {
        swapToHeadless();
      }
    }

    @Override
    public String getTaskName() {
      return "Generate Schematic";
    }

    @Override
    public String getTaskMessage() {
      return "Generating schematic...";
    }

    @Override
    public void execute() {
      if (!sizeExceeded) 
        savedState = saveState();
    
      HashSet<HierarchyNode> parents = new HashSet<>();

      sendCommand("increment");

      for (SelectableObject item : objects) {
        if (item instanceof HierarchyNode) {
          HierarchyNode inst = (HierarchyNode) item;
          HierarchyNode parentInst = topInstance.getParentInst(inst);

          if (parentInst == null) {
            hasUnknown = true;
            continue;
          }

          if (!parents.contains(parentInst)) {
            parents.add(parentInst);
            String instName = owner != null ? owner.hierNameOf(topInstance, parentInst) : null;
            NlviewArgList args = new NlviewArgList();
            args.set("inst", instName);
            pendingLists.add(args);
          }
        }
      }

      if (hasUnknown)
        sendCommandShow("ictrl addmodule");

      if (pendingLists.size() > 0) {
        for (NlviewArgList pending : pendingLists)
          sendCommandShow("ictrl addmodule -flat 1 {" + pending.merge() + "}");
      }

      sendCommandShow("ictrl addDone");
      sendCommandShow("show");
    }

    @Override
    public void finished(int status) {
      setBusy(false);
      restoreFromHeadless();
      
      if (status != TaskStatus.STATUS_DONE) {
        if (savedState != null)
          restoreState(savedState);
        
        return;
      }

      if (afterRefresh != null) {
        afterRefresh.run();
      }
      
      if (hasUnknown) {
        fitToPage();
      } else {
        centerObjects(pendingLists);
      }
      refreshSelection();
      refreshHighlight();
    }
  }
}
