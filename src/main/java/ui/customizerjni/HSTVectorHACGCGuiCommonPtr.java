/*
 * Holds a native vector of GUI element pointers and lets a for-each loop walk it, since iterator()
 * returns the same unowned HSTVectorHACGCGuiCommonPtrItr that createIter builds.
 */
package ui.customizerjni;

import java.util.Iterator;

/**
 * The elements a GUI element holds.
 */
public class HSTVectorHACGCGuiCommonPtr implements Iterable<HACGCGuiCommon> {
  private transient long swigCPtr;
  /**
   * When false, delete only clears swigCPtr and leaves the native vector alone.
   */
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCGuiCommonPtr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCGuiCommonPtr obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCGuiCommonPtr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return HACGCJModelJNI.HSTVectorHACGCGuiCommonPtr_size(swigCPtr, this);
  }

  public HSTVectorHACGCGuiCommonPtrItr createIter() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCGuiCommonPtr_createIter(swigCPtr, this);
    return (cPtr == 0) ? null : new HSTVectorHACGCGuiCommonPtrItr(cPtr, false);
  }

  @Override
  public Iterator<HACGCGuiCommon> iterator() {
    // Each call asks the native side for a new iterator; when it gives 0 this returns null.
    return createIter();
  }

}
