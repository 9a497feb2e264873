/*
 * Wraps a GUI parameter that extends GuiObject directly, so unlike the HCEDGuiCommonParent classes
 * it has no children. Two families of int constants, KIND_ and TYPE_, are read from the cedcmdi
 * bridge at class initialisation, and each getter makes one bridge call with this class's own
 * pointer. Context and node come back as non-owning GuiContext wrappers.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiParam.
*/
public class HCEDGuiParam extends GuiObject
{
  private transient long swigCPtr;

  public HCEDGuiParam(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiParam object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * All these values are fetched at class load, so none of them is a compile-time constant and
   * none can serve as a switch case label.
   */
  public final static int KIND_BOOLEAN = cedcmdi.get_HCEDGuiParam_KIND_BOOLEAN();
  public final static int KIND_ENUM = cedcmdi.get_HCEDGuiParam_KIND_ENUM();
  public final static int KIND_RANGE = cedcmdi.get_HCEDGuiParam_KIND_RANGE();
  public final static int TYPE_AUTO_COMPLETE = cedcmdi.get_HCEDGuiParam_TYPE_AUTO_COMPLETE();
  public final static int TYPE_BOOLEAN = cedcmdi.get_HCEDGuiParam_TYPE_BOOLEAN();
  public final static int TYPE_CHECKBOX = cedcmdi.get_HCEDGuiParam_TYPE_CHECKBOX();
  public final static int TYPE_CHOICE = cedcmdi.get_HCEDGuiParam_TYPE_CHOICE();
  public final static int TYPE_COMBO = cedcmdi.get_HCEDGuiParam_TYPE_COMBO();
  public final static int TYPE_EDITABLE_CHOICE = cedcmdi.get_HCEDGuiParam_TYPE_EDITABLE_CHOICE();
  public final static int TYPE_TEXT = cedcmdi.get_HCEDGuiParam_TYPE_TEXT();

  public GuiContext getContext()
  {
    long cPtr = cedcmdi.HCEDGuiParam_getContext(swigCPtr);
    // A zero pointer gives null; otherwise the result is a GuiContext that does not own its native
    // object.
    return (cPtr == 0) ? null : new GuiContext(cPtr, false);
  }

  /**
   * Returns the same wrapper type as getContext but comes from a separate bridge call.
   */
  public GuiContext getNode()
  {
    long cPtr = cedcmdi.HCEDGuiParam_getNode(swigCPtr);
    return (cPtr == 0) ? null : new GuiContext(cPtr, false);
  }

  public boolean getEnabled()
  {return cedcmdi.HCEDGuiParam_getEnabled(swigCPtr);}

  public int getParamKind()
  {return cedcmdi.HCEDGuiParam_getParamKind(swigCPtr);}

  public int getParamType()
  {return cedcmdi.HCEDGuiParam_getParamType(swigCPtr);}

  /**
   * A third int, separate from getParamKind and getParamType; this class does not check any of the
   * three against its constants.
   */
  public int getWidgetType()
  {return cedcmdi.HCEDGuiParam_getWidgetType(swigCPtr);}

  public boolean isLabelDisplayed()
  {return cedcmdi.HCEDGuiParam_isLabelDisplayed(swigCPtr);}
}
