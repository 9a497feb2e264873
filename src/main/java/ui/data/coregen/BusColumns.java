/*
 * Hands out the column descriptors of the packager tables through static methods, each a single
 * call into packagerEngine that needs no BusColumns instance. Every descriptor comes back as a new
 * ColumnDescriptor wrapper made with cMemoryOwn false, and two calls for the same column give two
 * distinct Java objects. An instance only wraps an address and keeps its own ownership flag, since
 * the class has no base class to hold one.
 */
package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class BusColumns {
  private transient long swigCPtr;
  /**
   * The constructor sets this flag, and delete clears it before freeing, so a second call cannot
   * free the native object twice.
   */
  protected transient boolean swigCMemOwn;

  /**
   * The address is stored as given, with no upcast, because the class extends nothing that would
   * need one.
   */
  public BusColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper reaches native code as address 0.
   */
  public static long getCPtr(BusColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // This ends here with no super.delete() call, since there is no base wrapper; once swigCPtr is
    // 0, later calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_BusColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The abstraction columns here and below form one group of five: library, name, type, vendor and
   * version.
   */
  public static ColumnDescriptor abstractionLibraryColumn() {
    long cPtr = packagerEngine.BusColumns_abstractionLibraryColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor abstractionNameColumn() {
    long cPtr = packagerEngine.BusColumns_abstractionNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor abstractionTypeColumn() {
    long cPtr = packagerEngine.BusColumns_abstractionTypeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor abstractionVendorColumn() {
    long cPtr = packagerEngine.BusColumns_abstractionVendorColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor abstractionVersionColumn() {
    long cPtr = packagerEngine.BusColumns_abstractionVersionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * A native result of 0 becomes null, so callers building a table must allow for a missing
   * column.
   */
  public static ColumnDescriptor addressSpaceColumn() {
    long cPtr = packagerEngine.BusColumns_addressSpaceColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor associatedClockColumn() {
    long cPtr = packagerEngine.BusColumns_associatedClockColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor associatedResetColumn() {
    long cPtr = packagerEngine.BusColumns_associatedResetColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor bitSteeringColumn() {
    long cPtr = packagerEngine.BusColumns_bitSteeringColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor bitsInLauColumn() {
    long cPtr = packagerEngine.BusColumns_bitsInLauColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor boardAwareColumn() {
    long cPtr = packagerEngine.BusColumns_boardAwareColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor boardInterfaceColumn() {
    long cPtr = packagerEngine.BusColumns_boardInterfaceColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * busTypeColumn stands apart from the four busType columns after it, which split the type into
   * library, name, vendor and version.
   */
  public static ColumnDescriptor busTypeColumn() {
    long cPtr = packagerEngine.BusColumns_busTypeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor busTypeLibraryColumn() {
    long cPtr = packagerEngine.BusColumns_busTypeLibraryColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor busTypeNameColumn() {
    long cPtr = packagerEngine.BusColumns_busTypeNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor busTypeVendorColumn() {
    long cPtr = packagerEngine.BusColumns_busTypeVendorColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor busTypeVersionColumn() {
    long cPtr = packagerEngine.BusColumns_busTypeVersionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor connectionRequiredColumn() {
    long cPtr = packagerEngine.BusColumns_connectionRequiredColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * Each call makes a fresh wrapper, so comparing two results with == gives false even for the
   * same column.
   */
  public static ColumnDescriptor descriptionColumn() {
    long cPtr = packagerEngine.BusColumns_descriptionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor displayNameColumn() {
    long cPtr = packagerEngine.BusColumns_displayNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor enablementColumn() {
    long cPtr = packagerEngine.BusColumns_enablementColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor endiannessColumn() {
    long cPtr = packagerEngine.BusColumns_endiannessColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor frequencyColumn() {
    long cPtr = packagerEngine.BusColumns_frequencyColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor interfaceModeColumn() {
    long cPtr = packagerEngine.BusColumns_interfaceModeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor memoryMapColumn() {
    long cPtr = packagerEngine.BusColumns_memoryMapColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * Like the rest, this reads no instance state, so it can be called before any BusColumns exists.
   */
  public static ColumnDescriptor nameColumn() {
    long cPtr = packagerEngine.BusColumns_nameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor parametersColumn() {
    long cPtr = packagerEngine.BusColumns_parametersColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor portMapsColumn() {
    long cPtr = packagerEngine.BusColumns_portMapsColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * This is the last of the column accessors; a new column needs one more method of this same
   * shape, with its own packagerEngine entry.
   */
  public static ColumnDescriptor slaveBridgeColumn() {
    long cPtr = packagerEngine.BusColumns_slaveBridgeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
