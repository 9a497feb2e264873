/*
 * Exposes the native column descriptors for segment tables as static methods, each returning a
 * SegmentColumn. Every accessor wraps the address from packagerEngine without ownership, so
 * deleting the returned column never frees the native descriptor. A zero address returns null. An
 * instance only holds an address and an ownership flag for freeing a native SegmentColumns at most
 * once through delete().
 */
package ui.data.coregen;

/**
 * Static access to the native SegmentColumn descriptors that the packager tables show.
 */
public class SegmentColumns {
  /**
   * Native address; it is 0 after delete().
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object.
   */
  protected transient boolean swigCMemOwn;

  public SegmentColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SegmentColumns obj) {
    // Returns 0 for a null wrapper, which the native calls receive as a null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(SegmentColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // Guards repeated delete() calls, since the address is 0 after the first one.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_SegmentColumns(swigCPtr);
      }
      // The address is zeroed whether or not the object was owned.
      swigCPtr = 0;
    }
  }

  /**
   * Each call returns a new non-owning wrapper around the native descriptor, or null on address 0.
   */
  public static SegmentColumn accessColumn() {
    long cPtr = packagerEngine.SegmentColumns_accessColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn addressBaseColumn() {
    long cPtr = packagerEngine.SegmentColumns_addressBaseColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn addressRangeColumn() {
    long cPtr = packagerEngine.SegmentColumns_addressRangeColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn descriptionColumn() {
    long cPtr = packagerEngine.SegmentColumns_descriptionColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn nameColumn() {
    long cPtr = packagerEngine.SegmentColumns_nameColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn offsetColumn() {
    long cPtr = packagerEngine.SegmentColumns_offsetColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn rangeColumn() {
    long cPtr = packagerEngine.SegmentColumns_rangeColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  public static SegmentColumn sizeColumn() {
    long cPtr = packagerEngine.SegmentColumns_sizeColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }

  /**
   * As with the other accessors, check for null before use.
   */
  public static SegmentColumn userOptionsColumn() {
    long cPtr = packagerEngine.SegmentColumns_userOptionsColumn();
    return (cPtr == 0) ? null : new SegmentColumn(cPtr, false);
  }
}
