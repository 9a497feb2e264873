/*
 * Read-only view of one native interface record, giving its name, bus type, VLNV and abstraction
 * definition. Each value is fetched on demand through coregenCommon with the record's address.
 * Object results wrap native pointers without ownership, and a 0 pointer comes back as null.
 */
package ui.data.coregen;

/**
 * Wraps a native InterfaceRecord.
 */
public class InterfaceRecord extends CoregenObject {
  private transient long swigCPtr;

  public InterfaceRecord(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfaceRecord_SWIGUpcast(cPtr), cMemoryOwn);
    // Kept so that instance calls use the subclass address, while the superclass holds the upcast
    // one.
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceRecord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceRecord obj) {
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
        coregenCommon.delete_InterfaceRecord(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AbstractionDefinition getAbstractionDefinition() {
    long cPtr = coregenCommon.InterfaceRecord_getAbstractionDefinition(swigCPtr);
    return (cPtr == 0) ? null : new AbstractionDefinition(cPtr, false);
  }

  public Vlnv getBusType() {
    long cPtr = coregenCommon.InterfaceRecord_getBusType(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getName() {
    return coregenCommon.InterfaceRecord_getName(swigCPtr);
  }

  public Vlnv getVLNV() {
    long cPtr = coregenCommon.InterfaceRecord_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public static long copyOf(InterfaceRecord record) {
    // Returns a bare native address rather than a wrapper, so the caller must wrap it and choose
    // ownership itself; a null record is passed as 0.
    return coregenCommon.InterfaceRecord_copyOf(InterfaceRecord.getCPtr(record));
  }
}
