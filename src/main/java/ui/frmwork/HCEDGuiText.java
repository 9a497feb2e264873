/*
 * Wraps a text element, a GuiObject leaf with no children, and reads its string and a hypertext
 * flag through the cedcmdi bridge.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiText.
*/
public class HCEDGuiText extends GuiObject
{
  /**
   * Holds the pointer as it was passed in; GuiObject holds the upcast copy.
   */
  private transient long swigCPtr;

  public HCEDGuiText(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiText_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiText object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getText()
  {return cedcmdi.HCEDGuiText_getText(swigCPtr);}

  public boolean isHyperText()
  {return cedcmdi.HCEDGuiText_isHyperText(swigCPtr);}
}
