/*
 * Exposes a fixed set of bus-definition facets held by the native engine through static accessors,
 * each forwarding to a packagerEngine call keyed by one facet name. Getters wrap the returned
 * address in a Facet built with ownership false, or return null when the address is zero. Setters
 * pass the native address of the given Facet. Only six facets have setters and the rest are
 * read-only from Java. An instance only carries a pointer and an ownership flag, and none is
 * needed to use the static accessors.
 */
package ui.data.coregen;

public class BusDefinitionFacets {
  /**
   * Address of the native object; it is zero once delete has reset it.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper is responsible for the native object's lifetime; delete checks it.
   */
  protected transient boolean swigCMemOwn;

  public BusDefinitionFacets(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusDefinitionFacets obj) {
    // A null wrapper maps to address zero, so callers can hand null on to engine calls without a
    // separate check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With ownership set, the first call clears the flag and throws UnsupportedOperationException
   * before the pointer is reset. A later call then finds no ownership and only sets the pointer to
   * zero. A non-owning wrapper is reset to zero at once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public static void setLibrary(Facet value) {
    // Class-level setter: it changes the engine's LIBRARY facet for all users, not a value held by
    // an instance.
    packagerEngine.set_BusDefinitionFacets_LIBRARY(Facet.getCPtr(value) );
  }

  public static Facet getLibrary() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_LIBRARY();
    // The Facet is built with ownership false, so deleting it from Java does not free the engine's
    // facet. A zero address becomes null.
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static void setName(Facet value) {
    packagerEngine.set_BusDefinitionFacets_NAME(Facet.getCPtr(value) );
  }

  public static Facet getName() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_NAME();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static void setVlnv(Facet value) {
    packagerEngine.set_BusDefinitionFacets_VLNV(Facet.getCPtr(value) );
  }

  public static Facet getVlnv() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_VLNV();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static void setDescription(Facet value) {
    packagerEngine.set_BusDefinitionFacets_DESCRIPTION(Facet.getCPtr(value) );
  }

  public static Facet getDescription() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_DESCRIPTION();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static void setDisplayName(Facet value) {
    packagerEngine.set_BusDefinitionFacets_DISPLAY_NAME(Facet.getCPtr(value) );
  }

  public static Facet getDisplayName() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_DISPLAY_NAME();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  /**
   * The Java name differs from the CLASS key that it reads and writes.
   */
  public static void setBusClass(Facet value) {
    packagerEngine.set_BusDefinitionFacets_CLASS(Facet.getCPtr(value) );
  }

  public static Facet getBusClass() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_CLASS();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  /**
   * None of the accessors from here to the end has a setter: vendor, version, the extends fields,
   * master and slave limits, connection and addressable flags, group names and file name are
   * read-only.
   */
  public static Facet getVendor() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_VENDOR();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getVersion() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_VERSION();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getExtendsVendor() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_EXTENDS_VENDOR();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getExtendsLibrary() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_EXTENDS_LIBRARY();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getExtendsName() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_EXTENDS_NAME();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getExtendsVersion() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_EXTENDS_VERSION();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getExtendsVlnv() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_EXTENDS_VLNV();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getMaxMasters() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_MAX_MASTERS();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getMaxSlaves() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_MAX_SLAVES();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getDirectConnection() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_DIRECT_CONNECTION();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getIsAddressable() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_IS_ADDRESSABLE();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getSystemGroupNames() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_SYSTEM_GROUP_NAMES();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

  public static Facet getXmlFileName() {
    long cPtr = packagerEngine.get_BusDefinitionFacets_XML_FILE_NAME();
    return (cPtr == 0) ? null : new Facet(cPtr, false);
  }

}
