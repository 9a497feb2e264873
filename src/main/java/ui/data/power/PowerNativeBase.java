package ui.data.power;

/**
 * Holds a raw pointer only. With no delete or finalize, nothing here frees native memory.
 */
public class PowerNativeBase {
  private transient long swigCPtr;
    
  // the ownership flag is accepted but not tracked
  protected PowerNativeBase(long cPtr, boolean cMemoryOwn) {
    this.swigCPtr = cPtr;
  }
    
  protected PowerNativeBase() {
    this.swigCPtr = 0;
  }
    
  /**
   * null maps to 0.
   */
  protected static long getCPtr(PowerNativeBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
