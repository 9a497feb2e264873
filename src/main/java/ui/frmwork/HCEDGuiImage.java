/*
 * Wraps a child-holding GUI image and passes its path, width and height getters to the cedcmdi
 * bridge.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiImage.
*/
public class HCEDGuiImage extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiImage(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiImage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiImage object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getImagePath()
  {return cedcmdi.HCEDGuiImage_getImagePath(swigCPtr);}

  /**
   * Width and height are the ints the bridge returns; this wrapper applies no unit, scaling or
   * check.
   */
  public int getWidth()
  {return cedcmdi.HCEDGuiImage_getWidth(swigCPtr);}

  public int getHeight()
  {return cedcmdi.HCEDGuiImage_getHeight(swigCPtr);}
}
