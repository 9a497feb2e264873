package ui.data.design;

import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.common.filter.StringList;

/**
 * The files of an import, with the conflicts the import finds between them and the files that are
 * already in the project, and how to resolve them.
 */
public class ConflictSet extends OwnedWrapper
{
  public ConflictSet()
  {
    super(dai.new_HDDAConflictSet(), true);
  }

  @Override
  public void releaseNative()
  {
    dai.delete_HDDAConflictSet(handle);
  }

  /** Adds a file to import, by its path. */
  public void addPath(String path)
  {
    dai.HDDAConflictSet_addPath(handle, path);
  }

  /** Sets the one file to import, by its path, on a set that has no file yet. */
  public void setRecordPath(String path)
  {
    addPath(path);
  }

  /** Whether imported files overwrite the files they conflict with. */
  public void setOverwriteExisting(boolean overwrite)
  {
    dai.HDDAConflictSet_setOverwriteExisting(handle, overwrite);
  }

  public boolean shouldOverwrite()
  {
    return dai.HDDAConflictSet_isOverwriteExisting(handle);
  }

  public boolean isEmpty()
  {
    return dai.HDDAConflictSet_size(handle) == 0;
  }

  /** The paths of the files that conflict with files of the project. */
  public Collection<String> getConflictingPaths()
  {
    StringList paths = new StringList();
    dai.HDDAConflictSet_getConflictingPaths(handle, paths.getPointer());
    return paths.toList();
  }

  public boolean hasNoConflicts()
  {
    return getConflictingPaths().isEmpty();
  }

  /** Same as addPath. */
  public void addFile(String path)
  {
    addPath(path);
  }

  /** Adds the file to import. */
  public void setFile(java.io.File file)
  {
    addPath(file.getPath());
  }

  /** The names of the files that conflict. */
  public ui.data.common.filter.NameIterator getConflictNames()
  {
    return new StringList(getConflictingPaths()).iterator();
  }

  /** Whether the import may go ahead: nothing conflicts, or the conflicts are overwritten. */
  public boolean isResolved()
  {
    return hasNoConflicts() || shouldOverwrite();
  }
}
