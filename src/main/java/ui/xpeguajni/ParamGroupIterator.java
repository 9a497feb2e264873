/*
 * Walks a native list of parameter groups. hasNext asks the native iterator whether groups remain,
 * and next or nextGroup give the next group as a non-owning LibraryMap, or null when the native
 * call returns zero. An owning handle frees the iterator through delete_XPG_ParamGroupListItr on
 * delete or finalize.
 */
package ui.xpeguajni;

public class ParamGroupIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamGroupIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParamGroupIterator obj) {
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
        XPG_JModelJNI.delete_XPG_ParamGroupListItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return XPG_JModelJNI.XPG_ParamGroupListItr_hasNext(swigCPtr, this);
  }

  public LibraryMap next() {
    long cPtr = XPG_JModelJNI.XPG_ParamGroupListItr_next(swigCPtr, this);
    return (cPtr == 0) ? null : new LibraryMap(cPtr, false);
  }

  /**
   * Same result shape as next, a non-owning map or null, through its own native entry.
   */
  public LibraryMap nextGroup() {
    long cPtr = XPG_JModelJNI.XPG_ParamGroupListItr_nextGroup(swigCPtr, this);
    return (cPtr == 0) ? null : new LibraryMap(cPtr, false);
  }

}
