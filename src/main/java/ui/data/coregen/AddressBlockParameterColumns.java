/*
 * Hands out the column descriptors for address block parameter tables, one static method per
 * column, each asking the packager engine for the descriptor's address with no argument. Every
 * call wraps that address in a new AddressBlockParameterColumn that does not own it, so deleting
 * the wrapper leaves the native descriptor in place, and a zero address gives null. Instances only
 * hold an address and an ownership flag for delete; the static accessors use neither.
 */
package ui.data.coregen;

/**
 * Static access to the native AddressBlockParameterColumn descriptors that the packager tables
 * show.
 */
public class AddressBlockParameterColumns {
  /**
   * Address of this instance's native object; 0 after delete.
   */
  private transient long swigCPtr;
  /**
   * Protected, so a subclass can read or clear ownership; delete clears it before freeing.
   */
  protected transient boolean swigCMemOwn;

  /**
   * No base wrapper exists, so the raw address is kept as given without an upcast.
   */
  public AddressBlockParameterColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Reads the private field of the given instance; null maps to 0 so callers pass a zero address
   * on instead of failing with a Java exception.
   */
  public static long getCPtr(AddressBlockParameterColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBlockParameterColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing ownership first means a second or concurrent call, serialized by synchronized,
      // finds the flag false and never frees the object twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_AddressBlockParameterColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns a new, non-owning wrapper on each call, so two calls for the same column are distinct
   * Java objects; compare their addresses through getCPtr.
   */
  public static AddressBlockParameterColumn addressBlockInstanceRefColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_addressBlockInstanceRefColumn();
    // A zero address from the engine gives null rather than a wrapper around address 0.
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn bitStringLiteralColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_bitStringLiteralColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn childrenRefColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_childrenRefColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn descriptionColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_descriptionColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn disabledColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_disabledColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn displayNameColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_displayNameColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  /**
   * Nothing is cached: every column lookup makes a fresh engine call.
   */
  public static AddressBlockParameterColumn editableColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_editableColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn lengthResolveColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_lengthResolveColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn maximumColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_maximumColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn minimumColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_minimumColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn nameColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_nameColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn propOfRefIdColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_propOfRefIdColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  /**
   * Same contract as the accessors above: borrowed descriptor, or null on a zero address.
   */
  public static AddressBlockParameterColumn valueFormatColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueFormatColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueIdColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueIdColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueMaxLengthColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueMaxLengthColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueMinLengthColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueMinLengthColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueResolveColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueResolveColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn valueTypeColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_valueTypeColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  public static AddressBlockParameterColumn visibilityColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_visibilityColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }

  /**
   * The class has no lookup by name, so each column the tables need has its own static method like
   * this one.
   */
  public static AddressBlockParameterColumn zeroAddressBlockSizeColumn() {
    long cPtr = packagerEngine.AddressBlockParameterColumns_zeroAddressBlockSizeColumn();
    return (cPtr == 0) ? null : new AddressBlockParameterColumn(cPtr, false);
  }
}
