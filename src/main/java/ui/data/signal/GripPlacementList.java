package ui.data.signal;

import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

/**
 * A native list of the signal groups that grip is to place, each with the byte group it is to go
 * to when one is given.
 */
public class GripPlacementList extends OwnedWrapper
{
  public GripPlacementList()
  {
    super(grip.new_GripPlacementVec(), true);
  }

  @Override
  public void releaseNative()
  {
    grip.delete_GripPlacementVec(handle);
  }

  /**
    Adds the signal groups, to be placed where grip chooses.
    */
  public void addSignals(List<SignalGroup> groups)
  {
    for (SignalGroup group : groups)
    {
      grip.GripPlacementVec_add(handle, grip.new_GripPlacement(group.getPointer(), 0));
    }
  }

  /**
    Adds each signal group with the byte group at the same position; groups past the end of the
    byte groups are placed where grip chooses.
    */
  public void addSignalsAndGroups(List<SignalGroup> groups, List<? extends ui.data.common.NativeWrapper> byteGroups)
  {
    for (int i = 0; i < groups.size(); i++)
    {
      long target = (i < byteGroups.size()) ? byteGroups.get(i).getPointer() : 0;
      grip.GripPlacementVec_add(handle, grip.new_GripPlacement(groups.get(i).getPointer(), target));
    }
  }
}
