/*
 * Offers the part device's I/O standards, sorted and narrowed to those compatible with the
 * signals' directions and I/O signal types, and selects the standard the signals share. setSignals
 * rebuilds the list each time. It loads and sorts, intersects the direction and signal-type
 * results, lets addDefaultItem put the default entry and any marker or shared value at the front,
 * copies the list into the box with populateItems, and then chooses the selection. The default
 * entry is an inner class that reads the box's current items: it resolves to the device's
 * differential standard when any listed standard is differential, and to the single-ended one
 * otherwise. onSignalChanged later prunes entries in place when a direction or signal type
 * changes.
 */
package ui.dlg.devicechooser.editors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.iobank.IOPlacerUtil;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;

public class IoStandardComboBox extends ResourceComboBox {

    private FloorplanSession context;
    private Collection<Signal2> signals;
    /**
     * Replaced by a freshly built list on each setSignals, so the filtering and index-0 insertions
     * work on a private copy.
     */
    private List items;
    /**
     * A single instance, matched by equals in getSelectedItem and used as the selection target in
     * setSignals.
     */
    private DefaultItem defaultItem;

    public IoStandardComboBox(FloorplanSession context) {
        super("IOStandard", PAResource2.IOStandardComboBox_CHOOSE_IO_STANDARD);
        items = new ArrayList();
        this.context = context;
        defaultItem = new DefaultItem();

        String HINT = "Choose an I/O standard.";
    }

    public IOStandard getSelectedIoStandard() {
        Object item = getSelectedItem();
        if (item instanceof IOStandard) {
            return ((IOStandard) item);
        }
        return null;
    }

    public void setSignals(Collection<Signal2> signals) {
        // disable if an I/O Standard is not applicable
        this.signals = signals;
        // The box is emptied here, and that emptiness is what DefaultItem sees when addDefaultItem
        // resolves its value a few steps later.
        removeAllItems();
        if (isIoStandardUnsupported()) {
            setEnabled(false);
            return;
        }

        items = loadIoStandards();

        // limit I/O Standard choices to those that
        // are compatible with the Direction and I/O Signal Type
        if (!(signals == null || signals.isEmpty())) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection directions =
                    st.valuesOf(context, signals, Signal2.Attribute.DIRECTION);
            Collection dirFilteredIoStds =
                    st.compatibleWithDirection(context, directions);
            // The signal types are gathered into a set before the compatibility lookup.
            HashSet types =
                    new HashSet(st.valuesOf(context, signals, Signal2.Attribute.IOSignalType));
            Collection typeFilteredIoStds =
                    st.compatibleWithSignalType(context, types);
            Collection compatibleStandards =
                    new HashSet();
            compatibleStandards.addAll(dirFilteredIoStds);
            // A standard survives only if both lookups return it; e.g. a direction result of {A,
            // B, C} and a type result of {B, C, D} leave {B, C}.
            compatibleStandards.retainAll(typeFilteredIoStds);
            // Filtering runs before addDefaultItem, so the default entry and the marker are never
            // removed by it.
            items.retainAll(compatibleStandards);
        }

        addDefaultItem();
        populateItems();

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            Collection values = st.valuesOf(context, signals, Signal2.Attribute.IOSTANDARD);
            boolean hasCommonValue = st.hasCommonValue(context, signals, Signal2.Attribute.IOSTANDARD);
            // A signal with no IOSTANDARD set makes the default entry the selection even when the
            // others share a value.
            boolean useDefault = !st.allSet(context, signals, Signal2.Attribute.IOSTANDARD);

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

        // Depends only on pin locks and runs last, also for the null signals of clearSignals.
        setEnabled(!PackagePin.isLocked(context, signals));
    }

    public void clearSignals() {
        setSignals(null);
    }

    /**
     * Prunes the displayed entries without reloading, so dropped standards stay gone until the
     * next setSignals. Only IOStandard entries can be removed; the default entry and the marker
     * always remain.
     */
    public void onSignalChanged(Signal2.Attribute attribute, Object value) {
        if (attribute == Signal2.Attribute.DIRECTION) {
            Terminal.Direction dir = (Terminal.Direction) value;
            // iterate in reverse order for removal
            for (int i = getItemCount() - 1; i >= 0; i--) {
                Object item = getItemAt(i);
                if (item instanceof IOStandard) {
                    IOStandard ioStandard = (IOStandard) item;
                    if (!IOPlacerUtil.isDirectionCompatible(dir, ioStandard, context)) {
                        removeItemAt(i);
                    }
                }
            }
        } else if (attribute == Signal2.Attribute.IOSignalType) {
            // Any value other than DIFFERENTIAL, null included, counts as single-ended; e.g.
            // switching to DIFFERENTIAL keeps only standards whose isDiff is true.
            boolean isDiff = value == IOStdType.DIFFERENTIAL;
            // iterate in reverse order for removal
            for (int i = getItemCount() - 1; i >= 0; i--) {
                Object item = getItemAt(i);
                if (item instanceof IOStandard) {
                    IOStandard ioStandard = (IOStandard) item;
                    if (ioStandard.isDiff() != isDiff) {
                        removeItemAt(i);
                    }
                }
            }
        }
    }

    @Override
    public Object getSelectedItem() {
        // The default entry resolves against the items shown now, so its mapped value can change
        // after onSignalChanged prunes the list.
        Object selectedItem = super.getSelectedItem();
        if (defaultItem != null && defaultItem.equals(selectedItem)) {
            return defaultItem.getDefaultValue();
        } else {
            return selectedItem;
        }
    }

    private boolean isIoStandardUnsupported() {
        return signals != null && !signals.isEmpty()
                && !context.getNetlistApi().getSigTree().isApplicable(context, signals, Signal2.Attribute.IOSTANDARD);
    }

    /**
     * Puts the default entry first and drops the standard it resolves to. getDefaultValue scans
     * the box, not this list, and setSignals has just emptied the box, so here it resolves to the
     * single-ended standard.
     */
    private void addDefaultItem() {
        items.add(0, defaultItem);
        items.remove(defaultItem.getDefaultValue());

        if (signals != null && !signals.isEmpty()) {
            SignalTree st = context.getNetlistApi().getSigTree();
            if (!st.hasCommonValue(context, signals, Signal2.Attribute.IOSTANDARD)) {
                items.add(0, SignalTree.MULTIPLE_VALUES);
            } else {
                Signal2 signal = signals.iterator().next();
                // Only a value that is set on the first signal and not overridden moves to the
                // front; otherwise the sorted order follows the default entry unchanged.
                if (st.allSet(context, signal, Signal2.Attribute.IOSTANDARD) && !st.isOverridden(context, signal, Signal2.Attribute.IOSTANDARD)) {
                    Object value = st.getValue(context, signal, Signal2.Attribute.IOSTANDARD);
                    // Don't add item to a list twice
                    if (!items.contains(value)) {
                        items.add(0, value);
                    }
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
     * Copies the device's standards into a new list and sorts it with the shared string
     * comparator.
     */
    private List<IOStandard> loadIoStandards() {
        List<IOStandard> list = new ArrayList<IOStandard>();
        for (IOStandard ios : context.getPartDevice().getIoStandards()) {
            list.add(ios);
        }
        Collections.sort(list, StringUtils2.getComparator());
        return list;
    }

    /**
     * Inner rather than static because each call reads the session and the box's live items.
     * Example: after a signal-type change leaves only differential standards, both the label and
     * the value switch to the device's differential default.
     */
    private class DefaultItem {

        @Override
        public String toString() {
            BankNamer device = context.getPartDevice();
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItemAt(i);
                if (item instanceof IOStandard) {
                    IOStandard ioStandard = (IOStandard) item;
                    if (ioStandard.isDiff()) {
                        return device.getIoStandard(IOStdType.DIFFERENTIAL) + " (default)";
                    }
                }
            }
            return device.getIoStandard(IOStdType.SINGLE) + " (default)";
        }

        /**
         * Uses the same scan as toString, so the label and the returned standard agree.
         */
        public IOStandard getDefaultValue() {
            BankNamer device = context.getPartDevice();
            for (int i = 0; i < getItemCount(); i++) {
                Object item = getItemAt(i);
                if (item instanceof IOStandard) {
                    IOStandard ioStandard = (IOStandard) item;
                    if (ioStandard.isDiff()) {
                        return device.getIoStandard(IOStdType.DIFFERENTIAL);
                    }
                }
            }
            return device.getIoStandard(IOStdType.SINGLE);
        }
    }
}
