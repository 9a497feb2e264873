package ui.dlg.ports;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.views.ProjectDesignWindow;

/**
 * Edit support of the port table: holds the signals an edited cell may name and checks names
 * against them.
 */
public class SignalEditSupport {
  private final List<SelectableObject> signals = new ArrayList<>();

  /**
   * Binds the signals that the edited cells may name. A null list binds none.
   */
  public void bindSignals(List<Signal2> data, ProjectDesignWindow mainView) {
    signals.clear();
    if (data != null) {
      signals.addAll(data);
    }
  }

  /** The bound signals, in the order they were given. */
  public List<SelectableObject> getSignals() {
    return signals;
  }

  /**
   * True when the object may be applied to the edited cell: null (no signal) or one of the bound
   * signals.
   */
  public boolean applyToSignal(SelectableObject selectableObject) {
    return selectableObject == null || signals.contains(selectableObject);
  }

  /**
   * Checks that no bound signal has the name yet, without regard to case.
   *
   * @throws IllegalArgumentException when the name is taken
   */
  public void checkNameAvailable(String text) {
    for (SelectableObject signal : signals) {
      if (signal != null && signal.getName() != null && signal.getName().equalsIgnoreCase(text)) {
        throw new IllegalArgumentException("A port named '" + text + "' already exists.");
      }
    }
  }
}
