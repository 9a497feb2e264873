/*
 * Gives static access to seventeen native Facet descriptors, each fetched by its own native
 * factory call, wrapped with the ownership flag set to false, and turned into null when the
 * address is 0. An instance holds only a native address and an ownership flag. delete() frees the
 * native object only when the flag is set, then zeroes the address, so the wrapper and any later
 * calls on it see 0.
 */
package ui.data.coregen;

/**
 * Static access to the native Facet descriptors that the packager tables show.
 */
public class Facets {
  /**
   * Native address of the wrapped object; it becomes 0 after delete() and stays 0.
   */
  private transient long swigCPtr;
  /**
   * True when delete() must free the native object; the constructor copies it from cMemoryOwn.
   */
  protected transient boolean swigCMemOwn;

  public Facets(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Facets obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Facets obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free so that a second delete() cannot free the same object
        // again.
        swigCMemOwn = false;
        packagerEngine.delete_Facets(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the object, so getCPtr returns 0 for it from then
      // on.
      swigCPtr = 0;
    }
  }

  /**
   * Returns null when the native factory yields address 0. Otherwise it wraps the address with the
   * ownership flag false, as createFacet2 through createFacet17 also do.
   */
  public static Facet createFacet1() {
    long cPtr = packagerEngine.Facets_createFacet1();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet10() {
    long cPtr = packagerEngine.Facets_createFacet10();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet11() {
    long cPtr = packagerEngine.Facets_createFacet11();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet12() {
    long cPtr = packagerEngine.Facets_createFacet12();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet13() {
    long cPtr = packagerEngine.Facets_createFacet13();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet14() {
    long cPtr = packagerEngine.Facets_createFacet14();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet15() {
    long cPtr = packagerEngine.Facets_createFacet15();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet16() {
    long cPtr = packagerEngine.Facets_createFacet16();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet17() {
    long cPtr = packagerEngine.Facets_createFacet17();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet2() {
    long cPtr = packagerEngine.Facets_createFacet2();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet3() {
    long cPtr = packagerEngine.Facets_createFacet3();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet4() {
    long cPtr = packagerEngine.Facets_createFacet4();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet5() {
    long cPtr = packagerEngine.Facets_createFacet5();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet6() {
    long cPtr = packagerEngine.Facets_createFacet6();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet7() {
    long cPtr = packagerEngine.Facets_createFacet7();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet8() {
    long cPtr = packagerEngine.Facets_createFacet8();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet createFacet9() {
    long cPtr = packagerEngine.Facets_createFacet9();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }
}
