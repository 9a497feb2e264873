package ui.data.coregen;

/**
 * Wraps a native InterfaceIterator.
 */
public class InterfaceIterator extends CoregenObject implements java.util.Iterator<CatalogEntry> {
  private transient long swigCPtr;

  public InterfaceIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.InterfaceIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(InterfaceIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(InterfaceIterator obj) {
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
        coregenCommon.delete_InterfaceIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean hasNext() {
    return coregenCommon.InterfaceIterator_hasNext(swigCPtr);
  }

  /**
   * Same as nextEntry.
   */
  @Override
  public CatalogEntry next() {
    return nextEntry();
  }

  public CatalogEntry nextEntry() {
    long cPtr = coregenCommon.InterfaceIterator_nextEntry(swigCPtr);
    return (cPtr == 0) ? null : new CatalogEntry(cPtr, false);
  }
}
