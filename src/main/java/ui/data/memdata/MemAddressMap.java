package ui.data.memdata;

import ui.data.common.OwnedWrapper;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;

/**
 * An address map of a processor instance and the ELF files loaded into it.
 */
public class MemAddressMap extends OwnedWrapper
{
  public MemAddressMap(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its instance
  }

  public String getName()
  {
    return memdatai.MemAddressMap_getName(handle);
  }

  public String getPath()
  {
    return memdatai.MemAddressMap_getPath(handle);
  }

  public SrcFileIter getElfFileIterator()
  {
    return new SrcFileIter(memdatai.MemAddressMap_createElfIter(handle), this);
  }

  public void addElfFile(SrcFile elf)
  {
    memdatai.MemAddressMap_addElfFile(handle, elf.getPointer());
  }

  public void clearElfFiles()
  {
    memdatai.MemAddressMap_clearElfFiles(handle);
  }
}
