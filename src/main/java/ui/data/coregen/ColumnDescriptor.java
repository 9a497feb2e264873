/*
 * Reads the properties of one native column descriptor by passing its address to packagerEngine:
 * names and description, several integer codes, editability and visibility flags, and its choice
 * data. List-valued results come back as wrappers without ownership, or as null for address 0.
 * Column and ColumnEntry extend this class, and ColumnFlags hands out plain instances of it.
 */
package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Wraps a native property descriptor: one named, typed column of the packager tables.
 */
public class ColumnDescriptor extends CoregenObject {
  private transient long swigCPtr;

  public ColumnDescriptor(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted by ColumnDescriptor_SWIGUpcast, while this
    // class keeps the original for its own packagerEngine calls.
    super(packagerEngine.ColumnDescriptor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ColumnDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(ColumnDescriptor obj) {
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
        packagerEngine.delete_ColumnDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * getChoiceList and getValueSet both return ParameterValues, and getChoices returns a
   * StringList, each from its own native call.
   */
  public ParameterValues getChoiceList() {
    long cPtr = packagerEngine.ColumnDescriptor_getChoiceList(swigCPtr);
    return (cPtr == 0) ? null : new ParameterValues(cPtr, false);
  }

  public StringList getChoices() {
    long cPtr = packagerEngine.ColumnDescriptor_getChoices(swigCPtr);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public String getDescription() {
    return packagerEngine.ColumnDescriptor_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.ColumnDescriptor_getDisplayName(swigCPtr);
  }

  public String getName() {
    return packagerEngine.ColumnDescriptor_getName(swigCPtr);
  }

  /**
   * The int results of this and the next getters are codes defined on the native side. This class
   * passes them through unchanged.
   */
  public int getParamType() {
    return packagerEngine.ColumnDescriptor_getParamType(swigCPtr);
  }

  public int getType() {
    return packagerEngine.ColumnDescriptor_getType(swigCPtr);
  }

  public int getValueKind() {
    return packagerEngine.ColumnDescriptor_getValueKind(swigCPtr);
  }

  public ParameterValues getValueSet() {
    long cPtr = packagerEngine.ColumnDescriptor_getValueSet(swigCPtr);
    return (cPtr == 0) ? null : new ParameterValues(cPtr, false);
  }

  public int getValueType() {
    return packagerEngine.ColumnDescriptor_getValueType(swigCPtr);
  }

  public boolean hasChoices() {
    return packagerEngine.ColumnDescriptor_hasChoices(swigCPtr);
  }

  public boolean isEditable() {
    return packagerEngine.ColumnDescriptor_isEditable(swigCPtr);
  }

  public boolean isHidden() {
    return packagerEngine.ColumnDescriptor_isHidden(swigCPtr);
  }

  public boolean isInternal() {
    return packagerEngine.ColumnDescriptor_isInternal(swigCPtr);
  }

  public boolean isModifiable() {
    return packagerEngine.ColumnDescriptor_isModifiable(swigCPtr);
  }

  public boolean matches(ColumnDescriptor other) {
    // Because the static ColumnDescriptor.getCPtr is used, a Column or ColumnEntry passed as other
    // contributes its ColumnDescriptor-level address, the one set from the upcast. A null other
    // becomes 0. The comparison itself runs natively.
    return packagerEngine.ColumnDescriptor_matches(swigCPtr, ColumnDescriptor.getCPtr(other));
  }
}
