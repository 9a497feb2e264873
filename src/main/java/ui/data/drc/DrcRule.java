package ui.data.drc;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;

/**
 * A design rule check or methodology check of a rule deck: its key (such as "NSTD-1"), its
 * severity and the description its violations fill in.
 */
public class DrcRule extends NativeWrapper implements SelectableObject, Self
{
  public DrcRule(long handle)
  {
    super(handle);
  }

  /** The rule's key, such as "NSTD-1". */
  @Override
  public String getName()
  {
    return drcdbi.DrcRule_getName(handle);
  }

  /** The rule's title, such as "Unspecified I/O Standard". */
  public String getFullName()
  {
    return drcdbi.DrcRule_getFullName(handle);
  }

  public String getDescription()
  {
    return drcdbi.DrcRule_getDescription(handle);
  }

  /**
   * The description of a violation with its places still open: %STR for a text, %ELG for a group
   * of objects, and the like for sites, BELs and other device objects.
   */
  public String getDescriptionTemplate()
  {
    return drcdbi.DrcRule_getDescriptionTemplate(handle);
  }

  public Violation.ViolationSeverity getSeverity()
  {
    return Violation.ViolationSeverity.of(drcdbi.DrcRule_getSeverity(handle));
  }

  public String getSeverityLabel()
  {
    return getSeverity().getLabel();
  }

  /** Whether the user wrote the rule rather than it coming with the tool. */
  public boolean isUserDefined()
  {
    return drcdbi.DrcRule_isUserDefined(handle);
  }

  /** Whether this is a design rule check; otherwise it is a methodology check. */
  public boolean isDrc()
  {
    return drcdbi.DrcRule_isDrc(handle);
  }

  /** The categories the rule is filed under, outermost first. */
  public List<String> getPath()
  {
    StringList path = new StringList(drcdbi.DrcRule_getPath(handle));
    return new ArrayList<String>(path.toArrayList());
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.VIOSPEC;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.VIOSPEC.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getName() + " " + getFullName() : getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /** The rule as a Tcl object, for the property panels. */
  @Override
  public TclAny self()
  {
    TclAny elem = new TclAny();
    drcdbi.DrcRule_getTclAny(handle, elem.getPointer());
    return elem;
  }
}
