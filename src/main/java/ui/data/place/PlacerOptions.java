package ui.data.place;

import ui.data.common.OwnedWrapper;

/**
 * Options of an automatic port placement.
 */
public class PlacerOptions extends OwnedWrapper
{
  public PlacerOptions()
  {
    super(placeapii.new_PlacerOptions(), true);
  }

  /** With preview set the placement is only computed and shown, not applied. */
  public void setPreview(boolean preview)
  {
    placeapii.PlacerOptions_setPreview(handle, preview);
  }

  /** With relaxed set the placer may break the grouping of buses to place every port. */
  public void setRelaxed(boolean relaxed)
  {
    placeapii.PlacerOptions_setRelaxed(handle, relaxed);
  }

  @Override
  public void releaseNative()
  {
    placeapii.delete_PlacerOptions(handle);
  }
}
