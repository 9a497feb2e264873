package ui.data.coregen;

/**
 * Static access to the native SubspaceMapColumn descriptors that the packager tables show.
 */
public class SubspaceMapColumns {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SubspaceMapColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SubspaceMapColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(SubspaceMapColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_SubspaceMapColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static SubspaceMapColumn addressingModeColumn() {
    long cPtr = packagerEngine.SubspaceMapColumns_addressingModeColumn();
    return (cPtr == 0) ? null : new SubspaceMapColumn(cPtr, false);
  }

  public static SubspaceMapColumn descriptionColumn() {
    long cPtr = packagerEngine.SubspaceMapColumns_descriptionColumn();
    return (cPtr == 0) ? null : new SubspaceMapColumn(cPtr, false);
  }

  public static SubspaceMapColumn instanceNameColumn() {
    long cPtr = packagerEngine.SubspaceMapColumns_instanceNameColumn();
    return (cPtr == 0) ? null : new SubspaceMapColumn(cPtr, false);
  }

  public static SubspaceMapColumn memoryMapRefColumn() {
    long cPtr = packagerEngine.SubspaceMapColumns_memoryMapRefColumn();
    return (cPtr == 0) ? null : new SubspaceMapColumn(cPtr, false);
  }

  public static SubspaceMapColumn nameColumn() {
    long cPtr = packagerEngine.SubspaceMapColumns_nameColumn();
    return (cPtr == 0) ? null : new SubspaceMapColumn(cPtr, false);
  }
}
