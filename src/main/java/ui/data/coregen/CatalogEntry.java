/*
 * Gives Java access to one native catalog entry through its address: each getter hands swigCPtr to
 * a coregenCommon call and either returns the plain value or wraps a returned address. The base
 * class receives the address produced by CatalogEntry_SWIGUpcast, while this class keeps the
 * unconverted one for its own calls, so the two may differ. Object results come back as wrappers
 * built with ownership false, so deleting them leaves the native data in place. delete clears this
 * class's address and then calls the base class's delete.
 */
package ui.data.coregen;

/**
 * Wraps a native CatalogEntry.
 */
public class CatalogEntry extends CoregenObject {
  /**
   * Marked transient, so Java serialization leaves the native address out.
   */
  private transient long swigCPtr;

  public CatalogEntry(long cPtr, boolean cMemoryOwn) {
    // cMemoryOwn goes to the base class; swigCMemOwn, read in delete, is inherited from there
    // rather than declared here.
    super(coregenCommon.CatalogEntry_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CatalogEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CatalogEntry obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag drops before the native free, so this wrapper issues that free at most once for
        // the address it holds.
        swigCMemOwn = false;
        coregenCommon.delete_CatalogEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CatalogEntry(CatalogEntry other) {
    // The native side builds a new entry from the other entry's address (getCPtr gives 0 for a
    // null other), and this wrapper owns the copy, so its delete frees it.
    this(coregenCommon.new_CatalogEntry(CatalogEntry.getCPtr(other)), true);
  }

  public BusDefinition getBusDefinition() {
    long cPtr = coregenCommon.CatalogEntry_getBusDefinition(swigCPtr);
    // Ownership false: the returned wrapper only points into data held natively. An address of 0
    // yields null instead of a wrapper.
    return (cPtr == 0) ? null : new BusDefinition(cPtr, false);
  }

  public CoreDefinition getInfo() {
    long cPtr = coregenCommon.CatalogEntry_getInfo(swigCPtr);
    return (cPtr == 0) ? null : new CoreDefinition(cPtr, false);
  }

  public String getLibrary() {
    return coregenCommon.CatalogEntry_getLibrary(swigCPtr);
  }

  public String getName() {
    return coregenCommon.CatalogEntry_getName(swigCPtr);
  }

  public String getRepositoryName() {
    return coregenCommon.CatalogEntry_getRepositoryName(swigCPtr);
  }

  public Vlnv getVLNV() {
    long cPtr = coregenCommon.CatalogEntry_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVersion() {
    return coregenCommon.CatalogEntry_getVersion(swigCPtr);
  }

  public boolean isEditable() {
    return coregenCommon.CatalogEntry_isEditable(swigCPtr);
  }

  public boolean isLocal() {
    return coregenCommon.CatalogEntry_isLocal(swigCPtr);
  }

  public boolean isLocked() {
    return coregenCommon.CatalogEntry_isLocked(swigCPtr);
  }

  public boolean isReadOnly() {
    return coregenCommon.CatalogEntry_isReadOnly(swigCPtr);
  }

  public boolean isWritable() {
    return coregenCommon.CatalogEntry_isWritable(swigCPtr);
  }
}
