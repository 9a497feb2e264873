package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native HdlParameter.
 */
public class HdlParameter extends CoreParameter {
  private transient long swigCPtr;

  public HdlParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.HdlParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HdlParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(HdlParameter obj) {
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
        packagerEngine.delete_HdlParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HdlParameter() {
    this(packagerEngine.new_HdlParameter(), true);
  }

  public Component2 getComponent() {
    long cPtr = packagerEngine.HdlParameter_getComponent(swigCPtr);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public String getName() {
    return packagerEngine.HdlParameter_getName(swigCPtr);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
