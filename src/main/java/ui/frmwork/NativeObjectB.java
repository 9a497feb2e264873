package ui.frmwork;

/**
	Generated swig file for the class NativeObjectB.
*/
public class NativeObjectB 
{
  private transient long swigCPtr;
  public NativeObjectB() 
  {
    swigCPtr = 0;
  }

  /**
   * cMemoryOwn is ignored; this wrapper never frees the native object.
   */
  public NativeObjectB(long cPtr, boolean cMemoryOwn) 
  {
    swigCPtr = cPtr;
  }

  public static long getCPtr(NativeObjectB object)
  {return (object == null) ? 0 : object.swigCPtr;}

}
