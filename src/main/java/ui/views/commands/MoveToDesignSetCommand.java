package ui.views.commands;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Moves the movable selected sources into the project's first design set.
 */
public class MoveToDesignSetCommand extends ProjectAwareCommand
{
  public MoveToDesignSetCommand(ProjectDesignWindow view)
  {
    super(view);
  }

  public String getHandlerName()
  {
    return "MoveToDesignSet";
  }

  public boolean isAvailable()
  {
    // A source is only movable if all of the selected objects are src files that can be moved
    boolean canMove = true;
    List<SelectableObject> list = projectView.getSelection().getObjectsOfType(ObjectType.SRC_FILE);
    for (SelectableObject selectableObject : list)
    {
      SrcFile srcFile = (SrcFile) selectableObject;
      if (isUnmovable(srcFile))
      {
        canMove = false;
        break;
      }
    }
    return list.size() > 0 && canMove;
  }

  /**
   * A source is unmovable if it has no file set, its file set is not a source set, it is neither
   * HDL nor netlist, or it has a parent comp file.
   */
  private boolean isUnmovable(SrcFile srcFile)
  {
    FileSet fileSet = srcFile.getFileSet();
    return (fileSet == null || !fileSet.getFileSetType().isSourceSet() ||
            !(srcFile.getFileType().isHdl() || srcFile.getFileType().isNetlist()) ||
            srcFile.getParentCompFile() != null);
  }

  public boolean isVisibleDefault()
  {
    return hasTargetDesignSets() && !hasDesign();
  }

  /**
   * True if any file set is a source set, or if any source file is a block design.
   */
  private boolean hasTargetDesignSets()
  {
    // do we have any file set of a source set type
    for(FileSet fileSet : getDesignContext().getObjects(FileSet.class))
    {
      if (fileSet.getFileSetType().isSourceSet()) return true;
    }

    // now check for block design source files
    for (SrcFile srcFile : getDesignContext().getObjects(SrcFile.class))
    {
      if (srcFile.getFileType().isBlockDesign()) return true;
    }

    return false;
  }

  public void run()
  {
    if (!projectView.checkReadOnlyProject()) return;

    ArrayList<SrcFile> toMove = new ArrayList<SrcFile>();

    List<SelectableObject> list = projectView.getSelection().getObjectsOfType(ObjectType.SRC_FILE);
    for (SelectableObject selectableObject : list)
    {
      SrcFile srcFile = (SrcFile) selectableObject;
      // Unmovable sources in the selection are dropped without notice, and the movable ones still
      // move.
      if (!isUnmovable(srcFile)) toMove.add(srcFile);
    }

    // now get the list of source sets
    ArrayList<FileSet> designSets = project.getDesigns().getDesignSets();

    // move to target by moving to first source set
    ArrayList<FileSet> targetSets = new ArrayList<FileSet>();
    // Only the first design set is used. With no design sets the command ends and no dialog opens.
    if (designSets.size() > 0) targetSets.add(designSets.get(0));
    else return;

    if (targetSets.size() > 0)
    {
      ProgressDialog dlg = new ProgressDialog(projectView.getWindow(), new MoveToSimSetAction.MoveSourcesTask(project, toMove, targetSets));
      dlg.start();
    }
  }
}
