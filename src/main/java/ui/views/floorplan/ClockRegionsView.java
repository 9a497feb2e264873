package ui.views.floorplan;

import java.awt.BorderLayout;

import ui.dialog.tables.ClockRegionTablePanel;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

/**
 * Dockable view listing the clock regions of the device of a floorplan, with their grid position
 * and I/O banks.
 */
public class ClockRegionsView extends DockableView {

    private final ClockRegionTablePanel table;

    public ClockRegionsView(FloorplanView view) {
        super(ViewType2.CLOCK_REGIONS, view);
        setLayout(new BorderLayout());
        table = new ClockRegionTablePanel(view, false);
        add(table, BorderLayout.CENTER);
        table.loadClockRegions();
    }

    public ClockRegionTablePanel getTable() {
        return table;
    }

    /** Re-reads the clock regions, for example after the part changed. */
    @Override
    public void refresh() {
        table.loadClockRegions();
        super.refresh();
    }

    @Override
    public void cleanup() {
        table.cleanup();
        super.cleanup();
    }
}
