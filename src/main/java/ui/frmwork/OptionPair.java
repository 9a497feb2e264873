/*
 * Wraps one native pair of strings, of the kind OptionList.get returns, and reads each half
 * through the cedcmdi bridge.
 */
package ui.frmwork;

/**
	Generated swig file for the class OptionPair.
*/
public class OptionPair
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public OptionPair(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(OptionPair object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getFirst()
  {return cedcmdi.OptionPair_getFirst(swigCPtr);}

  public String getSecond()
  {return cedcmdi.OptionPair_getSecond(swigCPtr);}
}
