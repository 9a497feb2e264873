package ui.data.coregen;

/**
 * Wraps a native ParameterDefinitionItem.
 */
public class ParameterDefinitionItem extends CoregenObject {
  private transient long swigCPtr;

  public ParameterDefinitionItem(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.ParameterDefinitionItem_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParameterDefinitionItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ParameterDefinitionItem obj) {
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
        coregenCommon.delete_ParameterDefinitionItem(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ParameterDefinition getParameterDefinition() {
    long cPtr = coregenCommon.ParameterDefinitionItem_getParameterDefinition(swigCPtr);
    return (cPtr == 0) ? null : new ParameterDefinition(cPtr, false);
  }

  /** The VLNV of the definition the item stands for; null when the item holds none. */
  public Vlnv getVLNV() {
    ParameterDefinition definition = getParameterDefinition();
    return definition == null ? null : definition.getVLNV();
  }
}
