/*
 * Applies each constraint's command text in list order. Those that succeed are committed; those
 * that throw are marked failed and the run goes on. hasFailures also counts the failures the base
 * task finds in the collected messages. Cancellation stops before the next constraint, and any
 * failed constraint makes execute throw once progress reporting is restored.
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
 * Runs the command text of a list of constraints in the design, in order. A constraint that runs
 * becomes committed; one that fails is marked failed and the run goes on with the next. The
 * messages of the run are then shown for validation.
 */
public class OperationCommand extends ValidationTask
{
   private final ArrayList<Constraint> constraints;
   private final ArrayList<Constraint> failedConstraints = new ArrayList<Constraint>();

   public OperationCommand(Collection<Constraint> constraints, FloorplanDesign d, boolean ignorable, boolean autoRun)
   {
      super(d, ignorable, autoRun);
      // The constraints are copied, so later changes to the caller's collection do not reach the
      // run; a null collection gives an empty list.
      this.constraints = constraints != null ? new ArrayList<Constraint>(constraints) : new ArrayList<Constraint>();
   }

   /** The constraints the command runs. */
   protected ArrayList<Constraint> getConstraints()
   {
      // The live list, not a copy: ApplyCommand clears and refills it just before running.
      return constraints;
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      // A copy, so callers cannot change the record of failures; null when none failed.
      return failedConstraints.isEmpty() ? null : new ArrayList<Constraint>(failedConstraints);
   }

   @Override
   public boolean hasFailures()
   {
      // True also when the base task counts a failure from the messages, even if every constraint
      // applied.
      return !failedConstraints.isEmpty() || super.hasFailures();
   }

   @Override
   public String getTitle()
   {
      return "Apply Constraints";
   }

   @Override
   public String getProgressText()
   {
      return "Applying constraints...";
   }

   @Override
   public boolean isInterruptible()
   {
      return true;
   }

   @Override
   public void execute()
   {
      // Messages are reset before the empty check, so even an empty run starts with a fresh
      // collector.
      prepareRun(false);
      failedConstraints.clear();
      if (constraints.isEmpty())
         return;
      CommandExecutor.beginSession(project);
      TaskStatus ts = TclCommandManager.getCurrentStatus();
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
         // Deleted, locked and blank constraints are not run.
         if (StringUtils2.hasText(text) && !cmd.isLocked() && cmd.getEditState() != ConstraintChange.UNCOMMITTED_DELETED)
         {
            ts.changeStatus("Applying \"" + text + "\"...");
            try
            {
               addPlainMessage(text);
               // The command is journaled only when the task is logged and was queued
               // automatically.
               CommandExecutor.applyConstraint(text, cmd.getSrcInfo(), cmd.getDescription(), "", isLogged() && autoRun);
               cmd.setEditState(ConstraintChange.COMMITTED_UNMODIFIED);
            }
            catch (Exception exc)
            {
               // Unlike a stop-at-first run, the failure is recorded and the next constraint still
               // runs.
               cmd.setEditState(ConstraintChange.UNCOMMITTED_FAIL);
               failedConstraints.add(cmd);
            }
         }
         // Example: with 3 constraints the progress goes about 33.3, 66.7 and 100 percent, skipped
         // ones included.
         ts.setPercentComplete(100.0 * index++ / total);
      }
      ts.setDeterminate(isDet);
      // Validation failures found only in messages do not throw here; only failed constraints do.
      if (!failedConstraints.isEmpty())
         throw new CommandFailedException(null);
   }
}
