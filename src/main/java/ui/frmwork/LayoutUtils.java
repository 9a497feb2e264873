package ui.frmwork;

/**
	Generated swig file for the class LayoutUtils.
*/
public class LayoutUtils
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LayoutUtils(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Makes an empty native list, owned by this wrapper.
   */
  public LayoutUtils()
  {this(cedcmdi.new_LayoutUtils(), true);}

  public static long getCPtr(LayoutUtils object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public PairIterator iterator()
  {
    long cPtr = cedcmdi.LayoutUtils_iterator(swigCPtr);
    return (cPtr == 0) ? null : new PairIterator(cPtr, false);
  }
}
