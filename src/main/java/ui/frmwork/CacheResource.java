package ui.frmwork;

/**
	Generated swig file for the class CacheResource.
*/
public class CacheResource
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CacheResource(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Makes an empty native list, owned by this wrapper.
   */
  public CacheResource()
  {this(cedcmdi.new_CacheResource(), true);}

  public static long getCPtr(CacheResource object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public Location2 iterator()
  {
    long cPtr = cedcmdi.CacheResource_iterator(swigCPtr);
    return (cPtr == 0) ? null : new Location2(cPtr, false);
  }
}
