package ui.c.j.e.panel;

import java.util.List;

import ui.waveform.report.ReportBase;

/**
 * Supplies the items a presenter's panel shows, plus whether they can be selected and whether more
 * than one at a time.
 */
public interface ItemSource {

    /**
     * Returns the items associated with the panel hosted by this
     * presenter. 
     */
    public List<ReportBase> getItems();
    
    /**
     * Returns whether the panel allows multiple selection.
     * 
     * @return {@code true} if multiple selection is allowed on the panel
     */
    public boolean isMultiSelect();

    /**
     * Returns whether items can be selected.
     * 
     * @return {@code true} if items can be selected
     */
    public boolean isSelectable();    
}
