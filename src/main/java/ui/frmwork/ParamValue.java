/*
 * Wraps a native parameter value held by its handle, and each getter passes that handle to the
 * matching xguifrmwrki call and returns its answer. The stored handle is what every call works on,
 * and getCPtr hands it to other native calls.
 */
package ui.frmwork;

/**
	Generated swig file for the class ParamValue.
*/
public class ParamValue
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamValue(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null object yields handle 0, so callers can pass a missing value straight to native calls.
   */
  public static long getCPtr(ParamValue object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * These constants are read from native code once, when the class is initialized.
   */
  public final static int RANGE_LIST = xguifrmwrki.get_ParamValue_RANGE_LIST();
  public final static int RANGE_NONE = xguifrmwrki.get_ParamValue_RANGE_NONE();
  public final static int TYPE_DOUBLE = xguifrmwrki.get_ParamValue_TYPE_DOUBLE();

  public int getDataType()
  {return xguifrmwrki.ParamValue_getDataType(swigCPtr);}

  public int getRangeType()
  {return xguifrmwrki.ParamValue_getRangeType(swigCPtr);}

  /** @return the parameter name */
  public String getName()
  {return xguifrmwrki.ParamValue_getName(swigCPtr);}

  public String getValue()
  {return xguifrmwrki.ParamValue_getValue(swigCPtr);}

  public String getMin()
  {return xguifrmwrki.ParamValue_getMin(swigCPtr);}

  public String getMax()
  {return xguifrmwrki.ParamValue_getMax(swigCPtr);}

  public String getErrorMessage()
  {return xguifrmwrki.ParamValue_getErrorMessage(swigCPtr);}

  public boolean isValid()
  {return xguifrmwrki.ParamValue_isValid(swigCPtr);}

  public OptionList getOptions()
  {
    long cPtr = xguifrmwrki.ParamValue_getOptions(swigCPtr);
    // A zero handle means no option list and gives null; otherwise the wrapper is built with
    // ownership false.
    return (cPtr == 0) ? null : new OptionList(cPtr, false);
  }
}
