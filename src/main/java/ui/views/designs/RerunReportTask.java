/*
 * A non-cancellable task that reruns a report. It prepares the command executor for the view's
 * design, executes the report file, and writes the outcome into the current Tcl task status, which
 * onTaskEnded later checks before calling the empty reloadReport hook.
 */
package ui.views.designs;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

public class RerunReportTask extends MessageDialogBase {

  private String reportName;
  private String reportFile;
  private FloorplanView reportView;
 
  public RerunReportTask(String name, String file, FloorplanView view) {
    this.reportName = name;
    this.reportFile = file;
    this.reportView = view;
  }
  
  
  @Override
  public boolean isCancellable() {
    return false;
  }

  /**
   * reloadReport runs only when the rerun succeeds.
   */
  @Override
  public void onTaskEnded(int status) {
    if (status == TaskStatus.STATUS_DONE) {
      reloadReport();
    }
  }
  
  @Override
  public String getProgressText() {
    return "Rerunning report '"+reportName+"'...";
  }

  @Override
  public String getTitle() {
    return "Rerun Report";
  }

  @Override
  public void run() {
    TaskStatus status = TclCommandManager.getCurrentStatus();
    
    // With an empty report file nothing executes and result stays 0, so the task is marked done.
    int result = 0;
    if (StringUtils2.isNotEmpty(reportFile)) {
      CommandExecutor.prepare(reportView.getDesign());
      result = CommandExecutor.execute(reportFile);
    }
    
    // Any nonzero executor result marks the task failed, and reloadReport is then skipped.
    status.setState((result != 0) ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
    
  }
  
  public void reloadReport() {
    
  }


}
