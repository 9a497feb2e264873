package ui.frmwork;

/**
	Generated swig file for the class NativeObjectN.
*/
public class NativeObjectN 
{
  private transient long swigCPtr;
  public NativeObjectN() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectN(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectN object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
