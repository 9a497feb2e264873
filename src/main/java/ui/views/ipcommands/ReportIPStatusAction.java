package ui.views.ipcommands;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.TclListParser;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import javax.swing.JOptionPane;

// Action that reports the IP status of the project
public class ReportIPStatusAction extends ProjectAwareCommand
{
   /**
    * Constructor
    * @param designWindow ProjectDesignWindow this command is tied to.
    */
   public ReportIPStatusAction(ProjectDesignWindow designWindow)
   {
      super(designWindow);
   }

   /**
    * Controls visibility of this command.
    *
    * @return true if this command should be visible, false otherwise.
    */
   @Override
   public boolean isVisibleDefault()
   {
      // Visibility follows availability, so the command is hidden rather than greyed out when
      // unavailable.
      return isAvailable();
   }

   /**
    * Returns true if this command is available (i.e., enabled).
    *
    * @return true if this command is available, false otherwise
    */
   @Override
   protected boolean isAvailable()
   {
      ProjectManager mgr = getProject();

      // Requires a project manager with an IP manager, outside pin planning. A null manager gives
      // false.
      return mgr != null && mgr.getIpMgr() != null && !mgr.isPinPlanning();
   }

   /**
    * Executes this command to report IP Status
    */
   @Override
   protected void run()
   {
      // With no IP in the project, an information message is shown and no task starts.
      if (project.getIpMgr().getIpCount() == 0)
      {
         HOptionPane.showTranslated(projectView.getWindow(), "You must have IP in your project to run 'Report IP Status'.",
               CommandId.REPORT_IP_STATUS.getDisplayName(true), JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The final flag is taken from the current GUI busy state at launch.
      ProgressDialog dlg = new ProgressDialog(projectView.getWindow(),
         new ReportIPStatusTask(projectView), true, !AppEnvironment.isGuiBusy());
      dlg.start();
   }

   /**
    * This task reports IP Status
    */
   private class ReportIPStatusTask extends MessageDialogBase
   {
      private static final String WAITING_MESSAGE = "(Waiting for Tcl Command)";

      /**
       * Constructor
       * @param view Project window the task runs for.
       */
      private ReportIPStatusTask(ProjectDesignWindow view)
      {
         super(view);
      }

      /**
       * Gets the title of this task.
       *
       * @return Title of task.
       */
      @Override
      public String getTitle()
      {
         return CommandId.REPORT_IP_STATUS.getLabel();
      }

      /**
       * Return message to display in the UI.
       *
       * @return Message to display.
       */
      @Override
      public String getStartMessage()
      {
         return CommandId.REPORT_IP_STATUS.getLabel();
      }

      @Override
      public boolean isEnabledWhenBusy()
      {
         return false;
      }

      /**
       * Runs the report_ip_status Tcl command.
       */
      @Override
      public void execute()
      {
         // The base execute runs before the Tcl command is built.
         super.execute();

         StringBuilder builder = new StringBuilder();
         builder.append("report_ip_status").append(" ");
         // The name is passed through toTclWord so it forms a single Tcl word. The command becomes
         // "report_ip_status -name " followed by that word.
         builder.append("-name ").append(TclListParser.toTclWord("ip_status")).append(" ");

         // Make this project current before running the Tcl command
         ProjectCommands.makeCurrentProject(projectView.getProject());
         // The task is not cancelable, so the progress dialog stays until this evaluation returns.
         TclCommandManager.getInstance().evalAndPrint(builder.toString());
      }

      /**
       * Determines if this task is cancelable.
       *
       * @return true if this task is cancelable, false otherwise
       */
      @Override
      public boolean isCancelable()
      {
         return false;
      }
   }

   /**
    * Returns the handler name of this action.
    *
    * @return Handler key for this action.
    */
   @Override
   public String getHandlerName()
   {
      return "ReportIPStatus";
   }
}
