/*
 * Java handle over one native element of the customizer layout, seen through its derived address
 * while HACGCGuiBase keeps the upcast one. Getters and setters forward to HACGCJModelJNI.
 * Navigation returns new handles without ownership for the parent, the IP view and the child list,
 * or null for a zero address. As a SelectableObject it derives the object type, names and info
 * from the element type, name and display name.
 */
package ui.customizerjni;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * Java handle over a native element of the customizer layout: its place among its parent's
 * elements, how it shows (label, tooltip, tab placement) and its state.
 */
public class HACGCGuiCommon extends HACGCGuiBase implements SelectableObject {
  private transient long swigCPtr;

  /**
   * The base receives the address converted by HACGCGuiCommon_SWIGUpcast, because the base part of
   * the native object may sit at another address; this class keeps the unconverted one for its own
   * calls.
   */
  public HACGCGuiCommon(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiCommon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiCommon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so the following super.delete skips a second
   * free; a repeated call finds the addresses zero and does nothing.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiCommon(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * getType maps through the top-level HACGC_GuiElemType and getElementType through the nested
   * HACGCGuiBase.HACGCGuiElemType; each reads its own native call.
   */
  public HACGC_GuiElemType getType() {
    return HACGC_GuiElemType.swigToEnum(HACGCJModelJNI.HACGCGuiCommon_getType(swigCPtr, this));
  }

  public HACGCGuiBase.HACGCGuiElemType getElementType() {
    return HACGCGuiBase.HACGCGuiElemType.swigToEnum(HACGCJModelJNI.HACGCGuiCommon_getElementType(swigCPtr, this));
  }

  public void dump(SWIGTYPE_p_std__ostream os) {
    HACGCJModelJNI.HACGCGuiCommon_dump__SWIG_0(swigCPtr, this, SWIGTYPE_p_std__ostream.getCPtr(os));
  }

  public void dump() {
    HACGCJModelJNI.HACGCGuiCommon_dump__SWIG_1(swigCPtr, this);
  }

  public String getName() {
    return HACGCJModelJNI.HACGCGuiCommon_getName(swigCPtr, this);
  }

  public void setDisplayName(String name) {
    HACGCJModelJNI.HACGCGuiCommon_setDisplayName(swigCPtr, this, name);
  }

  public String getDisplayName() {
    return HACGCJModelJNI.HACGCGuiCommon_getDisplayName(swigCPtr, this);
  }

  public boolean isOwnedDisplayName() {
    return HACGCJModelJNI.HACGCGuiCommon_isOwnedDisplayName(swigCPtr, this);
  }

  public void setTooltip(String tip) {
    HACGCJModelJNI.HACGCGuiCommon_setTooltip(swigCPtr, this, tip);
  }

  public String getTooltip() {
    return HACGCJModelJNI.HACGCGuiCommon_getTooltip(swigCPtr, this);
  }

  public boolean isTooltipUpdated() {
    return HACGCJModelJNI.HACGCGuiCommon_isTooltipUpdated(swigCPtr, this);
  }

  public void setTooltipUpdated(boolean updated) {
    HACGCJModelJNI.HACGCGuiCommon_setTooltipUpdated(swigCPtr, this, updated);
  }

  public boolean getEnabled() {
    return HACGCJModelJNI.HACGCGuiCommon_getEnabled(swigCPtr, this);
  }

  public boolean getLocked() {
    return HACGCJModelJNI.HACGCGuiCommon_getLocked(swigCPtr, this);
  }

  public boolean getVisible() {
    return HACGCJModelJNI.HACGCGuiCommon_getVisible(swigCPtr, this);
  }

  public void setVisible(boolean visible) {
    HACGCJModelJNI.HACGCGuiCommon_setVisible(swigCPtr, this, visible);
  }

  /**
   * True when the element lays out its children vertically.
   */
  public boolean getLayout() {
    return HACGCJModelJNI.HACGCGuiCommon_getLayout(swigCPtr, this);
  }

  /**
   * Each call builds a new wrapper, so == between two results is always false even for the same
   * native element; null when no parent address comes back.
   */
  public HACGCGuiCommon getParent() {
    long cPtr = HACGCJModelJNI.HACGCGuiCommon_getParent(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiCommon(cPtr, false);
  }

  public HACGCGuiData getIPView() {
    long cPtr = HACGCJModelJNI.HACGCGuiCommon_getIPView(swigCPtr, this);
    return (cPtr == 0) ? null : new HACGCGuiData(cPtr, false);
  }

  /**
   * The vector wrapper is created without ownership, so deleting it leaves the native list in
   * place.
   */
  public HSTVectorHACGCGuiCommonPtr getGuiElements() {
    long cPtr = HACGCJModelJNI.HACGCGuiCommon_getGuiElements(swigCPtr, this);
    return (cPtr == 0) ? null : new HSTVectorHACGCGuiCommonPtr(cPtr, false);
  }

  /**
   * Sends the child's address, 0 for null, together with the child object itself.
   */
  public int getChildIndex(HACGCGuiCommon child) {
    return HACGCJModelJNI.HACGCGuiCommon_getChildIndex(swigCPtr, this, HACGCGuiCommon.getCPtr(child), child);
  }

  public boolean canMoveUp() {
    return HACGCJModelJNI.HACGCGuiCommon_canMoveUp(swigCPtr, this);
  }

  public boolean canMoveDown() {
    return HACGCJModelJNI.HACGCGuiCommon_canMoveDown(swigCPtr, this);
  }

  public boolean isBoardPage() {
    return HACGCJModelJNI.HACGCGuiCommon_isBoardPage(swigCPtr, this);
  }

  public boolean isNavigator() {
    return HACGCJModelJNI.HACGCGuiCommon_isNavigator(swigCPtr, this);
  }

  public boolean isPageRefreshNeeded() {
    return HACGCJModelJNI.HACGCGuiCommon_isPageRefreshNeeded(swigCPtr, this);
  }

  public void setPageRefreshNeeded(boolean needed) {
    HACGCJModelJNI.HACGCGuiCommon_setPageRefreshNeeded(swigCPtr, this, needed);
  }

  public boolean isTabPlacementTop() {
    return HACGCJModelJNI.HACGCGuiCommon_isTabPlacementTop(swigCPtr, this);
  }

  public boolean isTabPlacementBottom() {
    return HACGCJModelJNI.HACGCGuiCommon_isTabPlacementBottom(swigCPtr, this);
  }

  public boolean isTabPlacementLeft() {
    return HACGCJModelJNI.HACGCGuiCommon_isTabPlacementLeft(swigCPtr, this);
  }

  public boolean isTabPlacementRight() {
    return HACGCJModelJNI.HACGCGuiCommon_isTabPlacementRight(swigCPtr, this);
  }

  /**
   * A parameter element is selected as the IP parameter it shows; other elements have no object
   * type of their own.
   */
  @Override
  public ObjectType2 getObjectType() {
    // A HACGC_GUI_PARAM element reports ObjectType.IP_PARAMETER and any other type
    // ObjectType.NONE; getTypeName takes its name from this result.
    return getType() == HACGC_GuiElemType.HACGC_GUI_PARAM ? ObjectType.IP_PARAMETER : ObjectType.NONE;
  }

  @Override
  public String getSelectableName(Object context) {
    return getName();
  }

  @Override
  public String getTypeName() {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details) {
    return getDisplayName();
  }

}
