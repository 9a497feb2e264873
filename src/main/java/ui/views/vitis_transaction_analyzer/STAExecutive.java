/*
 * Wraps a native STAExecutive object through a pointer and an ownership flag. The public
 * constructor allocates the native object through sta_auto and owns it. The open methods pass the
 * pointer to native calls. delete, also called from finalize, frees it at most once.
 */
package ui.views.vitis_transaction_analyzer;

public class STAExecutive {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected STAExecutive(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(STAExecutive obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer makes repeated calls, including from finalize, free nothing twice; memory
   * is freed only when owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sta_auto.delete_STAExecutive(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public STAExecutive() {
    this(sta_auto.new_STAExecutive(), true);
  }

  public boolean openWaveDatabase(String filename) {
    return sta_auto.STAExecutive_openWaveDatabase(swigCPtr, filename);
  }

  public boolean openWaveConfiguration(String filename) {
    return sta_auto.STAExecutive_openWaveConfiguration(swigCPtr, filename);
  }

}
