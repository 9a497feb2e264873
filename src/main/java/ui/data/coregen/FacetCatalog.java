/*
 * Static accessors that return native FacetEnum descriptors, from firstInterfaceFacet through
 * twentySeventhInterfaceFacet. Each accessor asks packagerEngine for an address and wraps it
 * without ownership. When the native side returns 0, the accessor returns null. The methods are
 * listed alphabetically, so the ordinal in each name is the only order they carry. An instance
 * holds just an address and the delete that frees it when owned.
 */
package ui.data.coregen;

/**
 * Static access to the native FacetEnum descriptors that the packager tables show.
 */
public class FacetCatalog {
  /**
   * Used only by delete; every accessor below is static and never reads it.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * The address is taken as given and not checked, so any address with ownership true is freed by
   * delete.
   */
  public FacetCatalog(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FacetCatalog obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FacetCatalog obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    // A second delete finds 0 and does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_FacetCatalog(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call builds a new FacetEnum wrapper, so repeated calls give different Java objects;
   * compare results by address rather than with ==.
   */
  public static FacetEnum eighteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_eighteenthInterfaceFacet();
    // Ownership false: dropping or deleting this wrapper leaves the native descriptor in place.
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum eighthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_eighthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum eleventhInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_eleventhInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum fifteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_fifteenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum fifthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_fifthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  /**
   * Despite its name, this is not the first method here, because the methods are sorted
   * alphabetically.
   */
  public static FacetEnum firstInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_firstInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum fourteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_fourteenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum fourthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_fourthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  /**
   * Callers must handle null, since a native 0 is returned as null rather than as an empty
   * descriptor.
   */
  public static FacetEnum nineteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_nineteenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum ninthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_ninthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum secondInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_secondInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum seventeenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_seventeenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum seventhInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_seventhInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum sixteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_sixteenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum sixthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_sixthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum tenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_tenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum thirdInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_thirdInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum thirteenthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_thirteenthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twelfthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twelfthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  /**
   * Same pattern as the others: a new unowned wrapper, or null on 0.
   */
  public static FacetEnum twentiethInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentiethInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  /**
   * The twenty-first to twenty-seventh accessors come last and follow the same alphabetical order,
   * not their ordinal order.
   */
  public static FacetEnum twentyFifthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentyFifthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twentyFirstInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentyFirstInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twentyFourthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentyFourthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twentySecondInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentySecondInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twentySeventhInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentySeventhInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum twentySixthInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentySixthInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  /**
   * Alphabetically the last accessor; like the rest it returns a fresh unowned wrapper or null.
   */
  public static FacetEnum twentyThirdInterfaceFacet() {
    long cPtr = packagerEngine.FacetCatalog_twentyThirdInterfaceFacet();
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }
}
