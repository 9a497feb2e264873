/*
 * Wraps one native GUI element behind the raw pointer in swigCPtr and forwards every getter and
 * setter to a static call in XPG_JModelJNI, passing that pointer together with this handle. The
 * constructor flag decides ownership. Only an owning handle frees the native element, either on an
 * explicit delete or from finalize, and delete then zeroes the pointer. Parent, child-sequence and
 * view lookups wrap the returned pointer in a new non-owning handle, or give null when the native
 * call returns zero, so deleting those results from Java never frees native memory.
 */
package ui.xpeguajni;

/**
 * Java handle over a native element of the parameter GUI: its name, how it shows, its state and
 * its children.
 */
public class GraphNode {
  /**
   * Address of the native element; set to zero by delete.
   */
  private transient long swigCPtr;
  /**
   * True only while this handle is responsible for freeing the native element; protected so
   * subclass delete methods can clear it before calling up.
   */
  protected transient boolean swigCMemOwn;

  public GraphNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null handle, so a null argument reaches native calls as a zero pointer.
   */
  public static long getCPtr(GraphNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and finalize cannot run it at once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The owner flag is cleared before the native free, so a second call never frees again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_GuiCommon(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GuiType getType() {
    // The native int is turned into a constant by GuiType.fromSwigValue, which throws
    // IllegalArgumentException for a code no constant has.
    return GuiType.fromSwigValue(XPG_JModelJNI.XPG_GuiCommon_getType(swigCPtr, this));
  }

  public String getProperty(String prop) {
    return XPG_JModelJNI.XPG_GuiCommon_getProperty(swigCPtr, this, prop);
  }

  public String getName() {
    return XPG_JModelJNI.XPG_GuiCommon_getName(swigCPtr, this);
  }

  public String getDisplayName() {
    return XPG_JModelJNI.XPG_GuiCommon_getDisplayName(swigCPtr, this);
  }

  public String getTooltip() {
    return XPG_JModelJNI.XPG_GuiCommon_getTooltip(swigCPtr, this);
  }

  public void setTooltip(String tooltip) {
    XPG_JModelJNI.XPG_GuiCommon_setTooltip(swigCPtr, this, tooltip);
  }

  public boolean isTooltipUpdated() {
    return XPG_JModelJNI.XPG_GuiCommon_isTooltipUpdated(swigCPtr, this);
  }

  public void setTooltipUpdated(boolean updated) {
    XPG_JModelJNI.XPG_GuiCommon_setTooltipUpdated(swigCPtr, this, updated);
  }

  public boolean getEnabled() {
    return XPG_JModelJNI.XPG_GuiCommon_getEnabled(swigCPtr, this);
  }

  public void setEnabled(boolean enabled) {
    XPG_JModelJNI.XPG_GuiCommon_setEnabled(swigCPtr, this, enabled);
  }

  public boolean getLocked() {
    return XPG_JModelJNI.XPG_GuiCommon_getLocked(swigCPtr, this);
  }

  public boolean getVisible() {
    return XPG_JModelJNI.XPG_GuiCommon_getVisible(swigCPtr, this);
  }

  public void setVisible(boolean visible) {
    XPG_JModelJNI.XPG_GuiCommon_setVisible(swigCPtr, this, visible);
  }

  public String getOrientation() {
    return XPG_JModelJNI.XPG_GuiCommon_getOrientation(swigCPtr, this);
  }

  public GuiContainerType getContainerType() {
    // An unknown native code makes GuiContainerType.fromSwigValue throw IllegalArgumentException.
    return GuiContainerType.fromSwigValue(XPG_JModelJNI.XPG_GuiCommon_getContainerType(swigCPtr, this));
  }

  public XPG_IpView getIpView() {
    long cPtr = XPG_JModelJNI.XPG_GuiCommon_getIpView(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public GraphNode getParentNode() {
    long cPtr = XPG_JModelJNI.XPG_GuiCommon_getParentNode(swigCPtr, this);
    // The parent is always wrapped as a plain GraphNode, whatever subclass the native element is.
    return (cPtr == 0) ? null : new GraphNode(cPtr, false);
  }

  public XpgGuiSequence getChildren() {
    long cPtr = XPG_JModelJNI.XPG_GuiCommon_getChildren(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgGuiSequence(cPtr, false);
  }

}
