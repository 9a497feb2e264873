/*
 * Packager step that shows the file groups of the current packager object in a facet table with
 * its toolbar, rebuilt on each refresh. Tcl events about this object's files refresh the review
 * step. This happens after a file is added or changed, or before a file or file group is deleted.
 * Every Tcl event is then passed on to the base panel.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.util.ArrayList;

import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.FileGroupFacetTable;

public class FilesPanel extends PackagerStepPanel
{

  public FilesPanel(IpPackagerView context)
  {
    super(context, PackagerStep.FILES);
  }

  @Override
  public void refreshContent()
  {
    contentPanel.removeAll();
    // Old child panels are cleaned up rather than kept, so after a refresh the list holds only the
    // new table.
    if(childPanels == null)
      childPanels = new ArrayList<>(3);
    else
      cleanupChildPanels();
    FileGroupFacetTable table = new FileGroupFacetTable(context.getViewContext(), context);
    childPanels.add(table);
    contentPanel.add(table, BorderLayout.CENTER);
    contentPanel.add(table.getToolBar(), BorderLayout.NORTH);
    // A floated frame is revalidated explicitly so the replaced children get laid out.
    if((context.getDockableFrame() != null) && context.getDockableFrame().isFloated())
    {
      revalidate();
    }
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    PackagerSelection selection = new PackagerSelection(event);
    switch((EventType) event.getType())
    {
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_CHANGE:
        if(selection.matchesComponent(this.getPackagerObject()))
        {
          if(event.isPostEvent())
          {
            if(selection.getSecondaryType() == ComponentElementType.FILE_GROUP)
            { 
              // no action taken for file group changes
            }
            if(selection.getSecondaryType() == ComponentElementType.FILE)
            {
              // These changes were successful make sure the Review Panel has
              // up-to-date information.
              context.refreshReviewStep();
            }
          }
        }
        break;
      case PACKAGER_OBJECT_DELETE:
        if(selection.matchesComponent(this.getPackagerObject()))
        {
          // Deletes are acted on before the event posts, unlike adds and changes, which wait for
          // the post event.
          if(event.isNotPostEvent() && 
              (selection.getSecondaryType() == ComponentElementType.FILE ||
                  selection.getSecondaryType() == ComponentElementType.FILE_GROUP))
          {
            // File or File Group is being deleted make sure the next screens
            // are still correct.
            context.refreshReviewStep();
          }
        }
      // Falls through to default, which only breaks, so every case ends at the base handler below.
      default:
        break;
    }
    super.handleTclEvent(event);
  }

  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    // No GUI event types are handled here, and the base handler is not called.
    switch(event.getType())
    {
      default:
        break;

    }
  }

}
