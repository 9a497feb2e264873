/*
 * Wraps a native list of GUI elements that is read by index through the xguifrmwrki bridge;
 * HXGuiData, HXGuiGroup, HXGuiPage and HXGuiPanel hand such lists out.
 */
package ui.frmwork;

/**
	Generated swig file for the class GuiElementList.
*/
public class GuiElementList
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GuiElementList(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GuiElementList object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public int count()
  {return xguifrmwrki.GuiElementList_count(swigCPtr);}

  public ParamKey get(int index)
  {
    long cPtr = xguifrmwrki.GuiElementList_get(swigCPtr, index);
    // A zero pointer gives null; otherwise the item is wrapped as the base ParamKey, not as a more
    // specific subclass, and the wrapper does not own it.
    return (cPtr == 0) ? null : new ParamKey(cPtr, false);
  }
}
