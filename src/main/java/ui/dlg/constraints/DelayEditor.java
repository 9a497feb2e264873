package ui.dlg.constraints;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import ui.dlg.constraint.delay.DelayValuesPanel;
import ui.data.timing.model.constraint.delay.TimingObject;

/**
 * Editor of the delay values of the chosen constraints: the delay values panel, taking the
 * checked rows of a delay table. Its validity listeners (DelayEditor.ValidityListener) are the
 * panel's.
 */
public class DelayEditor extends DelayValuesPanel {

  public DelayEditor(JPanel owner) {
    super(owner);
  }

  /**
   * Shows the given rows for editing: a collection of the rows, of which those with delays to
   * edit are taken, or null to clear the editor.
   */
  public void setTimingObjects(Object value) {
    if (!(value instanceof Collection)) {
      setTimingObjects((ArrayList<TimingObject>) null);
      return;
    }
    ArrayList<TimingObject> objects = new ArrayList<TimingObject>();
    for (Object o : (Collection<?>) value) {
      if (o instanceof TimingObject) {
        objects.add((TimingObject) o);
      }
    }
    setTimingObjects(objects.isEmpty() ? null : objects);
  }

  /**
   * Starts editing the delays of the selected rows, which the editor already shows: the first
   * delay field takes the focus.
   */
  public void editSelectedRows() {
    focusFirstField();
  }

  /**
   * Writes the values being edited to the rows shown, so that checks of the rows see them.
   */
  public void flushEdits() {
    if (timingObjects != null && !timingObjects.isEmpty()) {
      saveValues();
    }
  }
}
