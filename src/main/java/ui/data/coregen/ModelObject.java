package ui.data.coregen;

/**
 * Base of the named elements of a packaged IP model.
 */
public class ModelObject extends CoreObject {
  private transient long swigCPtr;

  public ModelObject(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.ModelObject_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ModelObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ModelObject obj) {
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
        packagerEngine.delete_ModelObject(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getVlnv() {
    return packagerEngine.ModelObject_getVlnv(swigCPtr);
  }

  public int getPackagerObjectType() {
    return packagerEngine.ModelObject_getPackagerObjectType(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.ModelObject_getDisplayName(swigCPtr);
  }

  public String getEnablementPresence() {
    return packagerEngine.ModelObject_getEnablementPresence(swigCPtr);
  }

  public boolean getEnablementValue() {
    return packagerEngine.ModelObject_getEnablementValue(swigCPtr);
  }
}
