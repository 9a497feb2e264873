/*
 * Wraps a native GUI object that has children and turns those children into a Java list, wrapping
 * each one through the bridge's downcast.
 */
package ui.frmwork;

import java.util.ArrayList;
import java.util.List;

/**
	Generated swig file for the class HCEDGuiCommonParent.
*/
public class HCEDGuiCommonParent extends GuiObject
{
  /**
   * Holds the pointer as it was passed in, before any upcast; GuiObject keeps the upcast one, and
   * the child calls below use this one.
   */
  private transient long swigCPtr;

  public HCEDGuiCommonParent(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiCommonParent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiCommonParent object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * @return the child elements, each as its most specific wrapper
   */
  public List<GuiObject> getChildren()
  {
    // The count is read once, and the loop runs exactly that many times, so the list is sized from
    // this snapshot.
    int n = cedcmdi.HCEDGuiCommonParent_getChildCount(swigCPtr);
    List<GuiObject> children = new ArrayList<GuiObject>(n);
    for (int i = 0; i < n; i++) {
      GuiObject child = cedcmdi.HCEDGuiCommon_downcast(cedcmdi.HCEDGuiCommonParent_getChild(swigCPtr, i));
      // A child for which the downcast returns null is dropped, so the list can be shorter than
      // the count: three children with one null give a list of size 2.
      if (child != null)
        children.add(child);
    }
    return children;
  }
}
