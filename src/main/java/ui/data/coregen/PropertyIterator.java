package ui.data.coregen;

/**
 * Wraps a native PropertyIterator.
 */
public class PropertyIterator extends CoregenObject {
  private transient long swigCPtr;

  public PropertyIterator(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.PropertyIterator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(PropertyIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(PropertyIterator obj) {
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
        coregenCommon.delete_PropertyIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean hasNext() {
    return coregenCommon.PropertyIterator_hasNext(swigCPtr);
  }

  public ColumnDescriptor next() {
    long cPtr = coregenCommon.PropertyIterator_next(swigCPtr);
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public ColumnDescriptor nextColumn() {
    long cPtr = coregenCommon.PropertyIterator_nextColumn(swigCPtr);
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }

  public ColumnDescriptor nextDescriptor() {
    long cPtr = coregenCommon.PropertyIterator_nextDescriptor(swigCPtr);
    return (cPtr == 0) ? null : new ColumnDescriptor(cPtr, false);
  }
}
