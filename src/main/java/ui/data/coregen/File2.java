package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native File2.
 */
public class File2 extends IpFile {
  private transient long swigCPtr;

  public File2(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.File2_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(File2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(File2 obj) {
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
        packagerEngine.delete_File2(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public File2() {
    this(packagerEngine.new_File2(), true);
  }

  public Component2 getComponent() {
    long cPtr = packagerEngine.File2_getComponent(swigCPtr);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public String getDescription() {
    return packagerEngine.File2_getDescription(swigCPtr);
  }

  public FileGroup getFileGroup() {
    long cPtr = packagerEngine.File2_getFileGroup(swigCPtr);
    return (cPtr == 0) ? null : new FileGroup(cPtr, false);
  }

  public String getLibraryName() {
    return packagerEngine.File2_getLibraryName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.File2_getName(swigCPtr);
  }

  /** The file the entry names, as a file of the file system. */
  public java.io.File getFileObject() {
    return new java.io.File(getPath());
  }

  public String getPath() {
    return packagerEngine.File2_getPath(swigCPtr);
  }

  public boolean isInclude() {
    return packagerEngine.File2_isInclude(swigCPtr);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_FILE;
  }
}
