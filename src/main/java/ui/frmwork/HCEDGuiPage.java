/*
 * Wraps a GUI page that adds only its own getCPtr to HCEDGuiCommonParent; its contents come from
 * getChildren.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiPage.
*/
public class HCEDGuiPage extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiPage(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiPage object)
  {return (object == null) ? 0 : object.swigCPtr;}


}
