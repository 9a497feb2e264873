/*
 * Reads a native list of apps through xhubi calls on its stored handle: its size, its first app
 * and an iterator over its items. Each app or iterator returned wraps its handle with ownership
 * false, and a zero handle comes back as null.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class AppDependencies.
*/
public class AppDependencies
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AppDependencies(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AppDependencies object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public int size()
  {return xhubi.AppDependencies_size(swigCPtr);}

  public AppInfo first()
  {
    long cPtr = xhubi.AppDependencies_first(swigCPtr);
    return (cPtr == 0) ? null : new AppInfo(cPtr, false);
  }

  public AppInfo getFirst()
  {
    long cPtr = xhubi.AppDependencies_getFirst(swigCPtr);
    return (cPtr == 0) ? null : new AppInfo(cPtr, false);
  }

  public DependencyIterator categoryIterator()
  {
    long cPtr = xhubi.AppDependencies_categoryIterator(swigCPtr);
    return (cPtr == 0) ? null : new DependencyIterator(cPtr, false);
  }
}
