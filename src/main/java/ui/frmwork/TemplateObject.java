package ui.frmwork;

import ui.data.common.filter.StringList;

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

  /**
   * @return the name the template is shown under
   */
  public String getDisplayName()
  {return cedcmdi.TemplateObject_getDisplayName(swigCPtr);}

  public boolean hasBlockProperties()
  {return cedcmdi.TemplateObject_hasBlockProperties(swigCPtr);}

  /**
   * Adds the template's block properties to the list, as name and value pairs.
   */
  public void collectProperties(LayoutUtils properties)
  {cedcmdi.TemplateObject_collectProperties(swigCPtr, LayoutUtils.getCPtr(properties));}

  /**
   * @return true if the block design made from the template takes a name of its own
   */
  public boolean hasCustomName()
  {return cedcmdi.TemplateObject_hasCustomName(swigCPtr);}

  /**
   * @return the name the block design made from the template takes
   */
  public Named getNameInfo()
  {
    final String name = cedcmdi.TemplateObject_getCustomName(swigCPtr);
    return () -> name;
  }

  /**
   * @return the board the design presets are chosen for, or "" when none is
   */
  public String getBoardSelection()
  {return cedcmdi.TemplateObject_getBoardSelection(swigCPtr);}

  /**
   * Names the part and the board the design presets are made for.
   */
  public void setDesignNames(String partName, String boardName)
  {cedcmdi.TemplateObject_setDesignNames(swigCPtr, partName, boardName);}

  /**
   * @return the GUI data of the preset for the names last set, or null
   */
  public HCEDGuiData getPresetData()
  {
    long cPtr = cedcmdi.TemplateObject_getPresetData(swigCPtr);
    return (cPtr == 0) ? null : new HCEDGuiData(cPtr, false);
  }

  /**
   * Adds the error message of each parameter with an invalid value to the list.
   */
  public void getAllParamErrorMessages(StringList errors)
  {cedcmdi.TemplateObject_getAllParamErrorMessages(swigCPtr, StringList.getCPtr(errors));}
}
