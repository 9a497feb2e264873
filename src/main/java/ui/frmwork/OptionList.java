package ui.frmwork;

/**
	Generated swig file for the class OptionList.
*/
public class OptionList
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /** An empty list of its own, for a parameter set to fill. */
  public OptionList()
  {
    this(cedcmdi.new_OptionList(), true);
  }

  public OptionList(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(OptionList object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public int size()
  {return cedcmdi.OptionList_size(swigCPtr);}

  public boolean isEmpty()
  {return cedcmdi.OptionList_isEmpty(swigCPtr);}

  public OptionPair get(int index)
  {
    long cPtr = cedcmdi.OptionList_get(swigCPtr, index);
    return (cPtr == 0) ? null : new OptionPair(cPtr, false);
  }

  public Location2 iterator()
  {
    long cPtr = cedcmdi.OptionList_iterator(swigCPtr);
    return (cPtr == 0) ? null : new Location2(cPtr, false);
  }
}
