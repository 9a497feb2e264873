/*
 * Holds three int constants, IMAGE, TABLE and LAYERED, read from the cedcmdi bridge at class
 * initialisation, beside a plain pointer wrapper; as run-time values they cannot be switch case
 * labels.
 */
package ui.frmwork;

/**
	Generated swig file for the class GuiElementType.
*/
public class GuiElementType
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GuiElementType(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing wrapper is passed on as a null pointer.
   */
  public static long getCPtr(GuiElementType object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public final static int IMAGE = cedcmdi.get_GuiElementType_IMAGE();
  public final static int TABLE = cedcmdi.get_GuiElementType_TABLE();
  public final static int LAYERED = cedcmdi.get_GuiElementType_LAYERED();


}
