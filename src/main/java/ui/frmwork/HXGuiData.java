/*
 * Wraps the top of an xguifrmwrki GUI description; its one call hands out the root element list.
 */
package ui.frmwork;

/**
	Generated swig file for the class HXGuiData.
*/
public class HXGuiData
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HXGuiData(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HXGuiData object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public GuiElementList getElements()
  {
    long cPtr = xguifrmwrki.HXGuiData_getElements(swigCPtr);
    // A zero pointer gives null, so check for it before calling count(); the list wrapper does not
    // own the native list.
    return (cPtr == 0) ? null : new GuiElementList(cPtr, false);
  }
}
