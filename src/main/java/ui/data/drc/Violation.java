package ui.data.drc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.device.group.BankGroupList;
import ui.data.device.group.BelGroupList;
import ui.data.device.group.ClockRegionList;
import ui.data.device.group.NetGroupList;
import ui.data.device.group.PinInstanceGroupList;
import ui.data.device.group.SiteGroupList;
import ui.data.device.group.TileGroupList;
import ui.data.timing.ClockGroupList;
import ui.bdcmd.ProjectCommands;
import ui.frmwork.TclObjectResolver;
import ui.project.Design;
import ui.project.ProjectManager;

/**
 * One violation of a design rule check: the rule it breaks, its severity and the design objects
 * it names, grouped as the rule's description template places them.
 */
public class Violation extends NativeWrapper implements SelectableObject
{
  /** How serious a violation is, most serious first. */
  public enum ViolationSeverity
  {
    FATAL("Fatal"),
    ERROR("Error"),
    CRITICAL_WARNING("Critical Warning"),
    WARNING("Warning"),
    ADVISORY("Advisory");

    private final String label;

    ViolationSeverity(String label)
    {
      this.label = label;
    }

    public String getLabel()
    {
      return label;
    }

    /** The label, as count summaries print it ("3 Warnings"). */
    public String getDescription()
    {
      return label;
    }

    /** The severity the engine names by its number (the declaration order); ADVISORY when out of range. */
    static ViolationSeverity of(int code)
    {
      ViolationSeverity[] all = values();
      return code >= 0 && code < all.length ? all[code] : ADVISORY;
    }

    @Override
    public String toString()
    {
      return label;
    }
  }

  /** The groups of objects of a violation, walked one group at a time. */
  public static class ObjectGroup extends NativeWrapper
  {
    public ObjectGroup(long handle)
    {
      super(handle);
    }

    public boolean hasNext()
    {
      return drcdbi.VioObjectGroups_hasNext(handle);
    }

    /** The objects of the next group; each call moves on to the following group. */
    public ObjectIterator getObjects()
    {
      ArrayList<SelectableObject> result = new ArrayList<>();
      long group = drcdbi.VioObjectGroups_next(handle);
      // The objects are Tcl values of the current project's active design.
      ProjectManager project = ProjectCommands.getCurrentProject();
      Design design = project != null ? project.getActiveDesign() : null;
      int n = design != null ? drcdbi.VioObjectGroup_size(group) : 0;
      for (int i = 0; i < n; i++) {
        SelectableObject resolved = new TclObjectResolver(drcdbi.VioObjectGroup_getObject(group, i)).toObject(design);
        if (resolved != null) {
          result.add(resolved);
        }
      }
      return new ObjectIterator(result);
    }
  }

  /** The objects of one group, in the order the violation lists them. */
  public static class ObjectIterator implements Iterator<SelectableObject>, Iterable<SelectableObject>
  {
    private final List<SelectableObject> objects;
    private int position;

    ObjectIterator(List<SelectableObject> objects)
    {
      this.objects = objects;
    }

    @Override
    public ObjectIterator iterator()
    {
      return this;
    }

    @Override
    public boolean hasNext()
    {
      return position < objects.size();
    }

    @Override
    public SelectableObject next()
    {
      return objects.get(position++);
    }
  }

  public Violation(long handle)
  {
    super(handle);
  }

  /** The violation's identifier within its rule, such as 3 for the third violation found. */
  public int getId()
  {
    return drcdbi.Violation_getId(handle);
  }

  /** The rule and the identifier, as in "NSTD-1#3". */
  @Override
  public String getName()
  {
    DrcRule rule = getRule();
    return (rule != null ? rule.getName() : "") + "#" + getId();
  }

  public DrcRule getRule()
  {
    long ptr = drcdbi.Violation_getRule(handle);
    return ptr != 0 ? new DrcRule(ptr) : null;
  }

  /** The report the violation was found by. */
  public DrcReport getOwner()
  {
    long ptr = drcdbi.Violation_getReport(handle);
    return ptr != 0 ? new DrcReport(ptr) : null;
  }

  /** The category of the rule, as the tree of violations groups it. */
  public DrcItem getDrcItem()
  {
    long ptr = drcdbi.Violation_getDrcItem(handle);
    return ptr != 0 ? new DrcItem(ptr) : null;
  }

  public ViolationSeverity getSeverity()
  {
    return ViolationSeverity.of(drcdbi.Violation_getSeverity(handle));
  }

  /** The rule's description filled in with this violation's objects, as plain text. */
  public String getDetails()
  {
    return drcdbi.Violation_getDetails(handle);
  }

  /** The message column of the violation tables: the details text. */
  public String getMessage()
  {
    return getDetails();
  }

  public boolean isWaived()
  {
    return drcdbi.Violation_isWaived(handle);
  }

  /** Whether the design changed since the violation was found. */
  public boolean isOutOfDate()
  {
    return drcdbi.Violation_isOutOfDate(handle);
  }

  /** The description shown in place of the rule's template once the violation is out of date. */
  public String getOutOfDateDescription()
  {
    return drcdbi.Violation_getOutOfDateDescription(handle);
  }

  /** How many objects of a group the details list; 0 means the default. */
  public int getMaxListed()
  {
    return drcdbi.Violation_getMaxListed(handle);
  }

  /** The texts that fill the %STR places of the description, in order. */
  public NameIterator getStringNames()
  {
    return new NameIterator(drcdbi.Violation_getStringNames(handle));
  }

  /** The object groups that fill the %ELG places of the description; null when there are none. */
  public ObjectGroup getObjectGroups()
  {
    long ptr = drcdbi.Violation_getObjectGroups(handle);
    return ptr != 0 ? new ObjectGroup(ptr) : null;
  }

  public SiteGroupList getSiteGroups()
  {
    long ptr = drcdbi.Violation_getSiteGroups(handle);
    return ptr != 0 ? new SiteGroupList(ptr) : null;
  }

  public BelGroupList getBelGroups()
  {
    long ptr = drcdbi.Violation_getBelGroups(handle);
    return ptr != 0 ? new BelGroupList(ptr) : null;
  }

  public ClockRegionList getClockRegionGroups()
  {
    long ptr = drcdbi.Violation_getClockRegionGroups(handle);
    return ptr != 0 ? new ClockRegionList(ptr) : null;
  }

  public BankGroupList getBankGroups()
  {
    long ptr = drcdbi.Violation_getBankGroups(handle);
    return ptr != 0 ? new BankGroupList(ptr) : null;
  }

  public TileGroupList getTileGroups()
  {
    long ptr = drcdbi.Violation_getTileGroups(handle);
    return ptr != 0 ? new TileGroupList(ptr) : null;
  }

  public NetGroupList getNetGroups()
  {
    long ptr = drcdbi.Violation_getNetGroups(handle);
    return ptr != 0 ? new NetGroupList(ptr) : null;
  }

  public PinInstanceGroupList getPinGroups()
  {
    long ptr = drcdbi.Violation_getPinGroups(handle);
    return ptr != 0 ? new PinInstanceGroupList(ptr) : null;
  }

  public ClockGroupList getClockGroups()
  {
    long ptr = drcdbi.Violation_getClockGroups(handle);
    return ptr != 0 ? new ClockGroupList(ptr) : null;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.VIO;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.VIO.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
