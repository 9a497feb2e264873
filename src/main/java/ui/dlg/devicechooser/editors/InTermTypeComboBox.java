/*
 * Fills a combo box with the input termination types the part device offers and keeps the choice
 * in step with the IN_TERM setting of the signals being edited. setSignals drives everything. It
 * stores the signals and disables the box when the attribute does not apply. Otherwise it takes
 * the device's type list, lets addDefaultItem put the default entry (and, for signals, a shared
 * value or the multiple-values marker) at the front, copies the list into the box with
 * populateItems, and then picks the entry to select. getSelectedItem turns the default entry back
 * into InTermType.NONE. onSignalChanged empties the box when a new I/O standard or direction rules
 * out input termination.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.InTermType;
import ui.data.device.iobank.IOStandard;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.resources.PAResource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Displays available terminations and allows users to choose one if applicable. Among other
 * factors, available terminations depend on the I/O standard of a signal.
 */
public class InTermTypeComboBox extends ResourceComboBox {

    private FloorplanSession context;
    private Collection<Signal2> signals;
    /**
     * Working list, replaced on each setSignals call; its order, front entries first, is the order
     * the box shows.
     */
    private List items = new ArrayList();
    /**
     * A single instance lives as long as the box, so setSelectedItem(defaultItem) and the equals
     * test in getSelectedItem both refer to the entry actually placed in the box.
     */
    private DefaultItem defaultItem;

    public InTermTypeComboBox(FloorplanSession context) {
        super("InTermType", PAResource2.InTermTypeComboBox_CHOOSE_INPUT_TERMINATION_TYPE);
        this.context = context;
        defaultItem = new DefaultItem();
        String HINT = "Choose an input termination type";
    }

    /**
     * Yields null for the multiple-values marker, for an empty selection, or for anything else
     * that is not an InTermType; the default entry arrives here already mapped to NONE.
     */
    public InTermType getSelectedInTermType() {
        Object item = getSelectedItem();
        if (item instanceof InTermType) {
            return ((InTermType) item);
        }
        return null;
    }

    public void setSignals(Collection<Signal2> signals) {
        // disable if an input termination is not applicable
        this.signals = signals;
        // Emptying the box first means an inapplicable selection leaves it both empty and
        // disabled.
        removeAllItems();
        if (isInTermUnsupported()) {
            setEnabled(false);
            return;
        }

        items = context.getPartDevice().getInTermTypes();
        // clear items if input termination is not applicable to the signals
        if (signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.IN_TERM)) {
            items.clear();
        }

        // Order matters: the front entries must be in items before populateItems copies the list
        // into the box.
        addDefaultItem();
        populateItems();

        // With null or empty signals no selection is made here.
        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection values = st.valuesOf(context, signals, Signal2.Attribute.IN_TERM);
            boolean hasCommonValue = st.hasCommonValue(context, signals, Signal2.Attribute.IN_TERM);
            // One unset signal is enough to select the default entry, and this check comes before
            // the common-value test; e.g. two signals, one set to a type and one unset, show the
            // default.
            boolean useDefault = !st.allSet(context, signals, Signal2.Attribute.IN_TERM);

            Object valueToSelect = null;
            if (useDefault) {
                valueToSelect = defaultItem;
            } else if (hasCommonValue) {
                // All signals are set and agree, so the first collected value is the shared one.
                valueToSelect = values.iterator().next();
            } else {
                valueToSelect = SignalTree.MULTIPLE_VALUES;
            }

            // if valueToSelect is null, fall back to the item at position 0
            setSelectedItem(valueToSelect != null ? valueToSelect : getItemAt(0));
        }

        // Enabled state is decided last and only from pin locks, so it is also set for null
        // signals via clearSignals.
        setEnabled(!PackagePin.isLocked(context, signals));
    }

    /**
     * Rebuilds with no signals: the device list plus the default entry, with no signal-driven
     * selection.
     */
    public void clearSignals() {
        setSignals(null);
    }

    /**
     * Only IOSTANDARD and DIRECTION values are passed to the check; for any other attribute both
     * stay null. Removal is all or nothing, and items are not restored until the next setSignals.
     */
    public void onSignalChanged(Signal2.Attribute attribute, Object value) {
        IOStandard ioStandard = null;
        Terminal.Direction dir = null;

        if (attribute == Signal2.Attribute.IOSTANDARD) {
            ioStandard = (IOStandard) value;
        }

        if (attribute == Signal2.Attribute.DIRECTION) {
            dir = (Terminal.Direction) value;
        }

        if (!context.getNetlistApi().getSigTree().isInTermAllowed(context, ioStandard, dir)) {
            removeAllItems();
        }

        // disable if no items are left
        setEnabled(getItemCount() > 0);
    }

    /**
     * Maps the default placeholder to its real value, so callers see NONE rather than the wrapper.
     */
    @Override
    public Object getSelectedItem() {
        Object selectedItem = super.getSelectedItem();
        if (defaultItem != null && defaultItem.equals(selectedItem)) {
            return defaultItem.getDefaultValue();
        } else {
            return selectedItem;
        }
    }

    private boolean isInTermUnsupported() {
        return signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.IN_TERM);
    }

    /**
     * Builds the front of the list as [shared value or marker], default entry, then the device
     * types without NONE, because the default already stands for NONE. If termination is not
     * allowed with no standard or direction, the list is left plain. Example: device types [NONE,
     * A, B] with a common value A give [(default), A, B], since A is already present; differing
     * values give [multiple, (default), A, B].
     */
    private void addDefaultItem() {
        SignalTree st = context.getNetlistApi().getSigTree();

        if (!st.isInTermAllowed(context, null, null)) {
            return;
        }

        items.add(0, defaultItem);
        items.remove(defaultItem.getDefaultValue());

        if (signals != null && !signals.isEmpty()) {

            if (!st.hasCommonValue(context, signals, Signal2.Attribute.IN_TERM)) {
                items.add(0, SignalTree.MULTIPLE_VALUES);
            } else {
                Signal2 signal = signals.iterator().next();
                Object value = st.getValue(context, signal, Signal2.Attribute.IN_TERM);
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
     * Placeholder shown as the default type followed by " (default)"; it stands for
     * InTermType.NONE and needs no box state.
     */
    private static class DefaultItem {

        private InTermType termType = InTermType.NONE;

        @Override
        public String toString() {
            return termType + " (default)";
        }

        public InTermType getDefaultValue() {
            return this.termType;
        }
    }
}
