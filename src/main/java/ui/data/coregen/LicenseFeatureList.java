package ui.data.coregen;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps a native LicenseFeatureList.
 */
public class LicenseFeatureList implements Iterable<LicenseFeature> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LicenseFeatureList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LicenseFeatureList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(LicenseFeatureList obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_LicenseFeatureList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return coregenCommon.LicenseFeatureList_size(swigCPtr);
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * Null when the native side holds no element at index.
   */
  public LicenseFeature get(int index) {
    long cPtr = coregenCommon.LicenseFeatureList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new LicenseFeature(cPtr, false);
  }

  public void add(LicenseFeature item) {
    coregenCommon.LicenseFeatureList_add(swigCPtr, LicenseFeature.getCPtr(item));
  }

  /**
   * Walks the elements by index, reading the size again at each step.
   */
  @Override
  public Iterator<LicenseFeature> iterator() {
    return new Iterator<LicenseFeature>() {
      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < size();
      }

      @Override
      public LicenseFeature next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return get(next++);
      }
    };
  }
}
