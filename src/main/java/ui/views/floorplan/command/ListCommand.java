/*
 * Applies constraint commands one by one in the design and commits each one that succeeds. The
 * first one that throws is marked failed, ends the run and is the only constraint getCommands
 * reports. Progress goes through the current task status. The dialog offers no interrupt, but a
 * canceled status is still checked before each constraint.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;
import java.util.Collection;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;

/**
 * Executes a list of constraints in the design, stopping at the first that fails. The failed
 * constraint is reported back so its editor can show it.
 */
public class ListCommand extends ConstraintTask
{
   private final ArrayList<Constraint> constraints;
   private Constraint failedConstraint;

   public ListCommand(Collection<Constraint> constraints, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      // The constraints are copied, so later changes to the caller's collection do not alter the
      // run; a null collection gives an empty run.
      this.constraints = constraints != null ? new ArrayList<Constraint>(constraints) : new ArrayList<Constraint>();
   }

   @Override
   public boolean hasFailures()
   {
      return failedConstraint != null;
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      // Null without a failure; otherwise a one-element list holding the constraint that stopped
      // the run.
      if (failedConstraint == null)
         return null;
      ArrayList<Constraint> cmds = new ArrayList<Constraint>(1);
      cmds.add(failedConstraint);
      return cmds;
   }

   @Override
   public String getTitle()
   {
      return "Execute Constraints";
   }

   @Override
   public String getProgressText()
   {
      return "Executing constraints...";
   }

   @Override
   public boolean isInterruptible()
   {
      return false;
   }

   @Override
   public void execute()
   {
      // Cleared first so a rerun never reports an earlier failure; an empty list returns before
      // prepareRun, so earlier messages are kept.
      failedConstraint = null;
      if (constraints.isEmpty())
         return;
      prepareRun(false);
      CommandExecutor.beginSession(project);
      TaskStatus ts = TclCommandManager.getCurrentStatus();
      // The determinate flag is saved here and put back after the loop, also when the loop breaks
      // on a failure.
      boolean isDet = ts.isDeterminate();
      ts.setDeterminate(true);
      ts.setPercentComplete(0);
      ts.setState(TaskStatus.STATUS_RUNNING);
      int index = 1;
      int total = constraints.size();
      for (Constraint cmd : constraints)
      {
         if (ts.getState() == TaskStatus.STATUS_CANCELED)
            break;
         String text = cmd.getCmdStr();
         // Blank or locked constraints are skipped but still count toward the progress.
         if (StringUtils2.hasText(text) && !cmd.isLocked())
         {
            ts.changeStatus("Executing \"" + text + "\"...");
            try
            {
               addPlainMessage(text);
               CommandExecutor.applyConstraint(text, cmd.getSrcInfo(), cmd.getDescription(), "", autoRun);
               cmd.setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
            }
            catch (Exception exc)
            {
               failedConstraint = cmd;
               cmd.setEditState(ConstraintChange.UNCOMMITTED_FAIL);
               // Later constraints are not run at all; they keep their edit state.
               break;
            }
         }
         // Example: with 4 constraints the progress goes 25, 50, 75 and 100 percent, skipped ones
         // included.
         ts.setPercentComplete(100.0 * index++ / total);
      }
      ts.setDeterminate(isDet);
      // Thrown only after the status flag is restored, so the queue sees the failure.
      if (hasFailures())
         throw new CommandFailedException(null);
   }
}
