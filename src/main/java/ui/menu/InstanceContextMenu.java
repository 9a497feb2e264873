package ui.menu;

import javax.swing.JMenu;
import ui.frmwork.resource.Resource2;
import ui.frmwork.CommandId;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.dlg.ConfirmDeleteDialog;
import ui.views.ProjectDesignWindow;

public class InstanceContextMenu extends LeafCellMenu {
  private ResourceMenuItem unassignMenuItem;
  private ResourceMenuItem assignMenuItem;
  private ResourceMenuItem deleteMenuItem;
  private ResourceMenuItem renameMenuItem;
  private ResourceMenuItem copyMenuItem;
  private ResourceMenuItem pasteMenuItem;

  public InstanceContextMenu(ProjectDesignWindow view, Hierarchy model, HierarchyNode node) {
    super(view, model, node);
  }

  public InstanceContextMenu(ProjectDesignWindow view, Hierarchy model, Collection nodes) {
    super(view, model, nodes);
  }

  /**
   * Delegates to the collection constructor, then stores the filter in the inherited cellFilter
   * field.
   */
  public InstanceContextMenu(ProjectDesignWindow view, Hierarchy model, Collection nodes, LeafCellMenu.CellFilter filter) {
    this(view, model, nodes);
    this.cellFilter = filter;
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Without a model the unassign item is never created, so getUnassignMenuItem returns null
    // here.
    if (model != null) {
      //
      // unassign
      //
      unassignMenuItem = new ResourceMenuItem("Unassign from Pblock",
        ui.resources.PAResource2.InstanceMenu_UNASSIGN_FROM_PBLOCK);
      unassignMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          unassignSelected();
        }
      });
      // Within this class the enabled state is computed only here, at init time, from the
      // selection of that moment.
      updateUnassignState();
    }
  }

  /**
   * Skips objects that are not instances and stops at the first instance that has a pblock. A
   * selection of a net, an unassigned instance and an assigned instance enables the item on the
   * third element. An empty selection leaves it disabled.
   */
  private void updateUnassignState() {
    boolean enabled = false;
    Collection selection = getSelection();
    for (Iterator iter = selection.iterator(); iter.hasNext();) {
      SelectableObject o = (SelectableObject) iter.next();
      if (o.getObjectType() != ObjectType.INSTANCE) {
        continue;
      }
      CellInstance inst = (CellInstance) o;
      // Enabled as soon as one selected instance is assigned to a pblock
      if (model.getPblock(inst, true) != null) {
        enabled = true;
        break;
      }
    }
    unassignMenuItem.setEnabled(enabled);
  }

  /**
   * Applies the same instance-and-pblock test as updateUnassignState, but re-reads the selection
   * at click time. The list is presized to the full selection as an upper bound and may end up
   * empty.
   */
  private void unassignSelected() {
    final Collection selection = getSelection();
    List instances = new ArrayList(selection.size());
    for (Iterator iter = selection.iterator(); iter.hasNext();) {
      SelectableObject o = (SelectableObject) iter.next();
      if (o.getObjectType() != ObjectType.INSTANCE) {
        continue;
      }
      CellInstance inst = (CellInstance) o;
      if (model.getPblock(inst, true) != null) {
        instances.add(inst);
      }
    }
    // The delete confirmation dialog is used here in its UNASSIGN mode.
    ConfirmDeleteDialog confirmUnassignDialog =
      new ConfirmDeleteDialog(view, instances, ConfirmDeleteDialog.ConfirmAction.UNASSIGN);
    confirmUnassignDialog.submit();
  }

  public ResourceMenuItem getUnassignMenuItem() {
    return unassignMenuItem;
  }

  /**
   * Uses the standalone layout, with the Floorplanning submenu not embedded.
   */
  public void populateMenu2(JPopupMenu menu) {
    addMenuItems(menu, false);
  }

  /**
   * With embedSelectHierarchy true, unplace, swap and fix/unfix are nested inside Floorplanning
   * and set-pblock-size is left out. With false, set-pblock-size is in Floorplanning and fix/unfix
   * go at the top level only when the hierarchy is writable.
   */
  public void addMenuItems(JPopupMenu menu, boolean embedSelectHierarchy) {

    if (embedSelectHierarchy) {

      ResourceMenu floorplan = new ResourceMenu("Floorplanning",
        ui.resources.PAResource2.InstanceMenu_FLOORPLANNING);
      menu.add(floorplan);
      floorplan.addSeparator();
      floorplan.addMenuItems(
        getAssignPblockItem(),
        getUnassignMenuItem(),
        drawPblockModeItem(),
        newPblockItem()
      );
      floorplan.addSeparator();
      floorplan.add(unplaceItem());
      floorplan.add(swapLocationsItem());
      // fixCellsItem and unfixCellsItem are single shared components. A Swing component has only
      // one parent, so the top-level block below skips them when they are embedded here.
      floorplan.add(fixCellsItem);
      floorplan.add(unfixCellsItem);

    } else {
      //
      // Floorplan
      menu.add(new ResourceMenu(
        "Floorplanning",
        ui.resources.PAResource2.InstanceMenu_FLOORPLANNING,
        getAssignPblockItem(),
        getUnassignMenuItem(),
        drawPblockModeItem(),
        setPblockSizeModeItem(),
        newPblockItem()
      ));
      menu.addSeparator();
    }

    menu.add(getSelectLeafCellsItem());
    menu.add(getSelectLeafCellParentsItem());
    menu.addSeparator();
    //
    // Highlight
    buildHighlightMenu(menu);
    menu.add(getUnhighlightItem());

    // Selection
    addSelectionMenus(menu);

    // Checks the hierarchy field, not model, and needs it to be non-null and writable.
    if ((hierarchy != null) && !hierarchy.isReadOnly() && !embedSelectHierarchy) {
      // Fix cells
      menu.addSeparator();
      menu.add(fixCellsItem);
      menu.add(unfixCellsItem);
    }
  }

  /**
   * Unlike addMenuItems, Floorplanning appears only when a model exists. Fix and unfix are added
   * without a read-only check.
   */
  public void addCompactMenuItems(JPopupMenu menu) {
    if (model != null) {
      menu.add(new ResourceMenu(
        "Floorplanning",
        ui.resources.PAResource2.InstanceMenu_FLOORPLANNING,
        getAssignPblockItem(),
        getUnassignMenuItem(),
        drawPblockModeItem(),
        newPblockItem()
      ));
      menu.addSeparator();
    }
    menu.add(getSelectLeafCellParentsItem());
    menu.addSeparator();
    menu.add(fixCellsItem);
    menu.add(unfixCellsItem);
  }

  /**
   * Leaves the popup untouched when the data model has no netlist.
   */
  public void populateIfAssigned(JPopupMenu popupMenu) {
    if (dataModel.getNetlist() == null) {
      return;
    }
    populateMenu(popupMenu);
  }

  public ResourceMenuItem createSelectItem() {
    return tclItem("Select", "select_objects");
  }

  public ResourceMenuItem createPlaceItem() {
    return createItem(CommandId.ECO_PLACE_CELL);
  }

  public ResourceMenuItem createUnplaceItem() {
    return unplaceItem();
  }

  public ResourceMenuItem createHighlightItem() {
    return tclItem("Highlight", "highlight_objects");
  }

  public ResourceMenuItem createMarkItem() {
    return tclItem("Mark", "mark_objects");
  }

  public ResourceMenuItem createCopyNamesItem() {
    return copyItem();
  }

  public ResourceMenuItem createSchematicItem() {
    return createItem(CommandId.SCHEMATIC);
  }

  /**
   * Builds the same item as createPlaceItem. Likewise createInstancesSchematicItem matches
   * createSchematicItem, and markInstancesItem matches createMarkItem.
   */
  public ResourceMenuItem getPlaceItem() {
    return createItem(CommandId.ECO_PLACE_CELL);
  }

  public ResourceMenuItem getUnplaceAllItem() {
    return createItem(CommandId.CLEAR_PLACEMENT);
  }

  public ResourceMenuItem createInstancesSchematicItem() {
    return createItem(CommandId.SCHEMATIC);
  }

  public ResourceMenuItem markInstancesItem() {
    return tclItem("Mark", "mark_objects");
  }

  public ResourceMenu createShowMenu() {
    ResourceMenu menu = new ResourceMenu("Show", (Resource2) null);
    menu.add(tclItem("Show in Device", "show_objects"));
    return menu;
  }

  public JMenu createHighlightMenu() {
    return getHighlightMenu();
  }

  public ResourceMenu createInstanceMenu() {
    ResourceMenu menu = new ResourceMenu("Instance", (Resource2) null);
    menu.add(createSelectItem());
    menu.add(createHighlightItem());
    menu.add(createMarkItem());
    return menu;
  }

  public void addExtraItems(JPopupMenu menu) {
    addItem(menu, createSchematicItem());
  }

  public void addEditItems(JPopupMenu menu) {
    addItem(menu, createPlaceItem());
    addItem(menu, createUnplaceItem());
  }

  public void addExportItems(JPopupMenu menu) {
    addItem(menu, createItem(CommandId.EXPORT_NETLIST));
  }

  public void addDeleteItems(JPopupMenu menu) {
    addItem(menu, deleteCellsItem());
  }

  /**
   * Adds select first, then place and unplace, then delete.
   */
  public void addItems(JPopupMenu menu) {
    addItem(menu, createSelectItem());
    addEditItems(menu);
    addDeleteItems(menu);
  }

  public void addHierarchicalItems(JPopupMenu menu) {
    addItem(menu, getSelectLeafCellsItem());
    addItem(menu, getSelectLeafCellParentsItem());
  }

  public void addSessionMenus(JPopupMenu menu) {
    menu.add(createShowMenu());
    menu.add(createHighlightMenu());
  }

  /**
   * Adds the highlight menu returned by getHighlightMenu, just as addSessionMenus does.
   */
  public void addCommonMenus(JPopupMenu menu) {
    addItem(menu, propertiesItem());
    menu.add(createHighlightMenu());
  }

  public void addInstanceItems(JPopupMenu menu) {
    menu.add(createInstanceMenu());
  }

  public void addCompactItems(JPopupMenu menu) {
    addItem(menu, createSelectItem());
    addItem(menu, createSchematicItem());
  }

}
