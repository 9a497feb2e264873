package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Segment.
 */
public class Segment extends ModelObject {
  private transient long swigCPtr;

  public Segment(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Segment_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Segment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Segment obj) {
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
        packagerEngine.delete_Segment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_SEGMENT;
  }
}
