/*
 * Adapts a native iterator over GUI elements to java.util.Iterator; each element comes back as a
 * plain HACGCGuiCommon wrapper, not as a page, panel or other subclass.
 */
package ui.customizerjni;

import java.util.Iterator;

/**
 * remove is not overridden, so the Iterator default throws UnsupportedOperationException.
 */
public class HSTVectorHACGCGuiCommonPtrItr implements Iterator<HACGCGuiCommon> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HSTVectorHACGCGuiCommonPtrItr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HSTVectorHACGCGuiCommonPtrItr obj) {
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
        HACGCJModelJNI.delete_HSTVectorHACGCGuiCommonPtrItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean hasNext() {
    return HACGCJModelJNI.HSTVectorHACGCGuiCommonPtrItr_hasNext(swigCPtr, this);
  }

  @Override
  public HACGCGuiCommon next() {
    long cPtr = HACGCJModelJNI.HSTVectorHACGCGuiCommonPtrItr_next(swigCPtr, this);
    // Ownership false leaves the element to the native vector.
    return (cPtr == 0) ? null : new HACGCGuiCommon(cPtr, false);
  }

}
