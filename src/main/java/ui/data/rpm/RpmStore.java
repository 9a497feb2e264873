/*
 * Reads the subgroups of RPM groups and the cells of each subgroup from the native RPM store and
 * copies them into new Java lists. When released, the store deletes its native object through the
 * RPM manager's delete call.
 */
package ui.data.rpm;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.CellInstance;
import ui.data.ahier.InstanceSequence;
import ui.data.common.OwnedWrapper;

/**
 * The RPMs of a design: their subgroups and the cells of each.
 */
public class RpmStore extends OwnedWrapper
{
  public RpmStore(long handle)
  {
    super(handle, true);
  }

  /** The subgroups of the group, in order. */
  public ArrayList<RpmSubGroup> getSubGroups(RpmGroup group)
  {
    ArrayList<RpmSubGroup> subGroups = new ArrayList<RpmSubGroup>();
    // The count is read once, before the loop starts. Subgroups with a zero handle are skipped, so
    // the list can be shorter than the count.
    for (int i = 0, n = getSubGroupCount(group); i < n; i++)
    {
      long sub = rpmi.RPM_getSubGroup(group.getPointer(), i);
      if (sub != 0)
        subGroups.add(new RpmSubGroup(sub));
    }
    return subGroups;
  }

  public int getSubGroupCount(RpmEntry rpm)
  {
    return rpmi.RPM_getSubGroupCount(rpm.getPointer());
  }

  /** The cells of the subgroup. */
  public Collection<CellInstance> getInstances(RpmSubGroup subGroup)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    // The whole native sequence is drained into a new list before it is returned.
    InstanceSequence sequence = new InstanceSequence(rpmi.RpmSubGroup_getInstances(subGroup.getPointer()));
    while (sequence.hasNext())
      instances.add(sequence.nextInstance());
    return instances;
  }

  public int getCellCount(RpmSubGroup subGroup)
  {
    // Builds the full cell list only to count it, so each call walks every cell of the subgroup.
    return getInstances(subGroup).size();
  }

  @Override
  public void releaseNative()
  {
    rpmi.delete_RpmManager(handle);
  }
}
