/*
 * Builds and shows the right-click menu of a schematic view. handleContextMenu takes the
 * selection's primary object and the selected objects of eight listed types, and adds items chosen
 * by the primary object's type. It then appends a common tail of view, display, timing, export and
 * import items, plus ECO commands on checkpoint designs. During a pick, only a properties item is
 * offered. The helper methods each fill the passed menu from a builder made with the window and
 * the selected objects.
 */
package ui.views.schematic;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.Hierarchy;
import ui.data.netlist.Terminal;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.DebugNetMenu;
import ui.menu.DebugPortMenu;
import ui.menu.CommandMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.menu.InstanceContextMenu;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ZoomMenuActions;
import ui.menu.EcoMenu;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Mouse handler for general schematic functions.
 */
public class SchematicPopupMenu extends SchematicMouseHandler {
   /**
    * Null when the object is built through the one-argument constructor; the ECO section tests it
    * for null before use.
    */
   protected ProjectDesignWindow schematic;

   /**
    * Construct object to respond to mouse with given view.
    */
   public SchematicPopupMenu(SchematicView view) {
      this(view, null);
   }

   public SchematicPopupMenu(SchematicView view, ProjectDesignWindow schematic) {
      super(view, schematic);
      this.schematic = schematic;
   }

   /**
    * Builds and shows the context menu for a mouse event.
    */
   protected void handleContextMenu(MouseEvent e) {
      // Item actions are bound to the view and to the click position.
      MenuCommandListener actioner = new MenuCommandListener(view, e.getX(),
            e.getY());

      JPopupMenu menu = new ResourcePopupMenu();
      SelectableObject t = selection.getPrimary();
      // The selected objects whose type is one of the eight listed, handed to the type-specific
      // helpers.
      ArrayList objectTypes = selection.filterByTypes(new ObjectType2[]{ObjectType.INSTANCE, ObjectType.NET,
         ObjectType.BUS_NET, ObjectType.INST_TERM, ObjectType.BUS_PIN, ObjectType.PBLOCK, ObjectType.PORT, ObjectType.BUS_PORT});

      // While a pick is in progress, the menu holds only a properties item and is shown only if
      // something is selected; the rest of the menu is skipped.
      if (isPickInProgress()) {
         if (t != null) {
            HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(
                  schematic, objectTypes);
            menu.add(menuBuilder.propertiesItem());
            ComponentUtils.showPopupAtEvent(menu, e);
         }

         return;
      }
      if (t != null) {
         // Each case adds its type items and then addContextMenuItems with 2. PBLOCK and the
         // default case also get the Expand/Collapse submenu.
         ObjectType type = (ObjectType) t.getObjectType();
         switch (type) {
            case INST_TERM: {
               addInstanceTerminalItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
            }
            break;
            case NET: {
               addNetItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
            }
            break;
            case PORT: {
               addPortItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
            }
            break;
            case PBLOCK: {
               addBlockItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
               addExpandCollapseMenu(menu, actioner);
            }
            break;
            case TERMINAL: {
               addTerminalItems(menu, objectTypes);
               // For a terminal whose name equals the hierarchy root name, the three-argument
               // addContextMenuItems is used; otherwise the variant with false is used.
               Hierarchy h = view.getHierarchy();
               if (h.getRootName().equals(h.nameOf((Terminal) t))) {
                  addContextMenuItems(menu, actioner, 2);
               } else {
                  addContextMenuItems(menu, actioner, 2, false);
               }
            }
            break;
            case BUS_NET: {
               addBusNetItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
            }
            break;
            case BUS_PIN: {
               addBusPinItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
            }
            break;
            case BUS_PORT: {
               addBusPortItems(menu, objectTypes);
               // The same root-name test as for terminals, applied to the bus port.
               Hierarchy h = view.getHierarchy();
               if (h.getRootName().equals(h.nameOf((AHNetBundle) t))) {
                  addContextMenuItems(menu, actioner, 2);
               } else {
                  addContextMenuItems(menu, actioner, 2, false);
               }
            }
            break;
            default: {
               addObjectItems(menu, objectTypes);
               addContextMenuItems(menu, actioner, 2);
               addExpandCollapseMenu(menu, actioner);
            }
         }
         
         // Added only when there is a primary object, closing the type-specific block.
         menu.addSeparator();
      }
      // The common tail is added with or without a selection.
      addToggleAutohidePinsItem(menu, actioner);
      addSelectAllItem(menu, actioner);
      addCycleSelectionItem(menu, actioner);
      addViewItems(menu);
      menu.addSeparator();
      addDisplayItems(menu);
      menu.addSeparator();
      addReportTimingMenu(menu,  actioner);
      addSavePdfItem(menu, actioner);
      addExportItem(menu, actioner);
      addImportItem(menu, actioner);

      // ECO commands appear only for a checkpoint design.
      if (schematic != null && schematic.getProject().isCheckpointDesign()) {
         ResourceMenu ecoMenu = new ResourceMenu("ECO Commands", PAResource2.NetlistSchMenuAndMouse_ECO_COMMANDS);
         new EcoMenu(schematic).addItems(ecoMenu);
         menu.addSeparator();
         menu.add(ecoMenu);
      }

      // When the owner has a robot script runnable, the focused field is committed first. The
      // statement line describing this click is then built and logged later on the Swing event
      // thread.
      if (view.owner.m_strRunnable != null) {
    	  STRLog.commitFocusedField();
	  
    	  // Log a pending line
		  SwingUtilities.invokeLater(() -> { 
			  String target = RobotScriptWriter.describeComponent(view.owner, e);
			  STRLog.logBuilder( RobotScriptWriter.buildStatementLine (target, null) );
          });

      }

    // The built menu is shown only when the view has content.
    if (!view.isEmpty())
      ComponentUtils.showPopupAtEvent(menu, e);
 }
   /**
    * Adds items to show and to hide the world view.
    */
   protected void addDisplayItems(JPopupMenu menu) {
      CommandMenuBuilder menuBuilder = new CommandMenuBuilder(
            schematic);
      menu.add(menuBuilder.showWorldViewItem());
      menu.add(menuBuilder.hideWorldViewItem());
   }

   private void addReportTimingMenu(JPopupMenu menu, MenuCommandListener actioner) {
         // Adds nothing when there is no primary selection, or when the REPORT_TIMING command is
         // missing or not visible by default. The submenu is still added, but disabled, when the
         // view is not traceable.
         if ((selection == null) || (selection.getPrimary() == null)) {
          	return;
          }
          CommandHandler reportTiming = 
          	schematic.findCommand(CommandId.REPORT_TIMING);
          if ((reportTiming == null) || !reportTiming.isVisibleDefault()) 
          	return;
          ResourceMenu reportTimingMenu = 
          	new ResourceMenu("Report Timing", PAResource2.NetlistSchMenuAndMouse_REPORT_TIMING);
          reportTimingMenu.setEnabled( view.isTraceable() );
          menu.add(reportTimingMenu);
          addReportTimingFromItem(reportTimingMenu, actioner);
          addReportTimingThroughItem(reportTimingMenu, actioner);
          addReportTimingToItem(reportTimingMenu, actioner);
  }
   
   /**
    * Adds a separator and an Expand/Collapse submenu with the inside and outside expand and
    * collapse items.
    */
   private void addExpandCollapseMenu(JPopupMenu menu, MenuCommandListener actioner) {
		menu.addSeparator();
		ResourceMenu expandCollapseMenu = new ResourceMenu("Expand/Collapse", PAResource2.NetlistSchMenuAndMouse_EXPAND_COLLAPSE);
		menu.add(expandCollapseMenu);
		addExpandInsideItem(expandCollapseMenu, actioner);
		addCollapseInsideItem(expandCollapseMenu, actioner);
		addExpandOutsideItem(expandCollapseMenu, actioner);
		addCollapseOutsideItem(expandCollapseMenu, actioner);
	}

/**
 * Used by the default case: properties, instance items, connectivity and the builder's extra
 * items.
 */
private void addObjectItems(JPopupMenu menu, java.util.Collection objectTypes) {
  InstanceContextMenu menuBuilder = new InstanceContextMenu(schematic,
        getPlanner(), objectTypes);
  menu.add(menuBuilder.propertiesItem());
  menu.addSeparator();
  menuBuilder.addMenuItems(menu, true);
  menu.addSeparator();
  menu.add(menuBuilder.showConnectivityItem());
  menuBuilder.addExtraItems(menu);
}

/**
 * A View submenu with the zoom items, then fit to selection, highlight and markers.
 */
private void addViewItems(JPopupMenu menu) {
  ZoomMenuActions actions = new ZoomMenuActions(schematic);
  JMenu viewMenu = new ResourceMenu("View", PAResource2.NetlistSchMenuAndMouse_VIEW);
  viewMenu.add(actions.getZoomIn());
  viewMenu.add(actions.getZoomOut());
  viewMenu.add(actions.getZoomFit());
  viewMenu.add(actions.getZoomArea());
  viewMenu.addSeparator();
  viewMenu.add(actions.fitSelectionItem());
  viewMenu.add(actions.fitHighlightItem());
  viewMenu.add(actions.fitMarkersItem());
  menu.add(viewMenu);
}

protected void addInstanceTerminalItems(JPopupMenu menu,
      Collection<SelectableObject> objectTypes) {
  DebugPortMenu menuBuilder = new DebugPortMenu(schematic, objectTypes);
  menu.add(menuBuilder.propertiesItem());
  // Assigning a debug net is offered only when the planner is not locked.
  if (!getPlanner().isLocked()) {
    menu.add(menuBuilder.getAssignDebugNetItem());
  }
  HighlightMenuBuilder menuBuilder2 = new HighlightMenuBuilder(schematic, objectTypes);
  menu.addSeparator();
  menuBuilder2.addSelectionMenus(menu);
  addInstanceContextItems(menu, objectTypes);
}

protected void addTerminalItems(JPopupMenu menu,
      Collection<SelectableObject> objectTypes) {
  HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(schematic, objectTypes);
  menu.add(menuBuilder.propertiesItem());
  // Extra items appear only when the project has a debug core.
  if (schematic.getProject().hasDebugCore()) {
    menuBuilder.addExtraItems(menu);
  }
  addInstanceContextItems(menu, objectTypes);
}

protected void addNetItems(JPopupMenu menu,
      Collection<SelectableObject> objectTypes) {
  DebugNetMenu menuBuilder = new DebugNetMenu(schematic, objectTypes);
  menu.add(menuBuilder.propertiesItem());
  menu.addSeparator();
  DebugNetMenu.addDebugNetItems(getPlanner(), menuBuilder, menu);
  menu.add(menuBuilder.selectNetDriverPinItem());
  addInstanceContextItems(menu, objectTypes);
  // Show connectivity appears only when the window has project data.
  if (schematic.hasProjectData()) {
    menu.add(menuBuilder.showConnectivityItem());
    menu.addSeparator();
  }
  menuBuilder.addSelectionMenus(menu);
  menuBuilder.addSelectionActions(menu);
}

/**
 * Adds instance items if any selected object is a CellInstance. The break stops after the first
 * match, so several instances still give a single set of items.
 */
private void addInstanceContextItems(JPopupMenu menu,
      Collection<SelectableObject> objectTypes) {
  java.util.Iterator iter = objectTypes.iterator();
  while (iter.hasNext()) {
    SelectableObject obj = (SelectableObject) iter.next();
    if (obj instanceof CellInstance) {
      InstanceContextMenu menuBuilder =
        new InstanceContextMenu(schematic, getPlanner(), objectTypes);
      menuBuilder.addMenuItems(menu, true);
      break;
    }
  }
}

/**
 * The port menu: properties, instance items, connectivity, extra items and selection menus.
 */
protected void addPortItems(JPopupMenu menu,
      Collection<SelectableObject> objectTypes) {
  HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(schematic, objectTypes);
  menu.add(menuBuilder.propertiesItem());
  menu.addSeparator();
  addInstanceContextItems(menu, objectTypes);
  menu.add(menuBuilder.showConnectivityItem());
  menuBuilder.addExtraItems(menu);
  menu.addSeparator();
  menuBuilder.addSelectionMenus(menu);
}

/**
 * The block menu, with a delete item beside properties.
 */
protected void addBlockItems(JPopupMenu menu,
		  Collection<SelectableObject> objectTypes) {
	HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(schematic, objectTypes);
	menu.add(menuBuilder.propertiesItem());
	menu.add(menuBuilder.deleteItem());
	menu.addSeparator();
	menu.add(menuBuilder.showConnectivityItem());
	menu.addSeparator();
	menuBuilder.addSelectionMenus(menu);
  }

	/**
	 * Like the net menu but without the separator or connectivity item, and with the instance
	 * items placed last.
	 */
	protected void addBusNetItems(
			JPopupMenu menu, Collection<SelectableObject> objectTypes) {
		DebugNetMenu menuBuilder = new DebugNetMenu(schematic, objectTypes);
		menu.add(menuBuilder.propertiesItem());
		DebugNetMenu.addDebugNetItems(
			getPlanner(), menuBuilder, menu);
		menu.add(menuBuilder.selectNetDriverPinItem());
		menuBuilder.addSelectionMenus(menu);
		menuBuilder.addSelectionActions(menu);
		addInstanceContextItems(menu, objectTypes);
	}
	/**
	 * As for instance terminals, assigning a debug net requires an unlocked planner.
	 */
	protected void addBusPinItems(
		JPopupMenu menu, Collection<SelectableObject> objectTypes) {
		DebugPortMenu menuBuilder = new DebugPortMenu(schematic, objectTypes);
		menu.add(menuBuilder.propertiesItem());
		if (!getPlanner().isLocked()) {
			menu.add(menuBuilder.getAssignDebugNetItem());
		}
		menu.addSeparator();
		menuBuilder.addSelectionMenus(menu);
	}
  /**
   * Extra items for a bus port require a debug core.
   */
  protected void addBusPortItems(JPopupMenu menu, Collection<SelectableObject> objectTypes) {
	HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(schematic, objectTypes);
	menu.add(menuBuilder.propertiesItem());
	if (schematic.getProject().hasDebugCore()) {
	  menuBuilder.addExtraItems(menu);
	}
	addInstanceContextItems(menu, objectTypes);
  }

/**
 * Adds properties, delete, unplace, swap locations and the selection menus.
 */
protected void addBusTerminalItems(JPopupMenu menu,  Collection<SelectableObject> objectTypes) {
  HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(schematic, objectTypes);
  menu.add(menuBuilder.propertiesItem());
  menu.add(menuBuilder.deleteItem());
  menu.add(menuBuilder.unplaceItem());
  menu.add(menuBuilder.swapLocationsItem());
  menu.addSeparator();
  menuBuilder.addSelectionMenus(menu);
}

/**
 * Adds the standard Find command item.
 */
protected void addFindItem(JPopupMenu menu) {
  menu.add(CommandMenuBuilder.createItemFor(schematic, StandardCommand.FIND));
}

}
