package ui.data.memdata;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.design.SrcFile;

/**
 * Wrapper of the native memory data of a project: which ELF file each design and simulation source
 * is associated with.
 */
public class MemData extends OwnedWrapper
{
  public MemData(Object designs)
  {
    super(memdatai.new_MemData(), true);
  }

  @Override
  public void releaseNative()
  {
    memdatai.delete_MemData(handle);
  }

  private ArrayList<MemFile> files(boolean simulation)
  {
    int n = memdatai.MemData_getFileCount(handle, simulation);
    ArrayList<MemFile> files = new ArrayList<MemFile>(n);
    for (int i = 0; i < n; i++) {
      files.add(new MemFile(memdatai.MemData_getFile(handle, simulation, i)));
    }
    return files;
  }

  public ArrayList<MemFile> getDesignSourceFiles()
  {
    return files(false);
  }

  public ArrayList<MemFile> getSimSourceFiles()
  {
    return files(true);
  }

  /** The path under which the file is shown. */
  public String getDisplayPath(MemFile file)
  {
    return memdatai.MemData_getDisplayPath(handle, file.getPointer());
  }

  /** The ELF files that may be associated with the file. */
  public List<SrcFile> getSrcFilesFor(MemFile file)
  {
    int n = memdatai.MemData_getCandidateCount(handle, file.getPointer());
    List<SrcFile> result = new ArrayList<SrcFile>(n);
    for (int i = 0; i < n; i++) {
      result.add(new SrcFile(memdatai.MemData_getCandidate(handle, file.getPointer(), i)));
    }
    return result;
  }

  /** Associates the ELF file with the source; null removes the association. */
  public void setSrcFile(MemFile file, SrcFile elf)
  {
    memdatai.MemData_setSrcFile(handle, file.getPointer(), elf == null ? 0 : elf.getPointer());
  }

  public void addSimulationFile(SrcFile elf)
  {
    memdatai.MemData_addSimulationFile(handle, elf.getPointer());
  }

  public void markChanged()
  {
    memdatai.MemData_markChanged(handle);
  }
}
