/*
 * Wraps a group that is itself a ParamKey, so it can be an item of a GuiElementList, and that
 * holds a nested element list of its own, which makes the elements a tree.
 */
package ui.frmwork;

/**
	Generated swig file for the class HXGuiGroup.
*/
public class HXGuiGroup extends ParamKey
{
  private transient long swigCPtr;

  public HXGuiGroup(long cPtr, boolean cMemoryOwn)
  {
    super(xguifrmwrki.HXGuiGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HXGuiGroup object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public GuiElementList getElements()
  {
    long cPtr = xguifrmwrki.HXGuiGroup_getElements(swigCPtr);
    return (cPtr == 0) ? null : new GuiElementList(cPtr, false);
  }

  /**
   * A boolean flag from the bridge, not a layout object.
   */
  public boolean getLayout()
  {return xguifrmwrki.HXGuiGroup_getLayout(swigCPtr);}
}
