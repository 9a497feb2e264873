/*
 * Wraps a native field collection that can be created here, emptied, and walked through four
 * accessors. Each accessor returns a PropertyIterator built with the ownership flag false, or null
 * for address 0.
 */
package ui.data.coregen;

/**
 * Wraps a native FieldCollection.
 */
public class FieldCollection extends CoregenObject {
  private transient long swigCPtr;

  public FieldCollection(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast address while this class keeps its own. delete() clears this
    // one first and then calls the base.
    super(coregenCommon.FieldCollection_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(FieldCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(FieldCollection obj) {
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
        coregenCommon.delete_FieldCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FieldCollection() {
    // Creates a fresh native collection and passes true as the ownership flag, so delete() frees
    // it.
    this(coregenCommon.new_FieldCollection(), true);
  }

  public void clear() {
    // Works on the current address, which is 0 once delete() has run.
    coregenCommon.FieldCollection_clear(swigCPtr);
  }

  public PropertyIterator columnIterator() {
    long cPtr = coregenCommon.FieldCollection_columnIterator(swigCPtr);
    return (cPtr == 0) ? null : new PropertyIterator(cPtr, false);
  }

  public PropertyIterator getIterator() {
    long cPtr = coregenCommon.FieldCollection_getIterator(swigCPtr);
    return (cPtr == 0) ? null : new PropertyIterator(cPtr, false);
  }

  public PropertyIterator iterator() {
    long cPtr = coregenCommon.FieldCollection_iterator(swigCPtr);
    return (cPtr == 0) ? null : new PropertyIterator(cPtr, false);
  }

  public PropertyIterator propertyIterator() {
    long cPtr = coregenCommon.FieldCollection_propertyIterator(swigCPtr);
    return (cPtr == 0) ? null : new PropertyIterator(cPtr, false);
  }
}
