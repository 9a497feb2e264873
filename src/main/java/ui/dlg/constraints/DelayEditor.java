package ui.dlg.constraints;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import ui.data.timing.constraint.DelayType;
import ui.data.timing.model.constraint.delay.ConstraintData;
import ui.data.timing.model.constraint.delay.Net;
import ui.data.timing.model.constraint.delay.TimingObject;
import ui.data.timing.xdc.constraint.wizard.IoDelayConstraint;
import ui.dlg.constraint.delay.DelayValuesPanel;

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
   * edit are taken, or null to clear the editor. An I/O delay row is edited through its delay
   * value.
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
      } else if (o instanceof IoDelayConstraint) {
        objects.add(new IoDelayRow((IoDelayConstraint) o));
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

  /**
   * An I/O delay row seen as a timing object: its one delay is the row's delay value, named after
   * the row's direction, and values written to that delay go to the row.
   */
  private static class IoDelayRow implements TimingObject {

    private final IoDelayConstraint row;

    IoDelayRow(IoDelayConstraint row) {
      this.row = row;
    }

    private String getDelayName() {
      return row.isInput() ? "input_delay" : "output_delay";
    }

    @Override
    public ConstraintData getConstraintData() {
      ConstraintData data = new ConstraintData();
      Net delay = new Net();
      delay.setDelayName(getDelayName());
      delay.setValue(row.getDelayValue());
      data.addDelay(delay);
      return data;
    }

    @Override
    public void setConstraintData(ConstraintData data) {
      if (data == null) {
        return;
      }
      for (Net delay : data.getDelays()) {
        if (getDelayName().equals(delay.getDelayName())) {
          row.setDelayValue(delay.getValue());
        }
      }
    }

    @Override
    public void setDelay(String delayName, Float value) {
      if (getDelayName().equals(delayName)) {
        row.setDelayValue(value);
      }
    }

    /** The row does not know its clock's period. */
    @Override
    public Float getClockPeriod() {
      return null;
    }

    @Override
    public DelayType getDelayType() {
      return DelayType.DEFAULT;
    }

    @Override
    public boolean isOutput() {
      return !row.isInput();
    }
  }
}
