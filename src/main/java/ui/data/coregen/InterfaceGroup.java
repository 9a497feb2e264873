package ui.data.coregen;

/**
 * Wraps a native InterfaceGroup.
 */
public class InterfaceGroup extends CoregenObject implements Iterable<CatalogEntry> {
  private transient long swigCPtr;

  public InterfaceGroup(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfaceGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceGroup obj) {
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
        coregenCommon.delete_InterfaceGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public InterfaceGroup() {
    this(coregenCommon.new_InterfaceGroup(), true);
  }

  public InterfaceIterator getInterfaceIterator() {
    long cPtr = coregenCommon.InterfaceGroup_getInterfaceIterator(swigCPtr);
    return (cPtr == 0) ? null : new InterfaceIterator(cPtr, false);
  }

  public InterfaceIterator getIterator() {
    long cPtr = coregenCommon.InterfaceGroup_getIterator(swigCPtr);
    return (cPtr == 0) ? null : new InterfaceIterator(cPtr, false);
  }

  public InterfaceIterator interfaceIterator() {
    long cPtr = coregenCommon.InterfaceGroup_interfaceIterator(swigCPtr);
    return (cPtr == 0) ? null : new InterfaceIterator(cPtr, false);
  }

  public int size() {
    return coregenCommon.InterfaceGroup_size(swigCPtr);
  }

  /** The interfaces of the group, in its order. */
  @Override
  public java.util.Iterator<CatalogEntry> iterator() {
    InterfaceIterator it = getIterator();
    return (it != null) ? it : java.util.Collections.<CatalogEntry>emptyIterator();
  }
}
