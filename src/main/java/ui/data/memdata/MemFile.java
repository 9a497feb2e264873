package ui.data.memdata;

import ui.data.common.OwnedWrapper;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;

/**
 * A design or simulation source that memory contents (ELF files) can be associated with.
 */
public class MemFile extends OwnedWrapper
{
  public MemFile(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the memory data
  }

  public String getFileName()
  {
    return memdatai.MemFile_getFileName(handle);
  }

  public FileSet getFileSet()
  {
    return new FileSet(memdatai.MemFile_getFileSet(handle));
  }

  /** The ELF file associated with the source, or null. */
  public SrcFile getSrcFile()
  {
    long f = memdatai.MemFile_getSrcFile(handle);
    return f == 0 ? null : new SrcFile(f);
  }
}
