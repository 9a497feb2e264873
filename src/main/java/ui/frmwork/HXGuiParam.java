/*
 * Wraps a parameter element of the xguifrmwrki description; as a ParamKey it can be an item of a
 * GuiElementList. It exposes widget-type constants read at class initialisation, and each getter
 * makes one bridge call with this class's own pointer.
 */
package ui.frmwork;

/**
	Generated swig file for the class HXGuiParam.
*/
public class HXGuiParam extends ParamKey
{
  private transient long swigCPtr;

  public HXGuiParam(long cPtr, boolean cMemoryOwn)
  {
    super(xguifrmwrki.HXGuiParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HXGuiParam object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * These values are fetched from the bridge at class load, so they are not compile-time constants
   * and cannot be switch case labels.
   */
  public final static int COMBO_BOX = xguifrmwrki.get_HXGuiParam_COMBO_BOX();
  public final static int CHECK_BOX = xguifrmwrki.get_HXGuiParam_CHECK_BOX();
  public final static int RADIO_GROUP = xguifrmwrki.get_HXGuiParam_RADIO_GROUP();
  public final static int TEXT_FIELD = xguifrmwrki.get_HXGuiParam_TEXT_FIELD();
  public final static int TEXT_FIELD_HEX = xguifrmwrki.get_HXGuiParam_TEXT_FIELD_HEX();
  public final static int FILE_BROWSER = xguifrmwrki.get_HXGuiParam_FILE_BROWSER();
  public final static int INVALID = xguifrmwrki.get_HXGuiParam_INVALID();

  public boolean getEnabled()
  {return xguifrmwrki.HXGuiParam_getEnabled(swigCPtr);}

  /**
   * An int returned straight from the bridge; this class does not check it against the constants
   * above.
   */
  public int getGuiType()
  {return xguifrmwrki.HXGuiParam_getGuiType(swigCPtr);}

  public boolean getLayout()
  {return xguifrmwrki.HXGuiParam_getLayout(swigCPtr);}

  public ParamValue getParamValue()
  {
    long cPtr = xguifrmwrki.HXGuiParam_getParamValue(swigCPtr);
    // A zero pointer gives null; otherwise the result is a ParamValue that does not own the native
    // value.
    return (cPtr == 0) ? null : new ParamValue(cPtr, false);
  }

  public String getTooltip()
  {return xguifrmwrki.HXGuiParam_getTooltip(swigCPtr);}

  public boolean isLabelDisplayed()
  {return xguifrmwrki.HXGuiParam_isLabelDisplayed(swigCPtr);}
}
