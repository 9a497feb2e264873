/*
 * Shared base for the constraint tasks in this package, holding the design, the autoRun flag and a
 * list of end listeners. Its message collector reports failure by asking the concrete task's
 * hasFailures, so each subclass decides what counts as a failure. When a task ends, notifyEnded
 * cleans up and shows a failure dialog only if critical warnings or errors were collected. It then
 * notifies every non-null listener with the final status.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.PlanAhead;
import ui.data.FloorplanDesign;
import ui.dlg.clock.ResultSummaryPanel;
import ui.frmwork.Task.TaskEndListener;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageTreeDialog;

public abstract class ConstraintTask extends Command
{
   protected FloorplanDesign       project;
   protected ArrayList<TaskEndListener>    listeners;
   protected boolean                       autoRun;

   public ConstraintTask(FloorplanDesign d, boolean autoRun)
   {
      project = d;
      listeners = new ArrayList<TaskEndListener>();
      this.autoRun = autoRun;
   }

   @Override
   protected MessageCollector createState(boolean needsUserApproval)
   {
      // Anonymous collector bound to this task instance, so its failure state follows the
      // subclass's hasFailures rather than the collected messages.
      MessageCollector msgLst = new FailureCollector()
      {
         @Override
         public boolean hasFailures()
         {
            return ConstraintTask.this.hasFailures();
         }
      };
      return msgLst;
   }

   @Override
   public void addTaskListener(TaskEndListener L)
   {
      listeners.add(L);
   }

   public boolean isWaiting()
   {
      return (dialogResult == MessageTreeDialog.RESULT_OK);
   }

   @Override
   public boolean isAutoRun()
   {
      return autoRun;
   }

   @Override
   public boolean isIgnorable()
   {
      return false;
   }

   public boolean isFinished()
   {
      return messages.hasAnyMessages();
   }

   @Override
   public boolean isLogged()
   {
      return true;
   }

   @Override
   public void notifyEnded(int status)
   {
      cleanUp();
      // A null collector, or one holding only lower-severity messages, skips the dialog; listeners
      // are still told.
      if((messages != null) && ((messages.hasCriticalWarningMessages()) || (messages.hasErrorMessages())) )
         showFailureDialog(PlanAhead.getInstance().findWindowFor( project.getDesign()).getConsoleFrame(), "Execution");
      for(TaskEndListener L : listeners)
      {
         if(L != null)
            L.taskEnded(status);
      }
   }

   @Override
   protected ResultSummaryPanel createDialog(MainViewManager views, String desc)
   {
      return super.createDialog(views, desc);
   }
}
