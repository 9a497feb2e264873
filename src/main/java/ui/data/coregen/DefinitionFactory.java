/*
 * Static factory functions that create or load definitions. Each passes a Repositories address to
 * packagerEngine and wraps the returned address. A native 0 comes back as null, and any other
 * result is wrapped without ownership. An instance of this class only holds an address and can
 * free it through delete.
 */
package ui.data.coregen;

/**
 * Wraps a native DefinitionFactory.
 */
public class DefinitionFactory {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DefinitionFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DefinitionFactory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(DefinitionFactory obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_DefinitionFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns null when the native side gives 0; a null repositories is passed as address 0.
   */
  public static AbstractionDefinition createAbstractionDefinition(Repositories repositories) {
    long cPtr = packagerEngine.DefinitionFactory_createAbstractionDefinition(Repositories.getCPtr(repositories));
    // Created with ownership false, so delete on the returned wrapper never frees the native
    // definition.
    return (cPtr == 0) ? null : new AbstractionDefinition(cPtr, false);
  }

  public static BusDefinition createBusDefinition(Repositories repositories) {
    long cPtr = packagerEngine.DefinitionFactory_createBusDefinition(Repositories.getCPtr(repositories));
    return (cPtr == 0) ? null : new BusDefinition(cPtr, false);
  }

  /**
   * xmlPath goes to native code as is; a null result means the native side returned 0.
   */
  public static Component2 loadComponent(Repositories repositories, String xmlPath) {
    long cPtr = packagerEngine.DefinitionFactory_loadComponent(Repositories.getCPtr(repositories), xmlPath);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }
}
