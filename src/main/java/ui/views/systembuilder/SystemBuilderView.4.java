/*
 * Displays a block design inside an Nlview widget and drives that widget entirely through textual
 * commands. KeyHandler turns keys into scrolls by fixed fractions of the widget size, and gives
 * plain Up and Down to the item move shortcuts when those are bound and items in the view are
 * selected. DragHandler starts a copy drag only for an already selected item. Every widget call
 * goes through runCommand or its siblings, which first flush the shared static debugLog and
 * swallow widget exceptions. handleGuiEvent reacts to selection, refresh and settings events by
 * collecting auto-fit candidates, reloading, regenerating or saving the design, and fitting the
 * selection into view later on the event thread.
 */
package ui.views.systembuilder;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Pin;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.icons.Icons;
import ui.resources.Strings2;
import ui.resources.Help;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;

/**
 * View where a block design is displayed using Nlview.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SystemBuilderView extends DockableView implements
        DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener,
        TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker,
        Resettable, CurrentLayoutProvider {

  // Widget that receives every command; the helpers below use it without a null check, and only
  // the deferred auto-fit lambda in handleGuiEvent tests it first.
  private Nlview nlview;
  // Container currently displayed; findItemsInView filters the widget selection against it, and
  // hasSelectionInView tests model objects against its data.
  private BlockContainer blockDesign;
  // handleGuiEvent ignores every event while this design reports busy, and hasSelectionInView
  // answers false while it is empty.
  private BlockDesign design;
  // Selected objects gathered by selection events (type 1), capped at 100 entries, then passed to
  // updateFolding and cleared by the refresh event (type 7).
  private ArrayList<SelectableObject> autoFitCandidates = new ArrayList<SelectableObject>();

  private DisplayAttributeTableModel tableModel;
  private MarkerCache markerCache;

  // Turns auto-fit on for this view even when the global AUTO_FIT_SELECTION_SYSTEM_VIEW setting is
  // off; either one is enough.
  private boolean autoFitSelection = false;
  // Static, so one pending text is shared by all instances; flushPendingCommand sends its trimmed
  // text in braces as a "#" command before the next widget command.
  private static String debugLog;
  // Shortcut identifiers looked up in ShortcutManager; scrollDownSmall and scrollUpSmall compare
  // the bound keystrokes with bare Down and Up.
  public static String MOVE_DOWN_KEY = "move_down_selected_item";
  public static String MOVE_UP_KEY = "move_up_selected_item";
  // Compared with the source of type 260 events to choose between saving a new view and removing
  // one.
  protected static String SAVE_AS_NEW_VIEW = "Save as new View";
  private static String REMOVE_VIEW = "Remove View";
  // For a view named "A", removal deletes the layouts "A_Layout" and "A_Layout_Default".
  private static String LAYOUT_SUFFIX = "_Layout";
  private static String DEFAULT_SUFFIX = LAYOUT_SUFFIX + "_Default";
  private ViewPresets layoutChooser;
  private BlockDesignView context;
  private ViewComboBox currentNode;
  
  // Keyboard navigation for the widget; only keyPressed acts, and typed or released keys are
  // ignored.
  private class KeyHandler implements KeyListener {
    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
      int code = e.getKeyCode();
      if (code == KeyEvent.VK_LEFT) {
        scrollLeftSmall();
      } else if (code == KeyEvent.VK_RIGHT) {
        scrollRightSmall();
      } else if (code == KeyEvent.VK_UP && e.getModifiers() == 0) {
        scrollUpSmall();
      } else if (code == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
        scrollDownSmall();
      } else if (code == KeyEvent.VK_PAGE_UP) {
        // With Control held, Page Up and Page Down scroll a page horizontally instead of
        // vertically.
        if (e.isControlDown()) {
          scrollPageLeft();
        } else {
          scrollPageUp();
        }
      } else if (code == KeyEvent.VK_PAGE_DOWN) {
        if (e.isControlDown()) {
          scrollPageRight();
        } else {
          scrollPageDown();
        }
      } else if (ComponentUtils.isEscapeKey(e)) {
        // Escape asks the widget to cancel its current binding operation.
        runCommandWithArg("bind", "-cancel");
      }

    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

  }
  // Begins a copy drag from the widget for design items.
  private class DragHandler extends TransferHandler {
    public void startDrag(MouseEvent e, DesignItem item) {
      // Do not start a drag while the shift key is held
      // (multiple selection)

      if (e.isShiftDown())
        return;

      // Only an item already selected in the shared selection model starts a drag, so clicking an
      // unselected item never drags it.
      if (context.getSelectionModel().isSelected(
          (SelectableObject) item)) {
        exportAsDrag(nlview, e, COPY);
      }

      return;
    }

    /**
     * The drag carries no payload: no flavors are listed and getTransferData returns null, while
     * isDataFlavorSupported answers true for any flavor.
     */
    @Override
    protected Transferable createTransferable(JComponent comp) {
      // Placeholder transferable that carries no data.
      Transferable tr = new Transferable() {
        @Override
        public DataFlavor[] getTransferDataFlavors() {
          return new DataFlavor[] {};
        }

        @Override
        public Object getTransferData(DataFlavor flavor) {
          return null;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
          return true;
        }
      };
      return tr;
    }

    @Override
    public int getSourceActions(JComponent c) {
      return COPY;
    }
  }

  // Toggle action whose flag, set from outside through setInterfacesOnly, decides whether
  // triggering it does anything.
  private class ShowInterfacesOnlyAction extends AbstractAction {
    private boolean interfacesOnly = false;

    public ShowInterfacesOnlyAction() {

      putValue(ACTION_COMMAND_KEY,
          "SystemBuilderView.ToggleShowInterfacesOnlyAction");
      String shortDesc = "Show interface connections only. This mode "
          + "is turned off when you modify the block design";
      putValue(SHORT_DESCRIPTION, "Show interface connections only");
      putValue(LONG_DESCRIPTION, Help.getText(((Strings2) null).SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
      putValue(SMALL_ICON, ((Icons) null).AUTOHIDE_PINS.getIcon());
    }

    public void setInterfacesOnly(boolean i) {
      this.interfacesOnly = i;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // While interfacesOnly is true the action is a no-op; otherwise it clears highlights and
      // refreshes.
      if (interfacesOnly) {
        return;
      }
      clearHighlights();
      refreshHelper();
    }

  }

  // Parses the widget's current selection into model objects and keeps those that belong to
  // dropNode. Anchors, bus endpoints, block ports and connections are matched by container. Pins
  // and bif ports are matched by container data and replaced by their owner, so two selected pins
  // of one block add that block twice. Objects of any other type are dropped.
  private ArrayList<SelectableObject> findItemsInView(BlockContainer dropNode) {
    ArrayList<SelectableObject> removedItems = new ArrayList<>();
    String removed = queryNlview("selection");
    collectFromList(removed, removedItems);
    ArrayList<SelectableObject> roots = new ArrayList<>();

    for (SelectableObject o : removedItems) {
      if (o instanceof AnchorNode) {
        AnchorNode aNode = (AnchorNode) o;
        if (aNode.getContainer().equals(dropNode)) {
          roots.add(aNode);
        }
      } else if (o instanceof BusEndpoint) {
        BusEndpoint bEnd = (BusEndpoint) o;
        if (bEnd.getContainer().equals(dropNode)) {
          roots.add(bEnd);
        }
      } else if (o instanceof BlockPort) {
        BlockPort bPort = (BlockPort) o;
        if (bPort.getContainer().equals(dropNode)) {
          roots.add(bPort);
        }
      } else if (o instanceof BlockConnection) {
        BlockConnection bNet = (BlockConnection) o;
        if (bNet.getContainer().equals(dropNode)) {
          roots.add(bNet);
        }
      } else if (o instanceof Pin) {
        Pin pin = (Pin) o;
        if (pin.getContainerData().equals(dropNode.getData())) {
          roots.add(pin.getOwner());
        }
      } else if (o instanceof BifPort) {
        BifPort bifPin = (BifPort) o;
        if (bifPin.getContainerData().equals(dropNode.getData())) {
          roots.add(bifPin.getOwner());
        }
      }
    }
    return roots;
  }

  private void moveSelectedItemsDown() {
    // Nothing moves while a task is running.
    if (AppEnvironment.isTaskRunning()) {
      return;
    }

    ArrayList<SelectableObject> roots = findItemsInView(blockDesign);
    if (roots.size() > 0) {
      // Passes 1 as the offset to arrangeObjects; moveSelectedItemsUp passes -1.
      arrangeObjects(roots, 1);
    }
  }

  private void moveSelectedItemsUp() {
    if (AppEnvironment.isTaskRunning()) {
      return;
    }

    ArrayList<SelectableObject> roots = findItemsInView(blockDesign);
    if (roots.size() > 0) {
      arrangeObjects(roots, -1);
    }
  }

  private void scrollDownSmall() {
    ArrayList<SelectableObject> selectedItems = findItemsInView(blockDesign);
    // When items in the view are selected and the move-down shortcut is bare Down, the key is left
    // to that shortcut and the view does not scroll.
    if (selectedItems.size() > 0) {
      KeyStroke moveDownStroke = ShortcutManager.getInstance().getKeyStroke(MOVE_DOWN_KEY);
      if (moveDownStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0))) {
        return;
      }
    }

    int h = nlview.getHeight();
    Point pt = getScrollPosition();
    // A small step is a tenth of the widget height; for a height of 600 the view moves 60 units.
    pt.y += h / 10;
    setScrollPosition(pt);
  }

  private void scrollPageDown() {
    int h = nlview.getHeight();
    Point pt = getScrollPosition();
    // A page step is a fifth of the height; for 600 that is 120, using integer division.
    pt.y += h / 5;
    setScrollPosition(pt);
  }

  // Searches each of five object kinds with the pattern "*" and appends every non-empty result to
  // the widget selection, so all matching objects end up selected.
  private void selectSearchResults() {
    String[] searchObjs = new String[] {"inst", "net", "port", "portBus",
        "cgraphic"};
    for (String obj : searchObjs) {
      String result = runCommandWithTwoArgs("search", obj, "*");
      if (result.length() > 0) {
        runCommandWithTwoArgs("selection", "-append", result);
      }
    }
  }

  private void scrollUpSmall() {
    ArrayList<SelectableObject> selectedItems = findItemsInView(blockDesign);
    // Mirrors scrollDownSmall: when items are selected and move-up is bound to bare Up, the key is
    // left to that shortcut.
    if (selectedItems.size() > 0) {
      KeyStroke moveUpStroke = ShortcutManager.getInstance().getKeyStroke(MOVE_UP_KEY);
      if (moveUpStroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0))) {
        return;
      }
    }

    int h = nlview.getHeight();
    Point pt = getScrollPosition();
    pt.y -= h / 10;
    setScrollPosition(pt);
  }

  private void scrollPageUp() {
    int h = nlview.getHeight();
    Point pt = getScrollPosition();
    pt.y -= h / 5;
    setScrollPosition(pt);
  }

  private void scrollRightSmall() {
    // Horizontal steps use the widget width the same way: a tenth for small steps and a fifth for
    // page steps, so a width of 800 gives 80 and 160.
    int w = nlview.getWidth();
    Point pt = getScrollPosition();
    pt.x += w / 10;
    setScrollPosition(pt);
  }

  private void scrollPageRight() {
    int w = nlview.getWidth();
    Point pt = getScrollPosition();
    pt.x += w / 5;
    setScrollPosition(pt);
  }

  private void scrollLeftSmall() {
    int w = nlview.getWidth();
    Point pt = getScrollPosition();
    pt.x -= w / 10;
    setScrollPosition(pt);
  }

  private void scrollPageLeft() {
    int w = nlview.getWidth();
    Point pt = getScrollPosition();
    pt.x -= w / 5;
    setScrollPosition(pt);
  }

  /**
   * Set the upper left corner of the screen to the supplied coordinates.
   */
  public void setScrollPosition(Point pt) {
    // Coordinates are sent to the scrollpos command as decimal strings.
    runCommandWithTwoArgs("scrollpos", Integer.toString(pt.x), Integer.toString(pt.y));
  }

  public void setScrollPositionInDb(Point pt) {
    // Same command with the -db flag in front of the coordinates.
    runCommandWithThreeArgs("scrollpos", "-db", Integer.toString(pt.x), Integer.toString(pt.y));
  }

  // Parses the widget's "x y" reply. A split error is logged and parsing goes on, and a
  // non-numeric item gives the point (0, 0).
  public Point getScrollPosition() {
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
      x = 0;
      y = 0;
    }
    return new Point(x, y);
  }

  private String getPathSeparator() {
    return "|";
  }

  /**
   * Returns true if the given object is found on the current page.
   */
  public boolean isItemVisibleOnPage(SelectableObject srcObject) {
    // describeObject produces the type, name and optional highlight list that isPresentOnPage
    // expects; null or empty means not found.
    NlviewArgList identifier = describeObject(srcObject);
    return isPresentOnPage(identifier);
  }

  /**
   * Returns true if the view is currently being loaded
   */
  public boolean isLoading() {
    // INCRLOADING, LOADING
    String mode = runCommandWithArg("state", "-mode");
    if (mode != null) {
      return (mode.equals("INCRLOADING") || mode.equals("LOADING"));
    }
    return false;
  }

  /* Returns true if the identified element is found on the current page. */
  public boolean isPresentOnPage(NlviewArgList identifier) {
    // The identifier holds the type at item 0, the name at item 1 and, when it has exactly three
    // items, a highlight at item 2. The answer is false while loading, so callers cannot find
    // items during a load.
    if ((identifier == null) || (identifier.length() == 0) || isLoading()) {
      return false;
    }
    String type = identifier.item(0);
    String name = identifier.item(1);
    String highlight = null;
    if (identifier.length() == 3) {
      highlight = identifier.item(2);
    }
    String result = runCommand("search", "-curpage", "-exact", type, name,
        highlight, true);
    return result.length() > 0;
  }

  /**
   * Return true if item is within the bounds of the current view
   */
  public boolean isItemInView(NlviewArgList identifier) {
    // First checks that the object is on the current page, then reads its bounding box and
    // requires both corners inside the visible area. For example, a visible area of (0,0,1000,800)
    // and a box of "10 20 300 400" give true. Rectangle.contains excludes the right and bottom
    // edges, so a corner at x = 1000 fails.
    if ((identifier == null) || (identifier.length() == 0)) {
      return false;
    }
    String type = identifier.item(0);
    String name = identifier.item(1);
    String highlight = null;
    if (identifier.length() == 3) {
      highlight = identifier.item(2);
    }
    String result = runCommand("search", "-curpage", "-exact", type, name,
        highlight, true);
    if (result.length() == 0) {
      return false;
    }
    String bbox = runCommand("bbox", "-db", identifier.merge(),
        null, null, null, false);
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

    // Anything other than four numbers, or no visible area, counts as not in view.
    if (bounds.length() == 4 && visiblePage != null) {
      Point a = new Point(Integer.valueOf(bounds.item(0)),
          Integer.valueOf(bounds.item(1)));
      Point b = new Point(Integer.valueOf(bounds.item(2)),
          Integer.valueOf(bounds.item(3)));
      return visiblePage.contains(a) && visiblePage.contains(b);
    }
    return false;
  }

  // Converts the widget corners (0,0) and (width,height) to design coordinates and builds the
  // rectangle spanning them.
  private Rectangle getVisibleArea() {
    Point a = toDesignPoint(0, 0);
    Point b = toDesignPoint(nlview.getWidth(), nlview.getHeight());
    return new Rectangle(a.x, a.y, b.x - a.x, b.y - a.y);
  }

  /**
   * Return true if the view has no instances, ports, bus ports or graphics.
   */
  @Override
  public boolean isEmpty() {
    // A search with -exists returns "1" when any object of that kind exists; nets are not among
    // these kinds, so a view holding only nets counts as empty.
    String[] list = new String[] {"inst", "port", "portBus", "cgraphic"};
    for (String x : list) {
      if (runCommandWithThreeArgs("search", "-exists", x, "*").equals("1")) {
        return false;
      }
    }
    return true;
  }

  /* return the page size, or null if it cannot be read */
  public Dimension getPageSize() {
    // Errors are not logged here; the result is null unless the reply is exactly two integers.
    List<String> values = StringUtils2.splitList((queryNlviewReporting("pagesize", false)));
    if (values.size() != 2) {
      return null;
    }
    try {
      Integer width = Integer.parseInt(values.get(0));
      Integer height = Integer.parseInt(values.get(1));
      return new Dimension(width, height);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  /**
   * Return the tight bounding box of the page.
   */
  public Rectangle getPageBounds() {
    // The reply is read as lower-left x and y followed by the opposite corner; "10 20 110 70"
    // gives Rectangle(10, 20, 100, 50). Anything but four integers gives null.
    List<String> values = StringUtils2.splitList(runCommandWithTwoArgs(
        "pagesize", "-bbox", "-tight"));
    if (values.size() != 4) {
      return null;
    }
    try {
      Integer x = Integer.parseInt(values.get(0));
      Integer y = Integer.parseInt(values.get(1));
      Integer ur_x = Integer.parseInt(values.get(2));
      Integer ur_y = Integer.parseInt(values.get(3));
      return new Rectangle(x, y, ur_x - x, ur_y - y);
    } catch (NumberFormatException ex) {
      return null;
    }
  }

  /* return the page number of the current view */
  public int getPageNumber() {
    try {
      // Calls the widget directly, bypassing the flush in runCommand; a null or empty reply and a
      // widget exception both yield 0.
      String currentPage = nlview.command("page");
      if (currentPage == null || currentPage.isEmpty()) {
        return 0;
      }
      return Integer.parseInt(currentPage);
    } catch (NlviewException ex) {
    }
    return 0;
  }

  // The wrappers below all end in runCommand, padding the unused arguments with null and reporting
  // errors unless told otherwise.
  public String queryNlview(String cmd) {
    return runCommand(cmd, null, null, null, null, null, true);
  }

  public String queryNlviewReporting(String cmd, boolean reportErrors) {
    return runCommand(cmd, null, null, null, null, null, reportErrors);
  }

  public String runCommandWithArg(String cmd, String arg) {
    return runCommand(cmd, arg, null, null, null, null, true);
  }

  public String runCommandWithTwoArgs(String cmd, String arg1, String arg2) {
    return runCommand(cmd, arg1, arg2, null, null, null, true);
  }

  public String runCommandWithThreeArgs(String cmd,
                                        String arg1,
                                        String arg2,
                                        String arg3) {
    return runCommand(cmd, arg1, arg2, arg3, null, null, true);
  }

  public String runCommandWithFourArgs(String cmd,
                                       String arg1,
                                       String arg2,
                                       String arg3,
                                       String arg4) {
    return runCommand(cmd, arg1, arg2, arg3, arg4, null, true);
  }

  // Central command path. It flushes debugLog first so that text reaches the widget ahead of this
  // command. On failure it returns the empty string, so callers can call length() or equals()
  // without a null check. Busy errors are never logged.
  public String runCommand(String cmd, String arg1, String arg2, String arg3,
      String arg4, String arg5, boolean reportErrors) {
    String result = "";
    flushPendingCommand();
    try {
      result = nlview.command(cmd, arg1, arg2, arg3, arg4, arg5);
    } catch (NlviewException ex) {
      if (!isBusyError(ex) && reportErrors) {
        AppEnvironment.logException(ex);
      }
    }
    return result;
  }

  /**
   * Run a full command line, logging any error.
   */
  public String runCommandLine(String cmdLine) {
    return execCommandLine(cmdLine, true);
  }

  /*
   * Execute the command on the command line
   */
  private String execCommandLine(String cmdLine, boolean reportErrors) {
    String result = "";
    flushPendingCommand();
    try {
      // Runs synchronously on the event dispatch thread and through the asynchronous entry point
      // on any other thread.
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

  /* pass an ArgList object to nlview */
  public String runCommandList(NlviewArgList args, boolean reportErrors) {
    flushPendingCommand();
    try {
      return nlview.command(args);
    } catch (NlviewException ex) {
      if (reportErrors) {
        AppEnvironment.logException(ex);
      }
    }
    return null;
  }

  // If sending the text throws, the exception is ignored and debugLog keeps its text, so the next
  // command tries to send it again.
  private void flushPendingCommand() {
    try {
      if (debugLog != null && !debugLog.isEmpty()) {
        nlview.command("#", "{" + debugLog.trim() + "}");
        debugLog = "";
      }
    } catch (NlviewException e) {
    }
  }

  // Dispatches on numeric event types: 1 collects auto-fit candidates from a selection, 7 applies
  // folding and refreshes, 85 highlights by color, and 245 and 260 handle settings and view
  // changes. Every event is dropped while the design is busy.
  @Override
  public void handleGuiEvent(GuiEvent event) {

    if (design.isBusy()) {
      return;
    }
    switch (event.getType()) {
      case 1: {
        Object source = event.getSource();
        // Candidates are gathered only below the cap of 100, when the event comes from another
        // source and auto-fit is on in this view or globally.
        if (autoFitCandidates.size() < 100
            && (source != this) && (autoFitSelection || ColorScheme.getInstance().getBoolean(
                "AUTO_FIT_SELECTION_SYSTEM_VIEW", false))
        ) {
          SelectableObject participant;
          for (Object e: (Collection<Object>) event.getObject()) {
            participant = (SelectableObject) e;
            BlockContainerData container = getOwningNet(participant);
            if (container != null) {
              // Only objects whose owning container is the displayed container, or lies under the
              // root, become candidates.
              if (container.equals(blockDesign.getData())
                  || isUnderRoot(container)) {
                autoFitCandidates.add(participant);
              }
            }
            if (autoFitCandidates.size() >= 100) {
              break;
            }
          }
          // Selections made by the diagram's own mouse listener are not fitted; any other source
          // schedules the fit on the event thread, after the current event finishes.
          if (!(source instanceof DiagramMouseListener)) {
            // Fit only when the selection does not come from the
            // diagram's mouse listener.
            SwingUtilities.invokeLater(() -> {
              if (nlview != null) {
                autoFitIfEnabled();
              }
            });
          }
          return;
        }
        break;
      }
      case 7: {
        // Candidates collected since the last refresh drive updateFolding once, then the list is
        // emptied so later refreshes do not repeat them.
        if (autoFitCandidates.size() > 0) {
          updateFolding(autoFitCandidates);
          autoFitCandidates.clear();
        }
        refreshSelectionBinding();
        refreshHelper();
        break;
      }
      case 85: {
        highlightByColor();
        refreshHelper();
        break;
      }
      case 245: {
        Object source = event.getObject();
        if (event.getObject() != null) {
          // Each group of setting keys needs a different amount of work: layout keys regenerate
          // and redecide preplacement, bundling keys regenerate without the true flag, and
          // visibility or naming keys only reload and save.
          if (source.equals("RSB_SHOW_HIERARCHY_NAVIGATION_BAR")) {
            setHierarchyBarVisible((isSettingEnabled(
              "RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false)));
          } else if (source.equals("RSB_FLEXIBLE_PIN_GAPS")
              || source.equals("RSB_AVOID_LOOPS")) {
            reloadSchematic();
            regenerate(true);
            redecidePreplaces(true);
          } else if (source.equals("RSB_BUNDLE_NETS")
              || source.equals("RSB_BUNDLE_NETS_BY_PIN_DIRECTION")
              || source.equals("RSB_BUNDLE_NETS_BY_TYPE")
              || source.equals("RSB_BUNDLE_HARDENED_CONNECTIONS")) {
            reloadSchematic();
            regenerate(false);
          } else if (source.equals("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES")
              || source.equals("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING")
              || source.equals("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS")
              || source.equals("RSB_SHOW_UNCONNECTED_BLOCK_PINS")
              || source.equals("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS")
              || source
                  .equals("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS")
              || source.equals("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS")
              || source.equals("SHOW_DISPLAY_STRING_NAMES")
              || source.equals("DISPLAY_SIGNAL_NAMES")) {
            reloadSchematic();
            saveDesign();
          } else if (source.equals("AUTO_FIT_SELECTION_SYSTEM_VIEW")) {
            if (isSettingEnabled("AUTO_FIT_SELECTION_SYSTEM_VIEW", false)) {
              autoFitIfEnabled();
            }
          } else if (source.equals("IPI_ELIDE_LONG_TEXT")) {
            boolean value = isSettingEnabled("IPI_ELIDE_LONG_TEXT", false);
            // Turning elision on limits text to 40 characters; turning it off passes 0.
            int maxChars = (value) ? 40 : 0;
            // 40 is a hard-coded elision limit.
            nlview.setElidetext(maxChars);
            reloadSchematic();
          }
        }
        tableModel.refreshCheckboxes();
        break;
      }
      case 260: {
        Object source = event.getObject();
        if (event.getObject() != null) {
          // Type 260 also names where the change came from: "General" repeats the settings
          // dispatch above, "Layers" reloads and refreshes the layer panel, and the two view
          // strings remove or start a named view.
          if (event.getSource().equals("General")) {
            if (source.equals("RSB_SHOW_HIERARCHY_NAVIGATION_BAR")) {
              setHierarchyBarVisible((isSettingEnabled(
                "RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false)));
            } else if (source.equals("RSB_FLEXIBLE_PIN_GAPS")
                || source.equals("RSB_AVOID_LOOPS")) {
              reloadSchematic();
              regenerate(true);
              redecidePreplaces(true);
            } else if (source.equals("RSB_BUNDLE_NETS")
                || source.equals("RSB_BUNDLE_NETS_BY_PIN_DIRECTION")
                || source.equals("RSB_BUNDLE_NETS_BY_TYPE")
                || source.equals("RSB_BUNDLE_HARDENED_CONNECTIONS")) {
              reloadSchematic();
              regenerate(false);
            } else if (source.equals("RSB_SHOW_BLOCKS_WITHOUT_INTERFACES")
                || source.equals("RSB_SHOW_BLOCKS_WITHOUT_ADDRESSING")
                || source.equals("RSB_SHOW_BLOCKS_WITHOUT_CONNECTIONS")
                || source.equals("RSB_SHOW_UNCONNECTED_BLOCK_PINS")
                || source
                    .equals("RSB_SHOW_EXTERNAL_PORTS_WITHOUT_CONNECTIONS")
                || source
                    .equals("RSB_SHOW_EXTERNAL_INTERFACES_WITHOUT_CONNECTIONS")
                || source.equals("RSB_SHOW_SUB_BLOCKS_WITHOUT_CONNECTIONS")
                || source.equals("SHOW_DISPLAY_STRING_NAMES")
                || source.equals("DISPLAY_SIGNAL_NAMES")) {
              // Only the two naming keys invalidate cached markers before the reload.
              if (source.equals("SHOW_DISPLAY_STRING_NAMES")
                  || source.equals("DISPLAY_SIGNAL_NAMES")) {
                markerCache.invalidateMarkersIfSettingsChanged();
              }
              reloadSchematic();
              saveDesign();
            } else if (source.equals("AUTO_FIT_SELECTION_SYSTEM_VIEW")) {
              if (isSettingEnabled("AUTO_FIT_SELECTION_SYSTEM_VIEW", false)) {
                autoFitIfEnabled();
              }
            } else if (source.equals("IPI_ELIDE_LONG_TEXT")) {
              boolean value = isSettingEnabled("IPI_ELIDE_LONG_TEXT", false);
              int maxChars = (value) ? 40 : 0;
              // 40 is a hard-coded elision limit.
              nlview.setElidetext(maxChars);
              reloadSchematic();
            }
            tableModel.refreshCheckboxes();
          } else if (event.getSource().equals("Layers")) {
            reloadSchematic();
            saveDesign();

            getOwnerView().getLayerPanel().refresh();
            tableModel.applyLayerState(getCurrentName());
          } else if(event.getSource().equals(REMOVE_VIEW)){
              // Removing a view drops its named settings bundle and both of its layouts, rebuilds
              // the view list, and then switches to the default view in the design, the combo box
              // and the display, in that order.
              String name = source.toString();
              ColorScheme.getInstance().removeNamedBundle(name);
              String layoutName = name + LAYOUT_SUFFIX;
              String defaultName = name + DEFAULT_SUFFIX;
              design.removeLayout(blockDesign.getData(), layoutName);
              design.removeLayout(blockDesign.getData(), defaultName);
              currentNode.init();
              String first = layoutChooser.getDefaultView();
              setDesignName(first);
              currentNode.setSelectedItem(first); 
              refreshView(first);
          } else if (event.getSource().equals(SAVE_AS_NEW_VIEW)){
              getViewState().init();
          }
        }
        break;
      }
    }
  }
  // When per-view settings are enabled, a flag stored for the current view overrides the global
  // setting; with no stored flag, or with per-view settings off, the global value or defaultVal is
  // used.
  public boolean isSettingEnabled(String key, boolean defaultVal) {
    if(AppEnvironment.isPerViewSettingsEnabled()){
      String name = getCurrentName();
      Boolean isOn = ColorScheme.getInstance().getNamedFlag(name, key);
      if (isOn != null) {
        return isOn;
      }
      return ColorScheme.getInstance().getBoolean(key, defaultVal);
    }
    else {
      return ColorScheme.getInstance().getBoolean(key, defaultVal);
    }
  }

  public void setAutoFitSelection(boolean autoFit) {
    autoFitSelection = autoFit;
  }

  public void autoFitIfEnabled() {
    // Fits only when some selected object lies in this view and auto-fit is on here or globally.
    if (hasSelectionInView() && (autoFitSelection || ColorScheme.getInstance().getBoolean(
        "AUTO_FIT_SELECTION_SYSTEM_VIEW", false))) {
      fitSelectionIntoView();
    }
  }

  @Override
  public boolean hasSelectionInView() {
    // Scans the shared selection and stops at the first object the displayed container holds; an
    // empty design always answers false.
    if (design.isEmpty()) {
      return false;
    }
    SelectionModel2 model = context.getSelectionModel();
    for (SelectableObject object : model.getSelection()) {
      BlockContainerData container = blockDesign.getData();
      if (container.contains(object)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Run commands to ensure that the selection list is visible.
   */
  @Override
  public void fitSelectionIntoView() {
    // Folding and selection binding are updated from the model first, and only then is the widget
    // selection read and centred on.
    updateFolding(context.getSelectionModel().getSelection());
    refreshSelectionBinding();

    String selection_list = queryNlview("selection");
    if (selection_list.length() > 0) {
      NlviewArgList arglist = new NlviewArgList();
      try {
        arglist.split(selection_list);
      } catch (NlviewArgListException ignored) {
        return;
      }
      centerAndZoomToSelection(arglist);
    }
  }

  private void centerAndZoomToSelection(NlviewArgList arglist) {

    NlviewArgList command = new NlviewArgList();
    // Centres on all the selected objects and zooms to them; errors from this command are not
    // logged.
    command.set("center_objects", "-all", "-zoom_to");
    command.append(arglist.merge());
    runCommandList(command, false);
    /* 
     * magnify up to max of 1.0 unless selection include nets/interface conns.
     */

    SelectionModel2 model = context.getSelectionModel();
    // With a net or interface connection selected, the view zooms out one step; otherwise a zoom
    // above 1 is reduced to 1, and a lower zoom is kept.
    if (model.findFirstOfType(RsbObjectType.RSB_NET) != null
        || model.findFirstOfType(RsbObjectType.RSB_INTERFACE_CONN) != null) {
      zoomOut();
    } else {
      if (getZoom() > 1) {
        setZoom(1f);
      }
    }
  }

  @Override
  public void zoomIn() {
    // The zoom steps are relative: "+0.5" and "-0.5" are passed as text to the zoom command.
    runCommandWithArg("zoom", "+0.5");
  }

  @Override
  public void zoomOut() {
    runCommandWithArg("zoom", "-0.5");
  }

}
