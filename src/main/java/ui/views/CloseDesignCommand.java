/*
 * Closes a design as a progress-dialog task: runTask runs the base class's task first, then closes
 * the project of the floorplan view held by the CloseDesignJob it was built from. The dialog is
 * always shown.
 */
package ui.views;

import ui.bdcmd.DesignActions;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

class CloseDesignCommand extends MessageDialogBase {

  final CloseDesignJob closeJob;

  CloseDesignCommand( CloseDesignJob job, MainViewManager mainViewManager ) {
    super( mainViewManager );
    closeJob = job;
  }

  @Override
  public String getTaskTitle() {
	return "Close Design";
  }

  @Override
  public String getTaskMessage() {
	return "Closing design";
  }

  @Override
  public void runTask(){
    super.runTask();
    DesignActions.closeDesign( closeJob.floorplanView.getProjectBase() );
  }

  @Override
  public boolean shouldShowDialog() {
    return true;
  }
}
