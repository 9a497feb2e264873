/*
 * Gives Java code a handle on one native user parameter: each getter and reader passes the stored
 * native address to the matching packagerEngine call and returns its result unchanged. A wrapper
 * made by the no-argument constructor owns its native object, while the component and core object
 * it returns only borrow theirs. The base class is given the address that UserParameter_SWIGUpcast
 * derives, and delete clears this class's address before running the base delete.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.filter.StringList;

/**
 * Wraps a native UserParameter.
 */
public class UserParameter extends CoreParameter {
  /**
   * Address of the native object as this class's own type; delete sets it to 0, and from then on
   * every call here passes 0.
   */
  private transient long swigCPtr;

  public UserParameter(long cPtr, boolean cMemoryOwn) {
    // The base-class address has to be derived inside the super call, since that call must come
    // first in the constructor.
    super(packagerEngine.UserParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(UserParameter obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native delete, so a second call frees nothing;
      // synchronized keeps two threads from both passing this check.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_UserParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this address is already 0, so the base class still drops its own address.
    super.delete();
  }

  public UserParameter() {
    // A fresh native object owned by this wrapper, so delete frees it.
    this(packagerEngine.new_UserParameter(), true);
  }

  public void fillRangeValues(StringList list) {
    // A null list reaches the native call as address 0 through StringList.getCPtr.
    packagerEngine.UserParameter_fillRangeValues(swigCPtr, StringList.getCPtr(list));
  }

  public String getBitStringLength() {
    return packagerEngine.UserParameter_getBitStringLength(swigCPtr);
  }

  public Component2 getComponent() {
    long cPtr = packagerEngine.UserParameter_getComponent(swigCPtr);
    // A borrowed wrapper with cMemoryOwn false, so deleting it leaves the native component in
    // place; null when the native side returns 0.
    return (cPtr == 0) ? null : new Component2(cPtr, false);
  }

  public CoreObject getCoreObject() {
    long cPtr = packagerEngine.UserParameter_getCoreObject(swigCPtr);
    return (cPtr == 0) ? null : new CoreObject(cPtr, false);
  }

  public String getDescription() {
    return packagerEngine.UserParameter_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.UserParameter_getDisplayName(swigCPtr);
  }

  public String getEnablementExpression() {
    return packagerEngine.UserParameter_getEnablementExpression(swigCPtr);
  }

  public String getFormatLabel() {
    return packagerEngine.UserParameter_getFormatLabel(swigCPtr);
  }

  public String getName() {
    return packagerEngine.UserParameter_getName(swigCPtr);
  }

  public int getOrder() {
    return packagerEngine.UserParameter_getOrder(swigCPtr);
  }

  public String getPageName() {
    return packagerEngine.UserParameter_getPageName(swigCPtr);
  }

  public String getRangeMaximum() {
    return packagerEngine.UserParameter_getRangeMaximum(swigCPtr);
  }

  public String getRangeMinimum() {
    return packagerEngine.UserParameter_getRangeMinimum(swigCPtr);
  }

  public String getRangeType() {
    return packagerEngine.UserParameter_getRangeType(swigCPtr);
  }

  public String getResolveType() {
    return packagerEngine.UserParameter_getResolveType(swigCPtr);
  }

  public String getValidationType() {
    return packagerEngine.UserParameter_getValidationType(swigCPtr);
  }

  public String getValue() {
    return packagerEngine.UserParameter_getValue(swigCPtr);
  }

  public String getValueExpression() {
    return packagerEngine.UserParameter_getValueExpression(swigCPtr);
  }

  public String getValueType() {
    return packagerEngine.UserParameter_getValueType(swigCPtr);
  }

  public boolean isEnabledAlways() {
    return packagerEngine.UserParameter_isEnabledAlways(swigCPtr);
  }

  public void readPairs(StringList list) {
    packagerEngine.UserParameter_readPairs(swigCPtr, StringList.getCPtr(list));
  }

  public void readValues(StringList list) {
    packagerEngine.UserParameter_readValues(swigCPtr, StringList.getCPtr(list));
  }

  @Override
  public ObjectType2 getObjectType() {
    // The same value for every instance, without asking the native object.
    return ObjectType.IP_PARAMETER;
  }
}
