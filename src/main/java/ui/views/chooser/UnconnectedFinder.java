/*
 * Adds the design's unconnected hierarchy items for each object the floorplan selection lists as
 * unconnected to a caller-supplied set, then hands a list of that set to the scratch pad on the
 * Swing event thread.
 */
package ui.views.chooser;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.SwingUtilities;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.Task;

/**
 * Task that collects the hierarchy objects left unconnected around the selected objects of a
 * scratch pad's floorplan, then adds them to the scratch pad.
 */
public class UnconnectedFinder implements Task {

    private final ScratchPadView<?> scratchPad;
    /**
     * Owned by the caller and only added to here, so items reached from several objects appear
     * once and entries from earlier runs remain.
     */
    private final Set<SelectableObject> found;

    public UnconnectedFinder(ScratchPadView<?> scratchPad, Set<SelectableObject> found) {
        this.scratchPad = scratchPad;
        this.found = found;
    }

    @Override
    public String getTitle() {
        return "Finding unconnected objects";
    }

    @Override
    public void execute() {
        FloorplanDesign design = scratchPad.floorplan.getDesign();
        SelectionModel2 selection = scratchPad.floorplan.getSelection();
        if (design == null || selection == null) {
            return;
        }
        // Iterates a snapshot of the selection's list, so that list may change while the loop
        // runs.
        for (SelectableObject object : new ArrayList<>(selection.getUnconnectedObjects())) {
            found.addAll(design.getUnconnectedHierItems(object));
        }
        // The list is copied from found when the event thread runs this, not when it is queued.
        SwingUtilities.invokeLater(() -> scratchPad.addObjects(new ArrayList<>(found)));
    }

    public Set<SelectableObject> getFound() {
        return found;
    }
}
