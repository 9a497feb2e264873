package ui.views.floorplan;

import java.util.ArrayList;
import java.util.Collection;

import ui.AppWindow;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.floorplan.pblock.Pblock;
import ui.data.rpm.RpmEntry;
import ui.data.rpm.RpmSubGroup;
import ui.views.floorplan.placement.CellMover;

/**
 * Assigns relatively placed macros to a pblock: the cells of the macros, groups and subgroups
 * given are added to the pblock. When some of those cells are placed outside the pblock the user
 * chooses whether their locations are cleared.
 */
public final class CoreTile {

    private CoreTile() {
    }

    /**
     * @return false when nothing was assigned, the user cancelled, or the assignment failed
     */
    public static boolean assignRpmsToPblock(FloorplanDesign session, AppWindow window, Pblock pblock,
            Collection<SelectableObject> rpms) {
        if (session == null || pblock == null || rpms == null) {
            return false;
        }
        ArrayList<SelectableObject> cells = new ArrayList<>();
        for (SelectableObject rpm : rpms) {
            if (rpm instanceof RpmSubGroup) {
                if (session.getRpmManager() != null) {
                    for (Object entry : session.getRpmManager().entriesFor((RpmSubGroup) rpm)) {
                        if (entry instanceof SelectableObject) {
                            cells.add((SelectableObject) entry);
                        }
                    }
                }
            } else if (rpm instanceof RpmEntry) {
                ui.data.ahier.InstanceIterator instances = ((RpmEntry) rpm).instanceIterator();
                while (instances.hasNext()) {
                    CellInstance cell = instances.nextInstance();
                    if (cell != null) {
                        cells.add(cell);
                    }
                }
            }
        }
        if (cells.isEmpty()) {
            return false;
        }
        boolean clearLocs = true;
        if (CellMover.hasCellOutside(session, pblock, cells)) {
            switch (CellMover.askClearLocs(window)) {
                case 0:
                    return false;
                case 2:
                    clearLocs = false;
                    break;
                default:
                    break;
            }
        }
        return CellMover.assignCells(session, window, pblock, cells, clearLocs);
    }
}
