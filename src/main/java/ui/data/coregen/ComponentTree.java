package ui.data.coregen;

/**
 * Wraps a native ComponentTree.
 */
public class ComponentTree extends CoregenObject {
  private transient long swigCPtr;

  public ComponentTree(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ComponentTree_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ComponentTree obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ComponentTree obj) {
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
        coregenCommon.delete_ComponentTree(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ComponentIterator componentIterator() {
    long cPtr = coregenCommon.ComponentTree_componentIterator(swigCPtr);
    return (cPtr == 0) ? null : new ComponentIterator(cPtr, false);
  }

  public ComponentIterator getComponents() {
    long cPtr = coregenCommon.ComponentTree_getComponents(swigCPtr);
    return (cPtr == 0) ? null : new ComponentIterator(cPtr, false);
  }

  public String getName() {
    return coregenCommon.ComponentTree_getName(swigCPtr);
  }

  /**
   * How many IPs of this design are in the given state.
   */
  public int countByState(IpComponent.IpCoreState state) {
    return coregenCommon.ComponentTree_countByState(swigCPtr, state.ordinal());
  }
}
