/*
 * Offers every PullType constant for a selection of signals and selects the pull type the signals
 * share. setSignals records the signals and disables the box when PULLTYPE does not apply.
 * Otherwise it loads the constants, lets addDefaultItem place the default entry and any shared
 * value or multiple-values marker at the front, fills the box with populateItems, and picks the
 * selection. The default entry stands for the termination of the device's single-ended I/O
 * standard, read once when the box is built; getSelectedItem returns that value instead of the
 * placeholder.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.device.PullType;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.resources.PAResource3;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Displays available {@link PullType Pull Types} and handles selection of a desired type among
 * those available for IO signals in {@link FloorplanSession Floorplanner context}.
 */
public class PullTypeComboBox extends ResourceComboBox {

    private FloorplanSession context;
    private Collection<Signal2> signals;
    /**
     * Working list, replaced on each setSignals and then copied into the box.
     */
    private List items = new ArrayList();
    /**
     * Built in the constructor after context is set, because DefaultItem reads the device through
     * it.
     */
    private DefaultItem defaultItem;

    public PullTypeComboBox(FloorplanSession context) {
        super("PullType", PAResource3.PullTypeComboBox_CHOOSE_PULL_TYPE);
        this.context = context;
        defaultItem = new DefaultItem();
        String HINT = "Choose a pull type";
    }

    /**
     * Null when the marker or no entry is selected; the default entry arrives as its resolved pull
     * type.
     */
    public PullType getSelectedPullType() {

        Object item = getSelectedItem();
        if (item instanceof PullType) {
            return ((PullType) item);
        }
        return null;
    }

    public void setSignals(Collection<Signal2> signals) {
        // disable if a Pull Type is not applicable

        this.signals = signals;
        // Emptied first, so an inapplicable selection leaves nothing to choose.
        removeAllItems();
        if (isPullTypeUnsupported()) {
            setEnabled(false);
            return;
        }

        items = loadPullTypes();
        // The list must be complete before populateItems copies it into the box.
        addDefaultItem();
        populateItems();

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection values = st.valuesOf(context, signals, Signal2.Attribute.PULLTYPE);
            boolean hasCommonValue = st.hasCommonValue(context, signals, Signal2.Attribute.PULLTYPE);
            // An unset PULLTYPE on any signal selects the default entry ahead of a shared value.
            boolean useDefault = !st.allSet(context, signals, Signal2.Attribute.PULLTYPE);

            Object valueToSelect = null;
            if (useDefault) {
                valueToSelect = defaultItem;
            } else if (hasCommonValue) {
                valueToSelect = values.iterator().next();
            } else {
                valueToSelect = SignalTree.MULTIPLE_VALUES;
            }

            // if valueToSelect is null, fall back to the item at position 0
            setSelectedItem(valueToSelect != null ? valueToSelect : getItemAt(0));
        }

        // Enabled state comes from pin locks alone and is also set when clearSignals passes null.
        setEnabled(!PackagePin.isLocked(context, signals));
    }

    public void clearSignals() {
        setSignals(null);
    }

    @Override
    public Object getSelectedItem() {
        // The placeholder maps to the device's single-ended termination, so callers get a real
        // PullType.
        Object selectedItem = super.getSelectedItem();
        if (defaultItem != null && defaultItem.equals(selectedItem)) {
            return defaultItem.getDefaultValue();
        } else {
            return selectedItem;
        }
    }

    private boolean isPullTypeUnsupported() {
        return signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.PULLTYPE);
    }

    /**
     * Puts the default entry first and removes the constant it stands for, so that type is not
     * listed twice. Example: constants [P, Q, R] with default Q give [(default), P, R]; a shared
     * value P stays where it is because it is already present, and differing values add the marker
     * to give [multiple, (default), P, R].
     */
    private void addDefaultItem() {
        items.add(0, defaultItem);
        items.remove(defaultItem.getDefaultValue());

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            if (!st.hasCommonValue(context, signals, Signal2.Attribute.PULLTYPE)) {
                items.add(0, SignalTree.MULTIPLE_VALUES);
            } else {
                Signal2 signal = signals.iterator().next();
                Object value = st.getValue(context, signal, Signal2.Attribute.PULLTYPE);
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
     * Every PullType constant in declaration order, with no device filtering.
     */
    private List<PullType> loadPullTypes() {
        ArrayList<PullType> list = new ArrayList<PullType>();
        Collections.addAll(list, PullType.values());
        return list;
    }

    /**
     * Inner class because its constructor reads the session's device to find the default
     * termination.
     */
    private class DefaultItem {

        private PullType pullType;

        DefaultItem() {
            pullType = context.getPartDevice().getIoStandard(IOStdType.SINGLE).getTermination();
        }

        @Override
        public String toString() {
            return pullType + " (default)";
        }

        public PullType getDefaultValue() {
            return this.pullType;
        }
    }
}
