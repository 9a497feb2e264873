package ui.frmwork;

/**
	Generated swig file for the class TemplateObject.
*/
public class TemplateObject
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TemplateObject(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TemplateObject object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getName()
  {return cedcmdi.TemplateObject_getName(swigCPtr);}

  public String getTemplatePath()
  {return cedcmdi.TemplateObject_getTemplatePath(swigCPtr);}

  public HCEDGuiData getGuiData()
  {
    long cPtr = cedcmdi.TemplateObject_getGuiData(swigCPtr);
    return (cPtr == 0) ? null : new HCEDGuiData(cPtr, false);
  }

  public boolean isValidValue(GuiContext context, String value)
  {return cedcmdi.TemplateObject_isValidValue(swigCPtr, GuiContext.getCPtr(context), value);}

  public void setParamValue(String name, String value)
  {cedcmdi.TemplateObject_setParamValue(swigCPtr, name, value);}

  public void setValue(String path, String value)
  {cedcmdi.TemplateObject_setValue(swigCPtr, path, value);}
}
