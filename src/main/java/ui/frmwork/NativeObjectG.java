package ui.frmwork;

/**
	Generated swig file for the class NativeObjectG.
*/
public class NativeObjectG 
{
  private transient long swigCPtr;
  public NativeObjectG() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectG(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectG object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
