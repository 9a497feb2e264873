/*
 * Steps through the items of an AppDependencies list, as returned by its categoryIterator: hasNext
 * asks xhubi whether more remain, and nextItem gives the next item as a non-owned AppInfo, or
 * null.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class DependencyIterator.
*/
public class DependencyIterator
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DependencyIterator(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DependencyIterator object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public boolean hasNext()
  {return xhubi.DependencyIterator_hasNext(swigCPtr);}

  public AppInfo nextItem()
  {
    long cPtr = xhubi.DependencyIterator_nextItem(swigCPtr);
    return (cPtr == 0) ? null : new AppInfo(cPtr, false);
  }
}
