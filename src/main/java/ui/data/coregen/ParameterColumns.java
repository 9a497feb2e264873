/*
 * Hands out ParameterColumn wrappers for a fixed set of column descriptors held by the native
 * packager engine, with one static method for each. Each method asks packagerEngine for a native
 * address and wraps it without ownership, turning address 0 into null. An instance holds only an
 * address and an ownership flag, and delete() clears both, so one wrapper frees its native object
 * at most once.
 */
package ui.data.coregen;

/**
 * Static access to the native ParameterColumn descriptors that the packager tables show.
 */
public class ParameterColumns {
  /**
   * Native address of the wrapped object. It is 0 after delete() has run, or when the wrapper was
   * constructed with 0.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object. It is protected, so
   * subclasses and classes in this package can also read or change it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Both values are stored without any check. Passing true with a nonzero address makes the first
   * delete() call delete_ParameterColumns on that address.
   */
  public ParameterColumns(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument gives address 0 instead of throwing a NullPointerException.
   */
  public static long getCPtr(ParameterColumns obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterColumns obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // An address of 0 means nothing is held or it was already released, so the whole body is
    // skipped.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native free. Together with the zeroed address below,
        // this keeps a later call from freeing the same object again.
        swigCMemOwn = false;
        packagerEngine.delete_ParameterColumns(swigCPtr);
      }
      // The address is zeroed even when this wrapper does not own the object, so it stops
      // referring to it either way.
      swigCPtr = 0;
    }
  }

  /**
   * A 0 from the native call comes back as null, so callers must check. Otherwise the result is a
   * new ParameterColumn built with cMemoryOwn false, whose own delete() then skips
   * delete_ParameterColumn.
   */
  public static ParameterColumn eighteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_eighteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  /**
   * Each call builds a new Java wrapper, so comparing two results with == is false even when
   * getHandle gives the same address for both.
   */
  public static ParameterColumn eighthColumn() {
    long cPtr = packagerEngine.ParameterColumns_eighthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn eleventhColumn() {
    long cPtr = packagerEngine.ParameterColumns_eleventhColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn fifteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_fifteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn fifthColumn() {
    long cPtr = packagerEngine.ParameterColumns_fifthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn firstColumn() {
    long cPtr = packagerEngine.ParameterColumns_firstColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn fourteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_fourteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn fourthColumn() {
    long cPtr = packagerEngine.ParameterColumns_fourthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn nineteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_nineteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn ninthColumn() {
    long cPtr = packagerEngine.ParameterColumns_ninthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn secondColumn() {
    long cPtr = packagerEngine.ParameterColumns_secondColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn seventeenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_seventeenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn seventhColumn() {
    long cPtr = packagerEngine.ParameterColumns_seventhColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn sixteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_sixteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn sixthColumn() {
    long cPtr = packagerEngine.ParameterColumns_sixthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn tenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_tenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn thirdColumn() {
    long cPtr = packagerEngine.ParameterColumns_thirdColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn thirteenthColumn() {
    long cPtr = packagerEngine.ParameterColumns_thirteenthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  public static ParameterColumn twelfthColumn() {
    long cPtr = packagerEngine.ParameterColumns_twelfthColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }

  /**
   * This is the last of twenty accessors, which are declared in alphabetical order rather than by
   * position. Each one calls its own native entry, and none of them touch instance state.
   */
  public static ParameterColumn twentiethColumn() {
    long cPtr = packagerEngine.ParameterColumns_twentiethColumn();
    return (cPtr == 0) ? null : new ParameterColumn(cPtr, false);
  }
}
