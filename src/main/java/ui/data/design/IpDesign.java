package ui.data.design;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.common.OwnedWrapper;

/**
 * A native list of design source files that a design command works on.
 */
public class IpDesign extends OwnedWrapper
{
  /** A new, empty list owned by this wrapper. */
  public IpDesign()
  {
    super(dai.new_SrcFileVector(), true);
  }

  /** Wraps a list the engine made, as a Tcl command hands it over; the engine keeps it. */
  public IpDesign(long handle)
  {
    super(handle, false);
  }

  /** A new list holding the files, in order. */
  public IpDesign(Collection<? extends SrcFile> files)
  {
    this();
    for (SrcFile file : files)
    {
      add(file);
    }
  }

  @Override
  public void releaseNative()
  {
    dai.delete_SrcFileVector(handle);
  }

  public void add(SrcFile file)
  {
    dai.SrcFileVector_push_back(handle, file.getPointer());
  }

  /** Same as add. */
  public void addSrcFile(SrcFile file)
  {
    add(file);
  }

  /** Same as add. */
  public void addFile(SrcFile file)
  {
    add(file);
  }

  public int size()
  {
    return dai.SrcFileVector_size(handle);
  }

  public SrcFileIter getFileIterator()
  {
    return new SrcFileIter(dai.SrcFileVector_createIter(handle), this);
  }

  /** The files, in order. */
  public List<SrcFile> getSrcFiles()
  {
    List<SrcFile> files = new ArrayList<SrcFile>(size());
    SrcFileIter iter = getFileIterator();
    while (iter.hasNext())
    {
      files.add(iter.nextFile());
    }
    return files;
  }

  /** Same as getFileIterator. */
  public SrcFileIter toIter()
  {
    return getFileIterator();
  }

  /** Same as getFileIterator. */
  public SrcFileIter iterateFiles()
  {
    return getFileIterator();
  }

  /** Same as getFileIterator: the files, for a for-each loop. */
  public SrcFileIter getSources()
  {
    return getFileIterator();
  }

  /** The list itself, as the collection of IP files it holds. */
  public IpDesign getIpCollection()
  {
    return this;
  }

  /** The list itself, as the collection of output products it holds. */
  public IpDesign getProducts()
  {
    return this;
  }

  /** Same as getSrcFiles. */
  public List<SrcFile> getFiles()
  {
    return getSrcFiles();
  }

  /** Same as getSrcFiles. */
  public List<SrcFile> getItems()
  {
    return getSrcFiles();
  }
}
