/*
 * Base for hierarchical table panels tied to a design window, which either share the window's mark
 * and highlight models or, when sharedModels is false, get private ones. A double left click on
 * the table runs the window's Properties command for the lead object. The constructor first takes
 * the window's models, then installSelection swaps in fresh ones when models are not shared.
 */
package ui.dlg.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

import ui.data.Highlighter2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.HierarchicalTablePanel;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

public abstract class CommandTreeDialog extends HierarchicalTablePanel
{
  private CommandHandler propertiesCommand;
  private boolean sharedModels;
  protected ProjectDesignWindow context;
  protected ObjectMarkHandler selection;
  protected ObjectHighlighter selectionState2;

  public CommandTreeDialog( ProjectDesignWindow context, boolean sharedModels, Resource2 captionId )
  {
    super( context.getHost2(), captionId );

    this.context = context;
    this.sharedModels = sharedModels;

    selection = context.getProjectDataJ();
    selectionState2 = context.getProjectLite();

    installSelection();
  }

  @Override
  protected void installSelection()
  {
    // Swapped before super.installSelection, so the base class sees the private models.
    if ( !sharedModels )
    {
      selection = new ObjectMarkHandler();
      selectionState2 = new ObjectHighlighter();
    }

    super.installSelection();
    installMouseHandler();
  }

  private void installMouseHandler()
  {
    propertiesCommand = context.getCommand( StandardCommand.PROPERTIES );

    table10.addMouseListener( new MouseAdapter()
    {
      @Override
      public void mouseClicked( MouseEvent e )
      {
        if ( ComponentUtils.isDoubleLeftClick( e ) )
        {
          openSelectedProperties();
        }
      }
    } );
  }

  protected void openSelectedProperties()
  {
    // Does nothing without a lead object or while the command is not executable; otherwise it sets
    // the active type from the lead object before the command runs.
    SelectableObject lead = getLeadObject();
    if ( lead != null && propertiesCommand.isExecutable() )
    {
      selection.setActiveType( lead.getObjectType(), this );
      propertiesCommand.execute();
    }
  }

  @Override
  public void cleanup()
  {
    super.cleanup();

    // References are dropped after the base cleanup, so later calls on this panel find a null
    // context and null models.
    selection = null;
    selectionState2 = null;
    context = null;
  }

  @Override
  public SelectionModel2 getSelectionState()
  {
    return selection;
  }

  public ObjectHighlighter getSelectionState2()
  {
    return selectionState2;
  }

  @Override
  public Icon getIcon3( SelectableObject so )
  {
    return context.getIcon( so, true );
  }

  @Override
  public Icon iconOf( SelectableObject so )
  {
    return getIcon3( so );
  }

  /**
   * Rebinds to another window: it refreshes the Properties command, moves this panel's listener
   * from the old mark model to the new one and takes the new highlighter. It uses the window's
   * models even when sharedModels was false.
   */
  public void setContext( ProjectDesignWindow context )
  {
    this.context = context;
    propertiesCommand = context.getCommand( StandardCommand.PROPERTIES );

    if ( selection != null )
    {
      selection.removeListener( this );
    }

    selection = context.getProjectDataJ();
    selection.addListener( this );
    selectionState2 = context.getProjectLite();
  }

  @Override
  public Highlighter2 getFilterState()
  {
    return getSelectionState2();
  }
}
