package ui.data.coregen;

/**
 * Wraps a native FileItem.
 */
public class FileItem extends File2 {
  private transient long swigCPtr;

  public FileItem(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.FileItem_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileItem obj) {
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
        packagerEngine.delete_FileItem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
