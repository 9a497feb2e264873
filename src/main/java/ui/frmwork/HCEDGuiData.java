package ui.frmwork;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.StringList;

/**
	Generated swig file for the class HCEDGuiData.
*/
public class HCEDGuiData extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiData(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiData_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiData object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public TemplateObject getDesign()
  {
    long cPtr = cedcmdi.HCEDGuiData_getDesign(swigCPtr);
    return (cPtr == 0) ? null : new TemplateObject(cPtr, false);
  }

  /**
   * @return the parameters of the design
   */
  public List<HCEDGuiParam> getParameters()
  {
    int n = cedcmdi.HCEDGuiData_getParameterCount(swigCPtr);
    List<HCEDGuiParam> params = new ArrayList<HCEDGuiParam>(n);
    for (int i = 0; i < n; i++)
      params.add(new HCEDGuiParam(cedcmdi.HCEDGuiData_getParameter(swigCPtr, i), false));
    return params;
  }

  /**
   * @return the pages with invalid values and their error messages
   */
  public StringList getInvalidPageAndErrorMessage()
  {return new StringList(cedcmdi.HCEDGuiData_getInvalidPageAndErrorMessage(swigCPtr), true);}
}
