package ui.data.rpm;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.floorplan.pblock.Pblock;

/**
 * The RPMs of a session's design, by pblock: what the pblock tree shows under each pblock, and
 * the checks made before an RPM is deleted.
 */
public class RpmManager extends RpmStore
{
  public RpmManager(FloorplanSession session)
  {
    super(rpmi.RpmManager_create(session.getHandle()));
  }

  /** Reads the RPMs of the design again. */
  public void refresh()
  {
    rpmi.RpmManager_refresh(handle);
  }

  /** The RPMs placed in the pblock. */
  public RpmIterator rpmIterator(Pblock pblock)
  {
    return new RpmIterator(rpmi.RpmManager_createRpmIter(handle, pblock != null ? pblock.getHandle() : 0L));
  }

  public int countRpms(Pblock pblock)
  {
    int count = 0;
    for (RpmIterator rpms = rpmIterator(pblock); rpms.hasNext(); rpms.nextRpm())
      count++;
    return count;
  }

  public boolean hasRpms(Pblock pblock)
  {
    return rpmIterator(pblock).hasNext();
  }

  /** The RPM of the given name in any pblock, or null. */
  public RpmEntry findRpm(String name)
  {
    for (RpmIterator rpms = rpmIterator(null); rpms.hasNext();)
    {
      RpmEntry rpm = rpms.nextRpm();
      if (rpm != null && rpm.getName().equals(name))
        return rpm;
    }
    return null;
  }

  /** The cells of the subgroup, as objects to select. */
  public Collection<SelectableObject> entriesFor(RpmSubGroup subGroup)
  {
    return new ArrayList<SelectableObject>(getInstances(subGroup));
  }

  /**
   * Whether the RPM can be deleted; the reasons it cannot are added to the messages.
   */
  public boolean canDelete(RpmEntry rpm, StringList messages)
  {
    return rpmi.RpmManager_canDelete(handle, rpm.getPointer(), messages.getPointer());
  }
}
