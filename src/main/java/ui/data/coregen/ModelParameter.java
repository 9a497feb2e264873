package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native ModelParameter.
 */
public class ModelParameter extends HdlParameter {
  private transient long swigCPtr;

  public ModelParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ModelParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ModelParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ModelParameter obj) {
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
        packagerEngine.delete_ModelParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
