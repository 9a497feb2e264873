package ui.data.coregen;

/**
 * Wraps a native Subcore.
 */
public class Subcore extends ModelObject {
  private transient long swigCPtr;

  public Subcore(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Subcore_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Subcore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Subcore obj) {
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
        packagerEngine.delete_Subcore(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Subcore() {
    this(packagerEngine.new_Subcore(), true);
  }

  public String getName() {
    return packagerEngine.Subcore_getName(swigCPtr);
  }
}
