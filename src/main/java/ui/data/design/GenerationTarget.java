/*
 * Read-only view of a native generation target. Each getter forwards the held pointer to a native
 * call.
 */
package ui.data.design;

public class GenerationTarget {
  /**
   * Set to zero by delete. The getters do not check it.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GenerationTarget(long cPtr, boolean cMemoryOwn) {
    // Wrappers made with cMemoryOwn true cannot be deleted from Java.
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to the zero pointer.
   */
  protected static long getCPtr(GenerationTarget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * For a non-owning wrapper, delete just clears the pointer. For an owning one, it clears the
   * ownership flag and throws, leaving the pointer set, so a second delete call then clears it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return composite.GenerationTarget_getName(swigCPtr);
  }

  public String getPrettyName() {
    return composite.GenerationTarget_getPrettyName(swigCPtr);
  }

  public String getDescription() {
    return composite.GenerationTarget_getDescription(swigCPtr);
  }

  public int getState() {
    return composite.GenerationTarget_getState(swigCPtr);
    }

  public String getStateReason() {
    return composite.GenerationTarget_getStateReason(swigCPtr);
    }

  public int getTimeStamp() {
    return composite.GenerationTarget_getTimeStamp(swigCPtr);
  }

  public boolean isHiddenInGui() {
    return composite.GenerationTarget_isHiddenInGui(swigCPtr);
  }

  public boolean isHiddenInTcl() {
    return composite.GenerationTarget_isHiddenInTcl(swigCPtr);
  }

  public boolean isSupported() {
    return composite.GenerationTarget_isSupported(swigCPtr);
  }
}
