/*
 * Builds a fixed seven-column table of supply rows from a power source: name, voltage, total,
 * dynamic, static, budget and margin. The constructor picks scales and fraction digits from
 * whether the source reports fractional voltage and power, maps each row to the supply at the same
 * index, records which categories appear, then calls rebuildTable to format every cell into a
 * string once. getValueAt only returns those cached strings, so the table shows the data as it was
 * when rebuildTable last ran.
 */
package ui.views.powertree;

import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ui.data.common.FeatureFlags;
import ui.data.power.PowerData.PowerCategory;
import ui.data.power.PowerSource;
import ui.utils.NumberUtils;

public class PowerTableModel extends AbstractTableModel
{
    /**
     * Must match the number of names set in the constructor and the cases in rebuildTable's
     * switch.
     */
    private static final int COLUMN_COUNT    = 7;

    private String[]         columnNames;

    private PowerSource      powerData;
    private ArrayList<Integer> rowIndices;             // map row index to data index
    private String[][]       cellValues;               // formatted values for display
    /**
     * Read by getSupplyIndex; indexed by data index, not by row.
     */
    private int[]            rowSupplyIndices;         // category index per data row (resolved
                                                        // fresh in rebuildTable)

    // Per-category enable flags, indexed by PowerCategory.getIndex().
    private boolean[]        enabledTypes             = new boolean[PowerCategory.values().length
                                                               + 1];

    /**
     * Read once per model from the feature flags and exposed through isPowerUpDisabled.
     */
    private final boolean    powerUpDisabled          = FeatureFlags.getInstance().getBoolean("power.disablePowerUp");

    private String voltageUnit;
    private String powerUnit;

    /**
     * Paired with voltages rounded to thousandths: a fractional 1.2 becomes round(1200) = 1200,
     * times 0.001 gives 1.2, shown with at least three fraction digits as 1.200.
     */
    private double valueScale  = 0.001;
    /**
     * Stays 1.0 for whole-number power; set to 0.001 in the constructor when power is fractional.
     */
    private double powerScale  = 1.0;

    /* number formatters for values */
    private NumberFormat   valueFormat    = NumberUtils.createFormat(3);
    private NumberFormat   powerFormat    = NumberUtils.createFormat(0);

    public PowerTableModel(PowerSource powerData)
    {
        this.powerData = powerData;
        voltageUnit = powerData.getVoltageUnit(true);
        powerUnit = powerData.getPowerUnit(true);

        // Setup voltage format
        if (!powerData.isVoltageFractional())
        {
            // Whole voltages use scale 1 and no fraction digits, so 3.3 is rounded to 3.
            valueScale = 1.0;
            valueFormat.setMaximumFractionDigits(0);
        } 
        else
        {
            valueFormat.setMinimumFractionDigits(3);
        }

        // Setup power format
        if (powerData.isPowerFractional())
        {
            // Fractional power is shown with exactly three digits: 0.0125 rounds to 13 thousandths
            // and prints as 0.013.
            powerScale = 0.001;
            powerFormat.setMinimumFractionDigits(3);
            powerFormat.setMaximumFractionDigits(3);
        }

        columnNames = new String[COLUMN_COUNT];
        columnNames[0] = "Supply Source";
        columnNames[1] = "Voltage (" + voltageUnit + ")";
        columnNames[2] = "Total (" + powerUnit + ")";
        columnNames[3] = "Dynamic (" + powerUnit + ")";
        columnNames[4] = "Static (" + powerUnit + ")";
        columnNames[5] = "Budget (" + powerUnit + ")";
        columnNames[6] = "Margin (" + powerUnit + ")";

        // Prepares the source before its supply count is read; rebuildTable calls this again
        // before reading values.
        powerData.prepareRows(true);

        // establish row-to-data index mapping and enable the category of every row
        rowIndices = new ArrayList<Integer>();
        // Row i maps to supply i, so row and data index are equal here.
        for (int i = 0; i < powerData.getSupplyCount(); i++) {
            rowIndices.add(i);
            // Negative category indices are dropped by enableType.
            enableType(powerData.getCategoryIndex(i, true));
        }
        // The calculated category is enabled whatever the supplies' categories are.
        enabledTypes[PowerCategory.CALCULATED.getIndex()] = true;

        rebuildTable();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public int getRowCount() {
        return rowIndices.size();
    }

    /**
     * Returns the category index for the given row when column is 1 (voltage);
     * returns -1 otherwise.
     */
    public int getSupplyIndex(int row, int column) {
        // Only the voltage column has a supply index; the row is mapped through rowIndices first.
        if (column == 1) {
            int powerIndex = rowIndices.get(row);
            return rowSupplyIndices != null ? rowSupplyIndices[powerIndex] : -1;
        }
        return -1;
    }

    public String getSupplyName(int index) {
        return powerData.getSupplyName(index);
    }

    public boolean isSupplyEnabled(int index) {
        return powerData.isSupplyEnabled(index);
    }

    public boolean isAnyEnabled() {
        return powerData.hasEnabledSupply();
    }

    /**
     * Marks a power category as enabled; negative indices are ignored.
     */
    public void enableType(int type) {
        // The flag array has one slot more than there are categories; a larger index throws
        // ArrayIndexOutOfBoundsException.
        if (type < 0) return;
        enabledTypes[type] = true;
    }

    /**
     * Returns the enabled categories in ascending index order.
     */
    public ArrayList<PowerCategory> getEnabledTypes() {
        ArrayList<PowerCategory> enabled = new ArrayList<PowerCategory>();
        for (int i = 0; i < enabledTypes.length; i++) {
            if (enabledTypes[i]) enabled.add(PowerCategory.categoryAt(i));
        }
        return enabled;
    }

    @Override
    public Object getValueAt(int row, int column) {
        int powerIndex = rowIndices.get(row);
        // Null only before rebuildTable has run; the constructor always runs it.
        if (cellValues != null) {
            return cellValues[powerIndex][column];
        }
        return null;
    }

    private void rebuildTable()
    {
        // Both arrays are sized by the current supply count; rowIndices must hold at least that
        // many entries.
        cellValues = new String[powerData.getSupplyCount()][columnNames.length];
        rowSupplyIndices = new int[powerData.getSupplyCount()];
        
        powerData.prepareRows(true);

        for (int i = 0; i < cellValues.length; i++)
        {
            int powerIndex = rowIndices.get(i);
            
            boolean voltageFractional = powerData.isVoltageFractional();
            float voltage = powerData.getVoltage(powerIndex, true);
            // The category index is re-read on every rebuild rather than kept from the
            // constructor.
            rowSupplyIndices[powerIndex] = powerData.getCategoryIndex(powerIndex, true);

            // voltage value
            String voltageStr;
            // Values at or above Integer.MAX_VALUE, and NaN, fail this test and are formatted
            // unrounded and unscaled in the else branch.
            if (voltage < Integer.MAX_VALUE) {
                int valueInt = voltageFractional ? Math.round(voltage * 1000) : Math.round(voltage);
                voltageStr = String.valueOf(valueFormat.format(valueInt * valueScale));
            } else {
                voltageStr = String.valueOf(valueFormat.format(voltage));
            }

            float dynPower = powerData.getDynamicPower(powerIndex);
            float statPower = powerData.getStaticPower(powerIndex);
            // Margin is budget minus dynamic plus static: a budget of 500 with 300 dynamic and 150
            // static gives total 450 and margin 50.
            float totalPower = dynPower + statPower;
            float budgetPower = powerData.getBudgetPower(powerIndex);
            float margin = budgetPower - totalPower;

            String totalPowerStr = formatPower(totalPower);
            String dynPowerStr = formatPower(dynPower);
            String statPowerStr = formatPower(statPower);
            // A zero or negative budget reads "Unspecified", while the margin reads "NA" only for
            // a budget of exactly zero; a negative budget still gets a numeric margin.
            String budgetPowerStr = budgetPower <= 0 ? "Unspecified" : formatPower(budgetPower);
            String marginStr = budgetPower == 0 ? "NA" : formatPower(margin);

            // Fill values for this powerIndex
            for (int col = 0; col < cellValues[0].length; col++) {
                switch (col) {
                case 0:
                    // Supply Source Name
                    cellValues[powerIndex][0] = powerData.getSupplyName(powerIndex);
                    break;
                case 1:
                    // Supply Voltage
                    cellValues[powerIndex][1] = voltageStr;
                    break;
                case 2:
                    // Total Power
                    cellValues[powerIndex][2] = totalPowerStr;
                    break;
                case 3:
                    // Dynamic Power
                    cellValues[powerIndex][3] = dynPowerStr;
                    break;
                case 4:
                    // Static Power
                    cellValues[powerIndex][4] = statPowerStr;
                    break;
                case 5:
                    // Budget
                    cellValues[powerIndex][5] = budgetPowerStr;
                    break;
                case 6:
                    // Margin
                    cellValues[powerIndex][6] = marginStr;
                    break;
                }
            }
        }
    }

    /**
     * Formats power the same way as voltage: round to an int, in thousandths when fractional, then
     * scale; a whole-number 12.6 prints as 13.
     */
    private String formatPower(float powerValue)
    {
        boolean powerFractional = powerData.isPowerFractional();
        String powerStr;
        if (powerValue < Integer.MAX_VALUE) {
            int valueInt = powerFractional ? Math.round(powerValue * 1000) : Math.round(powerValue);
            powerStr = String.valueOf(powerFormat.format(valueInt * powerScale));
        } else {
            powerStr = String.valueOf(powerFormat.format(powerValue));
        }
        return powerStr;
    }
    
    /**
     * Returns the flag as read when the model was created.
     */
    protected boolean isPowerUpDisabled()
    {
        return powerUpDisabled;
    }

}
