/*
 * A list dialog of selectable catalog objects, shown sorted by a string comparator. The items live
 * in a DefaultListModel wrapped by a JIDE SortableListModel; addItem, removeItem and doRemove
 * change that backing model, and refreshTable resorts and repaints. A mouse click passes the
 * selected core or bus definition to an attached details panel, if one is set.
 */
package ui.views.catalog;

import com.jidesoft.list.SortableListModel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.dlg.base.TableDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;

public class SortedListPanel extends TableDialog
{
  
  /**
   * Unsorted backing model; the list shows it through the sortable wrapper.
   */
  private DefaultListModel items = new DefaultListModel();
  private IpDetailsPanel detailsPanel;
  private Component ownerComponent;

  public SortedListPanel(ProjectDesignWindow parent, Resource2 helpMsg)
  {
    super(parent, helpMsg);

    SortableListModel model = new SortableListModel(items);
    model.setComparator(StringUtils2.getStringComparator());
    // The comparator is used for every comparison, with sort order 1 set on the wrapper.
    model.setAlwaysUseComparators(true);
    model.setSortOrder(1);

    this.setModel(model);
    setupSelection();
  }

  @Override
  public SelectableObject getItemAt(int index)
  {
    // Reads the backing model, so index is a position in items.
    return (SelectableObject) items.get(index);
  }

  public void clear()
  {
    items.clear();
  }

  // Replaces the contents with copies of the given elements; hidden catalog entries are skipped.
  @Override
  protected void doRemove(Iterator i)
  {
    // Earlier contents are discarded first, so the result holds only the given elements.
    clear();

    while (i.hasNext())
    {
      Object element = i.next();

      if (element instanceof IpCore)
      {
        // Raw IpCore elements are wrapped in a new CoreDefinition before they are stored.
        CoreDefinition cd = new CoreDefinition((IpCore) element);
        items.addElement(cd);
      }
      else if (element instanceof CatalogEntry)
      {
        // A CatalogEntry whose info is null is dropped along with hidden ones; other element types
        // are added unchanged.
        CatalogEntry entry = new CatalogEntry((CatalogEntry) element);
        if (entry != null && (entry.getInfo() != null))
          if (!(entry.getInfo().getVisibility().equals("hidden")))
            items.addElement(entry);
      }
      else
        items.addElement(element);
    }

    // Only one row can be selected at a time, and the search field is shown after each refill.
    this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.setSearchShown(true);
  }

  @Override
  protected void autoSelectItem(SelectableObject objectToFind)
  {
    //NO OP
  }

  @Override
  protected void buildPopupMenu(JPopupMenu parent)
  {
    //NO OP 
  }

  public int getCount()
  {
    return items.getSize();
  }

  /**
   * The details panel that a double-clicked IP or interface is shown in.
   */
  public void setDetailsPanel(IpDetailsPanel detailsPanel)
  {
    this.detailsPanel = detailsPanel;
  }

  /**
   * The component that holds the list, such as the dialog it sits in.
   */
  public void setComponent(Component ownerComponent)
  {
    this.ownerComponent = ownerComponent;
  }

  /**
   * Sorts the rows again after the items changed, and repaints them.
   */
  public void refreshTable()
  {
    if (listModel instanceof SortableListModel)
    {
      ((SortableListModel) listModel).resort();
    }
    this.list.repaint();
  }

  @Override
  protected void onMouseClicked(MouseEvent e)
  {
    // A double click shows the IP or interface in the details panel.
    if (detailsPanel == null)
      return;
    // Uses the current selection rather than the clicked point; other item types are ignored.
    Object item = this.list.getSelectedValue();
    if (item instanceof CoreDefinition)
      detailsPanel.showIp((CoreDefinition) item);
    else if (item instanceof BusDefinition)
      detailsPanel.showInterface((BusDefinition) item);
  }

  @Override
  public Icon getItemIcon(SelectableObject item)
  {
    boolean focusedState = false;
    // Icons are always taken in the unfocused state.
    return context.getIcon(item, focusedState);
  }

  public void removeItem(SelectableObject object)
  {
    if (object != null)
    {
      // Removes the first element equal to object; a null object leaves the list unchanged.
      items.removeElement(object);

      if (!items.isEmpty())
      {
        // After a removal the first row is selected, if any remain.
        this.getList().setSelectedIndex(0);
      }
    }
  }

  public void addItem(SelectableObject object)
  {
    if (object != null)
    {
      // Appends to the backing model; null is ignored.
      items.addElement(object);
    }
  }
}
