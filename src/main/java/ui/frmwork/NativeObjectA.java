package ui.frmwork;

/**
	Generated swig file for the class NativeObjectA.
*/
public class NativeObjectA 
{
  private transient long swigCPtr;
  public NativeObjectA() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectA(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectA object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
