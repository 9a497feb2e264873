/*
 * Gives static accessors for the RegisterColumn descriptors of registers. Each accessor asks
 * packagerEngine for one column's address and wraps it in a new RegisterColumn made without
 * ownership, returning null when the address is 0. Because RegisterColumn extends
 * ColumnDescriptor, any result can be passed as the property argument of PropertyCollector. The
 * instance fields serve only delete, since every accessor is static.
 */
package ui.data.coregen;

/**
 * Static access to the native RegisterColumn descriptors that the packager tables show.
 */
public class RegisterColumns {
  /**
   * Native address of this instance; it is set to 0 by delete.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native object on delete.
   */
  protected transient boolean swigCMemOwn;

  public RegisterColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument gives 0, so callers can pass a missing wrapper without a null check.
   */
  public static long getCPtr(RegisterColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RegisterColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared first, so a second delete never frees the native object again.
        swigCMemOwn = false;
        packagerEngine.delete_RegisterColumns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call builds a fresh wrapper, so two calls return distinct Java objects even when the
   * native address is the same.
   */
  public static RegisterColumn accessColumn() {
    long cPtr = packagerEngine.RegisterColumns_accessColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn addressOffsetColumn() {
    long cPtr = packagerEngine.RegisterColumns_addressOffsetColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn alternateGroupColumn() {
    long cPtr = packagerEngine.RegisterColumns_alternateGroupColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn descriptionColumn() {
    long cPtr = packagerEngine.RegisterColumns_descriptionColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn dimensionColumn() {
    long cPtr = packagerEngine.RegisterColumns_dimensionColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn displayNameColumn() {
    long cPtr = packagerEngine.RegisterColumns_displayNameColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  /**
   * Like every accessor here, this can return null, so check the result before passing it to
   * PropertyCollector.
   */
  public static RegisterColumn enumeratedValuesColumn() {
    long cPtr = packagerEngine.RegisterColumns_enumeratedValuesColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn fieldCountColumn() {
    long cPtr = packagerEngine.RegisterColumns_fieldCountColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn isPresentColumn() {
    long cPtr = packagerEngine.RegisterColumns_isPresentColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn modifiedWriteValueColumn() {
    long cPtr = packagerEngine.RegisterColumns_modifiedWriteValueColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  /**
   * The wrapper does not own the column, so calling delete on it leaves the native descriptor
   * alive for later calls.
   */
  public static RegisterColumn nameColumn() {
    long cPtr = packagerEngine.RegisterColumns_nameColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn parameterCountColumn() {
    long cPtr = packagerEngine.RegisterColumns_parameterCountColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn parentColumn() {
    long cPtr = packagerEngine.RegisterColumns_parentColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn readActionColumn() {
    long cPtr = packagerEngine.RegisterColumns_readActionColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn resetMaskColumn() {
    long cPtr = packagerEngine.RegisterColumns_resetMaskColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn resetValueColumn() {
    long cPtr = packagerEngine.RegisterColumns_resetValueColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  /**
   * Nothing is cached here; each call goes to the native side again.
   */
  public static RegisterColumn sizeColumn() {
    long cPtr = packagerEngine.RegisterColumns_sizeColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn testConstraintColumn() {
    long cPtr = packagerEngine.RegisterColumns_testConstraintColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn testableColumn() {
    long cPtr = packagerEngine.RegisterColumns_testableColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn typeIdentifierColumn() {
    long cPtr = packagerEngine.RegisterColumns_typeIdentifierColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn vendorExtensionsColumn() {
    long cPtr = packagerEngine.RegisterColumns_vendorExtensionsColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  public static RegisterColumn volatileColumn() {
    long cPtr = packagerEngine.RegisterColumns_volatileColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }

  /**
   * Follows the same pattern as the other accessors: it returns a new non-owning wrapper, or null
   * for address 0.
   */
  public static RegisterColumn writeConstraintColumn() {
    long cPtr = packagerEngine.RegisterColumns_writeConstraintColumn();
    return (cPtr == 0) ? null : new RegisterColumn(cPtr, false);
  }
}
