/*
 * Wraps a native IP parameter as a ModelObject, with the same two-level address scheme: the base
 * holds the upcast address and this class holds its own. Scalar getters forward swigCPtr and
 * return the native string or code. fillRangeValues, readPairs and readValues return nothing;
 * instead they have native code write into a StringList the caller supplies. The object type
 * reported is IP_PARAMETER.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.filter.StringList;

/**
 * Wraps a native CoreParameter.
 */
public class CoreParameter extends ModelObject {
  /**
   * Address as CoreParameter; every getter and list filler here passes it, so after delete they
   * all pass 0.
   */
  private transient long swigCPtr;

  public CoreParameter(long cPtr, boolean cMemoryOwn) {
    // The upcast address goes to ModelObject; this level keeps the underlying address for its own
    // native calls.
    super(packagerEngine.CoreParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoreParameter obj) {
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
        packagerEngine.delete_CoreParameter(swigCPtr);
      }
      // Zeroed whether or not the object was owned, before the base's delete runs.
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The caller creates and owns the list; only its address reaches native code, so a null list is
   * passed as address 0.
   */
  public void fillRangeValues(StringList list) {
    packagerEngine.CoreParameter_fillRangeValues(swigCPtr, StringList.getCPtr(list));
  }

  public String getDisplayName() {
    return packagerEngine.CoreParameter_getDisplayName(swigCPtr);
  }

  public int getElementCode() {
    return packagerEngine.CoreParameter_getElementCode(swigCPtr);
  }

  public String getEnablementExpression() {
    return packagerEngine.CoreParameter_getEnablementExpression(swigCPtr);
  }

  public String getFormatLabel() {
    return packagerEngine.CoreParameter_getFormatLabel(swigCPtr);
  }

  public String getName() {
    return packagerEngine.CoreParameter_getName(swigCPtr);
  }

  /**
   * The bounds come back as strings, just as the native side returns them; nothing here parses or
   * compares them.
   */
  public String getRangeMaximum() {
    return packagerEngine.CoreParameter_getRangeMaximum(swigCPtr);
  }

  public String getRangeMinimum() {
    return packagerEngine.CoreParameter_getRangeMinimum(swigCPtr);
  }

  public String getRangeType() {
    return packagerEngine.CoreParameter_getRangeType(swigCPtr);
  }

  public String getResolveType() {
    return packagerEngine.CoreParameter_getResolveType(swigCPtr);
  }

  public String getValidationType() {
    return packagerEngine.CoreParameter_getValidationType(swigCPtr);
  }

  public String getValue() {
    return packagerEngine.CoreParameter_getValue(swigCPtr);
  }

  public String getValueExpression() {
    return packagerEngine.CoreParameter_getValueExpression(swigCPtr);
  }

  public String getValueType() {
    return packagerEngine.CoreParameter_getValueType(swigCPtr);
  }

  public boolean isEnabledAlways() {
    return packagerEngine.CoreParameter_isEnabledAlways(swigCPtr);
  }

  /**
   * Fills the caller's list like readValues, but through a separate native entry point.
   */
  public void readPairs(StringList list) {
    packagerEngine.CoreParameter_readPairs(swigCPtr, StringList.getCPtr(list));
  }

  public void readValues(StringList list) {
    packagerEngine.CoreParameter_readValues(swigCPtr, StringList.getCPtr(list));
  }

  /**
   * Reports IP_PARAMETER for this wrapper, whatever getElementCode returns.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
