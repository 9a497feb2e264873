/*
 * Exposes the native column descriptors for register parameter tables as static methods, each
 * returning a RegisterParameterColumn. Every accessor gets an address from packagerEngine and
 * wraps it without ownership. Deleting a returned column therefore never frees the native
 * descriptor, and a zero address comes back as null. An instance of the class only carries an
 * address and an ownership flag, which delete() uses to free a native RegisterParameterColumns at
 * most once.
 */
package ui.data.coregen;

/**
 * Static access to the native RegisterParameterColumn descriptors that the packager tables show.
 */
public class RegisterParameterColumns {
  /**
   * Native address of the wrapped object; it is 0 after delete() or when the wrapper was built
   * from 0.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native object.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Stores the address as given; pass true only for an object that no other wrapper will free.
   */
  public RegisterParameterColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so the native call receives a null pointer rather than a Java
   * exception being thrown here.
   */
  public static long getCPtr(RegisterParameterColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(RegisterParameterColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // A second delete() finds address 0 and does nothing, so the native free runs at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so the wrapper is already marked as not
        // owning when that call runs.
        swigCMemOwn = false;
        packagerEngine.delete_RegisterParameterColumns(swigCPtr);
      }
      // The address is zeroed even when the object was not owned, so a non-owning wrapper also
      // stops pointing at native memory.
      swigCPtr = 0;
    }
  }

  /**
   * Ownership false leaves the descriptor with the native side. Each call builds a new Java
   * wrapper, so two calls return distinct wrapper objects for the same address.
   */
  public static RegisterParameterColumn choiceColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_choiceColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn configGroupsColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_configGroupsColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn descriptionColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_descriptionColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn displayNameColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_displayNameColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn formatColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_formatColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn idColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_idColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn maximumColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_maximumColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn minimumColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_minimumColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn nameColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_nameColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn orderColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_orderColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn prefixColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_prefixColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn resolveColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_resolveColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn signColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_signColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn typeColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_typeColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  /**
   * Like every accessor here, it returns null when the native side returns 0, so check the result
   * before use.
   */
  public static RegisterParameterColumn unitColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_unitColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }

  public static RegisterParameterColumn valueColumn() {
    long cPtr = packagerEngine.RegisterParameterColumns_valueColumn();
    return (cPtr == 0) ? null : new RegisterParameterColumn(cPtr, false);
  }
}
