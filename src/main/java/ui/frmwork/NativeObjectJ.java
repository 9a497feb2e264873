package ui.frmwork;

/**
	Generated swig file for the class NativeObjectJ.
*/
public class NativeObjectJ 
{
  private transient long swigCPtr;
  public NativeObjectJ() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectJ(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectJ object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
