/*
 * Deletes the run reports found in a selection. runTask copies each Report2 from the collection
 * into a ReportList, skipping any other selected objects, and issues a single delete command for
 * them; it does nothing when the selection holds no reports.
 */
package ui.dlg.report2;

import java.util.Collection;

import ui.bdcmd.ExpRunCommands;
import ui.data.SelectableObject;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportList;
import ui.views.messages.MessageDialogBase;

public class DeleteRunReportTask extends MessageDialogBase
{
  private Collection<SelectableObject> reports;

  public DeleteRunReportTask(Collection<SelectableObject> report){
    this.reports = report;
  }



  @Override
  public void runTask()
  {
    ReportList reportQ = new ReportList();
    for (SelectableObject object: reports){
      if (object instanceof Report2){
        reportQ.addReport((Report2)object );
      }
    }
    if (reportQ.size() > 0) {
      ExpRunCommands.deleteReports(reportQ);
    }
  }

  @Override
  public String getTaskDescription()
  {
    return "Delete Run Report";
  }

  @Override
  public String getTaskTitle()
  {
    return "Delete Run Report ...";
  }

}
