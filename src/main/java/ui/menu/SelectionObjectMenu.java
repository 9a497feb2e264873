/*
 * Builds context-menu items that evaluate Tcl commands on objects, such as select, highlight,
 * mark, prohibit and place. Select and highlight act on the selection given to the constructor
 * through tclItem. The other items act on the collection passed to each method through
 * objectsItem. Both paths turn the objects into queries with objectQuery and disable the item when
 * there are none.
 */
package ui.menu;

import ui.data.SelectableObject;
import java.util.ArrayList;
import java.util.Collection;

import ui.views.FloorplanView;

public class SelectionObjectMenu extends HighlightMenuBuilder
{
    public SelectionObjectMenu(FloorplanView view, Collection<ui.data.SelectableObject> sel)
    {
        super(view, sel);
    }

  public ResourceMenuItem getObjectPropertiesItem() {
    return propertiesItem();
  }

  public ResourceMenuItem getSelectItem() {
    return tclItem("Select", "select_objects");
  }

  public ResourceMenuItem getHighlightItem() {
    return tclItem("Highlight", "highlight_objects");
  }

  public ResourceMenuItem getMarkItem(Collection<SelectableObject> objects) {
    return objectsItem("Mark", "mark_objects", objects);
  }

  public ResourceMenuItem getUnmarkItem(Collection<SelectableObject> objects) {
    return objectsItem("Unmark", "unmark_objects", objects);
  }

  public ResourceMenuItem prohibitIoBanksItem(ArrayList objects) {
    // The query is appended to the command, e.g. "set_property PROHIBIT true [get_iobanks {b}]";
    // the site and bel variants build the same text and differ only in the objects passed.
    return objectsItem("Prohibit", "set_property PROHIBIT true", objects);
  }

  public ResourceMenuItem unprohibitItem(ArrayList objects) {
    return objectsItem("Unprohibit", "set_property PROHIBIT false", objects);
  }

  public ResourceMenuItem prohibitSitesItem(ArrayList objects) {
    return objectsItem("Prohibit", "set_property PROHIBIT true", objects);
  }

  public ResourceMenuItem prohibitBelsItem(ArrayList objects) {
    return objectsItem("Prohibit", "set_property PROHIBIT true", objects);
  }

  public ResourceMenuItem getPlaceBankItem(ArrayList<SelectableObject> objects) {
    return objectsItem("Place I/O Ports in I/O Bank", "place_ports", objects);
  }

  public ResourceMenuItem getUnplaceItem(ArrayList<SelectableObject> objects) {
    return objectsItem("Unplace", "unplace_cell", objects);
  }

  public ResourceMenuItem getPlaceSiteItem(ArrayList<SelectableObject> objects) {
    return objectsItem("Place Cell", "place_cell", objects);
  }

  public ResourceMenuItem getPlaceBelItem(ArrayList<SelectableObject> objects) {
    return objectsItem("Place Cell", "place_cell", objects);
  }

  public ResourceMenuItem highlightItem(Collection<SelectableObject> objects) {
    return objectsItem("Highlight", "highlight_objects", objects);
  }

  public ResourceMenuItem unhighlightItem(Collection<SelectableObject> objects) {
    return objectsItem("Unhighlight", "unhighlight_objects", objects);
  }

  /** An item that runs the Tcl command on the given objects. */
  private ResourceMenuItem objectsItem(String label, final String command, Collection<?> objects) {
    final String targets = objectQuery((Collection<? extends SelectableObject>) objects);
    ResourceMenuItem item = new ResourceMenuItem(label, (ui.frmwork.resource.Resource2) null);
    item.addActionListener(e -> ui.TclCommandManager.getInstance().evalSafely(command + " " + targets));
    item.setEnabled(!targets.isEmpty());
    return item;
  }

}
