/*
 * Holds the native handle of an action spec; the String constructor gets a new handle from xhubi
 * for that name and marks it owned.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class ActionSpec.
*/
public class ActionSpec
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ActionSpec(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ActionSpec(String name)
  {this(xhubi.new_ActionSpec(name), true);}

  public static long getCPtr(ActionSpec object)
  {return (object == null) ? 0 : object.swigCPtr;}


}
