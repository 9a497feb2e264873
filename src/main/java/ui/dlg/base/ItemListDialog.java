/*
 * Lets a dialog preview items by pushing them into a selection model while it is open, then
 * restores the earlier selection whether the dialog is cancelled or submitted.
 */
package ui.dlg.base;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;

/**
 * Base for dialogs that apply items to a selection model while open and
 * restore the previously selected items when closed.
 */
public abstract class ItemListDialog extends StandardDialog2
{
  private ArrayList<SelectableObject> savedItems;
  private boolean                     snapshotPending = true;
  private SelectionModel2             model;

  public ItemListDialog( Component p, String title, SelectionModel2 refModel )
  {
    super( p, title );

    model = refModel;
  }

  protected void setItems( Collection<? extends SelectableObject> items )
  {
    // The snapshot is taken once, on the first setItems. For example, with selection {A,B},
    // calling setItems({C}) and then setItems({D}) still restores {A,B} on close.
    if ( snapshotPending )
    {
      snapshotPending = false;
      savedItems = new ArrayList<SelectableObject>( model.getSelection() );
    }

    model.beginUpdate();
    model.setSelection( items.iterator(), this );
    model.endUpdate();
  }

  @Override
  public void cancel()
  {
    super.cancel();
    restoreItems();
  }

  @Override
  public void submit()
  {
    super.submit();
    restoreItems();
  }

  private void restoreItems()
  {
    // If setItems was never called, the model is left untouched.
    if ( !snapshotPending )
    {
      model.beginUpdate();
      model.setSelection( savedItems.iterator(), this );
      model.endUpdate();
    }
  }
}
