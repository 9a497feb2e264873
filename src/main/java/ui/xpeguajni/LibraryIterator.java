/*
 * Steps through the string pairs of a native map. hasNext asks the native iterator whether more
 * remain, and next or nextPair return the next pair as a non-owning PairStringString, or null when
 * the native call returns zero. An owning handle frees the iterator through
 * delete_XPG_LibraryMapItr on delete or finalize.
 */
package ui.xpeguajni;

public class LibraryIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LibraryIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LibraryIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_LibraryMapItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return XPG_JModelJNI.XPG_LibraryMapItr_hasNext(swigCPtr, this);
  }

  public PairStringString next() {
    long cPtr = XPG_JModelJNI.XPG_LibraryMapItr_next(swigCPtr, this);
    return (cPtr == 0) ? null : new PairStringString(cPtr, false);
  }

  /**
   * Same result shape as next, a non-owning pair or null, through a separate native entry.
   */
  public PairStringString nextPair() {
    long cPtr = XPG_JModelJNI.XPG_LibraryMapItr_nextPair(swigCPtr, this);
    return (cPtr == 0) ? null : new PairStringString(cPtr, false);
  }

}
