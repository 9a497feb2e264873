/*
 * Passes a single file name to CommandExecutor.executeCommandLogged as one command inside a
 * constraint task. execute only resets state when the name is blank. Otherwise it reports the name
 * to the status and message log, runs it, and turns a CommandFailedException into the failed flag.
 * After the status mode is restored, that flag is rethrown as a new CommandFailedException.
 */
package ui.views.floorplan.command;

import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.data.timing.constraint.Constraint;

public class ApplyFileTask extends ConstraintTask
{
   private String   fileName;
   /**
    * Reset at the start of each execute, so a second run reports only its own result.
    */
   private boolean  failed = false;

   public ApplyFileTask(String fileName, FloorplanDesign d, boolean autoRun)
   {
      super(d, autoRun);
      this.fileName = fileName;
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
      return "Applying \"" + fileName + "\"..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
   }

   @Override
   public String getTitle()
   {
      return CommandId.EXECUTE_XDC.getDisplayName(true); //$NON-NLS-1$
   }

   @Override
   public boolean isInterruptible()
   {
      return true;
   }

   @Override
   public void execute()
   {
      prepareRun(false);
      failed = false;
      // A null or blank name skips the run; failed stays false, so no exception follows.
      if(StringUtils2.hasText(fileName))
      {
         CommandExecutor.beginSession(project);
         TaskStatus ts = TclCommandManager.getCurrentStatus();
         boolean oldState = ts.isDeterminate();
         ts.setDeterminate(false);
         ts.setState(TaskStatus.STATUS_RUNNING);
         ts.changeStatus("Applying \"" + fileName + "\"...");
         try
         {
            addPlainMessage(fileName);
            CommandExecutor.executeCommandLogged(fileName);
         }
         catch(CommandFailedException exc)
         {
            failed = true;
         }
         // Restored whether or not the command failed, since the catch has already absorbed the
         // exception.
         ts.setDeterminate(oldState);
      }
      if(hasFailures())
         throw new CommandFailedException(null);
   }
}
