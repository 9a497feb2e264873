package ui.frmwork;

import ui.data.common.filter.StringList;

/**
	Generated swig file for the class ParamListener.
*/
public class ParamListener
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamListener(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParamListener object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public HXGuiData getGuiData()
  {
    long cPtr = xguifrmwrki.ParamListener_getGuiData(swigCPtr);
    return (cPtr == 0) ? null : new HXGuiData(cPtr, false);
  }

  public void paramChanged(String name, String value)
  {xguifrmwrki.ParamListener_paramChanged(swigCPtr, name, value);}

  /**
   * @return the key that the events of this host carry
   */
  public static long keyOf(ParamListener listener)
  {return getCPtr(listener);}

  /**
   * @return the parameter set of the host; the host itself
   */
  public ParamListener getParamSet()
  {return this;}

  /**
   * Adds the name and value of every parameter to the list.
   */
  public void collectOptions(OptionList options)
  {xguifrmwrki.ParamListener_collectOptions(swigCPtr, OptionList.getCPtr(options));}

  /**
   * Adds the error messages of all parameters to the list.
   */
  public void getAllParamErrorMessages(StringList errors)
  {xguifrmwrki.ParamListener_getAllParamErrorMessages(swigCPtr, StringList.getCPtr(errors));}
}
