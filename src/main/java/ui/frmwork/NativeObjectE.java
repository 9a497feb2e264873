package ui.frmwork;

/**
	Generated swig file for the class NativeObjectE.
*/
public class NativeObjectE
{
  private transient long swigCPtr;
  public NativeObjectE() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectE(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectE object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
