/*
 * Holds the native handle of install options; the no-argument constructor gets a new handle from
 * xhubi and marks it owned, ready to pass to the install calls.
 */
package ui.frmwork.xhub;

/**
	Generated swig file for the class InstallOptions.
*/
public class InstallOptions
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public InstallOptions(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public InstallOptions()
  {this(xhubi.new_InstallOptions(), true);}

  public static long getCPtr(InstallOptions object)
  {return (object == null) ? 0 : object.swigCPtr;}


}
