/*
 * Wraps a page that is a ParamKey, so it can sit in a GuiElementList, and that carries its own
 * element list and a layout flag read through xguifrmwrki.
 */
package ui.frmwork;

/**
	Generated swig file for the class HXGuiPage.
*/
public class HXGuiPage extends ParamKey
{
  private transient long swigCPtr;

  public HXGuiPage(long cPtr, boolean cMemoryOwn)
  {
    super(xguifrmwrki.HXGuiPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HXGuiPage object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public GuiElementList getElements()
  {
    long cPtr = xguifrmwrki.HXGuiPage_getElements(swigCPtr);
    // A zero pointer gives null; otherwise the result is a non-owning GuiElementList.
    return (cPtr == 0) ? null : new GuiElementList(cPtr, false);
  }

  public boolean getLayout()
  {return xguifrmwrki.HXGuiPage_getLayout(swigCPtr);}
}
