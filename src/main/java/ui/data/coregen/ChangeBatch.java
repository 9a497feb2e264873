package ui.data.coregen;

/**
 * Wraps a native ChangeBatch.
 */
public class ChangeBatch {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ChangeBatch(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ChangeBatch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ChangeBatch obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_ChangeBatch(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void begin() {
    packagerEngine.ChangeBatch_begin();
  }

  public static void beginBatch() {
    packagerEngine.ChangeBatch_beginBatch();
  }

  public static void beginChanges() {
    packagerEngine.ChangeBatch_beginChanges();
  }

  public static void end() {
    packagerEngine.ChangeBatch_end();
  }

  public static void endBatch() {
    packagerEngine.ChangeBatch_endBatch();
  }

  public static void endChanges() {
    packagerEngine.ChangeBatch_endChanges();
  }

  public static void flush() {
    packagerEngine.ChangeBatch_flush();
  }

  public static boolean isFlushed() {
    return packagerEngine.ChangeBatch_isFlushed();
  }

  public static void reset() {
    packagerEngine.ChangeBatch_reset();
  }
}
