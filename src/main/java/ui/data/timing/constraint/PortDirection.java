package ui.data.timing.constraint;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Port direction a delay constraint or filter applies to; ANY matches both.
 */
public enum PortDirection
{
    IN("input"), OUT("output"), ANY("any");

    private final String text;

    private PortDirection(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    /**
     * All directions with ANY selected.
     */
    public static ResourceComboBox createCombo(Resource2 resource)
    {
        ResourceComboBox combo = new ResourceComboBox(values(), resource);
        combo.setSelectedItem(ANY);
        combo.setEditable(false);
        return combo;
    }
}
