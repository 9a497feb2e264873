package ui.frmwork;

import ui.utils.collections.tuples.Pair2;

/**
	Generated swig file for the class PairIterator.
*/
public class PairIterator
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PairIterator(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PairIterator object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public boolean hasNext()
  {return cedcmdi.PairIterator_hasNext(swigCPtr);}

  /**
   * @return the next name and value pair
   */
  public Pair2<String, String> next()
  {
    String[] pair = cedcmdi.PairIterator_next(swigCPtr);
    return new Pair2<String, String>(pair[0], pair[1]);
  }
}
