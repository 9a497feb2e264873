/*
 * Hands out eighteen native column descriptors, first through eighteenth, each through its own
 * static packagerEngine call with no arguments. Every getter wraps the address it gets in a Column
 * built with ownership false, so deleting the returned object leaves the native descriptor alone,
 * and an address of 0 yields null. Each call builds a new wrapper, so two calls for the same
 * column give distinct Java objects, and == between them is false even when they wrap the same
 * address.
 */
package ui.data.coregen;

/**
 * Static access to the native Column descriptors that the packager tables show.
 */
public class Columns {
  /**
   * The column getters are static and read none of this instance state. An instance matters only
   * for its own delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Columns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Columns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Columns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_Columns(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The getters are listed in alphabetical order of name, not in column order, so eighteenthColumn
   * comes first and twelfthColumn last.
   */
  public static Column eighteenthColumn() {
    long cPtr = packagerEngine.Columns_eighteenthColumn();
    // Ownership false: the native side keeps the descriptor, and the wrapper only points at it.
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column eighthColumn() {
    long cPtr = packagerEngine.Columns_eighthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column eleventhColumn() {
    long cPtr = packagerEngine.Columns_eleventhColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column fifteenthColumn() {
    long cPtr = packagerEngine.Columns_fifteenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column fifthColumn() {
    long cPtr = packagerEngine.Columns_fifthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  /**
   * There is no caching here: a fresh Column wraps the address on every call.
   */
  public static Column firstColumn() {
    long cPtr = packagerEngine.Columns_firstColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column fourteenthColumn() {
    long cPtr = packagerEngine.Columns_fourteenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column fourthColumn() {
    long cPtr = packagerEngine.Columns_fourthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column ninthColumn() {
    long cPtr = packagerEngine.Columns_ninthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column secondColumn() {
    long cPtr = packagerEngine.Columns_secondColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column seventeenthColumn() {
    long cPtr = packagerEngine.Columns_seventeenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column seventhColumn() {
    long cPtr = packagerEngine.Columns_seventhColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column sixteenthColumn() {
    long cPtr = packagerEngine.Columns_sixteenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column sixthColumn() {
    long cPtr = packagerEngine.Columns_sixthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column tenthColumn() {
    long cPtr = packagerEngine.Columns_tenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column thirdColumn() {
    long cPtr = packagerEngine.Columns_thirdColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column thirteenthColumn() {
    long cPtr = packagerEngine.Columns_thirteenthColumn();
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }

  public static Column twelfthColumn() {
    long cPtr = packagerEngine.Columns_twelfthColumn();
    // A null result here means only that the native call returned address 0 for this column. No
    // other check is made in Java.
    return (cPtr == 0) ? null : new Column(cPtr, false);
  }
}
