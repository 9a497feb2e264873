/*
 * Renders a cell's power value as a ratio bar icon followed by text giving the value, its unit and
 * its share of a total. The constructor reads the unit, the format choice and the total from the
 * power source once, so a renderer keeps those values for its whole life.
 * getTableCellRendererComponent sets the bar's ratio before calling customizeStyledLabel, which
 * reads that ratio back for the percentage, so the two steps must stay in that order.
 */
package ui.views.powertree;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.data.power.PowerSource;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.ratio.RatioBar;
import ui.views.ratio.NumberFormatter2;

class PowerBarRenderer extends BaseCellRenderer
{
    /**
     * One bar serves every cell this renderer paints; its ratio is overwritten per cell and read
     * back by customizeStyledLabel.
     */
    protected RatioBar ratioIcon    = new RatioBar();
    private ProjectDesignWindow parentPanel;
    private String              unitSuffix;
    private boolean             altFormat;
    /**
     * Denominator of every cell's ratio: the power the source reports for the project's device
     * part, fixed at construction.
     */
    private float               totalPower;

    public PowerBarRenderer(SelectableTablePanel container, PowerSource powerData, ProjectDesignWindow projectDesignPanel)
    {
        super(container);

        ratioIcon.setMode(RatioBar.Kind.AVAILABLE, true);
        parentPanel = projectDesignPanel;
        unitSuffix = powerData.getTreePowerUnit(true);
        altFormat = powerData.isAltFormat();
        totalPower = powerData.getComponentPower(parentPanel.getProjectBase().getDevicePart());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        float denominator = totalPower;
        // The cell value must be a Float or this cast throws.
        double ratio = NumberFormatter2.ratioOf((Float) value, denominator);

        // A zero ratio shows no icon.
        if (ratio != 0.0)
        {
            // A fresh icon is built from the shared bar for each cell that has a nonzero ratio.
            ratioIcon.setRatio(ratio);
            setIcon(ratioIcon.createIcon());
        }
        else
        {
            setIcon(null);
        }

        setHorizontalAlignment(SwingConstants.LEFT);

        // Runs after the ratio is set, so the percentage text matches this cell's bar.
        customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

        return this;
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

        NumberFormat formatter = NumberFormatter2.getNumberFormat(altFormat);
        String noPowerString = NumberFormatter2.getMinimumText(altFormat);
        String unitString = " " + unitSuffix;

        // Parses the value's string form, so a value whose text is not a float throws
        // NumberFormatException.
        Float power = Float.valueOf(value.toString());
        // An exact zero prints "0" rather than the minimum text, and also drops the percentage
        // part in setText below.
        boolean noPowerValue = power.floatValue() == 0.0f;
        // values that round to zero are shown with the minimum text instead of "0"
        String powerString = noPowerValue ? "0"
                : formatter.format(value).equals("0") ? noPowerString : formatter.format(value);
        // The stored ratio is a fraction, so 0.25 becomes 25.0 before formatting.
        String percent = NumberFormatter2.formatPercent(ratioIcon.getRatio() * 100.0);

        // Produces "<power> <unit> (<percent>% of total) " for nonzero values and "0 <unit>  " for
        // zero.
        setText(powerString + unitString + " " + (noPowerValue ? "" : "(" + percent + "% of total)") + " ");
        ComponentUtils.addGrayParenStyle(this);
    }
}
