package ui.frmwork;

/**
	Generated swig file for the class NativeObjectD.
*/
public class NativeObjectD 
{
  private transient long swigCPtr;
  public NativeObjectD() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectD(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectD object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
