package ui.utils.swing.combo;

import ui.frmwork.resource.Resource2;

/**
 * Combo box that joins a condition to the one before it with AND or OR.
 */
public class AndOrComboBox extends ResourceComboBox {

    /** How a condition is joined to the previous one. */
    public enum Connective {
        AND,
        OR
    }

    public AndOrComboBox(String name, Resource2 resource) {
        super(name, Connective.values(), resource);
    }

    public boolean isAnd() {
        return getSelectedItem() == Connective.AND;
    }

    public void selectAnd() {
        setSelectedItem(Connective.AND);
    }

    public void selectOr() {
        setSelectedItem(Connective.OR);
    }
}
