package ui.data.coregen;

/**
 * Wraps a native IpFile: a file of an IP, as the packager's files ({@link File2}) are.
 */
public class IpFile extends File {
  private transient long swigCPtr;

  public IpFile(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpFile_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpFile obj) {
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
        coregenCommon.delete_IpFile(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getName() {
    return coregenCommon.IpFile_getName(swigCPtr);
  }

  /**
   * The IP generation block the file belongs to.
   */
  public CoregenBlock getCoregenBlock() {
    return new CoregenBlock(coregenCommon.IpFile_getCoregenBlock(swigCPtr), false);
  }
}
