/*
 * Wraps a native iterator over template objects. hasNext and next forward to cedcmdi using the
 * stored pointer, and delete frees the native iterator only when this wrapper owns it.
 */
package ui.frmwork;

/**
	Generated swig file for the class TemplateObjectIterator.
*/
public class TemplateObjectIterator 
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TemplateObjectIterator(long cPtr, boolean cMemoryOwn) 
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TemplateObjectIterator object)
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
        cedcmdi.delete_TemplateObjectIter(swigCPtr);
      }
      // Zeroing the pointer makes repeated delete calls, including the one from finalize, do
      // nothing.
      swigCPtr = 0;
    }
  }

  public TemplateObject next() 
  {
    long cPtr = cedcmdi.TemplateObjectIter_next(swigCPtr);
    // A zero native result maps to null; each returned TemplateObject is created without ownership
    // of its native memory.
    return (cPtr == 0) ? null : new TemplateObject(cPtr, false);
  }

  public boolean hasNext() 
  {return cedcmdi.TemplateObjectIter_hasNext(swigCPtr);}

}
