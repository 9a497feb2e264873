package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * Base of the wrapped native IP generation objects: the native address and whether this wrapper
 * owns it.
 */
public class CoregenObject implements SelectableObject {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CoregenObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoregenObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoregenObject obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_CoregenObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return coregenCommon.CoregenObject_getName(swigCPtr);
  }

  public boolean isSameAs(CoregenObject other) {
    return coregenCommon.CoregenObject_isSameAs(swigCPtr, CoregenObject.getCPtr(other));
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.CORE;
  }

  /**
   * The context is ignored; the selectable name is the name.
   */
  @Override
  public String getSelectableName(Object context) {
    return getName();
  }

  @Override
  public String getTypeName() {
    return getObjectType().getName();
  }

  /**
   * With or without details, the info is the name.
   */
  @Override
  public String getInfo(boolean details) {
    return getName();
  }
}
