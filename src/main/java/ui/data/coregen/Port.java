/*
 * Exposes a native port's direction, bounds, size expressions, enablement settings and type names
 * by passing the stored address to packagerEngine, with one native call per method. The
 * no-argument constructor creates and owns a new native port, while wrappers built from an
 * address, such as the parent component returned here, own nothing. getObjectType reports
 * ObjectType.IP_PORT without any native call.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native Port.
 */
public class Port extends ModelObject {
  private transient long swigCPtr;

  /**
   * The upcast address goes to ModelObject, and this class keeps the raw address for its Port_
   * calls.
   */
  public Port(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.Port_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Port obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Port obj) {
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
        packagerEngine.delete_Port(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This runs after this class has zeroed its address, so the base class is cleaned up last.
    super.delete();
  }

  /**
   * Creates a fresh native port and takes ownership of it, so delete() frees it through
   * delete_Port.
   */
  public Port() {
    this(packagerEngine.new_Port(), true);
  }

  public String getDescription() {
    return packagerEngine.Port_getDescription(swigCPtr);
  }

  public String getDirection() {
    return packagerEngine.Port_getDirection(swigCPtr);
  }

  public String getDriverValue() {
    return packagerEngine.Port_getDriverValue(swigCPtr);
  }

  public String getEnablementDependency() {
    return packagerEngine.Port_getEnablementDependency(swigCPtr);
  }

  public String getEnablementExpression() {
    return packagerEngine.Port_getEnablementExpression(swigCPtr);
  }

  public String getEnablementResolveType() {
    return packagerEngine.Port_getEnablementResolveType(swigCPtr);
  }

  /**
   * getLeftSize and getLeftSizeExpression are separate native calls. Both return strings, so the
   * bound is handled as text here, not as a number.
   */
  public String getLeftSize() {
    return packagerEngine.Port_getLeftSize(swigCPtr);
  }

  public String getLeftSizeExpression() {
    return packagerEngine.Port_getLeftSizeExpression(swigCPtr);
  }

  public String getMasterTypeName() {
    return packagerEngine.Port_getMasterTypeName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.Port_getName(swigCPtr);
  }

  /**
   * The parent wrapper is non-owning, and it is null when the native side returns 0.
   */
  public Component2 getParentComponent() {
    long cPtr = packagerEngine.Port_getParentComponent(swigCPtr);
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public String getRightSize() {
    return packagerEngine.Port_getRightSize(swigCPtr);
  }

  public String getRightSizeExpression() {
    return packagerEngine.Port_getRightSizeExpression(swigCPtr);
  }

  public String getSizeLeftDependency() {
    return packagerEngine.Port_getSizeLeftDependency(swigCPtr);
  }

  public String getSizeRightDependency() {
    return packagerEngine.Port_getSizeRightDependency(swigCPtr);
  }

  public String getSlaveTypeName() {
    return packagerEngine.Port_getSlaveTypeName(swigCPtr);
  }

  /**
   * This is the only size getter that returns a number, as a long.
   */
  public long getWidth() {
    return packagerEngine.Port_getWidth(swigCPtr);
  }

  /**
   * hasSize and isVector are separate native queries. Neither is derived here from the size
   * strings or from the width.
   */
  public boolean hasSize() {
    return packagerEngine.Port_hasSize(swigCPtr);
  }

  public boolean isVector() {
    return packagerEngine.Port_isVector(swigCPtr);
  }

  /**
   * loadProperties and resetTypeNames act on the native object and return nothing, so any result
   * shows only through later getter calls.
   */
  public void loadProperties() {
    packagerEngine.Port_loadProperties(swigCPtr);
  }

  public void resetTypeNames() {
    packagerEngine.Port_resetTypeNames(swigCPtr);
  }

  public void setEnablementExpression(String value) {
    packagerEngine.Port_setEnablementExpression(swigCPtr, value);
  }

  /**
   * This is a fixed answer in Java, independent of the native object and of whether delete() has
   * run.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PORT;
  }
}
