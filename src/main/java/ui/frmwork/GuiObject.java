/*
 * Acts as the base wrapper for the cedcmdi GUI objects: it keeps the pointer it was built with and
 * passes it to the bridge in each getter. Subclasses such as HCEDGuiCommonParent, HCEDGuiParam and
 * HCEDGuiText give this constructor a pointer already upcast to this class, so the calls here use
 * the base-class address. getPointer and unwrap return the same value as getCPtr.
 */
package ui.frmwork;

/**
	Generated swig file for the class GuiObject.
*/
public class GuiObject
{
  /**
   * This field is private, so each subclass keeps its own pointer; on a subclass instance,
   * GuiObject.getCPtr returns the upcast value, which can differ from what the subclass's getCPtr
   * returns.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GuiObject(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GuiObject object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public final static int WIDGET_CHOICE = cedcmdi.get_GuiObject_WIDGET_CHOICE();
  public final static int WIDGET_TEXT = cedcmdi.get_GuiObject_WIDGET_TEXT();

  public String getName()
  {return cedcmdi.GuiObject_getName(swigCPtr);}

  public String getDisplayName()
  {return cedcmdi.GuiObject_getDisplayName(swigCPtr);}

  public String getTooltip()
  {return cedcmdi.GuiObject_getTooltip(swigCPtr);}

  public boolean isVisible()
  {return cedcmdi.GuiObject_isVisible(swigCPtr);}

  /**
   * Returns a boolean flag from the bridge, not a layout object.
   */
  public boolean getLayout()
  {return cedcmdi.GuiObject_getLayout(swigCPtr);}

  public int getElementType()
  {return cedcmdi.GuiObject_getElementType(swigCPtr);}

  /** Same as {@link #getCPtr(GuiObject)}. */
  public static long getPointer(GuiObject object)
  {return getCPtr(object);}

  /** Same as {@link #getCPtr(GuiObject)}. */
  public static long unwrap(GuiObject object)
  {return getCPtr(object);}
}
