/*
 * Wraps a native vector of template objects: items are appended by pointer, counted, cleared, and
 * walked with a native iterator. A vector made by the no-argument constructor owns its native
 * storage, which delete or finalization frees once.
 */
package ui.frmwork;

/**
	Generated swig file for the class TemplateObjectVector.
*/
public class TemplateObjectVector 
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TemplateObjectVector(long cPtr, boolean cMemoryOwn) 
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TemplateObjectVector object)
  {return (object == null) ? 0 : object.swigCPtr;}

  @Override
  protected void finalize()
  {delete();}

  public synchronized void delete() 
  {
    if (swigCPtr != 0) 
	 {
      if (swigCMemOwn) 
		{
        swigCMemOwn = false;
        cedcmdi.delete_TemplateObjectVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passing true makes this wrapper responsible for deleting the native vector it has just
   * created.
   */
  public TemplateObjectVector() 
  {this(cedcmdi.new_TemplateObjectVector(), true);}

  /**
   * A null item is pushed as pointer 0.
   */
  public void add(TemplateObject item) 
  {cedcmdi.TemplateObjectVector_push_back(swigCPtr, TemplateObject.getCPtr(item));}

  public int size() 
  {return cedcmdi.TemplateObjectVector_size(swigCPtr);}

  public void clear() 
  {cedcmdi.TemplateObjectVector_clear(swigCPtr);}

  public TemplateObjectIterator createIterator() {
    long cPtr = cedcmdi.TemplateObjectVector_createIter(swigCPtr);
    // The iterator is created without ownership, so deleting or finalizing it does not free the
    // native iterator.
    return (cPtr == 0) ? null : new TemplateObjectIterator(cPtr, false);
  }

}
