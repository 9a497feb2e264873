package ui.data.design;

import java.util.Collection;

import ui.data.common.OwnedWrapper;

/**
 * Proxy to C++ FileSetVector
 */
public class FileSetVector extends OwnedWrapper {
  /**
   * Wraps a native vector that is not owned by this object
   *
   * @param handle raw pointer to the object in C++
   */
  public FileSetVector(long handle) {
    super(handle, false);
  }

  public FileSetVector() {
    super(dai.new_FileSetVector(), true);
  }

  /**
   * Creates an owned native vector and pushes each file set's pointer in iteration order. A null
   * collection throws NullPointerException.
   */
  public FileSetVector(Collection<FileSet> fileSets) {
    this();
    for (FileSet fileSet : fileSets) {
      add(fileSet);
    }
  }

  @Override
  public void releaseNative() {
    dai.delete_FileSetVector(handle);
  }

  public FileSetIterator createIter() {
    long pointer = dai.FileSetVector_createIter(handle);
    // This vector is passed as owner, so the objects the iterator returns stay valid while the
    // vector is live.
    return new FileSetIterator(pointer, this);
  }

  public void add(FileSet fileSet) {
    dai.FileSetVector_push_back(handle, fileSet.getPointer());
  }

  public int size() {
    return dai.FileSetVector_size(handle);
  }

  /** Same as createIter. */
  public FileSetIterator getFileSetIter() {
    return createIter();
  }
}
