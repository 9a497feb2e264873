/*
 * Holds only the native handle of an app's source and its ownership flag; getCPtr gives 0 for a
 * null source.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class AppSource.
*/
public class AppSource
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AppSource(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AppSource object)
  {return (object == null) ? 0 : object.swigCPtr;}
}
