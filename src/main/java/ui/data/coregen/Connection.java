package ui.data.coregen;

/**
 * Wraps a native Connection.
 */
public class Connection extends CoregenObject {
  private transient long swigCPtr;

  public Connection(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.Connection_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Connection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Connection obj) {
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
        coregenCommon.delete_Connection(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Connection() {
    this(coregenCommon.new_Connection(), true);
  }

  public boolean hasStep(int step) {
    return coregenCommon.Connection_hasStep(swigCPtr, step);
  }

  public boolean isSet(int step) {
    return coregenCommon.Connection_isSet(swigCPtr, step);
  }

  public void set(int step, boolean value) {
    coregenCommon.Connection_set(swigCPtr, step, value);
  }
}
