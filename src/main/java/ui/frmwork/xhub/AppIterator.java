/*
 * Steps through a native sequence of apps: hasNext asks xhubi whether more remain, and nextApp
 * returns the next one as a non-owned AppInfo, or null for a zero handle.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class AppIterator.
*/
public class AppIterator
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AppIterator(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AppIterator object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public boolean hasNext()
  {return xhubi.AppIterator_hasNext(swigCPtr);}

  public AppInfo nextApp()
  {
    long cPtr = xhubi.AppIterator_nextApp(swigCPtr);
    return (cPtr == 0) ? null : new AppInfo(cPtr, false);
  }
}
