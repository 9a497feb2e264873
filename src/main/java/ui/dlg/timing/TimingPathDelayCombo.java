package ui.dlg.timing;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import ui.data.timing.PathDelayType;

/**
 * Combo choosing the path delay type. The choices are the given ones, or every path delay type,
 * and the given default is selected at the start.
 */
public class TimingPathDelayCombo extends JComboBox<PathDelayType> {

  /** The type reported while nothing is selected. */
  private final PathDelayType defaultType;

  public TimingPathDelayCombo(PathDelayType defaultType) {
    this(Arrays.asList(PathDelayType.values()), defaultType);
  }

  public TimingPathDelayCombo(Collection<PathDelayType> choices, PathDelayType defaultType) {
    for (PathDelayType type : choices) {
      addItem(type);
    }
    this.defaultType = defaultType;
    setSelectedItem(defaultType);
  }

  /** The selected path delay type; the default one while nothing is selected. */
  public PathDelayType getSelectedTiming() {
    Object selected = getSelectedItem();
    return selected instanceof PathDelayType ? (PathDelayType) selected : defaultType;
  }

  /** Enables the combo; the delay type can be chosen only when the flag is set. */
  public void updateEnabledState(boolean flag) {
    setEnabled(flag);
  }
}
