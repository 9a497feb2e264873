/*
 * Copy command that stores the active design view's selected objects, with that view's project, in
 * the shared SelectionManager, where SystemPasteAction later reads them. It is offered only when
 * the view's data model supports selection.
 */
package ui.views.delete;

import ui.PlanAheadTab;
import ui.utils.SelectionManager;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.MainViewManager;

public class CopyAction extends ViewCommand {
  
  public CopyAction( PlanAheadTab owner ) {
    super( owner );
  }
  
  @Override
  public boolean isAvailable() {
    ProjectDesignWindow view = ((MainViewManager)owner).getDesignView();
    if( view != null ) 
      return view.getDataModel().hasSelectionSupport();
    return false;
  }

  @Override
  public boolean isVisibleDefault() {
    return true;
  }

  @Override
  public void run() {
    ProjectDesignWindow view = ((MainViewManager)owner).getDesignView();
    // The design view must be present here; isAvailable returns false when it is null.
    SelectionManager.getInstance().setProject( view.getProjectBase(), view.getDataModel().getSelectedObjects() );
  }
  
  @Override
  public String getHandlerName() {
    return "EditCopy";
  }
  
}
