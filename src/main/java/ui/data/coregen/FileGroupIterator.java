package ui.data.coregen;

/**
 * Wraps a native FileGroupIterator.
 */
public class FileGroupIterator extends CoregenObject {
  private transient long swigCPtr;

  public FileGroupIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.FileGroupIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileGroupIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileGroupIterator obj) {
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
        coregenCommon.delete_FileGroupIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.FileGroupIterator_hasNext(swigCPtr);
  }

  public FileGroup nextGroup() {
    long cPtr = coregenCommon.FileGroupIterator_nextGroup(swigCPtr);
    return (cPtr == 0) ? null : new FileGroup(cPtr, false);
  }
}
