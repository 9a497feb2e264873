package ui.pdm.gui;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.pdm.command.PdmCommand;
import ui.pdm.handlers.project.OpenProjectHandler;
import ui.pdm.calc.IncrementalCalcAction;
import ui.project.action.ConfirmProjectAction;
import ui.project.action.OpenProjectAction;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;
import ui.views.messages.MessageDialogBase;

/**
 * A single class to handle all project operations
 *
 */
public final class ProjectActions {

   /**
    * Process-wide flags, changed only through the setters below. They start as an unmodified,
    * saved, idle project.
    */
   private static boolean dirty = false;
   private static boolean saved = true;
   private static boolean busy = false;

   /**
    * Handle an unsaved project before performing some action that depends on project save
    * state.
    *
    * @param commandTitle A title to display for the command.
    * @return The response of the save question, or 1 if the project is already saved.
    */
   public static int confirmSaveBeforeProceeding(final String commandTitle) {
      if (!isSaved()) {
         String message = "Project '" + PdmGuiInterface.getInstance().getProjectName();
         message += "' is not saved. ";

         message += "Would you like to save it?";

         // The note is only added while a task is running; the question is asked either way.
         if (TclCommandManager.getLastTask().getState() == TaskStatus.STATUS_RUNNING) {
            message += " Note that a task is currently running.";
         }

         return HOptionPane.showMessage(GuiActions.getActivePane(), message, commandTitle, 1);
      }
      return 1;
   }

   /**
    * Closes the current open project.
    */
   public static void closeProject() {
      // PDM state is cleared before the underlying project is closed.
      AppContext2.clearActiveState();
      ProjectCommands.closeProject(GuiActions.getDesignModel(), true);

   }

   /**
    * @return The name of the loaded PDM Project.
    */
   public static String getProjectName() {
      return PdmGuiInterface.getInstance().getProjectName();
   }


   /**
    * @return The path of the loaded PDM Project.
    */
   public static String getProjectPath() {
      return PdmGuiInterface.getInstance().getProjectPath();
   }

   /**
    * Builds Project File Path using project folder and project name
    *
    * @param projectFolderPath project Folder
    * @param projectFileName name of the project
    * @return file path of the project
    */
   public static String buildProjectFilePath(final String projectFolderPath,
      final String projectFileName) {
      // Folder "a/b" and name "x" give "a/b/x.pdm". The name must not already end in ".pdm":
      // "x.pdm" would give "x.pdm.pdm".
      return FileUtils3.ensureTrailingSeparator(projectFolderPath) + projectFileName + ".pdm";
   }

   /**
    * Returns if the project has unapplied changes
    */
   public static boolean isDirty() {
      return dirty;
   }

   /**
    * Returns if the project has been saved
    */
   public static boolean isSaved() {
      return saved;
   }

   /**
    * Returns if the project is busy
    */
   public static boolean isBusy() {
      return busy;
   }

   /**
    * Helper function to open project for the given path which will close if any existing project
    * open
    *
    * @param tab current tab
    * @param projectPath project path, or empty to prompt for one.
    */
   public static void openProjectAt(final PlanaheadTab tab, final String projectPath) {

      // Added to the task queue before the confirmation below.
      AppContext2.getTaskQueue().add(
         new IncrementalCalcAction(tab));

      MessageDialogBase openProjectAction = new MessageDialogBase() {

         @Override
         public String getTitle() {
            return PdmConstants.OPEN_PROJECT_ACTION;
         }

         @Override
         public String getProgressMessage() {
            return PdmConstants.OPENING_PROJECT_MESSAGE;
         }

         @Override
         public void finish(final int returnCode) {
            super.finish(returnCode);

            // Deferred to the Swing event thread, so the file chooser and progress dialog open
            // only after the current event is done.
            SwingUtilities.invokeLater(() -> {

               String path = projectPath;

               if (!StringUtils2.hasText(path)) {
                  // If no path then prompt for one:
                  path = AppContext2.chooseProjectFile(tab, new String[] { "pdm" },
                     PdmConstants.OPEN_PROJECT_ACTION, "PDM Project Files", false,
                     "Unsupported Project File Type",
                     "Unable to open project file");
               }

               // A null from the chooser opens nothing.
               if (path != null) {
                  OpenProjectAction action = new OpenProjectAction(tab, path);
                  new ProgressDialog(tab.getWindow(), action, false, false).start();
               }
            });
         }
      };

      String message =
         "Only one active project is allowed. To open a new project, please close the "
            + "current active project. Ok to close current active project: " + getProjectName() + "?";

      // Opening happens only in openProjectAction.finish, and openProjectAction is handed to this
      // confirmation.
      final ConfirmProjectAction confirmAction = new ConfirmProjectAction(tab,
         PdmConstants.OPEN_PROJECT_ACTION,
         message, true, true, openProjectAction, null);

      AppContext2.getTaskQueue().add(confirmAction);
   }

   /**
    * Opens the project file found at the supplied project path.
    *
    * @param projectPath A project path.
    * @return true If opening could be initiated.
    */
   public static boolean openProjectFile(final String projectPath) {
      // A missing path returns false silently; a path that does not exist shows a message first.
      if (!StringUtils2.hasText(projectPath)) {
         return false;
      }
      if (!FileUtils3.exists(projectPath)) {
         HOptionPane.showTranslated(AppContext2.getMainWindow(),
            "Can't open project '" + FileUtils3.getFileName(projectPath)
               + "'. Please verify that the project still exists.",
            PdmConstants.OPEN_PROJECT_ACTION, 0);
         return false;
      }
      // The handler registered for OPEN_PROJECT must be an OpenProjectHandler, or the cast throws.
      // Only its view is reused; a new handler carrying the path does the work.
      OpenProjectHandler handler =
         (OpenProjectHandler) AppContext2.lookupHandler(PdmCommand.OPEN_PROJECT);
      new OpenProjectHandler(handler.getView(), projectPath).execute();
      return true;
   }

   /**
    * Helper function to create new project which will close if any existing project open
    */
   public static void createProject() {
      // Any open design is closed first, so only one project is active.
      if (GuiActions.getDesignModel() != null) {
         closeProject();
      }
      // create a dummy project
      TclCommandManager.getInstance().evalAndPrint("create_project dummy");
   }

   /**
    * Save the project then invoke the runnable
    *
    * @param tab current tab
    * @param onSuccessOfSaveRunnable to run once the save action finishes
    */
   public static void saveProjectThen(final PlanaheadTab tab, final Runnable onSuccessOfSaveRunnable) {
      // The runnable runs in finish for every return code, and a null runnable throws there.
      final MessageDialogBase open = new MessageDialogBase() {

         @Override
         public void finish(final int returnCode) {
            super.finish(returnCode);
            onSuccessOfSaveRunnable.run();
         }

         @Override
         public String getProgressMessage() {
            return "";
         }

         @Override
         public String getTitle() {
            return "";
         }
      };

      final ConfirmProjectAction confirmAction =
         new ConfirmProjectAction(tab, PdmConstants.SAVE_PROJECT_ACTION, null, false, true,
            open, null);
      new ProgressDialog(tab.getWindow(), confirmAction, false, false).start();
   }

   /**
    * set dirty flag
    */
   public static void setDirty(final boolean ndirty) {
      dirty = ndirty;
   }

   /**
    * set saved flag
    */
   public static void setSaved(final boolean nsaved) {
      saved = nsaved;
   }

   /**
    * set busy flag
    */
   public static void setBusy(final boolean nbusy) {
      busy = nbusy;
   }
}
