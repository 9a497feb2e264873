/*
 * Offers a combo of drive strengths for a set of signals, headed by a default entry that reads
 * back as its plain integer. setSignals rebuilds the items from the strengths of every IO standard
 * of the part device, puts the default and any shared or mixed value on top, and selects the
 * signals' current drive. onPropertyChanged narrows the list when the IO standard changes and, if
 * that standard brings another default, rebuilds around it.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ui.data.FloorplanSession;
import ui.data.common.filter.CommonIterator;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.data.signal.SignalTree;
import ui.resources.PaResource;
import ui.utils.swing.combo.ResourceComboBox;

public class DriveStrengthComboBox extends ResourceComboBox {

  private FloorplanSession design;
  private Collection<Signal2> signals;
  /**
   * Raw list the combo is refilled from, mixing Integer strengths, the default entry, the
   * MULTIPLE_VALUES marker and a signal's own drive value.
   */
  private List items = new ArrayList();
  /**
   * One instance, shown as for example 8 (default), that getSelectedItem maps back to 8.
   */
  private DefaultDriveStrength defaultValue;

  public DriveStrengthComboBox(FloorplanSession design) {
    super("DriveStrength", PaResource.DriveStrengthComboBox_CHOOSE_DRIVE_STRENGTH);
    this.design = design;

    defaultValue = new DefaultDriveStrength();

    final String toolTip = "Choose a drive strength.";
  }

  public Integer getSelectedValue() {
    Object value = getSelectedItem();
    // Because getSelectedItem maps the default entry to its integer, selecting it returns that
    // integer; the MULTIPLE_VALUES marker gives null.
    return (value instanceof Integer) ? (Integer) value : null;
  }

  public void setSignals(Collection<Signal2> signals) {
    this.signals = signals;
    // The default is loaded first so prependDefault removes the matching plain integer.
    defaultValue.loadFromSignals(this.signals);
    // Cleared before the validity check, so invalid signals leave an empty, disabled combo.
    removeAllItems();

    if (hasInvalidSignals()) {
      setEnabled(false);
      return;
    }

    items = collectDriveStrengths();
    prependDefault();
    refreshItems();

    if (signals != null && !signals.isEmpty()) {
      SignalTree signalTree = design.getNetlistApi().getSigTree();
      Collection currValue = signalTree.getValues(design, signals, Attribute.DRIVE);
      boolean sameValue = signalTree.hasSameValue(design, signals, Attribute.DRIVE);
      boolean allNoSO = !signalTree.hasAnyValue(design, signals, Attribute.DRIVE);
      // The default entry when no signal has a drive, the shared value when all agree, otherwise
      // MULTIPLE_VALUES; a null result selects the first item.
      Object prop = allNoSO ? defaultValue : (sameValue ? currValue.iterator().next() : SignalTree.MULTIPLE_VALUES);
      setSelectedItem(prop == null ? getItemAt(0) : prop);
    }
    setEnabled(!PackagePin.isLocked(design, this.signals));
  }

  public void resetSignals() {
    setSignals(null);
  }

  public void onPropertyChanged(Attribute attr, Object value) {
    if (attr == Attribute.IOSTANDARD) {
      IOStandard ioStandard = null;
      List strengths = new ArrayList();
      if (value instanceof IOStandard) {
        ioStandard = (IOStandard) value;
        for (CommonIterator iterator = ioStandard.drvStrengthIterFor(design.getPartDevice());
             iterator.hasNext(); ) {
          strengths.add(iterator.nextObject());
        }
      }
      // A value that is not an IOStandard, or a standard with no strengths for the part device,
      // empties and disables the combo.
      if (strengths.isEmpty()) {
        removeAllItems();
        setEnabled(false);
      } else {
        // Runs backwards so removeItemAt does not shift rows not yet visited; entries that are
        // neither integers nor the default, such as MULTIPLE_VALUES, are kept.
        for (int i = getItemCount() - 1; i >= 0; i--) {
          Object obj = getItemAt(i);
          Integer n = null;
          if (obj instanceof Integer) {
            n = (Integer) obj;
          } else if (obj instanceof DefaultDriveStrength) {
            n = ((DefaultDriveStrength) obj).getValue();
          }
          if (n != null && !strengths.contains(n)) {
            removeItemAt(i);
          }
        }
      }
      Integer ds = ioStandard == null ? null : ioStandard.getDefaultDrvStrength();
      // Stops unless the standard gives a default that is not == to the stored one.
      if (ds == null || defaultValue.getValue() == ds) {
        return;
      }

      // Default Drive Strength has changed (i.e. the corresponding IOStandard is not the one
      // currently configured).
      assert strengths.contains(ds);
      defaultValue.value = ds;
      // Rebuilds from this standard's strengths only, then selects the new default entry.
      items = new ArrayList(strengths);
      prependDefault();
      refreshItems();
      setSelectedItem(defaultValue);
    }
  }

  @Override
  public Object getSelectedItem() {
    Object selected = super.getSelectedItem();
    // The null check covers calls made before the constructor assigns defaultValue.
    if (defaultValue != null && defaultValue.equals(selected)) {
      selected = defaultValue.getValue();
    }
    return selected;
  }

  private boolean hasInvalidSignals() {
    return signals == null || signals.isEmpty() ? false : !design.getNetlistApi().
        getSigTree().isAttributeValid(design, signals, Attribute.DRIVE);
  }

  private void prependDefault() {
    items.add(0, defaultValue);
    // Removes the Integer by value, as remove(Object); with strengths [2, 4, 8, 12] and default 8
    // the list becomes [8 (default), 2, 4, 12].
    items.remove(defaultValue.getValue());
    if (signals == null || signals.isEmpty()) {
      return;
    }
    SignalTree signalTree = design.getNetlistApi().getSigTree();
    if (!signalTree.hasSameValue(design, signals, Attribute.DRIVE)) {
      items.add(0, SignalTree.MULTIPLE_VALUES);
    } else {
      Signal2 signal = signals.iterator().next();
      Object drive = signalTree.getValue(design, signal, Attribute.DRIVE);
      // A shared drive outside the list that is not the default goes on top, so drive 6 gives [6,
      // 8 (default), 2, 4, 12].
      if (!items.contains(drive) && !defaultValue.getValue().equals(drive)) {
        items.add(0, drive);
      }
    }
  }

  private void refreshItems() {
    removeAllItems();
    if (items != null) {
      for (Object item : items) {
        addItem(item);
      }
    }
  }

  private List<Integer> collectDriveStrengths() {
    BankNamer dev = design.getPartDevice();
    // The set drops duplicates across standards; {4, 8} and {8, 12} give the sorted list [4, 8,
    // 12].
    Set<Integer> strengthSet = new HashSet<Integer>();
    for (Iterator standards = dev.getIOStandards().iterator(); standards.hasNext(); ) {
      IOStandard ioStandard = (IOStandard) standards.next();
      for (CommonIterator iterator = ioStandard.drvStrengthIterFor(dev);
           iterator.hasNext(); ) {
        strengthSet.add(iterator.nextObject());
      }
    }
    List<Integer> strengths = new ArrayList<Integer>(strengthSet);
    Collections.sort(strengths);
    return strengths;
  }


  /**
   * Inner rather than static because it reads design; setSignals and onPropertyChanged both
   * rewrite its value.
   */
  private class DefaultDriveStrength {
    private Integer value;

    DefaultDriveStrength() {
      value = design.getPartDevice().getIOStandard(IOStdType.SINGLE).getDefaultDrvStrength();
    }

    @Override
    public String toString() {
      return value + " (default)";
    }

    public Integer getValue() {
      return value;
    }

    private void loadFromSignals(Collection<Signal2> signals) {
      Collection signalValues = design.getNetlistApi().getSigTree().getDefaultValues(design, signals, Attribute.DRIVE);
      if (signalValues == null || signalValues.isEmpty()) {
        value = design.getPartDevice().getIOStandard(IOStdType.SINGLE).getDefaultDrvStrength();
      } else {
        // With several signals only the first default value returned is used.
        value = ((Integer) signalValues.iterator().next()).intValue();
      }
    }
  }
}
