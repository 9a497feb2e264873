/*
 * Wraps a native IP view, a GraphNode subtype that carries a component, GUI parameters and
 * elements, and view flags such as wizard mode, lock and view type. Each method forwards the
 * native pointer and this wrapper to a static XPG_JModelJNI call, and returned native pointers
 * become non-owning wrappers, or null when the pointer is 0. Constructors that create a native
 * view own it, and delete() releases it before handing off to GraphNode.delete(). The nested enums
 * map native integer codes to constants in declaration order.
 */
package ui.xpeguajni;

/**
 * 定制 Symbol 的图形界面元素
 */
public class XPG_IpView extends GraphNode {
  /**
   * Pointer to the view as XPG_IpView, kept apart from the pointer the GraphNode base holds.
   */
  private transient long swigCPtr;

  public XPG_IpView(long cPtr, boolean cMemoryOwn) {
    // The base gets the pointer converted by XPG_IpView_SWIGUpcast, while this class keeps the
    // original cPtr for its own calls.
    super(XPG_JModelJNI.XPG_IpView_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_IpView obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Lets an owning wrapper release its native view when collected, without an explicit delete().
    delete();
  }

  @Override
  public synchronized void delete() {
    // The inherited ownership flag is cleared before super.delete() runs, so the base sees a
    // non-owning wrapper; a wrapper that never owned the view only zeroes its pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_IpView(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public XPG_IpView(BankEvent lib, String fullName) {
    // Each public constructor creates a new native view and passes true, so the wrapper owns it; a
    // null BankEvent or parent view reaches native code as pointer 0.
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_0(BankEvent.getCPtr(lib), lib, fullName), true);
  }

  public XPG_IpView(BankEvent lib) {
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_1(BankEvent.getCPtr(lib), lib), true);
  }

  public XPG_IpView(String box) {
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_2(box), true);
  }

  public XPG_IpView() {
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_3(), true);
  }

  public XPG_IpView(XPG_IpView viewParent, String conn) {
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_4(XPG_IpView.getCPtr(viewParent), viewParent, conn), true);
  }

  public XPG_IpView(XPG_IpView viewParent) {
    this(XPG_JModelJNI.new_XPG_IpView__SWIG_5(XPG_IpView.getCPtr(viewParent), viewParent), true);
  }

  public XPG_IpView getLeftIpView() {
    long cPtr = XPG_JModelJNI.XPG_IpView_getLeftIpView(swigCPtr, this);
    // Returns a fresh non-owning wrapper on each call, so two calls give distinct Java objects for
    // the same native view.
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  public BankEvent getComponent() {
    long cPtr = XPG_JModelJNI.XPG_IpView_getComponent(swigCPtr, this);
    return (cPtr == 0) ? null : new BankEvent(cPtr, false);
  }

  public void setComponent(BankEvent comp) {
    XPG_JModelJNI.XPG_IpView_setComponent(swigCPtr, this, BankEvent.getCPtr(comp), comp);
  }

  /**
   * The view that holds this view's GUI data (its settings and elements). The result is not owned.
   */
  public XPG_IpView getGuiData() {
    long cPtr = XPG_JModelJNI.XPG_IpView_getGuiData(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_IpView(cPtr, false);
  }

  /**
   * Name of the parameter that holds the IP's component name.
   */
  public String getIPComponentName() {
    return XPG_JModelJNI.XPG_IpView_getIPComponentName(swigCPtr, this);
  }

  /**
   * Returns null when the view has no element of that name. The result is not owned.
   */
  public GraphNode getGuiElement(String name) {
    long cPtr = XPG_JModelJNI.XPG_IpView_getGuiElement(swigCPtr, this, name);
    return (cPtr == 0) ? null : new GraphNode(cPtr, false);
  }

  public XPG_GuiParam getGuiParam(String nodeName, boolean flag) {
    // Forwards the extra flag unchanged. Both overloads return null when the native lookup gives
    // 0, and XPG_JModel.setParamEnabled and setParamVisible use the one-argument form and skip
    // such null results.
    long cPtr = XPG_JModelJNI.XPG_IpView_getGuiParam__SWIG_0(swigCPtr, this, nodeName, flag);
    return (cPtr == 0) ? null : new XPG_GuiParam(cPtr, false);
  }

  public XPG_GuiParam getGuiParam(String nodeName) {
    long cPtr = XPG_JModelJNI.XPG_IpView_getGuiParam__SWIG_1(swigCPtr, this, nodeName);
    return (cPtr == 0) ? null : new XPG_GuiParam(cPtr, false);
  }

  /**
   * 设置 firstVar 的值为 secondVar
   */
  public void setModelParamValue(String firstVar, String secondVar) {
    XPG_JModelJNI.XPG_IpView_setModelParamValue(swigCPtr, this, firstVar, secondVar);
  }

  @Override
  public GuiType getType() {
    // Asks the native view for its own type code and maps it through GuiType.fromSwigValue.
    return GuiType.fromSwigValue(XPG_JModelJNI.XPG_IpView_getType(swigCPtr, this));
  }

  public void setGuiLock(boolean bLock) {
    XPG_JModelJNI.XPG_IpView_setGuiLock(swigCPtr, this, bLock);
  }

  public boolean getGuiLock() {
    return XPG_JModelJNI.XPG_IpView_getGuiLock(swigCPtr, this);
  }

  public String getParamValue(String paramName) {
    return XPG_JModelJNI.XPG_IpView_getParamValue(swigCPtr, this, paramName);
  }

  public String getModelParamValue(String paramName) {
    return XPG_JModelJNI.XPG_IpView_getModelParamValue(swigCPtr, this, paramName);
  }

  public String evalModelParamValue(String paramName) {
    return XPG_JModelJNI.XPG_IpView_evalModelParamValue(swigCPtr, this, paramName);
  }

  @Override
  public String getProperty(String prop) {
    return XPG_JModelJNI.XPG_IpView_getProperty(swigCPtr, this, prop);
  }

  public void setParamValue(String paramName, String paramValue) {
    XPG_JModelJNI.XPG_IpView_setParamValue(swigCPtr, this, paramName, paramValue);
  }

  public void setDefaultUI(boolean bDefault) {
    XPG_JModelJNI.XPG_IpView_setDefaultUI(swigCPtr, this, bDefault);
  }

  public boolean isDefaultUI() {
    return XPG_JModelJNI.XPG_IpView_isDefaultUI(swigCPtr, this);
  }

  public boolean isIpSymbolVisible() {
    return XPG_JModelJNI.XPG_IpView_isIpSymbolVisible(swigCPtr, this);
  }

  public void setIpSymbolVisible(boolean bVisible) {
    XPG_JModelJNI.XPG_IpView_setIpSymbolVisible(swigCPtr, this, bVisible);
  }

  public boolean isWizardMode() {
    return XPG_JModelJNI.XPG_IpView_isWizardMode(swigCPtr, this);
  }

  public boolean isViewChangeAllowed() {
    return XPG_JModelJNI.XPG_IpView_isViewChangeAllowed(swigCPtr, this);
  }

  public void setWizardMode(boolean bWizard) {
    // XPG_JModel.setWizardMode calls this on the main view and follows it with informListeners().
    XPG_JModelJNI.XPG_IpView_setWizardMode(swigCPtr, this, bWizard);
  }

  /**
   * 设置视图可变
   */
  public void allowViewChange(boolean bViewChange) {
    XPG_JModelJNI.XPG_IpView_allowViewChange(swigCPtr, this, bViewChange);
  }

  /**
   * 是否隐藏无效 pin
   */
  public boolean isDisabledPinsHidden() {
    return XPG_JModelJNI.XPG_IpView_isDisabledPinsHidden(swigCPtr, this);
  }

  public void setHidingDisabledPins(boolean bHide) {
    XPG_JModelJNI.XPG_IpView_setHidingDisabledPins(swigCPtr, this, bHide);
  }

  public void setViewType(ViewType type) {
    // type must not be null: its swigValue() is read before the native call, so null throws
    // NullPointerException here.
    XPG_JModelJNI.XPG_IpView_setViewType(swigCPtr, this, type.swigValue());
  }

  /**
   * 获取视图类型
   * - XPG_VIEW_BASIC
   * - XPG_VIEW_ADVANCED
   */
  public ViewType getViewType() {
    // The native code 0 maps to XPG_VIEW_BASIC, 1 to XPG_VIEW_ADVANCED, and any other code makes
    // fromSwigValue throw IllegalArgumentException.
    return ViewType.fromSwigValue(XPG_JModelJNI.XPG_IpView_getViewType(swigCPtr, this));
  }

  /**
   * 给组件的属性 prop 指定值为 color
   */
  public void setObjectColor(GraphNode obj, String prop, String subItem, String color) {
    XPG_JModelJNI.XPG_IpView_setObjectColor(swigCPtr, this, GraphNode.getCPtr(obj), obj, prop, subItem, color);
  }

  public boolean getObjectColor(GraphNode obj, StringHolder colorStr) {
    // colorStr is passed by its native pointer along with the object, and the boolean returned is
    // the native call's result.
    return XPG_JModelJNI.XPG_IpView_getObjectColor(swigCPtr, this, GraphNode.getCPtr(obj), obj, StringHolder.getCPtr(colorStr), colorStr);
  }

  public XPG_GuiPage getDefaultPage() {
    long cPtr = XPG_JModelJNI.XPG_IpView_getDefaultPagetoDisplay(swigCPtr, this);
    return (cPtr == 0) ? null : new XPG_GuiPage(cPtr, false);
  }

  /**
   * 布局的类型
   */
  public enum LayoutType {
    /** 简单布局 */
    XPG_LAYOUT_SIMPLE,
    /** 稍微复杂的视图 */
    XPG_LAYOUT_MEDIUM,
    /** 复杂的视图 */
    XPG_LAYOUT_COMPLEX,
    /** 可缩放的布局 */
    XPG_LAYOUT_SCALABLE;

    public final int swigValue() {
      return swigValue;
    }

    public static LayoutType fromName(String swigName) {
      // Needs the exact constant name, e.g. "XPG_LAYOUT_MEDIUM"; any other name makes Enum.valueOf
      // throw IllegalArgumentException.
      return Enum.valueOf(LayoutType.class, swigName);
    }

    public static LayoutType fromSwigValue(int swigValue) {
      LayoutType[] swigValues = LayoutType.class.getEnumConstants();
      // When a code equals its position, it indexes the array directly, e.g. 2 gives
      // XPG_LAYOUT_COMPLEX; the bounds tests come first, so a negative or too large code never
      // indexes out of range.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      // The scan covers codes that don't match their position; a code such as 7 matches nothing
      // and reaches the exception below.
      for (LayoutType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + LayoutType.class + " with value " + swigValue);
    }

    private LayoutType() {
      // A constant with no explicit value takes the next counter value in declaration order, so
      // SIMPLE gets 0, MEDIUM 1, COMPLEX 2 and SCALABLE 3.
      this.swigValue = LayoutCounter.next++;
    }

    private LayoutType(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value moves the counter so the following constants continue from value+1.
      LayoutCounter.next = swigValue+1;
    }

    private LayoutType(LayoutType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      LayoutCounter.next = this.swigValue+1;
    }

    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class LayoutCounter { private static int next = 0; }
    private final int swigValue;
  }

  /**
   * 视图类型
   */
  public enum ViewType {
    /** 基本视图 */
    XPG_VIEW_BASIC,
    /** 进阶视图 */
    XPG_VIEW_ADVANCED;

    public final int swigValue() {
      return swigValue;
    }

    public static ViewType fromName(String swigName) {
      return Enum.valueOf(ViewType.class, swigName);
    }

    public static ViewType fromSwigValue(int swigValue) {
      ViewType[] swigValues = ViewType.class.getEnumConstants();
      // Works as in LayoutType: 1 indexes straight to XPG_VIEW_ADVANCED, while -1 fails the bounds
      // test, matches nothing in the scan and throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ViewType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ViewType.class + " with value " + swigValue);
    }

    private ViewType() {
      // Gives XPG_VIEW_BASIC 0 and XPG_VIEW_ADVANCED 1, the codes setViewType sends and
      // getViewType maps back.
      this.swigValue = ViewTypeCounter.next++;
    }

    private ViewType(int swigValue) {
      this.swigValue = swigValue;
      ViewTypeCounter.next = swigValue+1;
    }

    private ViewType(ViewType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      ViewTypeCounter.next = this.swigValue+1;
    }

    private static class ViewTypeCounter { private static int next = 0; }
    private final int swigValue;
  }

}
