package ui.data.memdata;

import ui.data.common.OwnedWrapper;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;

/**
 * Wrapper of the native tree of memory instances of a file set.
 */
public class MemTree extends OwnedWrapper
{
  public MemTree()
  {
    super(memdatai.new_MemTree(), true);
  }

  @Override
  public void releaseNative()
  {
    memdatai.delete_MemTree(handle);
  }

  /** Loads the instances of the file set for the given kind of data. */
  public void load(FileSet fileSet, int dataType, TaskStatus status)
  {
    memdatai.MemTree_load(handle, fileSet.getPointer(), dataType, status.getPointer());
  }

  public MemTreeIter getInstanceIterator()
  {
    return new MemTreeIter(memdatai.MemTree_createInstanceIter(handle), this);
  }

  public void clearCache()
  {
    memdatai.MemTree_clearCache(handle);
  }
}
