package ui.frmwork;

import ui.utils.collections.tuples.Pair2;

/**
	Generated swig file for the class Location2.
*/
public class Location2
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Location2(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Location2 object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public boolean hasNext()
  {return cedcmdi.Location2_hasNext(swigCPtr);}

  /**
   * @return the next name and value pair
   */
  public Pair2<String, String> next()
  {
    String[] pair = cedcmdi.Location2_next(swigCPtr);
    return new Pair2<String, String>(pair[0], pair[1]);
  }

  /** Same as {@link #next()}. */
  public Pair2<String, String> nextPair()
  {return next();}
}
