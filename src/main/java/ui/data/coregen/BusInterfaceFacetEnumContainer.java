/*
 * Gives static access to a native collection of bus-interface facet enums: size gives the count,
 * get fetches one by index and find looks one up by name. Both lookups return a non-owning
 * FacetEnum, or null when the address is zero. Instances only hold a pointer, and delete on an
 * owning instance clears ownership and throws UnsupportedOperationException.
 */
package ui.data.coregen;

public class BusInterfaceFacetEnumContainer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public BusInterfaceFacetEnumContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusInterfaceFacetEnumContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public BusInterfaceFacetEnumContainer() {
    this(packagerEngine.new_BusInterfaceFacetEnumContainer(), true);
  }

  public static FacetEnum get(long index) {
    long cPtr = packagerEngine.BusInterfaceFacetEnumContainer_get(index);
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static FacetEnum find(String facet, boolean errorIfNotFound) {
    // errorIfNotFound goes to the engine, which decides how a miss is reported; a zero address
    // still becomes null here.
    long cPtr = packagerEngine.BusInterfaceFacetEnumContainer_find(facet, errorIfNotFound);
    return (cPtr == 0) ? null : new FacetEnum(cPtr, false);
  }

  public static long size() {
    return packagerEngine.BusInterfaceFacetEnumContainer_size();
  }

}
