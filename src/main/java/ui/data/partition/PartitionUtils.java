package ui.data.partition;

import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;

/**
 * Lookups of the sources of partitions and modules.
 */
public final class PartitionUtils
{
  private PartitionUtils()
  {
  }

  /**
   * The top source file of the file set, or null. The status receives the reasons a lookup
   * failed; with quiet set nothing is reported to the user.
   */
  public static SrcFile findSourceFile(FileSet fileSet, TaskStatus status, boolean quiet)
  {
    if (fileSet == null)
      return null;
    long file = partitioni.PartitionUtils_findTopFile(fileSet.getPointer(), status.getPointer(), quiet);
    return file != 0 ? new SrcFile(file) : null;
  }

  /** The top source file of the module, or null. */
  public static SrcFile findFile(PartitionModule module, TaskStatus status, boolean quiet)
  {
    return module != null ? findSourceFile(module.getFileSet(), status, quiet) : null;
  }

  /** Same as findFile. */
  public static SrcFile findSource(PartitionModule module, TaskStatus status, boolean quiet)
  {
    return findFile(module, status, quiet);
  }
}
