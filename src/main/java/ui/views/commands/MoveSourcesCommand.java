/*
 * Reorders the selected source files inside their file set: to the top, to the bottom, or one step
 * up or down past a neighbouring file. isAvailable enables the command only when every selected
 * source belongs to one file set and none of them already sits at the edge it would move towards.
 * run collects the selection and hands it to a MoveSourcesTask shown through a ProgressDialog.
 * That task sets source management to DISPLAY_ONLY unless the project is already manual, picks an
 * anchor file for UP and DOWN, and passes the reorder to DesignActions.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.dlg.base.ProgressDialog;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class MoveSourcesCommand extends ProjectAwareCommand
{
  private Direction direction;

  public enum Direction
  {
    TOP, BOTTOM, UP, DOWN;

    public static Direction fromName(String name)
    {
      // Enum.valueOf is case-sensitive, so the name must match exactly, such as "UP". It throws
      // IllegalArgumentException for a name that matches no constant and NullPointerException for
      // null.
      return Enum.valueOf(Direction.class, name);
    }
  }

  public MoveSourcesCommand(ProjectDesignWindow view, Direction direction)
  {
    super(view);
    this.direction = direction;
  }

  public String getHandlerName()
  {
    return "MoveSources";
  }

  public boolean isAvailable()
  {
    // A source is only movable if all of the selected objects are src files that belong to
    // the same file set and the selected file isn't the first/last one of that file set,
    // depending on the direction
    SrcFileIter srcFileIterator;
    boolean enable = true;
    List<SelectableObject> list = projectView.getSelection().getObjectsOfType(ObjectType.SRC_FILE);
    FileSet fileSet = null;
    SrcFile first = null, last = null;
    for (SelectableObject selectableObject : list)
    {
      SrcFile srcFile = (SrcFile) selectableObject;
      // The file set and its first and last files are looked up only once, from the first selected
      // source. Each later source is only compared against that same file set.
      if (fileSet == null)
      {
        fileSet = srcFile.getFileSet();
        if (fileSet == null)
        {
          enable = false;
          break;
        }
        srcFileIterator = fileSet.getSrcFileIterator();
        while (srcFileIterator.hasNext())
        {
          SrcFile file = srcFileIterator.nextFile();
          if (first == null)
          {
            first = file;
          }
          last = file;
        }
      }
      else
      {
        if (!fileSet.equals(srcFile.getFileSet()))
        {
          enable = false;
          break;
        }
      }

      // Example: with file set [a, b, c] and {b, c} selected, UP stays enabled, but DOWN is
      // disabled because c equals last.
      if ((direction == Direction.TOP || direction == Direction.UP) &&
          first != null && first.equals(srcFile))
      {
        enable = false;
        break;
      }

      if ((direction == Direction.BOTTOM || direction == Direction.DOWN) &&
            last != null && last.equals(srcFile))
      {
        enable = false;
        break;
      }
    }

    // An empty selection never enables the command, even though enable is still true.
    return list.size() > 0 && enable;
  }

  public void run()
  {
    if (!projectView.checkReadOnlyProject()) return;
    if (!projectView.confirmManualCompileOrder()) return;

    ArrayList<SrcFile> toMove = new ArrayList<SrcFile>();
    HashSet<SrcFile> toMoveSet = new HashSet<SrcFile>();

    // The file set of the first selected source is used
    FileSet fileSet = null;
    List<SelectableObject> list = projectView.getSelection().getObjectsOfType(ObjectType.SRC_FILE);
    for (SelectableObject selectableObject : list)
    {
      SrcFile srcFile = (SrcFile) selectableObject;
      // Only the first source's file set is kept, because isAvailable has already required every
      // selected source to share it.
      if (fileSet == null)
      {
        fileSet = srcFile.getFileSet();
      }
      toMove.add(srcFile);
      toMoveSet.add(srcFile);
    }

    // With no selected source files, the file set stays null and no task is started.
    if (fileSet != null)
    {
      ProgressDialog dlg = new ProgressDialog(projectView.getWindow(), new MoveSourcesTask(fileSet, toMove, toMoveSet));
      dlg.start();
    }
  }

  private class MoveSourcesTask extends MessageDialogBase
  {
    private FileSet fileSet;
    /**
     * Holds the sources in selection order for DesignActions. sourceSet holds the same files so
     * that membership can be tested in constant time while the file set is scanned.
     */
    private ArrayList<SrcFile> sources;
    private HashSet<SrcFile> sourceSet;

    public MoveSourcesTask(FileSet fileSet, ArrayList<SrcFile> sources, HashSet<SrcFile> sourceSet)
    {
      this.fileSet = fileSet;
      this.sources = sources;
      this.sourceSet = sourceSet;
    }

    public boolean isCancelable()
    {
      return false;
    }

    public void setProgress(int percent)
    {
    }

    public String getProgressMessage()
    {
      return "Moving sources ...";
    }

    public String getTitle()
    {
      return "Move Sources";
    }

    public boolean isModal()
    {
      return true;
    }

    public boolean isProgressVisible()
    {
      return false;
    }

    public void moveSources()
    {
      // Unless the project already manages sources manually, it is switched to DISPLAY_ONLY before
      // any reorder happens.
      if (!project.isManualSource())
      {
        ProjectCommands.setSourceMgmtMode(project, ProjectManager.SourceMgmtMode.DISPLAY_ONLY);
      }

      if (direction == Direction.TOP || direction == Direction.BOTTOM)
      {
        boolean moveToTop = (direction == Direction.TOP);
        DesignActions.reorderSourcesDefault(project, fileSet, sources, moveToTop);
        return;
      }

      // This happens when the direction is one of UP or DOWN
      // moveUp: the anchor is the file just before the first selected source
      // else: the anchor is the file that follows a run of selected sources
      boolean moveUp = (direction == MoveSourcesCommand.Direction.UP);
      SrcFileIter srcFileIterator = fileSet.getSrcFileIterator();
      SrcFile prev = null;

      boolean found = false;
      while (srcFileIterator.hasNext())
      {
        SrcFile file = srcFileIterator.nextFile();
        // DOWN example: files [a, b, c, d, e] with {b, d} selected. c follows the run {b} and e
        // follows {d}, so prev ends as e, which is the file after the last selected run that has
        // an unselected successor.
        if (!moveUp)
        {
          if (sourceSet.contains(file))
          {
            found = true;
          }
          else
          {
            if (found)
            {
              prev = file;
              found = false;
            }
          }
        }
        else
        {
          // UP example: with the same files and selection, the scan breaks at b and leaves prev as
          // a. If the set's first file is selected, prev stays null and no reorder call is made.
          if (sourceSet.contains(file))
          {
            break;
          }
          prev = file;
        }
      }

      if (prev != null)
      {
        DesignActions.reorderSources(project, fileSet, sources, prev, moveUp);
      }
    }
  }
}
