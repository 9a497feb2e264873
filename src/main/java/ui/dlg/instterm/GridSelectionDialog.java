/*
 * Builds a GridSelectionPanel from the given masks and options and shows it inside a
 * TextPanelDialog. Once showCentered returns, it copies the acceptance flag, the chosen option and
 * the selected and disabled bit masks into fields that the getters return.
 */
package ui.dlg.instterm;

import java.awt.Component;

import ui.data.FloorplanSession;
import ui.data.pblockops.PblockOpts;

/**
*
* Provides a dialog to allow user to select grid lines.
*/
public class GridSelectionDialog
{

private boolean accepted;
private boolean sliceSelected;
private boolean customSelected;
private long selectedBits;
private long disabledBits;

public GridSelectionDialog(Component parent, String title,
     String description, FloorplanSession grid, long enabledBits,
     long checkedBits, boolean showBlockDetails, boolean configureOnly, boolean noOkBinding,
     PblockOpts blockOps)
{
GridSelectionPanel gridSelector;
TextPanelDialog dialog;

gridSelector = new GridSelectionPanel();
gridSelector.setGrid(grid);

// The panel calls blockOps for each grid type's info text when details are on, so details are
// configured only when blockOps exists.
if (showBlockDetails && blockOps != null)
{
    gridSelector.configureBlocks(grid, blockOps);
}

gridSelector.setEnabledBits(enabledBits);
gridSelector.setCheckedBits(checkedBits);

StringBuilder strBuf;

strBuf = new StringBuilder();
// appendSliceOptionLabel writes the label into the buffer and reports whether a slice option
// exists.
if ((blockOps != null) && (blockOps.appendSliceOptionLabel(strBuf)))
{
    gridSelector.setOptionLabel(new String(strBuf), null);
    // The panel locks every bit by default, so the lock is cleared only when a slice or custom
    // option is offered.
    gridSelector.setLockedBits(0);
}

if ((blockOps != null) && (blockOps.hasCustomOption()))
{
    gridSelector.setOptionTooltip(blockOps.getCustomOptionLabel(grid));
    gridSelector.setLockedBits(0);
}

dialog = new TextPanelDialog(parent, title,
    description, gridSelector.buildPanel("Grids", true));

if (!noOkBinding)
{
    // When bound, OK is enabled only while at least one grid checkbox is checked, and this is
    // rechecked on each checkbox click.
    gridSelector.bindOkButton(dialog.getDefaultButton2());
}
dialog.showCentered();
accepted = dialog.isFinished();

sliceSelected = gridSelector.isSliceSelected();
customSelected = gridSelector.isCustomSelected();
selectedBits = gridSelector.getSelectedBits();

disabledBits = gridSelector.getDisabledBits();
}

public boolean isAccepted()
{
    return accepted;
}

public boolean isSliceSelected()
{
    return sliceSelected;
}

public boolean isCustomSelected()
{
    return customSelected;
}

public long getSelectedBits()
{
    return selectedBits;
}

public long getDisabledBits()
{
    return disabledBits;
}


}
