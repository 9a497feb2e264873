/*
 * Base for tree-backed table panels whose row reload only refits every column of table2 to its
 * content; removing rows deletes them through doRemove and then refits.
 */
package ui.dlg.base;

import java.awt.Component;
import java.util.Iterator;

import ui.frmwork.resource.Resource2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;

/**
 * Base for table panels that fit all column widths whenever the rows are reloaded.
 */
public abstract class SimpleIteratorDialog extends TreeBackedPanel
{
  protected SimpleIteratorDialog( ProjectDesignWindow context, boolean sharedModels, Resource2 captionId )
  {
    super( context, sharedModels, captionId );
  }

  protected SimpleIteratorDialog( ProjectDesignWindow context, Resource2 captionId )
  {
    this( context, true, captionId );
  }

  protected SimpleIteratorDialog( ProjectDesignWindow context, Component content, Resource2 captionId )
  {
    this( context, true, captionId );
    // The content is set after the constructor chain, which passes true for sharedModels.
    setComponent( content );
  }

  @Override
  public void reloadRows()
  {
    // Does not call super.reloadRows, so reloading here only resizes the columns.
    JTableUtils.fitAllColumnWidths( table2 );
  }

  @Override
  public void removeRows( Iterator rows )
  {
    doRemove( rows );
    reloadRows();
  }
}
