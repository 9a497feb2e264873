/*
 * Adds source files that are selected, belong to no file set, and have a project file type to the
 * project's active file set. isAvailable and run apply the same filter to the selection. run
 * collects the matching files and passes them to a task that performs the add as a non-cancellable
 * job behind a progress dialog.
 */
package ui.views.commands;

import java.io.File;
import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class AddToProjectAction extends ProjectAwareCommand
{
  public AddToProjectAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }

  @Override
  public String getHandlerName()
  {
    return "AddToProject";
  }

  @Override
  public boolean isAvailable()
  {
    // Returns true at the first qualifying file; null entries are skipped.
    for (SrcFile obj: projectView.getProjectDataJ().getObjectsByClass(SrcFile.class))
    {
      if (obj != null && obj.getFileSet() == null && obj.getFileType().isProjectFileType())
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean isVisibleDefault()
  {
    // Visible only for an editable project that has at least one file to add.
    return project.isEditable() && isAvailable();
  }

  @Override
  public void run()
  {
    if (!projectView.checkReadOnlyProject()) return;

    ArrayList<File> files = new ArrayList<File>();
    for (SrcFile obj: projectView.getProjectDataJ().getObjectsByClass(SrcFile.class))
    {
      if (obj != null && obj.getFileSet() == null && obj.getFileType().isProjectFileType())
      {
        files.add(obj.getFile());
      }
    }
    // With no qualifying files no task or dialog is started.
    if (files.size() > 0)
    {
      addFilesToProject(files);
    }
  }
  
  private void addFilesToProject(final ArrayList<File> files)
  {  
    Task task = new Task()
    {
      @Override
      public String getTitle()
      {
        return CommandId.ADD_TO_PROJECT.getDisplayName(true);
      }

      @Override
      public String getProgressMessage()
      {
        return "Adding files. Please wait...";
      }

      @Override
      public boolean isCancellable()
      {
        return false;
      }

      @Override
      public void runFilter()
      {
        // The active file set is read when the task runs, not when the files were collected. If
        // there is none, the task finishes without adding anything.
        FileSet fileSet =  project.getProjectDesign().getActiveFileSet();
        if (fileSet != null)
        {
          DesignActions.addFiles(project, fileSet, files, false, false);
        }        
      }

      // The job needs no follow-up work once it finishes.
      @Override
      public void onDone(int job_rc)
      {
      }

      @Override
      public boolean isShowingProgress()
      {
        return true;
      }

      @Override
      public boolean isRetryable()
      {
        return false;
      }
    };
    
    // frame comes from the base command and parents the progress dialog.
    new ProgressDialog(frame, task).start();
  }
}
