/*
 * Wraps a panel, which like HXGuiGroup and HXGuiPage is a ParamKey item that holds a nested
 * GuiElementList and a boolean layout flag.
 */
package ui.frmwork;

/**
	Generated swig file for the class HXGuiPanel.
*/
public class HXGuiPanel extends ParamKey
{
  private transient long swigCPtr;

  public HXGuiPanel(long cPtr, boolean cMemoryOwn)
  {
    super(xguifrmwrki.HXGuiPanel_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HXGuiPanel object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public GuiElementList getElements()
  {
    long cPtr = xguifrmwrki.HXGuiPanel_getElements(swigCPtr);
    // A zero pointer means there is no element list, and the result is null.
    return (cPtr == 0) ? null : new GuiElementList(cPtr, false);
  }

  public boolean getLayout()
  {return xguifrmwrki.HXGuiPanel_getLayout(swigCPtr);}
}
