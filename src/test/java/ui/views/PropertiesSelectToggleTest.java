/*
 * Checks that the Properties view's "select" action flips the selection of the object the view
 * shows. The whole sequence runs in one event-thread task: the current synthesis run is shown, the
 * selection is cleared, then the action is fired twice and the selection state is recorded after
 * each press, so the expected record is true, then false.
 */
package ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.data.SelectableObject;

/** The Properties view's select toggle selects the shown object, and a second press deselects it. */
class PropertiesSelectToggleTest {

    @Test
    void selectToggleFlipsTheShownObjectsSelection() throws Exception {
        ProjectDesignWindow window = ProjectWindowJobs.designWindow();
        List<Boolean> states = ProjectWindowJobs.onEdt(() -> {
            PropertiesView view = window.getPropertiesView();
            view.selectObject(window.getProject().getRunMgr().getCurrSynthRun());
            SelectableObject shown = view.getCurrentObject();
            assertNotNull(shown);
            // Cleared first, so the first press starts from an unselected object whatever
            // selectObject may have selected.
            window.getSelection().clearSelection(this);
            List<Boolean> seen = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                view.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "select"));
                seen.add(window.getSelection().isSelected(shown));
            }
            return seen;
        });
        assertEquals(List.of(true, false), states);
    }
}
