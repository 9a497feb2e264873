package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Segment2.
 */
public class Segment2 extends ModelObject {
  private transient long swigCPtr;

  public Segment2(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Segment2_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Segment2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Segment2 obj) {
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
        packagerEngine.delete_Segment2(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Segment2() {
    this(packagerEngine.new_Segment2(), true);
  }

  public AddressSpace getAddressSpace() {
    long cPtr = packagerEngine.Segment2_getAddressSpace(swigCPtr);
    return (cPtr == 0) ? null : new AddressSpace(cPtr, false);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_SEGMENT;
  }
}
