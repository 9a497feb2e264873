package ui.data.pblockops;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.common.OwnedWrapper;
import ui.dlg.instterm.GridSelectionPanel;

/**
 * The grid options of a pblock command: which grid types (site kinds) the pblock's ranges take,
 * and the slice and custom options of the grid selection.
 */
public class PblockOpts extends OwnedWrapper
{
  public PblockOpts()
  {
    super(pblockopsi.new_PblockOpts(), true);
  }

  /** Appends a description of the options; false when there is nothing to describe. */
  public boolean appendDescription(StringBuilder text)
  {
    String description = pblockopsi.PblockOpts_getDescription(handle);
    if (description.isEmpty())
      return false;
    text.append(description);
    return true;
  }

  /** Appends the label of the slice option; false when the options have none. */
  public boolean appendSliceOptionLabel(StringBuilder text)
  {
    String label = pblockopsi.PblockOpts_getSliceOptionLabel(handle);
    if (label.isEmpty())
      return false;
    text.append(label);
    return true;
  }

  public boolean hasCustomOption()
  {
    return pblockopsi.PblockOpts_hasCustomOption(handle);
  }

  public String getCustomOptionLabel(FloorplanSession session)
  {
    return pblockopsi.PblockOpts_getCustomOptionLabel(handle, session.getHandle());
  }

  public boolean hasOptionTooltip()
  {
    return !getOptionTooltip(null).isEmpty();
  }

  public String getOptionTooltip(FloorplanDesign design)
  {
    return pblockopsi.PblockOpts_getOptionTooltip(handle, design != null ? design.getHandle() : 0L);
  }

  /** The description of the grid type, as the grid selection shows it after the type's name. */
  public String getGridTypeInfo(FloorplanSession session, int gridType)
  {
    return pblockopsi.PblockOpts_getGridTypeInfo(handle, session.getHandle(), gridType);
  }

  public void clearSliceOption()
  {
    pblockopsi.PblockOpts_clearSliceOption(handle);
  }

  public void clearCustomOption()
  {
    pblockopsi.PblockOpts_clearCustomOption(handle);
  }

  /** The grid types enabled before the user chooses, as bits. */
  public long defaultEnabledBits(FloorplanDesign design)
  {
    return pblockopsi.PblockOpts_defaultEnabledBits(handle, design.getHandle());
  }

  /** Takes the grid types selected in the panel as the options' grid types. */
  public void applyGridOptions(GridSelectionPanel panel, FloorplanDesign design)
  {
    pblockopsi.PblockOpts_setGridBits(handle, design.getHandle(), panel.getSelectedBits());
  }

  @Override
  public void releaseNative()
  {
    pblockopsi.delete_PblockOpts(handle);
  }
}
