/*
 * Applies a list of raw constraint lines through CommandExecutor.applyConstraint, tagging each
 * line with the same source information. execute skips blank lines, keeps going after a failing
 * line and updates the shared task status for each entry. It throws a single
 * CommandFailedException at the end if any line failed. The autoRun flag does not choose the call
 * used in execute, and the title and progress text are fixed.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.SourceInfo;
import ui.data.common.TaskStatus;
import ui.data.timing.constraint.Constraint;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;

public class ApplyRawConstraintsTask extends ConstraintTask
{
   private ArrayList<String> constraintLines;
   /**
    * Source information attached to every applied line, shared by all of them.
    */
   private SourceInfo        sourceOptions;
   private boolean           failed;

   public ApplyRawConstraintsTask(ArrayList<String> constraintLines, SourceInfo options, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      failed = false;
      this.constraintLines = constraintLines;
      sourceOptions = options;
   }

   @Override
   public boolean hasFailures()
   {
      return failed;
   }

   @Override
   public ArrayList<Constraint> getCommands()
   {
      return null;
   }

   @Override
   public boolean isRestore()
   {
      return false;
   }

   @Override
   public String getProgressText()
   {
      return "Applying XDC constraints...";
   }

   @Override
   public String getTitle()
   {
      return CommandId.EXECUTE_XDC.getDisplayName(true);
   }

   @Override
   public boolean isInterruptible()
   {
      return false;
   }

   @Override
   public void execute()
   {
      if(constraintLines.isEmpty())
         return;
      int total = constraintLines.size();
      prepareRun(false);
      failed = false;
      CommandExecutor.beginSession(project);
      TaskStatus ts = TclCommandManager.getCurrentStatus();
      boolean isDet = ts.isDeterminate();
      ts.setDeterminate(false);
      ts.setState(TaskStatus.STATUS_RUNNING);
      int ind = 1;
      for(String contr : constraintLines)
      {
         // Cancelling stops before the next line; this method does not undo lines already applied.
         if(ts.getState() == TaskStatus.STATUS_CANCELED)
            return;
         if(StringUtils2.hasText(contr))
         {
            ts.changeStatus("Applying \"" + contr + "\"...");
            try
            {
               addPlainMessage(contr);
               // The two empty strings and false are passed unchanged for every line; only the
               // text varies between calls.
               CommandExecutor.applyConstraint(contr, sourceOptions, "", "", false);
            }
            catch(CommandFailedException exc)
            {
               failed = true;
            }
            ts.setDeterminate(isDet);
         }
         // With 3 entries of which one is blank, the bar still goes 33.3, 66.7, 100, because ind
         // advances for every entry.
         ts.setPercentComplete(100.0 * ind++ / total);
      }
      if(hasFailures())
         throw new CommandFailedException(null);
   }
}
