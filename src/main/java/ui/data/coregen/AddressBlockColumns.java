/*
 * Hands out the column descriptors for address block tables, one static method per column, each
 * fetching the descriptor's address from the packager engine with no argument. Every call builds a
 * new AddressBlockColumn wrapper that does not own its descriptor, so callers may drop or delete
 * it without freeing the native descriptor, and a zero address gives null. Instances of this class
 * only carry an address and an ownership flag; none of the static accessors reads them.
 */
package ui.data.coregen;

/**
 * Static access to the native AddressBlockColumn descriptors that the packager tables show.
 */
public class AddressBlockColumns {
  private transient long swigCPtr;
  /**
   * True only when the constructor was told so; delete then frees the native object once and
   * clears the flag.
   */
  protected transient boolean swigCMemOwn;

  /**
   * There is no base wrapper here, so the raw address is stored as given, with no upcast call.
   */
  public AddressBlockColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AddressBlockColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(AddressBlockColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared before the engine delete so a second call skips it; unlike the model
      // wrappers, nothing further is released afterwards.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_AddressBlockColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call returns a new wrapper, so two calls for the same column give distinct Java objects
   * even when the engine returns the same address; getCPtr exposes that address.
   */
  public static AddressBlockColumn accessColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_accessColumn();
    // A zero address means the engine gave no descriptor, and the caller receives null instead of
    // a wrapper around address 0.
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn baseAddressColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_baseAddressColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn descriptionColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_descriptionColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn displayNameColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_displayNameColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn endAddressColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_endAddressColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn isPresentColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_isPresentColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn memoryMapColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_memoryMapColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn nameColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_nameColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn offsetColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_offsetColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  /**
   * No caching happens here: every accessor goes back to the engine on each call.
   */
  public static AddressBlockColumn parameterCountColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_parameterCountColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn rangeColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_rangeColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn registerCountColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_registerCountColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn resetValueColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_resetValueColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn sizeColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_sizeColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn typeIdentifierColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_typeIdentifierColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn usageColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_usageColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn vendorExtensionsColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_vendorExtensionsColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  public static AddressBlockColumn volatileColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_volatileColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }

  /**
   * Like every accessor above, the result is a borrowed descriptor, or null for a zero address.
   */
  public static AddressBlockColumn widthColumn() {
    long cPtr = packagerEngine.AddressBlockColumns_widthColumn();
    return (cPtr == 0) ? null : new AddressBlockColumn(cPtr, false);
  }
}
