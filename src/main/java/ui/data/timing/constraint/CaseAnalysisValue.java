package ui.data.timing.constraint;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Values of set_case_analysis. The id is the position in the combo box, so it follows the
 * declaration order.
 */
public enum CaseAnalysisValue
{
    ZERO("0"), ONE("1"), RISING("rising"), FALLING("falling");

    private final String text;

    private CaseAnalysisValue(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public int getId()
    {
        return ordinal();
    }

    public static CaseAnalysisValue getDefault()
    {
        return ZERO;
    }

    /**
     * Also accepts the Tcl spellings zero, one, rise and fall; anything else gives the default.
     */
    public static CaseAnalysisValue fromString(Object value)
    {
        if (value instanceof CaseAnalysisValue)
            return (CaseAnalysisValue) value;
        String s = value == null ? "" : value.toString().trim().toLowerCase();
        switch (s)
        {
            case "0": case "zero": return ZERO;
            case "1": case "one": return ONE;
            case "rising": case "rise": return RISING;
            case "falling": case "fall": return FALLING;
            default: return getDefault();
        }
    }

    public static ResourceComboBox createComboBox(Resource2 resource)
    {
        ResourceComboBox combo = new ResourceComboBox(values(), resource);
        selectDefault(combo);
        combo.setEditable(false);
        return combo;
    }

    public static void selectDefault(ResourceComboBox combo)
    {
        combo.setSelectedItem(getDefault());
    }
}
