/*
 * Hands out the native column descriptors for the packager tables through static accessors, each
 * of which asks packagerEngine for an address and wraps it. An IpColumns instance itself only
 * holds a native address and an ownership flag, which delete uses to free the native object at
 * most once per wrapper. The static accessors never touch an instance, can be called in any order,
 * and build a new wrapper on each call that gets a non-zero address.
 */
package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class IpColumns {
  /**
   * Native address of the wrapped object; 0 once delete has run, or when the wrapper was
   * constructed with 0.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete clears it before freeing.
   */
  protected transient boolean swigCMemOwn;

  public IpColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpColumns obj) {
    // A null wrapper maps to address 0, so a null argument reaches native calls as 0 rather than
    // throwing here.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call, and the address is zeroed after it, so a
        // second delete finds address 0 and skips the native free.
        swigCMemOwn = false;
        packagerEngine.delete_IpColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each accessor returns null when the native side answers address 0. Otherwise it wraps the
   * address with false as the second constructor argument, the place where these wrappers take
   * their ownership flag.
   */
  public static ColumnDescriptor attributesColumn() {
    long cPtr = packagerEngine.IpColumns_attributesColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor checkBoxColumn() {
    long cPtr = packagerEngine.IpColumns_checkBoxColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor descriptionColumn() {
    long cPtr = packagerEngine.IpColumns_descriptionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor encryptionColumn() {
    long cPtr = packagerEngine.IpColumns_encryptionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor fileGroupColumn() {
    long cPtr = packagerEngine.IpColumns_fileGroupColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor includeColumn() {
    long cPtr = packagerEngine.IpColumns_includeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor libraryColumn() {
    long cPtr = packagerEngine.IpColumns_libraryColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor modifiedColumn() {
    long cPtr = packagerEngine.IpColumns_modifiedColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor nameColumn() {
    long cPtr = packagerEngine.IpColumns_nameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor pathColumn() {
    long cPtr = packagerEngine.IpColumns_pathColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor simulationColumn() {
    long cPtr = packagerEngine.IpColumns_simulationColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor sizeColumn() {
    long cPtr = packagerEngine.IpColumns_sizeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor synthesisColumn() {
    long cPtr = packagerEngine.IpColumns_synthesisColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor typeColumn() {
    long cPtr = packagerEngine.IpColumns_typeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
