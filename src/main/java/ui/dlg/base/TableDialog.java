package ui.dlg.base;

import java.util.ArrayList;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import ui.data.FloorplanDesign;
import ui.data.ObjectHighlighter;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.SelectableListPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Base for list panels bound to the selection models of a design window.
 */
public abstract class TableDialog extends SelectableListPanel
{
  protected ProjectDesignWindow context;
  protected boolean sharedModels;

  public TableDialog( ProjectDesignWindow context, boolean sharedModels, Resource2 captionId )
  {
    super( captionId );

    this.context = context;
    this.sharedModels = sharedModels;

    selectionState = context.getProjectDataJ();
    auxDataModel = context.getProjectLite();

    // Only this constructor calls setupSelection. The two-argument one keeps the shared models and
    // installs no mouse handler.
    setupSelection();
  }

  public FloorplanDesign getDialogConfig()
  {
    return context.getProjectData();
  }

  /**
   * The object of the given row of the list model: the item at that index.
   */
  public SelectableObject getObjectAt( int rowIndex )
  {
    return getItemAt( rowIndex );
  }

  /**
   * All objects of the list model, in model order.
   */
  @Override
  public ArrayList<SelectableObject> getItems()
  {
    ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
    for ( int row = 0; row < getItemCount(); row++ )
    {
      items.add( getItemAt( row ) );
    }
    return items;
  }

  /**
   * The displayed row of the object, or null when the list does not hold it.
   */
  @Override
  public Integer getItemIndex( SelectableObject item )
  {
    return rowOf( item );
  }

  /**
   * True when the list holds the object itself.
   */
  @Override
  public boolean isItemHighlighted( SelectableObject item )
  {
    return containsItem( item );
  }

  public TableDialog( ProjectDesignWindow context, Resource2 captionId )
  {
    super( captionId );

    this.context = context;
    this.sharedModels = true;

    selectionState = context.getProjectDataJ();
    auxDataModel = context.getProjectLite();
  }

  @Override
  protected void setupSelection()
  {
    // Private models replace the shared ones before super.setupSelection binds to them.
    if ( !sharedModels )
    {
      selectionState = new SelectionModel2();
      auxDataModel = new ObjectHighlighter();
    }

    super.setupSelection();
    installMouseHandler();
  }

  protected void installMouseHandler()
  {
    list.addMouseListener( new MouseAdapter()
    {
      @Override
      public void mouseClicked( MouseEvent e )
      {
        // Only double left clicks reach onMouseClicked. Single clicks are left to the list.
        if ( ComponentUtils.isDoubleLeftClick( e ) )
        {
          onMouseClicked( e );
        }
      }
    } );
  }

  protected void onMouseClicked( MouseEvent e )
  {
    // OPEN: implement to take action on a double click
  }

  /**
   * No-op for this type of panel.
   */
  @Override
  protected void autoSelectItem( SelectableObject object )
  {
  }

  /**
   * No-op for this type of panel.
   */
  @Override
  protected void buildPopupMenu( final JPopupMenu menu )
  {
  }

  @Override
  public Icon getItemIcon( SelectableObject item )
  {
    return context.getIcon( item, true );
  }

  /**
   * Returns the design window of this panel.
   */
  public ProjectDesignWindow getContext()
  {
    return context;
  }

  /**
   * Resizes to fit the size of the list.
   */
  public void updateTableSize()
  {
    // The extra pixels go on both axes: a 200 by 100 list gives 202 by 102 on Windows and 205 by
    // 105 elsewhere.
    int windowsAdjust = AppEnvironment.isWindows() ?
                        2 :
                        5;
    scrollPane.setPreferredSize( new Dimension(
      list.getPreferredSize().width + windowsAdjust,
      list.getPreferredSize().height + windowsAdjust ) );
    // Revalidated so the new preferred size takes effect in the layout.
    revalidate();
  }
}
