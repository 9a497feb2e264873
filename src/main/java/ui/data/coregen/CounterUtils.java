package ui.data.coregen;

/**
 * Wraps a native CounterUtils.
 */
public class CounterUtils extends CoregenObject {
  private transient long swigCPtr;

  public CounterUtils(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.CounterUtils_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CounterUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CounterUtils obj) {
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
        coregenCommon.delete_CounterUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void printInitTime(String step, String instanceName, long millis) {
    coregenCommon.CounterUtils_printInitTime(swigCPtr, step, instanceName, millis);
  }
}
