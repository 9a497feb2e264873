package ui.data.coregen;

/**
 * Wraps a native FileNode.
 */
public class FileNode extends CoregenObject {
  private transient long swigCPtr;

  public FileNode(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.FileNode_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FileNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FileNode obj) {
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
        coregenCommon.delete_FileNode(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getKey() {
    return coregenCommon.FileNode_getKey(swigCPtr);
  }
}
