/*
 * Supplies the column descriptors for port tables as plain ColumnDescriptor wrappers, unlike the
 * parameter classes, which return subclasses. Each of the thirty-six static methods calls its own
 * packagerEngine entry with no arguments and wraps the address without ownership, giving null for
 * 0. lockedFlag follows the same pattern even though its name ends in Flag rather than Column. An
 * instance keeps only an address and an ownership flag, which delete() uses.
 */
package ui.data.coregen;

/**
 * Static access to the native ColumnDescriptor descriptors that the packager tables show.
 */
public class PortColumns {
  /**
   * Native address of an instance. It is never read by the static accessors below and is 0 after
   * delete().
   */
  private transient long swigCPtr;
  /**
   * Tells delete() whether to call delete_PortColumns. It is protected, so subclasses and classes
   * in this package can read or change it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Both values are stored without checks. A wrapper built with true owns the address until
   * delete() runs.
   */
  public PortColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument gives 0 rather than a NullPointerException.
   */
  public static long getCPtr(PortColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PortColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // An address of 0 makes delete() a no-op, so repeat calls are harmless.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, and the address is zeroed below, so this
        // wrapper never frees the same object twice.
        swigCMemOwn = false;
        packagerEngine.delete_PortColumns(swigCPtr);
      }
      // The address is zeroed whether or not the object was owned.
      swigCPtr = 0;
    }
  }

  /**
   * Returns a new ColumnDescriptor built with cMemoryOwn false, or null when the native call
   * returns 0. For example, if PortColumns_accessColumn gives 0, calling any method on the result
   * throws a NullPointerException.
   */
  public static ColumnDescriptor accessColumn() {
    long cPtr = packagerEngine.PortColumns_accessColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * bidirPortColumn, inputPortColumn and outputPortColumn are three distinct native entries, each
   * with its own descriptor.
   */
  public static ColumnDescriptor bidirPortColumn() {
    long cPtr = packagerEngine.PortColumns_bidirPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor busInterfaceColumn() {
    long cPtr = packagerEngine.PortColumns_busInterfaceColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor clockPortColumn() {
    long cPtr = packagerEngine.PortColumns_clockPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor dataTypeColumn() {
    long cPtr = packagerEngine.PortColumns_dataTypeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor dependencyColumn() {
    long cPtr = packagerEngine.PortColumns_dependencyColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor descriptionColumn() {
    long cPtr = packagerEngine.PortColumns_descriptionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * Each call allocates a new wrapper, so == between two results is false even when getHandle
   * gives equal addresses.
   */
  public static ColumnDescriptor directionColumn() {
    long cPtr = packagerEngine.PortColumns_directionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor displayNameColumn() {
    long cPtr = packagerEngine.PortColumns_displayNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor driverValueColumn() {
    long cPtr = packagerEngine.PortColumns_driverValueColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor enablementColumn() {
    long cPtr = packagerEngine.PortColumns_enablementColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor inputPortColumn() {
    long cPtr = packagerEngine.PortColumns_inputPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * The bound and expression columns for the left side, and their right-side counterparts further
   * down, each come from a separate native call.
   */
  public static ColumnDescriptor leftBoundColumn() {
    long cPtr = packagerEngine.PortColumns_leftBoundColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor leftExpressionColumn() {
    long cPtr = packagerEngine.PortColumns_leftExpressionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * This follows the same null and ownership rules as the column accessors, despite its different
   * name suffix.
   */
  public static ColumnDescriptor lockedFlag() {
    long cPtr = packagerEngine.PortColumns_lockedFlag();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * The logical and physical left and right columns are four separate accessors. None of them is
   * derived from another here.
   */
  public static ColumnDescriptor logicalLeftColumn() {
    long cPtr = packagerEngine.PortColumns_logicalLeftColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor logicalNameColumn() {
    long cPtr = packagerEngine.PortColumns_logicalNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor logicalPortColumn() {
    long cPtr = packagerEngine.PortColumns_logicalPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor logicalRightColumn() {
    long cPtr = packagerEngine.PortColumns_logicalRightColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * This takes no argument, like every accessor here, so the descriptor returned depends only on
   * which method is called.
   */
  public static ColumnDescriptor nameColumn() {
    long cPtr = packagerEngine.PortColumns_nameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor outputPortColumn() {
    long cPtr = packagerEngine.PortColumns_outputPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor physicalLeftColumn() {
    long cPtr = packagerEngine.PortColumns_physicalLeftColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor physicalRightColumn() {
    long cPtr = packagerEngine.PortColumns_physicalRightColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor portMapColumn() {
    long cPtr = packagerEngine.PortColumns_portMapColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor presenceColumn() {
    long cPtr = packagerEngine.PortColumns_presenceColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * clockPortColumn and resetPortColumn follow the same wrapping pattern, each through its own
   * packagerEngine entry.
   */
  public static ColumnDescriptor resetPortColumn() {
    long cPtr = packagerEngine.PortColumns_resetPortColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor rightBoundColumn() {
    long cPtr = packagerEngine.PortColumns_rightBoundColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor rightExpressionColumn() {
    long cPtr = packagerEngine.PortColumns_rightExpressionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor signalTypeColumn() {
    long cPtr = packagerEngine.PortColumns_signalTypeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor sizeColumn() {
    long cPtr = packagerEngine.PortColumns_sizeColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor transactionalColumn() {
    long cPtr = packagerEngine.PortColumns_transactionalColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * typeDefinitionColumn and typeNameColumn are separate descriptors.
   */
  public static ColumnDescriptor typeDefinitionColumn() {
    long cPtr = packagerEngine.PortColumns_typeDefinitionColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor typeNameColumn() {
    long cPtr = packagerEngine.PortColumns_typeNameColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor valueColumn() {
    long cPtr = packagerEngine.PortColumns_valueColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public static ColumnDescriptor vectorColumn() {
    long cPtr = packagerEngine.PortColumns_vectorColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  /**
   * This is the last accessor, in the same alphabetical order as the rest. As with all of them,
   * the result should be checked for null before use.
   */
  public static ColumnDescriptor wireColumn() {
    long cPtr = packagerEngine.PortColumns_wireColumn();
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
