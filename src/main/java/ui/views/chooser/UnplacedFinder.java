/*
 * For each selected object of the scratch pad's floorplan, keeps the design's nets of that object
 * that the floorplan's route data reports as having unplaced pins or being unrouted. It collects
 * them in a caller-supplied set, then gives a list of that set to the scratch pad on the Swing
 * event thread.
 */
package ui.views.chooser;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.Net;
import ui.data.fed.RouteApi;
import ui.frmwork.Task;

/**
 * Task that collects the nets of the selected objects of a scratch pad's floorplan that have
 * unplaced pins or are not routed, then adds them to the scratch pad.
 */
public class UnplacedFinder implements Task {

    private final ScratchPadView<?> scratchPad;
    private final Set<SelectableObject> found;

    public UnplacedFinder(ScratchPadView<?> scratchPad, Set<SelectableObject> found) {
        this.scratchPad = scratchPad;
        this.found = found;
    }

    @Override
    public String getTitle() {
        return "Finding unplaced or unrouted objects";
    }

    @Override
    public void execute() {
        FloorplanDesign design = scratchPad.floorplan.getDesign();
        SelectionModel2 selection = scratchPad.floorplan.getSelection();
        RouteApi routes = scratchPad.floorplan.getFedDataInfo();
        // If any of the three is missing, the run ends before the set or the scratch pad is
        // touched.
        if (design == null || selection == null || routes == null) {
            return;
        }
        for (SelectableObject object : new ArrayList<>(selection.getSelectedObjects())) {
            for (Net net : design.getNets(object)) {
                // Either test is enough; a net shared by several selected objects is kept in the
                // set only once.
                if (routes.netHasUnplacedPins(net) || routes.isUnroutedNet(net)) {
                    found.add(net);
                }
            }
        }
        SwingUtilities.invokeLater(() -> scratchPad.addObjects(new ArrayList<>(found)));
    }

    public Set<SelectableObject> getFound() {
        return found;
    }
}
