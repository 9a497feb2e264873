/*
 * Offers the slew types for a selection of signals, keeps the box in step with the signals' SLEW
 * setting, and narrows the choices when an I/O standard is picked. setSignals stores the signals
 * and disables the box if SLEW does not apply. Otherwise it loads every SlewType, places the
 * default entry and any shared value or marker at the front, fills the box, and selects an entry.
 * When some signal is unset, a single distinct value is preferred over the default entry. The
 * default stands for the single-ended standard's default slew type, read at construction.
 * onSignalChanged removes the slew types a newly chosen I/O standard does not offer.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.device.SlewType;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.resources.Strings2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Displays available {@link SlewType Slew Types} and handles selection of a desired type among
 * those available for IO signals in {@link FloorplanSession Floorplanner context}.
 */
public class SlewTypeComboBox extends ResourceComboBox {

    private FloorplanSession context;
    private Collection<Signal2> signals;
    /**
     * Working list rebuilt per setSignals; its order is the display order.
     */
    private List items = new ArrayList();
    /**
     * Created once, after context is set, because its constructor reads the device.
     */
    private DefaultItem defaultItem;

    public SlewTypeComboBox(FloorplanSession context) {
        super("SlewType", Strings2.SlewTypeComboBox_CHOOSE_SLEW_TYPE);
        this.context = context;
        defaultItem = new DefaultItem();
        String HINT = "Choose a slew type";
    }

    /**
     * Null for the marker or no selection; the default entry is already mapped to its SlewType.
     */
    public SlewType getSelectedSlewType() {
        Object item = getSelectedItem();
        if (item instanceof SlewType) {
            return ((SlewType) item);
        }
        return null;
    }

    public void setSignals(Collection<Signal2> signals) {
        // disable if a slew type is not applicable
        this.signals = signals;
        // Clearing first leaves an inapplicable selection empty as well as disabled.
        removeAllItems();
        if (isSlewTypeUnsupported()) {
            setEnabled(false);
            return;
        }

        items = loadSlewTypes();
        // items must be complete before populateItems mirrors it into the box.
        addDefaultItem();
        populateItems();
        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection values = st.valuesOf(context, signals, Signal2.Attribute.SLEW);
            boolean hasCommonValue = st.hasCommonValue(context, signals, Signal2.Attribute.SLEW);
            boolean useDefault = !st.allSet(context, signals, Signal2.Attribute.SLEW);

            // Gathered up front but consulted only in the unset-value branch below.
            Collection distinctSlewTypeValues =
                    st.distinctValues(context, signals, Signal2.Attribute.SLEW);

            Object valueToSelect = null;
            // Example: if distinctValues returns exactly one slew type for the signals, that type
            // is selected even though not every signal sets SLEW; two or more distinct types fall
            // back to the default entry.
            if (useDefault) {
                // if there's only one type of slew type selected for these signals,
                //  then set that in the UI
                if (distinctSlewTypeValues.size() == 1) {
                    valueToSelect = distinctSlewTypeValues.iterator().next();
                } else {
                    // otherwise just use the defaultItem
                    valueToSelect = defaultItem;
                }

            } else if (hasCommonValue) {
                valueToSelect = values.iterator().next();
            } else {
                valueToSelect = SignalTree.MULTIPLE_VALUES;
            }

            // if valueToSelect is null, fall back to the item at position 0
            setSelectedItem(valueToSelect != null ? valueToSelect : getItemAt(0));
        }

        // Set last from pin locks alone, so a null signal set from clearSignals is covered too.
        setEnabled(!PackagePin.isLocked(context, signals));
    }

    public void clearSignals() {
        setSignals(null);
    }

    /**
     * Only IOSTANDARD changes are handled. A value that is not an IOStandard, or a standard
     * without slew types, empties and disables the box. Otherwise each SlewType entry the standard
     * lacks is removed, while the default entry and the marker stay; the box is not re-enabled
     * here, and removed types return only on the next setSignals.
     */
    public void onSignalChanged(Signal2.Attribute attribute, Object value) {
        if (attribute == Signal2.Attribute.IOSTANDARD) {
            List<SlewType> slewTypes = new ArrayList();
            if (value instanceof IOStandard) {
                SlewType.SlewTypeIter iter = ((IOStandard) value).slewTypeIter();
                while (iter.hasNext()) {
                    slewTypes.add(iter.next());
                }
            }

            if (slewTypes.isEmpty()) {
                removeAllItems();
                setEnabled(false);
            } else {
                // iterate in reverse order for removal
                for (int i = getItemCount() - 1; i >= 0; i--) {
                    Object item = getItemAt(i);
                    if (item instanceof SlewType && !slewTypes.contains((SlewType) item)) {
                        removeItemAt(i);
                    }
                }
            }
        }
    }

    @Override
    public Object getSelectedItem() {
        // The default entry maps to the single-ended standard's default slew type.
        Object selectedItem = super.getSelectedItem();
        if (defaultItem != null && defaultItem.equals(selectedItem)) {
            return defaultItem.getDefaultValue();
        } else {
            return selectedItem;
        }
    }

    private boolean isSlewTypeUnsupported() {
        return signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.SLEW);
    }

    /**
     * Default entry first, then its own type removed from the constants so it appears once.
     * Example: constants [S1, S2] with default S1 give [(default), S2]; differing signal values
     * add the marker in front, and a shared S2 is not added again because it is already present.
     */
    private void addDefaultItem() {
        items.add(0, defaultItem);
        items.remove(defaultItem.getDefaultValue());

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            if (!st.hasCommonValue(context, signals, Signal2.Attribute.SLEW)) {
                items.add(0, SignalTree.MULTIPLE_VALUES);
            } else {
                Signal2 signal = signals.iterator().next();
                Object value = st.getValue(context, signal, Signal2.Attribute.SLEW);
                // Don't add item to a list twice
                if (!items.contains(value) && !defaultItem.getDefaultValue().equals(value)) {
                    items.add(0, value);
                }
            }
        }
    }

    private void populateItems() {
        removeAllItems();
        if (items != null) {
            for (Iterator it = items.iterator(); it.hasNext();) {
                Object item = it.next();
                addItem(item);
            }
        }
    }

    /**
     * Returns every SlewType constant in declaration order.
     */
    private List<SlewType> loadSlewTypes() {
        IOStandard ioStandard =
                context.getPartDevice().getIoStandard(IOStdType.SINGLE);
        List<SlewType> slewTypes = new ArrayList();

        Collections.addAll(slewTypes, SlewType.values());
        return slewTypes;
    }

    /**
     * Inner class so its constructor can read the session's device for the default slew type.
     */
    private class DefaultItem {

        private SlewType slewType;

        DefaultItem() {
            slewType =
                    context.getPartDevice().getIoStandard(IOStdType.SINGLE).getDefaultSlewType();
        }

        @Override
        public String toString() {
            return slewType + " (default)";
        }

        public SlewType getDefaultValue() {
            return this.slewType;
        }
    }
}
