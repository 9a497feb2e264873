/*
 * Holds int constants for GUI element kinds (TAB, PANEL, TABLE, UNKNOWN and others), each read
 * from the xguifrmwrki bridge when the class is first initialised, beside a plain wrapper around a
 * native pointer. Because the values are fetched at run time, they are not compile-time constants
 * and cannot be used as switch case labels, so compare them with if.
 */
package ui.frmwork;

/**
	Generated swig file for the class GuiElementKind.
*/
public class GuiElementKind
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GuiElementKind(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null wrapper, so a missing object reaches a native call as a null pointer.
   */
  public static long getCPtr(GuiElementKind object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public final static int TAB = xguifrmwrki.get_GuiElementKind_TAB();
  public final static int TITLED_PANEL = xguifrmwrki.get_GuiElementKind_TITLED_PANEL();
  public final static int PANEL = xguifrmwrki.get_GuiElementKind_PANEL();
  public final static int LABEL = xguifrmwrki.get_GuiElementKind_LABEL();
  public final static int PARAMETER = xguifrmwrki.get_GuiElementKind_PARAMETER();
  public final static int CHANGE_ROW = xguifrmwrki.get_GuiElementKind_CHANGE_ROW();
  public final static int HORIZONTAL_INSETS = xguifrmwrki.get_GuiElementKind_HORIZONTAL_INSETS();
  public final static int TABLE = xguifrmwrki.get_GuiElementKind_TABLE();
  public final static int CONTROLLED_PANE = xguifrmwrki.get_GuiElementKind_CONTROLLED_PANE();
  public final static int UNKNOWN = xguifrmwrki.get_GuiElementKind_UNKNOWN();


}
