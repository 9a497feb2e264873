package ui.views.schematic;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewBindCallbackEvent;
import de.concept.nlview.NlviewEvent;
import de.concept.nlview.NlviewHierDownEvent;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewMsgEvent;
import de.concept.nlview.NlviewPageNotifyEvent;
import de.concept.nlview.NlviewProgressNotifyEvent;
import de.concept.nlview.NlviewSelectionNotifyEvent;
import de.concept.nlview.NlviewViewportNotifyEvent;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.Hierarchy;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.CommandMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Mouse, keyboard and viewer-event handling of a schematic view. It turns the viewer's selection
 * changes into selections of design objects, its stroke gestures into zooms, Ctrl+wheel into
 * zooming at the pointer and the popup trigger into a context menu (built by subclasses).
 */
public class SchematicMouseHandler extends MouseAdapter implements NlviewListener, KeyListener {

   /** Gestures that the zoom bindings route back to bindCallback. */
   private static final String[] ZOOM_STROKES = { "stroke-ne-1", "stroke-sw-1", "stroke-nw-1", "stroke-se-1" };

   protected SchematicView view;
   protected ProjectDesignWindow window;
   /** The selection model of the view. */
   protected SelectionModel2 selection;
   private boolean pickInProgress;
   private boolean controlDown;
   private boolean rightClicked;
   private boolean updating;

   public SchematicMouseHandler(SchematicView view) {
      this(view, null);
   }

   public SchematicMouseHandler(SchematicView view, ProjectDesignWindow window) {
      this.view = view;
      this.window = window;
      this.selection = view.getSelectionModel();
   }

   public SchematicView getView() {
      return view;
   }

   /** The hierarchy the view shows. */
   protected Hierarchy getPlanner() {
      return view.getHierarchy();
   }

   /** True while an object pick (such as choosing a pin for a dialog) is running in the view. */
   public boolean isPickInProgress() {
      return pickInProgress;
   }

   public void setPickInProgress(boolean pickInProgress) {
      this.pickInProgress = pickInProgress;
   }

   /**
    * Sees every mouse event of the viewer before the viewer does: records the modifier state
    * the next selection change uses, and opens the context menu on the popup trigger.
    */
   public void processMouseEvent(MouseEvent e) {
      controlDown = e.isControlDown() || e.isShiftDown();
      rightClicked = SwingUtilities.isRightMouseButton(e);
      if (e.isPopupTrigger()) {
         final MouseEvent event = e;
         // The viewer first updates its selection for the click, then the menu is built for it.
         SwingUtilities.invokeLater(() -> handleContextMenu(event));
      }
   }

   /** Builds and shows the context menu; the base handler has none. */
   protected void handleContextMenu(MouseEvent e) {
   }

   /** Standard viewer bindings: left click selects, right click keeps the selection, strokes zoom. */
   public void installDefaultBindings() {
      view.sendCommandLine("bind click-1 -action selection");
      view.sendCommandLine("bind shift-click-1 -action {selection -toggle}");
      view.sendCommandLine("bind control-click-1 -action {selection -toggle}");
      view.sendCommandLine("bind click-3 -action selection");
      installZoomBindings();
   }

   public void installZoomBindings() {
      for (String stroke : ZOOM_STROKES)
         view.sendCommandLine("bind " + stroke + " -action callback");
   }

   public void clearZoomBindings() {
      for (String stroke : ZOOM_STROKES)
         view.sendCommandLine("bind " + stroke + " -action {}");
   }

   // Context menu items shared by the schematic menus

   /** A menu item that hands its command to the listener. */
   protected JMenuItem createItem(String text, Resource2 res, String command, MenuCommandListener actioner) {
      ResourceMenuItem item = new ResourceMenuItem(text, res);
      item.setActionCommand(command);
      item.addActionListener(actioner);
      return item;
   }

   /**
    * Items for the selected objects: expanding their cone of logic by the given number of
    * levels, showing their parents and removing them from the schematic.
    */
   protected void addContextMenuItems(JPopupMenu menu, MenuCommandListener actioner, int coneDepth) {
      addContextMenuItems(menu, actioner, coneDepth, true);
   }

   /**
    * As above; without canShowParents (a top-level port or terminal has no parent to show) the
    * Show Parents item is left out.
    */
   protected void addContextMenuItems(JPopupMenu menu, MenuCommandListener actioner, int coneDepth,
         boolean canShowParents) {
      actioner.setConeDepth(coneDepth);
      menu.addSeparator();
      menu.add(createItem("Expand Cone", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
            MenuCommandListener.EXPAND_CONE, actioner));
      if (canShowParents)
         menu.add(createItem("Show Parents", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
               MenuCommandListener.SHOW_PARENTS, actioner));
      menu.add(createItem("Remove", PAResource2.NetlistSchMenuAndMouse_VIEW,
            MenuCommandListener.REMOVE_SELECTION, actioner));
   }

   protected void addToggleAutohidePinsItem(JPopupMenu menu, MenuCommandListener actioner) {
      JMenuItem item = createItem("Autohide Pins", PAResource2.NetlistSchMenuAndMouse_VIEW,
            MenuCommandListener.TOGGLE_AUTOHIDE_PINS, actioner);
      item.setEnabled(view.owner != null && !view.isEmpty());
      menu.add(item);
   }

   protected void addSelectAllItem(JPopupMenu menu, MenuCommandListener actioner) {
      JMenuItem item = createItem("Select All", PAResource2.NetlistSchMenuAndMouse_VIEW,
            MenuCommandListener.SELECT_ALL, actioner);
      item.setEnabled(!view.isEmpty());
      menu.add(item);
   }

   protected void addCycleSelectionItem(JPopupMenu menu, MenuCommandListener actioner) {
      JMenuItem item = createItem("Cycle Selection", PAResource2.NetlistSchMenuAndMouse_VIEW,
            MenuCommandListener.CYCLE_SELECTION, actioner);
      item.setEnabled(selection != null && selection.getPrimary() != null);
      menu.add(item);
   }

   protected void addReportTimingFromItem(JMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("From", PAResource2.NetlistSchMenuAndMouse_REPORT_TIMING,
            MenuCommandListener.REPORT_TIMING_FROM, actioner));
   }

   protected void addReportTimingThroughItem(JMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("Through", PAResource2.NetlistSchMenuAndMouse_REPORT_TIMING,
            MenuCommandListener.REPORT_TIMING_THROUGH, actioner));
   }

   protected void addReportTimingToItem(JMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("To", PAResource2.NetlistSchMenuAndMouse_REPORT_TIMING,
            MenuCommandListener.REPORT_TIMING_TO, actioner));
   }

   protected void addExpandInsideItem(ResourceMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("Expand Inside", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
            MenuCommandListener.EXPAND_INSIDE, actioner));
   }

   protected void addCollapseInsideItem(ResourceMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("Collapse Inside", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
            MenuCommandListener.COLLAPSE_INSIDE, actioner));
   }

   protected void addExpandOutsideItem(ResourceMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("Expand Outside", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
            MenuCommandListener.EXPAND_OUTSIDE, actioner));
   }

   protected void addCollapseOutsideItem(ResourceMenu menu, MenuCommandListener actioner) {
      menu.add(createItem("Collapse Outside", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE,
            MenuCommandListener.COLLAPSE_OUTSIDE, actioner));
   }

   /** The window's print command, which writes the schematic as PDF. */
   protected void addSavePdfItem(JPopupMenu menu, MenuCommandListener actioner) {
      if (window != null)
         menu.add(CommandMenuBuilder.createItemFor(window, CommandId.PRINT));
   }

   protected void addExportItem(JPopupMenu menu, MenuCommandListener actioner) {
      if (window != null)
         menu.add(CommandMenuBuilder.createItemFor(window, CommandId.EXPORT_SCHEMATIC));
   }

   protected void addImportItem(JPopupMenu menu, MenuCommandListener actioner) {
      if (window != null)
         menu.add(CommandMenuBuilder.createItemFor(window, CommandId.IMPORT_SCHEMATIC));
   }

   // MouseListener, MouseWheelListener

   @Override
   public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger())
         processMouseEvent(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger())
         processMouseEvent(e);
   }

   @Override
   public void mouseWheelMoved(MouseWheelEvent e) {
      // Ctrl+wheel zooms at the pointer; a plain wheel is left to the scroll bars.
      if (e.isControlDown()) {
         view.zoomAt(e.getPoint(), e.getWheelRotation());
         e.consume();
      }
   }

   // KeyListener

   @Override
   public void keyTyped(KeyEvent e) {
   }

   @Override
   public void keyPressed(KeyEvent e) {
      if (ComponentUtils.isEscapeKey(e)) {
         pickInProgress = false;
         view.sendCommandArg("bind", "-cancel");
      }
   }

   @Override
   public void keyReleased(KeyEvent e) {
   }

   // NlviewListener

   @Override
   public void pageNotify(NlviewPageNotifyEvent event) {
   }

   /**
    * Copies the viewer's selection into the selection model. An empty viewer selection after a
    * right click leaves the model alone; with Ctrl or Shift the objects are added to it.
    */
   @Override
   public void selectionNotify(NlviewSelectionNotifyEvent event) {
      if (updating || selection == null || selection.isAdjusting() || view.owner == null)
         return;
      updating = true;
      try {
         String reply = view.runCommandLine("selection");
         NlviewArgList items = new NlviewArgList();
         items.split(reply == null ? "" : reply);
         ArrayList<SelectableObject> objects = new ArrayList<>();
         for (int i = 0; i < items.length(); i++)
            view.owner.resolveInto(items.item(i), objects);
         if (objects.isEmpty()) {
            if (!rightClicked && !controlDown)
               selection.clearSelection(this);
         } else if (controlDown) {
            selection.addToSelection(objects, this);
         } else {
            selection.setSelection(objects, this);
         }
      } catch (NlviewArgListException e) {
         // an unreadable reply leaves the selection as it was
      } finally {
         controlDown = false;
         updating = false;
      }
   }

   @Override
   public void hierarchyUp(NlviewEvent event) {
   }

   @Override
   public void hierarchyDown(NlviewHierDownEvent event) {
   }

   /** Stroke gestures: north-east zooms into the box, south-west out, north-west fits all. */
   @Override
   public void bindCallback(NlviewBindCallbackEvent event) {
      String type = event.getType();
      if ("stroke-ne-1".equalsIgnoreCase(type)) {
         view.zoomRect(event.getDownX(), event.getDownY(), event.getUpX(), event.getUpY());
      } else if ("stroke-sw-1".equalsIgnoreCase(type)) {
         view.sendCommandArg("zoom", "0.5");
      } else if ("stroke-nw-1".equalsIgnoreCase(type)) {
         view.fitToPage();
      }
   }

   @Override
   public void progressNotify(NlviewProgressNotifyEvent event) {
   }

   @Override
   public void viewportNotify(NlviewViewportNotifyEvent event) {
   }

   @Override
   public void messageOutput(NlviewMsgEvent event) {
   }
}
