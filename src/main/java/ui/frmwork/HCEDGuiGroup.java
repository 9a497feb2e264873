/*
 * Wraps a child-holding GUI group and reads two flags from the cedcmdi bridge: whether the group
 * can collapse and whether it starts collapsed.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiGroup.
*/
public class HCEDGuiGroup extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiGroup(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiGroup_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiGroup object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public boolean isCollapsible()
  {return cedcmdi.HCEDGuiGroup_isCollapsible(swigCPtr);}

  /**
   * Read by its own bridge call; this wrapper does not combine it with isCollapsible.
   */
  public boolean startCollapsed()
  {return cedcmdi.HCEDGuiGroup_startCollapsed(swigCPtr);}
}
