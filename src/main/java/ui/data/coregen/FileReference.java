package ui.data.coregen;

/**
 * Wraps a native FileReference.
 */
public class FileReference extends ModelObject {
  private transient long swigCPtr;

  public FileReference(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.FileReference_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileReference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileReference obj) {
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
        packagerEngine.delete_FileReference(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
