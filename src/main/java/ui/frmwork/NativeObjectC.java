package ui.frmwork;

/**
	Generated swig file for the class NativeObjectC.
*/
public class NativeObjectC 
{
  private transient long swigCPtr;
  public NativeObjectC() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectC(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectC object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
