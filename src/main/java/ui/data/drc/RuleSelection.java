package ui.data.drc;

import ui.data.common.OwnedWrapper;

/**
 * The rules a methodology run is limited to; an empty selection runs every rule.
 */
public class RuleSelection extends OwnedWrapper
{
  public RuleSelection()
  {
    super(drcdbi.new_RuleSelection(), true);
  }

  @Override
  public void releaseNative()
  {
    drcdbi.delete_RuleSelection(handle);
  }

  public long getNativeHandle()
  {
    return handle;
  }

  public void add(DrcRule rule)
  {
    drcdbi.RuleSelection_add(handle, rule.getPointer());
  }
}
