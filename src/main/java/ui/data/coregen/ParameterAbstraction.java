package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native ParameterAbstraction.
 */
public class ParameterAbstraction extends ModelObject {
  private transient long swigCPtr;

  public ParameterAbstraction(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ParameterAbstraction_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterAbstraction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterAbstraction obj) {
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
        packagerEngine.delete_ParameterAbstraction(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ParameterAbstraction() {
    this(packagerEngine.new_ParameterAbstraction(), true);
  }

  public String getDescription() {
    return packagerEngine.ParameterAbstraction_getDescription(swigCPtr);
  }

  public String getName() {
    return packagerEngine.ParameterAbstraction_getName(swigCPtr);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER_ABSTRACTION;
  }
}
