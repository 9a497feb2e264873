/*
 * Fills a combo box with the output termination types the part device offers and keeps the
 * selection in step with the signals' OUT_TERM setting. setSignals runs the whole rebuild. It
 * records the signals and disables the box if the attribute does not apply. Otherwise it takes the
 * device list, lets addDefaultItem put the default entry and any shared value or multiple-values
 * marker at the front, copies the list into the box through populateItems, and selects the
 * default, the common value, or the marker. getSelectedItem hands back OutTermType.NONE in place
 * of the default placeholder. onSignalChanged empties the box when an I/O standard or direction
 * change disallows output termination.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.iobank.IOStandard;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.resources.PAResource3;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Displays available output termination types.
 *
 * Available termination types depend on the I/O standard of a signal.
 */
public class OutTermTypeComboBox extends ResourceComboBox {

    private FloorplanSession context;
    private Collection<Signal2> signals;
    /**
     * Working list rebuilt by each setSignals; the box shows entries in this order.
     */
    private List items = new ArrayList();
    /**
     * Kept as one instance so selection by setSelectedItem and the equals test in getSelectedItem
     * match.
     */
    private DefaultItem defaultItem;

    public OutTermTypeComboBox(FloorplanSession context) {
        super("OutTermType", PAResource3.OutTermTypeComboBox_CHOOSE_OUTPUT_TERMINATION_TYPE);
        this.context = context;
        defaultItem = new DefaultItem();
        String HINT = "Choose an output termination type";
    }

    /**
     * Null for the marker, for no selection, or for any entry that is not an OutTermType.
     */
    public OutTermType getSelectedOutTermType() {
        Object item = getSelectedItem();
        if (item instanceof OutTermType) {
            return ((OutTermType) item);
        }
        return null;
    }

    public void setSignals(Collection<Signal2> signals) {
        // disable if an output termination is not applicable
        this.signals = signals;
        // Cleared before the applicability test, so an inapplicable signal set leaves an empty,
        // disabled box.
        removeAllItems();
        if (isOutTermUnsupported()) {
            setEnabled(false);
            return;
        }

        items = context.getPartDevice().getOutTermTypes();
        // clear items if output termination is not applicable to the signals
        if (signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.OUT_TERM)) {
            items.clear();
        }

        // addDefaultItem must finish changing items before populateItems copies it into the box.
        addDefaultItem();
        populateItems();

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection values = st.valuesOf(context, signals, Signal2.Attribute.OUT_TERM);
            boolean hasCommonValue = st.hasCommonValue(context, signals, Signal2.Attribute.OUT_TERM);
            // Any signal lacking an OUT_TERM value wins over a shared value; e.g. one set and one
            // unset signal select the default entry.
            boolean useDefault = !st.allSet(context, signals, Signal2.Attribute.OUT_TERM);

            Object valueToSelect = null;
            if (useDefault) {
                valueToSelect = defaultItem;
            } else if (hasCommonValue) {
                // Every signal is set and equal, so the first value is the common one.
                valueToSelect = values.iterator().next();
            } else {
                valueToSelect = SignalTree.MULTIPLE_VALUES;
            }

            // if valueToSelect is null, fall back to the item at position 0
            setSelectedItem(valueToSelect != null ? valueToSelect : getItemAt(0));
        }

        // The final enabled state comes only from pin locks and is applied even when signals is
        // null.
        setEnabled(!PackagePin.isLocked(context, signals));
    }

    public void clearSignals() {
        setSignals(null);
    }

    /**
     * Arguments not matching IOSTANDARD or DIRECTION stay null in the check. A failed check clears
     * every entry; nothing returns until setSignals runs again.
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

        if (!context.getNetlistApi().getSigTree().isOutTermAllowed(context, ioStandard, dir)) {
            removeAllItems();
        }

        // disable if no items are left
        setEnabled(getItemCount() > 0);
    }

    /**
     * The placeholder is swapped for its NONE value before callers see it.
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

    private boolean isOutTermUnsupported() {
        return signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.OUT_TERM);
    }

    /**
     * When output termination is allowed with no standard or direction, the result is [shared
     * value or marker], default entry, then the device types minus NONE. Example: types [NONE, X,
     * Y] with signals that differ give [multiple, (default), X, Y]; a shared value equal to NONE
     * is not added, so the default alone represents it.
     */
    private void addDefaultItem() {
        SignalTree st = context.getNetlistApi().getSigTree();

        if (!st.isOutTermAllowed(context, null, null)) {
            return;
        }

        items.add(0, defaultItem);
        items.remove(defaultItem.getDefaultValue());

        if (signals != null && !signals.isEmpty()) {

            if (!st.hasCommonValue(context, signals, Signal2.Attribute.OUT_TERM)) {
                items.add(0, SignalTree.MULTIPLE_VALUES);
            } else {
                Signal2 signal = signals.iterator().next();
                Object value = st.getValue(context, signal, Signal2.Attribute.OUT_TERM);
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
     * Static placeholder rendered as NONE followed by " (default)".
     */
    private static class DefaultItem {

        private OutTermType termType = OutTermType.NONE;

        @Override
        public String toString() {
            return termType + " (default)";
        }

        public OutTermType getDefaultValue() {
            return this.termType;
        }
    }
}
