/*
 * Adds blank sources to the active file set of the design, under a progress dialog. The command is
 * enabled only when three conditions hold: an active file set exists, its source options name a
 * non-empty output path, and the project reports source changes. It is shown only for RTL designs
 * that are not compiled manually. run stops if the project check fails. Otherwise it builds a
 * blocking, non-undoable, non-interactive task that calls DesignActions.addBlankSources with the
 * active file set.
 */
package ui.views.commands;

import ui.bdcmd.DesignActions;
import ui.data.design.FileSet;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Command to add include files to a design in a project
 */
public class AddIncludeFilesAction extends ProjectAwareCommand {

  /**
   * Create command to add include files
   * @param window The project view
   */
  public AddIncludeFilesAction(ProjectDesignWindow window) {
    super(window);
  }


  @Override
  public String getHandlerName() {
    return "AddIncludeFiles";
  }


  @Override
  public boolean isAvailable() {
    // A null file set means there is nothing to add to, so the command stays disabled and the
    // other checks are skipped.
    FileSet fileSet = projectView.getProject().getDesigns().getActiveFileSet();
    return fileSet != null &&
           StringUtils2.isNotEmpty(fileSet.getSrcOptions().getOutputPath()) &&
           project.hasSourceChanges();
  }

  @Override
  public boolean isVisibleDefault() {
    return project.isRtlDesign() && !project.isRtlManualCompile();
  }


  @Override
  public void run() {
    // When checkReadOnlyProject returns false, no task is built and nothing is changed.
    if (!projectView.checkReadOnlyProject()) {
      return;
    }

    analyzeFiles();
  }

  /**
   * Analyze the current list of files in the project
   */
  private void analyzeFiles() {
    Task task = new Task() {

      @Override
      public String getTitle() {
        return CommandId.AUTO_FILE_ORDER.getDisplayName(true);
      }


      @Override
      public String getProgressMessage() {
        return "Analyzing files. Please wait...";
      }


      @Override
      public boolean isInteractive() {
        return false;
      }


      @Override
      public void runTask() {
        // The file set is looked up again when the task runs rather than captured at click time;
        // if none is active by then, the task does nothing.
        FileSet fileSet = project.getDesigns().getActiveFileSet();
        if (fileSet != null) {
          DesignActions.addBlankSources(project, fileSet, true);
        }
      }


      @Override
      public void onCompleted(int status) {
        // nothing to do here
      }


      @Override
      public boolean isBlocking() {
        return true;
      }


      @Override
      public boolean isUndoable() {
        return false;
      }

    };

    // The task runs inside a progress dialog owned by the frame; onCompleted does nothing, so
    // there is no follow-up once addBlankSources returns.
    new ProgressDialog(frame, task).start();
  }

} // end class AddIncludeFilesAction
