package ui.dlg.instterm;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Base class for dialogs displaying list of items.
 */
public abstract class AbstractItemDialog extends ManagedTablePanel {
  /**
   * Tree backed table panel.
   */
  protected TreeBackedPanel table12;
  
  /**
   * Dialog owner.
   * Assigned when dialog is creted via first constructor.
   */
  protected Dialog ownerDialog;
  
  /**
   * Frame owner.
   * Assigned when dialog is creted via second constructor.
   */
  protected Frame ownerFrame;
  
  /**
   * View objects for items.
   */
  protected ProjectDesignWindow view;
  
  /**
   * Collection of items contained in table.
   */
  private HashSet selectedItems;
  
  
  /**
   * Listener notified on items change.
   */
  private ItemsChangeListener changeListener;


  /**
   * Constructs dialog of specific type.
   *
   * @param owner Parent dialog
   * @param view View context
   * @param items items displayed in dialog table
   * @param helpTopicId Help topic key
   */
  public AbstractItemDialog(Dialog owner, ProjectDesignWindow view, Collection items, Resource2 helpTopicId) {
    // Only ownerDialog is set here; ownerFrame stays null.
    super("", helpTopicId);
    this.ownerDialog = owner;
    setupView(view, items);
  }
  
  /**
   * Constructs dialog of specific type.
   *
   * @param parent Parent component
   * @param view View objects
   * @param items items displayed in dialog table
   * @param helpTopicId Help topic key
   */
  public AbstractItemDialog(Component parent, ProjectDesignWindow view, Collection items, Resource2 helpTopicId) {
    // Only ownerFrame is set here; ownerDialog stays null.
    super("", helpTopicId);
    this.ownerFrame = JideSwingUtilities.getFrame(parent);
    setupView(view, items);
  }
  
  private void setupView(ProjectDesignWindow view, Collection items) {
    this.view = view;
    // The item set is a HashSet, so duplicates are dropped and row order is not kept.
    this.selectedItems = new HashSet();
    
    init();
    
    setTitle(buildTitle());
    
    // table12 is assigned in createTable(). This listener rebuilds the title on every model
    // change, so the count in it always follows the rows.
    table12.getTable2().getModel().addTableModelListener(
      new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
          AbstractItemDialog.this.setTitle(buildTitle());
        } 
      }
    );
    
    // setItems runs last, after the listener is attached, so the initial load also updates the
    // title.
    setItems(items);
  }

  @Override
  protected void installKeys() {
  }
  

  @Override
  protected FilterableTable2 createTable() {
    table12 = createTable2();
    return table12.getTable2();
  }


  @Override
  protected boolean hasAddAction() {
    return true;
  }


  @Override
  protected boolean hasRemoveAction() {
    return true;
  }


  @Override
  protected boolean hasMoveActions() {
    return false;
  }
  
  
  @Override
  protected void onAdd() {
    reloadItems();
  }
  
  
  @Override
  protected void onEdit2() {
  }
  
  
  @Override
  protected void onAdd2() {
  }
  
  
  /**
   * Returns label describing type of displayed items.
   *
   * @return Type label
   */
  public abstract String getTypeName();
  
  
  /**
   * Builds panel title containing type label and number of items in table.
   *
   * @return Panel title
   */
  private String buildTitle() {
    // For example, three rows in an InstancesDialog give "Instances (3)".
    return getTypeName() + " (" + table12.getRowCount2() + ")";
  }
  
  
  /**
   * Sets dialog change listener.
   *
   * @param listener Items change listener
   */
  public void setChangeListener(ItemsChangeListener listener) {
    this.changeListener = listener;
  }
  
  
  /**
   * Returns contained items.
   *
   * @return Collection of items within panel table
   */
  public Collection getItems() {
    // Returns the live set, not a copy, so changes made by a caller alter the dialog's items.
    return selectedItems;
  }


  /**
   * Creates tree backed table panel.
   *
   * @return Table panel
   */
  protected abstract TreeBackedPanel createTable2();
  
  
  /**
   * Shows item selection dialog and returns selected items.
   *
   * @return Collection of items selected by dialog
   */
  protected abstract Collection loadItems();
  
  
  /**
   * Shows the selection dialog and adds the selected items to the table.
   */
  private void reloadItems() {
    Collection newItems = loadItems();
    
    // Items already present are not added twice.
    selectedItems.addAll(newItems);
    refreshTable();
  }
  
  
  @Override
  protected void onRemove2() {
    // Removes from the set each object that getAllObjects returns, then redraws the table.
    for (Object selectedRow : table12.getAllObjects()) {
      selectedItems.remove(selectedRow);
    }
    refreshTable();
  }
  
  
  /**
   * Removes all items from dialog table.
   */
  private void clearItems() {
    selectedItems.clear();
    refreshTable();
  }
  
  
  /**
   * Refreshes table with items collection contents.
   */
  private void refreshTable() {
    table12.setObjects(selectedItems.iterator());
    updateButtonStates();
    
    // The listener is optional and is called only after the table and the buttons are updated.
    if (changeListener != null) {
      changeListener.onItemsChanged();
    }
  }
  
  
  /**
   * Sets dialog items and removes old table content.
   *
   * @param items Items to be displayed after dialog invocation
   */
  public void setItems(Collection items) {
    // Replaces the whole content; a null collection leaves the table empty.
    this.selectedItems.clear();
    if (items != null) {
      this.selectedItems.addAll(items);
    }
    refreshTable();
  }
  
  
  /**
   * Dialog change listener.
   */
  public interface ItemsChangeListener {
    /**
     * Invoked on table content change.
     */
    public void onItemsChanged();
  }
}
