/*
 * Static helpers for Swing combo boxes. They size the prototype display value to the longest item
 * text, find items by their string form, and run lookups or selection changes on the event
 * dispatch thread when called from another thread, blocking until done. Another group reaches into
 * the popup's JList to scroll it or measure its rows. SeparatorCellRenderer wraps another renderer
 * to draw a line under chosen popup rows.
 */
package ui.utils.swing.combo;

import com.jidesoft.combobox.AbstractComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.filterlist.ListUtils2;

public class ComboBoxUtils {

    /**
     * Grows the prototype display value, which drives the combo's preferred width, so it fits this
     * item's text plus three spaces of padding, or six when needsExtraPadding is true. It never
     * shrinks. Strings are measured in TextFormatter's display form instead of getItemText.
     * Example: a 6-character prototype and a 6-character item text give 6 < 9, so the prototype is
     * replaced by the item text plus padding.
     */
    public static void setPrototypeItem(ResourceComboBox combo, Object item) {
        String itemText = combo.getItemText(item);
        if (item instanceof String)
            itemText = TextFormatter.toDisplayText((String) item);

        Object prototypeDisplayValue = combo.getPrototypeDisplayValue();

        String nextPrototype = "   ";
        if (combo.needsExtraPadding()) {
            nextPrototype += "   ";
        }

        if (prototypeDisplayValue == null) {
            combo.setPrototypeDisplayValue(itemText + nextPrototype);
        } else if (prototypeDisplayValue.toString().length() < itemText.length() + 3) {
            combo.setPrototypeDisplayValue(itemText + nextPrototype);
        }
    }

    /**
     * Same growth rule for a JIDE AbstractComboBox, using the item's toString and always three
     * spaces of padding.
     */
    public static void setPrototypeItem(AbstractComboBox combo, Object item) {
        String itemText = item.toString();
        if (item instanceof String)
            itemText = TextFormatter.toDisplayText((String) item);

        Object prototypeDisplayValue = combo.getPrototypeDisplayValue();

        String nextPrototype = "   ";

        if (prototypeDisplayValue == null) {
            combo.setPrototypeDisplayValue(itemText + nextPrototype);
        } else if (prototypeDisplayValue.toString().length() < itemText.length() + 3) {
            combo.setPrototypeDisplayValue(itemText + nextPrototype);
        }
    }

    /**
     * Returns -1 at once when StringUtils2.isNotEmpty rejects the name. Otherwise it compares each
     * item's toString with elemName exactly and returns the first matching index, or -1.
     */
    public static int indexOfItem(JComboBox combo, String elemName) {
        if (!StringUtils2.isNotEmpty(elemName))
            return -1;
        int nItems = combo.getItemCount();
        for (int i = 0; i < nItems; i++)
            if (combo.getItemAt(i).toString().equals(elemName))
                return i;
        return -1;
    }

    /**
     * With safely false, or when already on the event dispatch thread, searches directly;
     * otherwise blocks until the search has run on that thread.
     */
    public static int findIndex(JComboBox combo, String elem, boolean safely) {
        if (!safely || SwingUtilities.isEventDispatchThread()) {
            return indexOfItem(combo, elem);
        }

        // The lambda cannot assign a local, so the result comes back through this list. If
        // invokeAndWait throws, the list stays empty and -1 is returned.
        ArrayList<Integer> proxy = new ArrayList<Integer>();
        try {
            SwingUtilities.invokeAndWait(() -> proxy.add(indexOfItem(combo, elem)));
        } catch (Exception x) {
            // InvocationTargetException
        }
        return proxy.isEmpty() ? -1 : proxy.get(0).intValue();
    }

    /**
     * Same threading rule as findIndex. Any exception from invokeAndWait is swallowed, so the
     * caller cannot tell whether the selection changed.
     */
    public static void setSelectedIndexSafely(JComboBox combo, int i, boolean safely) {
        if (!safely || SwingUtilities.isEventDispatchThread()) {
            combo.setSelectedIndex(i);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(i));
        } catch (Exception x) {
            // InvocationTargetException
        }
    }

    /**
     * Sets the editor's item, not the selection, with the same threading rule and swallowed
     * exceptions.
     */
    public static void setEditorItemSafely(JComboBox combo, Object item, boolean safely) {
        if (!safely || SwingUtilities.isEventDispatchThread()) {
            combo.getEditor().setItem(item);
            return;
        }
        try {
            SwingUtilities.invokeAndWait( () -> combo.getEditor().setItem(item));
        }
        catch (Exception x) {
            // InvocationTargetException
        }
    }

    /**
     * A PopupListComboBox supplies its list directly. For other combos the UI's first accessible
     * child is used, which is the popup in BasicComboBoxUI-based UIs; null is returned if that
     * child is not a ComboPopup.
     */
    public static JList getPopupList(JComboBox combo) {
        if (combo instanceof PopupListComboBox)
            return ((PopupListComboBox)combo).getPopupList();
        Accessible ac = combo.getUI().getAccessibleChild(combo, 0);
        if (ac instanceof ComboPopup) {
            return ((ComboPopup) ac).getList();
        }
        return null;
    }

    public static void scrollPopupTo(JComboBox combo, int index) {
        ListUtils2.scrollToIndex(getPopupList(combo), index);
    }

    /**
     * Returns the height of row 0 in pixels, so it needs a popup list that exists and holds at
     * least one row.
     */
    public static int getPopupRowHeight(JComboBox combo) {
        JList popupList = getPopupList(combo);
        return (int)popupList.getUI().getCellBounds(popupList, 0, 0).getHeight();
    }

    /**
     * Returns the row at the top-left corner of the list's visible area, that is, the first row
     * scrolled into view.
     */
    public static int getPopupFirstVisibleIndex(JComboBox combo) {
        JList popupList = getPopupList(combo);
        return popupList.locationToIndex(popupList.getVisibleRect().getLocation());
    }

    /*
     *  Renderer that adds a separator under items
     *  for which needsSeparator returns true.
     */
    public static abstract class SeparatorCellRenderer implements ListCellRenderer {

        /**
         * The same panel and separator are reused on every call, so a returned panel is valid only
         * until the next rendering call.
         */
        private ListCellRenderer delegate;
        private JPanel panel = new JPanel(new BorderLayout());
        private JSeparator separator = new JSeparator();

        public SeparatorCellRenderer(ListCellRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {


            Component c = delegate.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);

            // Index -1 is the combo's display area for the current value, so separators appear
            // only in popup rows. Rows without a separator get the delegate's component unwrapped.
            if (index==-1 || !needsSeparator(list, value, index))
                return c;

            // Clearing first detaches the previous row's component from the shared panel before
            // this one is placed above the separator.
            panel.removeAll();
            panel.add(c, BorderLayout.CENTER);
            panel.add(separator, BorderLayout.SOUTH);
            return panel;
        }

        /**
         * Decides, row by row, whether a separator is drawn below that row.
         */
        protected abstract boolean needsSeparator(JList list, Object value, int idx);
    }
}
