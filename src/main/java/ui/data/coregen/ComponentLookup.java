package ui.data.coregen;

/**
 * Wraps a native ComponentLookup.
 */
public class ComponentLookup extends CoregenObject {
  private transient long swigCPtr;

  public ComponentLookup(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ComponentLookup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ComponentLookup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ComponentLookup obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_ComponentLookup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static Component2 forRepository(Repositories repositories) {
    long cPtr = coregenCommon.ComponentLookup_forRepository(Repositories.getCPtr(repositories));
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }
}
