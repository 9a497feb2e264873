/*
 * Wraps a child-holding GUI object that also names a custom widget class, read as a string from
 * the cedcmdi bridge.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiCustomWidget.
*/
public class HCEDGuiCustomWidget extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiCustomWidget(long cPtr, boolean cMemoryOwn)
  {
    // The pointer is upcast for HCEDGuiCommonParent, while this class keeps the original for its
    // own bridge call.
    super(cedcmdi.HCEDGuiCustomWidget_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiCustomWidget object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getCustomWidgetClass()
  {return cedcmdi.HCEDGuiCustomWidget_getCustomWidgetClass(swigCPtr);}
}
