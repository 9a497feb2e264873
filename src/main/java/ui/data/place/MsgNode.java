package ui.data.place;

import ui.data.common.OwnedWrapper;

/**
 * A placement command as the engine checks and carries it out: which instances or ports go to
 * which locations.
 */
public abstract class MsgNode extends OwnedWrapper
{
  protected MsgNode()
  {
    super(placeapii.new_PlaceCommand(), true);
  }

  @Override
  public void releaseNative()
  {
    placeapii.delete_PlaceCommand(handle);
  }
}
