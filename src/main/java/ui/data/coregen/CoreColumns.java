/*
 * Gives Java code static access to the packager tables' column descriptors through packagerEngine.
 * Each static accessor asks native code for a descriptor address and wraps it without ownership,
 * returning null for address 0. An instance holds only an address and an ownership flag, and
 * delete frees the native CoreColumns only when that flag is set.
 */
package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class CoreColumns {
  private transient long swigCPtr;
  /**
   * Set from the constructor argument, and cleared by delete before the native free, so the native
   * object is released at most once.
   */
  protected transient boolean swigCMemOwn;

  public CoreColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoreColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Unlike the coregen wrappers, this class has no base wrapper, so delete ends here with no
      // super call.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_CoreColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This and the other column accessors build a new wrapper on every call, so two calls never
   * return the same Java object. The wrapper does not own the descriptor, so deleting it leaves
   * the native descriptor in place.
   */
  public static ColumnDescriptor categoryColumn() {
    long cPtr = packagerEngine.CoreColumns_categoryColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor coreNameColumn() {
    long cPtr = packagerEngine.CoreColumns_coreNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor descriptionColumn() {
    long cPtr = packagerEngine.CoreColumns_descriptionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor displayNameColumn() {
    long cPtr = packagerEngine.CoreColumns_displayNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor libraryColumn() {
    long cPtr = packagerEngine.CoreColumns_libraryColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor vendorColumn() {
    long cPtr = packagerEngine.CoreColumns_vendorColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor versionColumn() {
    long cPtr = packagerEngine.CoreColumns_versionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor vlnvColumn() {
    long cPtr = packagerEngine.CoreColumns_vlnvColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
