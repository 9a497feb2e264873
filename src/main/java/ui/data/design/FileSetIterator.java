package ui.data.design;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * Proxy to C++ FileSetIter
 */
public class FileSetIterator extends NativeCursor<FileSet> implements Iterable<FileSet> {
  /**
   * @param handle raw pointer to the iterator in C++
   * @param owner  owner of the objects returned by next, kept so they stay
   *               valid at least as long as owner is live
   */
  public FileSetIterator(long handle, OwnedWrapper owner) {
    super(handle, owner);
  }

  @Override
  public void releaseNative() {
    dai.delete_FileSetIter(handle);
  }

  @Override
  public boolean hasNext() {
    return dai.FileSetIter_hasNext(handle);
  }

  /**
   * Wraps the native pointer without a zero check, so call this only after hasNext returned true.
   */
  public FileSet nextFileSet() {
    long pointer = dai.FileSetIter_next(handle);
    return new FileSet(pointer);
  }

  @Override
  public FileSet next() {
    return nextFileSet();
  }

  /** The iterator itself, so that a for-each loop or a stream walks it once. */
  @Override
  public java.util.Iterator<FileSet> iterator() {
    return this;
  }

  /** The first file set that is left, or null when there is none. */
  public FileSet getFirst() {
    return hasNext() ? nextFileSet() : null;
  }

}
