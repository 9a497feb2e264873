/*
 * Groups static packagerEngine calls that close or find the open component of a catalog and that
 * unload or unregister keyed entries in repositories. Each method turns its wrapper argument into
 * a native address with getCPtr, which gives 0 for a null argument, and passes the strings and
 * flags through unchanged. The instance part only holds an address and an ownership flag, and it
 * frees the native object in delete when it owns it.
 */
package ui.data.coregen;

/**
 * Wraps a native ColorRole.
 */
public class ColorRole {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ColorRole(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColorRole obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ColorRole obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ColorRole(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void closeComponent(IpCatalogActions catalog, String name, boolean discard) {
    packagerEngine.ColorRole_closeComponent(IpCatalogActions.getCPtr(catalog), name, discard);
  }

  public static Component2 findOpenComponent(IpCatalogActions catalog) {
    // The found component comes back as a Component2 without ownership, or as null when the native
    // side returns address 0.
    long cPtr = packagerEngine.ColorRole_findOpenComponent(IpCatalogActions.getCPtr(catalog));
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public static void unloadDefinition(Repositories repositories, String key, boolean force) {
    packagerEngine.ColorRole_unloadDefinition(Repositories.getCPtr(repositories), key, force);
  }

  public static void unregisterAbstraction(Repositories repositories, String key, boolean force) {
    packagerEngine.ColorRole_unregisterAbstraction(Repositories.getCPtr(repositories), key, force);
  }

  public static void unregisterBus(Repositories repositories, String key, boolean force) {
    packagerEngine.ColorRole_unregisterBus(Repositories.getCPtr(repositories), key, force);
  }
}
