/*
 * Supplies ParameterFacet wrappers for a fixed set of native facet descriptors, each through its
 * own static method that calls packagerEngine with no arguments. There are thirty-one accessors:
 * six carry a field name such as name, type or value, and twenty-five carry an ordinal up to
 * twenty-fifth, all in one alphabetical sequence. Returned wrappers are non-owning, and null
 * stands for a 0 address. The instance fields and delete() follow the same ownership scheme as
 * ParameterColumns.
 */
package ui.data.coregen;

/**
 * Static access to the native ParameterFacet descriptors that the packager tables show.
 */
public class ParameterFacets {
  /**
   * Address of the native object behind an instance. None of the static accessors read it.
   */
  private transient long swigCPtr;
  /**
   * Set from the constructor argument and cleared by delete() before the native free. It is
   * protected, so subclasses and classes in this package can also read or change it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Both values are stored unchecked. With cMemoryOwn true and a nonzero address, the first
   * delete() calls delete_ParameterFacets.
   */
  public ParameterFacets(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument gives 0 instead of a NullPointerException.
   */
  public static long getCPtr(ParameterFacets obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterFacets obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // An address of 0 skips everything, so calling delete() twice, or on a wrapper built with 0,
    // does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared first, so ownership is gone before the native object is.
        swigCMemOwn = false;
        packagerEngine.delete_ParameterFacets(swigCPtr);
      }
      // The address is reset whether or not the object was owned, so the wrapper no longer refers
      // to it.
      swigCPtr = 0;
    }
  }

  /**
   * Returns null when the native call gives 0. Otherwise it returns a new ParameterFacet built
   * with cMemoryOwn false, whose own delete() then skips delete_ParameterFacet.
   */
  public static ParameterFacet descriptionFacet() {
    long cPtr = packagerEngine.ParameterFacets_descriptionFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  /**
   * Named facets such as this one are interleaved alphabetically with the ordinal ones rather than
   * grouped together.
   */
  public static ParameterFacet displayNameFacet() {
    long cPtr = packagerEngine.ParameterFacets_displayNameFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet eighteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_eighteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet eighthFacet() {
    long cPtr = packagerEngine.ParameterFacets_eighthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet eleventhFacet() {
    long cPtr = packagerEngine.ParameterFacets_eleventhFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet fifteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_fifteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet fifthFacet() {
    long cPtr = packagerEngine.ParameterFacets_fifthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  /**
   * Each call allocates a new Java wrapper, so comparing two results with == is false even when
   * getHandle gives the same address for both.
   */
  public static ParameterFacet firstFacet() {
    long cPtr = packagerEngine.ParameterFacets_firstFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet formatFacet() {
    long cPtr = packagerEngine.ParameterFacets_formatFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet fourteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_fourteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet fourthFacet() {
    long cPtr = packagerEngine.ParameterFacets_fourthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  /**
   * Like every accessor here, this one takes no argument, so the descriptor returned depends only
   * on which method is called.
   */
  public static ParameterFacet nameFacet() {
    long cPtr = packagerEngine.ParameterFacets_nameFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet nineteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_nineteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet ninthFacet() {
    long cPtr = packagerEngine.ParameterFacets_ninthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet secondFacet() {
    long cPtr = packagerEngine.ParameterFacets_secondFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet seventeenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_seventeenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet seventhFacet() {
    long cPtr = packagerEngine.ParameterFacets_seventhFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet sixteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_sixteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet sixthFacet() {
    long cPtr = packagerEngine.ParameterFacets_sixthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet tenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_tenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet thirdFacet() {
    long cPtr = packagerEngine.ParameterFacets_thirdFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet thirteenthFacet() {
    long cPtr = packagerEngine.ParameterFacets_thirteenthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twelfthFacet() {
    long cPtr = packagerEngine.ParameterFacets_twelfthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  /**
   * twentiethFacet is the last single-word ordinal. The compound ones, from twentyFirst to
   * twentyFifth, follow in alphabetical rather than numeric order; for example, twentyFifthFacet
   * is declared before twentyFirstFacet.
   */
  public static ParameterFacet twentiethFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentiethFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twentyFifthFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentyFifthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twentyFirstFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentyFirstFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twentyFourthFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentyFourthFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twentySecondFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentySecondFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet twentyThirdFacet() {
    long cPtr = packagerEngine.ParameterFacets_twentyThirdFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  /**
   * typeFacet and valueFacet close the list. As with every accessor here, a caller should test the
   * result for null before using it.
   */
  public static ParameterFacet typeFacet() {
    long cPtr = packagerEngine.ParameterFacets_typeFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }

  public static ParameterFacet valueFacet() {
    long cPtr = packagerEngine.ParameterFacets_valueFacet();
    return (cPtr == 0) ? null : new ParameterFacet(cPtr, false);
  }
}
