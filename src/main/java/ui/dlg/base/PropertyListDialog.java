/*
 * Name chooser dialog that lists the predefined names followed by the user-defined FinderItems,
 * with an Apply button that defines a new property. Apply opens PropertyDefinitionDialog on a
 * later event, seeded with the current filter text. Any item it returns is appended to
 * initialItems, which the list model reads on every call, and its name is put into the filter
 * field.
 */
package ui.dlg.base;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.dlg.finder.criteria.FinderItem;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;

public class PropertyListDialog extends NameChooserDialog {
    public PropertyListDialog(Dialog parent, String title, AbstractList<String> names, ArrayList<FinderItem> items, int selectionMode) {
        super(parent, title, names, items, selectionMode);
        setOptionType(OptionType.APPLY_OK_CANCEL_OPTION);
        if (applyButton != null) {
            applyButton.setVisible(AppEnvironment.showBdTclFind());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // 400 by 500 before ComponentUtils scales it for the display.
        Dimension d = new Dimension(400, 500);
        return ComponentUtils.scaledCopy(d);
    }

    @Override
    protected void createListModel() {
        this.listModel = new AbstractListModel() {
            @Override
            public int getSize() {
                return initialNames.size() + initialItems.size();
            }

            @Override
            public Object getElementAt(int index) {
                // Indexes run over the names first, then the items: with 3 names and 2 items the
                // size is 5, and index 4 becomes 4 - 3 = 1, item 1's name.
                if (index < initialNames.size()) {
                    return initialNames.get(index);
                }
                index = index - initialNames.size();
                return initialItems.get(index).getName();
            }
        };
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onApply() {
        // Deferred so the apply event finishes before the definition dialog opens.
        SwingUtilities.invokeLater(() -> defineProperty());
    }

    private void defineProperty() {
        PropertyDefinitionDialog dlg = new PropertyDefinitionDialog(this, "Define Property",
                currentFilterText(), initialNames, initialItems);
        dlg.showCentered();

        if (dlg.isFinished()) {
            FinderItem item = dlg.getDefinedProperty();
            if (item != null) {
                // Nothing is added when the dialog is not finished or returns null. getSize counts
                // initialItems directly, so the new item becomes part of the model.
                initialItems.add(item);
                ((FilterController)list).getFilterField().getTextField().setText(item.getName());
            }
        }
    }

    public ArrayList<FinderItem> getUserProperties() {
        return initialItems;
    }

    /**
     * Falls back to an empty string when there is no filter field or text field.
     */
    private String currentFilterText() {
        String value = "";
        if (((FilterController)list).getFilterField() != null) {
            JTextField tf = ((FilterController)list).getFilterField().getTextField();
            if (tf != null) {
                value = tf.getText();
            }
        }
        return value;
    }
}
