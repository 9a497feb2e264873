/*
 * Gives Java code a handle on a native Vlnv: each getter passes the stored address to the matching
 * coregenCommon call and returns its result. delete frees the native object only when this wrapper
 * owns it, then lets the base class clear its own address.
 */
package ui.data.coregen;

/**
 * Wraps a native Vlnv.
 */
public class Vlnv extends CoregenObject {
  private transient long swigCPtr;

  public Vlnv(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.Vlnv_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vlnv obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Vlnv obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing ownership first means a repeated delete frees nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_Vlnv(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getKeyString() {
    return coregenCommon.Vlnv_getKeyString(swigCPtr);
  }

  public String getKey() {
    return coregenCommon.Vlnv_getKey(swigCPtr);
  }

  public String getLibrary() {
    return coregenCommon.Vlnv_getLibrary(swigCPtr);
  }

  public String getLibraryName() {
    return coregenCommon.Vlnv_getLibraryName(swigCPtr);
  }

  public String getName() {
    return coregenCommon.Vlnv_getName(swigCPtr);
  }

  public String getVendor() {
    return coregenCommon.Vlnv_getVendor(swigCPtr);
  }

  public VersionNumber getVersion() {
    long cPtr = coregenCommon.Vlnv_getVersion(swigCPtr);
    // Each call builds a new borrowed wrapper with cMemoryOwn false, so deleting it leaves the
    // native version in place; null when the native side returns 0.
    return (cPtr == 0) ? null : new VersionNumber(cPtr, false);
  }

  public VersionNumber getVersionNumber() {
    long cPtr = coregenCommon.Vlnv_getVersionNumber(swigCPtr);
    return (cPtr == 0) ? null : new VersionNumber(cPtr, false);
  }
}
