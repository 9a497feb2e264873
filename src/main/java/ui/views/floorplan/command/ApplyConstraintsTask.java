/*
 * Runs a list of constraint command lines one after another as a non-interruptible constraint task
 * and records whether any line failed. The constructors store the lines, plus an optional title
 * and progress text. execute walks the list, reports each non-blank line to the task status and
 * message log, and passes it to CommandExecutor, using the logged call when autoRun is set. A
 * failing line does not stop the rest. The flag is checked only after the loop, where one
 * CommandFailedException is thrown for the whole run.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.timing.constraint.Constraint;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;

public class ApplyConstraintsTask extends ConstraintTask
{
   /**
    * Command lines in run order; blank entries are skipped but still count toward progress.
    */
   private ArrayList<String>  constraintLines;
   /**
    * Set by execute when any line throws CommandFailedException, and reported through hasFailures.
    */
   private boolean            failed;
   private String             m_title;
   String                     progressText;

   public ApplyConstraintsTask(String title, String utilString, ArrayList<String> constraintLines, FloorplanDesign d, boolean autoRun)
   {
      this(constraintLines, d, autoRun);
      m_title = title;
      progressText = null;
      // Makes the progress text end with an ellipsis, e.g. "Loading" becomes "Loading..." while
      // "Loading..." is kept as is.
      if(utilString != null)
         progressText = utilString.endsWith("...") ? utilString : utilString + "...";
   }

   public ApplyConstraintsTask(ArrayList<String> constraintLines, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      failed = false;
      m_title = null;
      progressText = null;
      this.constraintLines = constraintLines;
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
      if (progressText != null && !progressText.isEmpty())
         return progressText;
      else
         return "Applying XDC constraints...";
   }

   @Override
   public String getTitle()
   {
      if (m_title != null && !m_title.isEmpty())
         return m_title;
      else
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
      // Nothing to run; returning here also avoids dividing by a zero total in the progress step
      // below.
      if(constraintLines.isEmpty())
         return;
      int total = constraintLines.size();
      prepareRun(false);
      failed = false;
      CommandExecutor.beginSession(project);
      TaskStatus ts = TclCommandManager.getCurrentStatus();
      boolean isDet = ts.isDeterminate();
      // The bar is indeterminate while a line runs; the earlier mode is put back after each
      // non-blank line.
      ts.setDeterminate(false);
      ts.setState(TaskStatus.STATUS_RUNNING);
      int ind = 1;
      for(String contr : constraintLines)
      {
         if(ts.getState() == TaskStatus.STATUS_CANCELED)
            return;
         if(StringUtils2.hasText(contr))
         {
            ts.changeStatus("Applying \"" + contr + "\"...");
            try
            {
               addPlainMessage(contr);
               if(autoRun)
                  CommandExecutor.executeCommandLogged(contr);
               else
                  CommandExecutor.executeCommand(contr);
            }
            catch(CommandFailedException exc)
            {
               failed = true;
            }
            ts.setDeterminate(isDet);
         }
         // Progress counts every entry, blank or not: with 4 lines the bar reads 25, 50, 75 and
         // 100.
         ts.setPercentComplete(100.0 * ind++ / total);
      }
      if(hasFailures())
         throw new CommandFailedException(null);
   }
}
