/*
 * Offers an integer spinner for the XPHY delay value of a set of signals, limited to 0 through
 * 1250. Every edit re-parses the text and marks out-of-range or unparsable values in red with a
 * tooltip. setSignals loads the signals' shared value and enables the spinner only when the
 * attribute is valid and the signals are not locked.
 */
package ui.dlg.devicechooser.editors;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;

import javax.swing.SpinnerNumberModel;

import ui.data.FloorplanSession;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.data.signal.SignalTree;
import ui.resources.PaResource;
import ui.utils.swing.spinner.ResourceSpinner;

/**
 * Spinner for choosing a delay value.
 */

public class DelayValueSpinner extends ResourceSpinner {

  private static final int MIN_VALUE = 0;
  private static final int MAX_VALUE = 1250;

  private FloorplanSession design;
  private Collection<Signal2> signals;

  public DelayValueSpinner(FloorplanSession design) {
    // Starts at MIN_VALUE and steps by 1.
    super(new SpinnerNumberModel(MIN_VALUE, MIN_VALUE, MAX_VALUE, 1), PaResource.DelayValuesSpinner_CHOOSE_DELAY_VALUE);
    this.design = design;
    final String toolTip = "Choose delay value";

    addEditListener(new EditListener() {
      @Override
      public void onEdit() {
        // The result only drives the colour and tooltip; the typed text is not rejected here.
        validateInput();
      }
    });
  }


  // Override so we dont have to do anything on focus lost
  @Override
  public void onFocusLost() {
  }

  private boolean validateInput() {
    boolean validInput = true;

    Object obj;
    Integer intValue;
    try {
      obj = getTextField3().getFormatter().stringToValue(getTextField3().getText());
      // The parsed value is converted through its string form; text such as 1300 parses but then
      // fails the range check below.
      intValue = Integer.valueOf(obj.toString());
    } catch (NumberFormatException ex) {
      validInput = false;
      intValue = null;
    } catch (ParseException pex) {
      validInput = false;
      intValue = null;
    }
    if (intValue != null) {
      if (intValue.intValue() > MAX_VALUE || intValue.intValue() < MIN_VALUE) {
        validInput = false;
      }
    }
    if (!validInput) {
      getTextField3().setForeground(Color.RED);
      String tooltip = "Please enter a value between " + MIN_VALUE + " and " + MAX_VALUE;
      setToolTipText(tooltip);
    } else {
      getTextField3().setForeground(Color.black);
      setToolTipText(null);
    }

    return validInput;
  }

  public void resetSignals() {
    // The shown value is kept, since setSignals skips loading for null signals.
    setSignals(null);
  }

  private boolean hasInvalidSignals() {
    // Null or empty signals count as valid, so only a non-empty set can disable the spinner here.
    return signals == null || signals.isEmpty() ? false : !design.getNetlistApi().
        getSigTree().isAttributeValid(design, signals, Attribute.DELAY_VALUE_XPHY);
  }

  public void setSignals(Collection<Signal2> signals) {
    this.signals = signals;

    if (hasInvalidSignals()) {
      setEnabled(false);
      return;
    }

    if (signals != null && !signals.isEmpty()) {
      SignalTree signalTree = design.getNetlistApi().getSigTree();
      Collection currValue = signalTree.getValues(design, signals, Attribute.DELAY_VALUE_XPHY);
      boolean sameValue = signalTree.hasSameValue(design, signals, Attribute.DELAY_VALUE_XPHY);
      boolean allNoSO = !signalTree.hasAnyValue(design, signals, Attribute.DELAY_VALUE_XPHY);
      // 0 when no signal has a delay value, the shared value when all agree, otherwise the
      // MULTIPLE_VALUES marker.
      Object prop = allNoSO ? 0 : (sameValue ? currValue.iterator().next() : SignalTree.MULTIPLE_VALUES);
      // A null shared value leaves the current integer value in place.
      setValue(prop == null ? getIntValue() : prop);
    }

    // Reached for null signals too, after any load above.
    setEnabled(!PackagePin.isLocked(design, this.signals));
  }
}
