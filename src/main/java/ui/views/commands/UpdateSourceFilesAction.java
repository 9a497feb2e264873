/*
 * Replaces a selected source file with a file the user picks from disk, then refreshes the
 * project's file sets. The target is the first selected source file. It qualifies only if it
 * passes the validity checks, belongs to a file set, and is local unless the action was built with
 * allowAnyFile. run opens a chooser limited to the target's file-type extensions, starting at the
 * imported location when that folder still exists, and runs the replacement as a job through a
 * message dialog. When the target is its file set's constraints file, the set is also pointed at
 * the new name inside the old file's folder.
 */
package ui.views.commands;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class UpdateSourceFilesAction extends ProjectAwareCommand
{
  /**
   * When true, files that are not local may also be updated.
   */
  private boolean allowAnyFile;

  public UpdateSourceFilesAction(ProjectDesignWindow projectView, boolean allowAnyFile)
  {
    super(projectView);
    this.allowAnyFile = allowAnyFile;
  }

  @Override
  public String getHandlerName()
  {
    return "UpdateSourceFiles";
  }

  @Override
  protected boolean isAvailable()
  {
    // Runs the same search as run, so the action is enabled exactly when run would find a target.
    return hasTargetFile();
  }

  @Override
  protected void run()
  {
    if (!projectView.checkReadOnlyProject()) return;
    SrcFile file = findTargetFile(); 
    if (file == null) return;        
    // findTargetFile only returns files with a file set, so fileSet is non-null here.
    FileSet fileSet = file.getFileSet();
    
    SrcFile constr = fileSet.getConstraintsFile();
    // initial selection for the file chooser: the imported path, if its folder still exists
    String initialPath = null;   
    if (file.hasImportedInfo())
    {
      initialPath = file.getImportedPath();
      String parentDir = initialPath != null ? new File(initialPath).getParent() : null;
      // For example, an imported path whose parent folder is missing is dropped, and so is a path
      // with no parent at all. The chooser then opens at its default location.
      if (parentDir == null || !(new File(parentDir).exists())) initialPath = null;
    }

    // The file type's extensions become the chooser's only filter, labelled with the type's
    // name().
    String[] extensions = file.getFileType().getExtensions().toArray(new String[file.getFileType().getExtensions().size()]);
    ExtensionFileFilter efilter = new ExtensionFileFilter(extensions, file.getFileType().name()); 
    String sourcePath = FileDialogs.selectFileWithFilters(projectView.getWindow(), "Update "+file.getName(), Collections.singletonList(efilter), initialPath, false);
    // A null path means the chooser was dismissed, and nothing changes.
    if (sourcePath != null)
    {
      String constrPath = null;
      File     sourceFile = new File(sourcePath);
      if(constr != null && file.equals(constr)) {
        // The path is the old constraints file's folder, then FileUtils3.SEPARATOR, then the
        // chosen file's name. For example, old.xdc in folder D with a chosen new.xdc gives D +
        // SEPARATOR + new.xdc.
        constrPath =  constr.getFile().getParent() + FileUtils3.SEPARATOR + sourceFile.getName();
      }
      replaceFile(file, sourceFile, fileSet, constrPath);
    }
  }
    private void replaceFile(final SrcFile src, final File dst, final FileSet srcfileSet, final String constrPath)
    {
        MessageDialogBase dlg = new MessageDialogBase(getProjectView().getConsoleFrame())
        {
            @Override
            public String getTitle()
            {
                return "Replace File";
            }

            @Override
            public String getProgressMessage()
            {
                return "Replacing file";
            }

            @Override
            public boolean isCancellable()
            {
                return false;
            }

            @Override
            public void runFilter()
            {
                // Order: base work, then the file update, then the constraints link, then the
                // refresh, so the file sets show both changes.
                super.runFilter();
                DesignActions.updateFile(project,src,dst);
                if(constrPath != null)
                {
                    DesignActions.setConstrsFileForFile(project, srcfileSet, new File(constrPath));
                }
                project.getProjectDesign().refreshFileSets();
            }

            @Override
            public boolean isShowingProgress()
            {
                return false;
            }

            @Override
            public boolean isRetryable()
            {
                return false;
            }

            @Override
            public String getDialogKey()
            {
                return "SHOW_CW_MSG_DIALOG_DESIGN";
            }
        };
        new ProgressDialog(getProjectView().getWindow(), dlg).start();
    }
  private SrcFile findTargetFile()
  {
    // These assertions are checked only when the JVM runs with assertions enabled.
    assert projectView != null && projectView.getProjectDataJ() != null;
    assert project != null && project.getProjectDesign() != null;
    
    SrcFile retval = null;
    
    // only the first selected source file is used
    Iterator<? extends SelectableObject> sels = projectView.getProjectDataJ().getObjectsOfType(ObjectType.SRC_FILE).iterator();
    if (sels.hasNext())
    {
      // The cast relies on objects of type SRC_FILE being SrcFile instances.
      retval = (SrcFile)sels.next(); 
    }
    
    // isInvalidSource is tested first and covers null, so retval.isLocal and getFileSet are
    // reached only for a non-null file.
    boolean ok = !isInvalidSource(retval) &&
                 (allowAnyFile || (!allowAnyFile && retval.isLocal())) && 
                 retval.getFileSet()!=null;
    
    return ok ? retval : null;
  }

  private boolean hasTargetFile()
  {
    return findTargetFile() != null;
  }
  
  private boolean isInvalidSource(SrcFile src)
  {
    // A source counts as invalid when it is null, has a read-only or generated file type, has a
    // composite extension, or is hidden.
    return    (src == null)
           || src.getFileType().isReadOnlyType()
           || src.getFileType().isGeneratedType()
           || src.hasCompositeExtension()
           || src.getAttrs().isHidden();
  }
}
