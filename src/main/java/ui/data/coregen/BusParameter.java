/*
 * Gives the UI read and write access to one native bus parameter, and each accessor is a direct
 * packagerEngine call on the stored address. Values mostly travel as strings, with the order as a
 * double and visibility as a boolean. Ten numbered extra slots each have a getter and a setter.
 * Choice and enum data move through caller-supplied StringList and ParameterValues objects, passed
 * by native address, and the no-argument constructor creates an owned native parameter that delete
 * frees.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.filter.StringList;

/**
 * Wraps a native BusParameter.
 */
public class BusParameter extends ModelObject {
  private transient long swigCPtr;

  /**
   * ModelObject gets the upcast address, while swigCPtr keeps the BusParameter address that every
   * call here uses.
   */
  public BusParameter(long cPtr, boolean cMemoryOwn) {
    super(packagerEngine.BusParameter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BusParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(BusParameter obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // swigCMemOwn is cleared before the native delete, so a repeated call skips the free; the call
    // then passes on to ModelObject.delete().
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_BusParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Owns the native object it creates, unlike the wrappers from getBusInterface and from
   * BusParameterList.get, which pass false.
   */
  public BusParameter() {
    this(packagerEngine.new_BusParameter(), true);
  }

  /**
   * Nothing is returned; the list is given by its native address, 0 for null, and any choices
   * reach the caller only through it.
   */
  public void collectChoices(StringList list) {
    packagerEngine.BusParameter_collectChoices(swigCPtr, StringList.getCPtr(list));
  }

  /**
   * Makes a new non-owning wrapper on each call, or returns null when the native call returns 0.
   */
  public BusInterface getBusInterface() {
    long cPtr = packagerEngine.BusParameter_getBusInterface(swigCPtr);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public String getCategory() {
    return packagerEngine.BusParameter_getCategory(swigCPtr);
  }

  public String getChoiceSource() {
    return packagerEngine.BusParameter_getChoiceSource(swigCPtr);
  }

  public String getDescription() {
    return packagerEngine.BusParameter_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.BusParameter_getDisplayName(swigCPtr);
  }

  /**
   * Returns void, so the enum values can reach the caller only through the ParameterValues passed
   * in.
   */
  public void getEnumValues(ParameterValues parameterValues) {
    packagerEngine.BusParameter_getEnumValues(swigCPtr, ParameterValues.getCPtr(parameterValues));
  }

  /**
   * The extras run from 1 to 10 and are listed in name order, so getExtra10 sits right after
   * getExtra1.
   */
  public String getExtra1() {
    return packagerEngine.BusParameter_getExtra1(swigCPtr);
  }

  public String getExtra10() {
    return packagerEngine.BusParameter_getExtra10(swigCPtr);
  }

  public String getExtra2() {
    return packagerEngine.BusParameter_getExtra2(swigCPtr);
  }

  public String getExtra3() {
    return packagerEngine.BusParameter_getExtra3(swigCPtr);
  }

  public String getExtra4() {
    return packagerEngine.BusParameter_getExtra4(swigCPtr);
  }

  public String getExtra5() {
    return packagerEngine.BusParameter_getExtra5(swigCPtr);
  }

  public String getExtra6() {
    return packagerEngine.BusParameter_getExtra6(swigCPtr);
  }

  public String getExtra7() {
    return packagerEngine.BusParameter_getExtra7(swigCPtr);
  }

  public String getExtra8() {
    return packagerEngine.BusParameter_getExtra8(swigCPtr);
  }

  public String getExtra9() {
    return packagerEngine.BusParameter_getExtra9(swigCPtr);
  }

  public String getFormat() {
    return packagerEngine.BusParameter_getFormat(swigCPtr);
  }

  public String getGroup() {
    return packagerEngine.BusParameter_getGroup(swigCPtr);
  }

  public String getName() {
    return packagerEngine.BusParameter_getName(swigCPtr);
  }

  /**
   * The order is a double, so values such as 1.5, between 1 and 2, can be stored and read back.
   */
  public double getOrder() {
    return packagerEngine.BusParameter_getOrder(swigCPtr);
  }

  public String getParamType() {
    return packagerEngine.BusParameter_getParamType(swigCPtr);
  }

  public String getType() {
    return packagerEngine.BusParameter_getType(swigCPtr);
  }

  public String getValue() {
    return packagerEngine.BusParameter_getValue(swigCPtr);
  }

  public String getValueSource() {
    return packagerEngine.BusParameter_getValueSource(swigCPtr);
  }

  public boolean isVisible() {
    return packagerEngine.BusParameter_isVisible(swigCPtr);
  }

  /**
   * Setters pass the Java string straight on; no check or conversion is made on this side.
   */
  public void setCategory(String value) {
    packagerEngine.BusParameter_setCategory(swigCPtr, value);
  }

  public void setDescription(String value) {
    packagerEngine.BusParameter_setDescription(swigCPtr, value);
  }

  public void setDisplayName(String value) {
    packagerEngine.BusParameter_setDisplayName(swigCPtr, value);
  }

  public void setEnumValues(ParameterValues parameterValues) {
    packagerEngine.BusParameter_setEnumValues(swigCPtr, ParameterValues.getCPtr(parameterValues));
  }

  public void setExtra1(String value) {
    packagerEngine.BusParameter_setExtra1(swigCPtr, value);
  }

  public void setExtra10(String value) {
    packagerEngine.BusParameter_setExtra10(swigCPtr, value);
  }

  public void setExtra2(String value) {
    packagerEngine.BusParameter_setExtra2(swigCPtr, value);
  }

  public void setExtra3(String value) {
    packagerEngine.BusParameter_setExtra3(swigCPtr, value);
  }

  public void setExtra4(String value) {
    packagerEngine.BusParameter_setExtra4(swigCPtr, value);
  }

  public void setExtra5(String value) {
    packagerEngine.BusParameter_setExtra5(swigCPtr, value);
  }

  public void setExtra6(String value) {
    packagerEngine.BusParameter_setExtra6(swigCPtr, value);
  }

  public void setExtra7(String value) {
    packagerEngine.BusParameter_setExtra7(swigCPtr, value);
  }

  public void setExtra8(String value) {
    packagerEngine.BusParameter_setExtra8(swigCPtr, value);
  }

  public void setExtra9(String value) {
    packagerEngine.BusParameter_setExtra9(swigCPtr, value);
  }

  public void setFormat(String value) {
    packagerEngine.BusParameter_setFormat(swigCPtr, value);
  }

  public void setGroup(String value) {
    packagerEngine.BusParameter_setGroup(swigCPtr, value);
  }

  /**
   * Takes a double to match getOrder, so fractional orders round-trip.
   */
  public void setOrder(double number) {
    packagerEngine.BusParameter_setOrder(swigCPtr, number);
  }

  public void setValue(String value) {
    packagerEngine.BusParameter_setValue(swigCPtr, value);
  }

  public void setVisible(boolean flag) {
    packagerEngine.BusParameter_setVisible(swigCPtr, flag);
  }

  /**
   * Gives the same IP_PARAMETER type as AddressSpaceParameter, so code that switches on the object
   * type treats both alike.
   */
  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.IP_PARAMETER;
  }
}
