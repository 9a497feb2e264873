/*
 * Represents one clock's configuration as a table row. It looks up the clock's source, divisor,
 * frequency, enable, multiplier and component widgets by parameter name, then maps each
 * ClockColumn either to one of those widgets (createEditor) or to a display value (getValue).
 * Editability and displayed values are computed from the customizer model on every call, not
 * cached. The shared PLL source-selection parameter decides whether source and divisor editors are
 * offered. The clock source value decides whether divisor values are shown or replaced by "NA".
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ParamTextField3;
import ui.data.coregen.clockconfig.ClockTableModel.ClockColumn;

public class ClockParamRow extends BaseRow
{
    /**
     * initRows sets this from the enable parameter, where "1" gives true, and the constructor then
     * forces it true whenever a comp parameter was given.
     */
    boolean enabledByParam;

    // widgets backing the columns; null when not used
    ParamWidget compRow = null;
    /**
     * Dereferenced without a null check in initRows and isPllSource's caller paths, so the clkSrc
     * name must resolve to a widget.
     */
    ParamWidget clkSrcRow = null;
    ParamWidget divisor0Row = null;
    ParamWidget divisor1Row = null;
    ParamWidget enableRow = null;
    ParamWidget freqRow = null;
    ParamWidget multRow = null;
    ParamWidget pllSelRow = null;
    /**
     * Label for the CLASS column; addParamRow fills it with the parent group's name.
     */
    String className = null;
    /**
     * Non-null only when a multiplier parameter was supplied, and that choice switches the RANGE
     * column to computeRangeText.
     */
    String rangeText = null;
    String displayText = null;

    public ClockParamRow(HACGCJModel customizer,
                         HashMap<String, ParamWidget> guiParams,
                         String clkSrc,
                         String divisor0,
                         String divisor1,
                         String freq,
                         String enable,
                         String mult,
                         String comp)
    {
        super(customizer, guiParams);
        className = null;

        // initRows must run before the comp check because it resets enabledByParam, which the
        // check then overrides.
        initRows(comp, clkSrc, divisor0, divisor1, freq,enable, mult);
        if (comp != null)
        {
            enabledByParam = true;
        }
    }

    // initialize rows after call to super(customizer,guiParams)
    void initRows(String comp,String clkSrc, String div0, String div1, String freq, String enable, String multiplier)
    {
        clkSrcRow = findParam(clkSrc);
        divisor0Row = findParam(div0);
        divisor1Row = findParam(div1);
        enableRow = findParam(enable);
        compRow = findParam(comp);
        freqRow = findParam(freq);
        // Every row looks up the same PLL source-selection parameter; isSourceEnabled reads it to
        // gate the source and divisor editors.
        pllSelRow = findParam(pda.PS_CLKGEN_PLLSRC);
        // Throws NullPointerException if clkSrc did not resolve, so every row needs a clock-source
        // widget.
        m_name = clkSrcRow.getDefinition().getValue("name");

        if (compRow != null)
        {
            // A comp widget takes over as the enable control, so getEnabledValue reads the comp
            // parameter instead of the enable parameter.
            enableRow = compRow;
        }
        multRow = null;
        rangeText = null;
        displayText = "";
        if (multiplier != null)
        {
            multRow = findParam(multiplier);
            // Initial text such as "0 : 1200" when the multiplier's parameter holds 1200; getValue
            // later replaces it through computeRangeText.
            rangeText = "0 : " + model.getParamValue(multRow.getDefinition().getValue("param"));
        }
        enabledByParam = true;
        if (enable != null)
        {
            // Reads the value by the raw enable name and parses it as an integer, so a non-numeric
            // value throws NumberFormatException; "1" gives true and "0" gives false.
            enabledByParam = (Integer.valueOf(model.getParamValue(enable)).intValue() == 1);
        }
        
          // Divisor text fields accept only 1 to 63 through a RangeVerifier; widgets that are not
          // ParamTextField3 get no verifier.
          if (divisor0Row != null)
        {
            JComponent component = divisor0Row.getComponent();
            if (component instanceof ParamTextField3)
            {
                ((ParamTextField3)component).getTextField().setInputVerifier(new RangeVerifier(divisor0Row,1,63)); 
            }
        }
        
        if (divisor1Row != null)
        {
            JComponent component = divisor1Row.getComponent();
            if (component instanceof ParamTextField3)
            {
                ((ParamTextField3)component).getTextField().setInputVerifier(new RangeVerifier(divisor1Row,1,63)); 
            }
        }
    }

    public void setClassLabel(String className)
    {
        this.className = className;
    }

    @Override
    public JComponent createEditor(int column)
    {
        // The table column index is turned into a ClockColumn through the shared ordered list, so
        // an index outside it throws.
        ClockColumn clockColumn = ClockColumn.getColumns().get(column);
        switch (clockColumn)
        {
            case COMP:
                return getComponent(compRow);
            case CLKSRC:
                // The source editor appears only while the PLL source-selection parameter equals
                // "1"; otherwise the method falls to null and the cell has no editor.
                if (isSourceEnabled())
                {
                    return getComponent(clkSrcRow);
                }
                break;
            case DIVISOR0:
                // Divisors are editable only when source selection is on and the current source is
                // one of the three PLLs.
                if (isSourceEnabled() && isPllSource())
                    return getComponent(divisor0Row);
                break;
            case DIVISOR1:
                // When the condition fails, control falls into RANGE and returns null, which is
                // the same result as a break.
                if (isSourceEnabled() && isPllSource())
                    return getComponent(divisor1Row);                
                // fall through
            case RANGE:
                return null;

            case CLASS:
                return null;
        }
        return null;
    
    }

    @Override
    public Object getValue(int column)
    {
        ClockColumn clockColumn = ClockColumn.getColumns().get(column);
        switch (clockColumn)
        {
            case COMP:
                // The COMP column hands back the row itself rather than a widget value.
                return this;
            case CLKSRC:
                return getWidgetValue(clkSrcRow);
            case DIVISOR0:
                Object val = "NA";
                val = getWidgetValue(divisor0Row);
                // A divisor shows "NA" unless the source is a PLL and its widget value is
                // non-null; a missing divisor widget therefore also gives "NA".
                if (isPllSource() && (val != null))
                {
                    return val;
                }
                return "NA";
            case DIVISOR1:
                Object val2 = "NA";
                val2 = getWidgetValue(divisor1Row);
                if (isPllSource() && (val2 != null))
                {
                    return val2;
                }
                return "NA";
            case RANGE:
                // Rows without a multiplier build their label from the frequency parameter through
                // rangeLabel, and the result is kept in displayText.
                if (rangeText != null)
                {
                    return computeRangeText();
                }
                displayText = rangeLabel(freqRow.getDefinition().getValue("param"));
                return displayText;

            case ACT_FREQ:
                return getWidgetValue(freqRow);

            case CLASS:
                return className;
        }
        return null;
    }

    private String computeRangeText()
    {
        if (multRow != null)
        {
            // Rebuilt on every call, so a multiplier value of 20 yields "50.0 : 20.0" and later
            // model changes show up at once.
            rangeText = "50.0 : " + model.getParamValue(multRow.getDefinition().getValue("param")) + ".0";
        }
        return rangeText;
    }

    /**
     * return true if this row has a component widget
     *
     * @return
     */
    public boolean hasCompRow()
    {
        return (compRow != null);
    }

    @Override
    public String getFreezeModeText(String string)
    {
        return null;
    }

    @Override
    public String getTooltip()
    {
        return "";
    }

    private boolean isSourceEnabled()
    {
        // Only the exact string "1" counts as enabled.
        return (model.getParamValue(pllSelRow.getDefinition().getValue("param")).equals("1"));
    }

    @Override
    public boolean isEnabled()
    {
        Object val = getEnabledValue();
        // getEnabledValue returns "1" when there is no enable or comp widget, so such rows always
        // report enabled.
        return ((String) val).equals("1");
    }
    
    /**
     * returns true when the clock source is one of the PLLs
     */
    public boolean isPllSource()
    {
        // Left empty when there is no source widget, which makes the method return false.
        String source = "";
        if (clkSrcRow != null)
        {
            source = model.getParamValue(clkSrcRow.getDefinition().getValue("param"));
        }
        // Exact, case-sensitive match against the three PLL names; any other source value,
        // including an empty one, gives false.
        if (source.equals("DDR PLL")
            || source.equals("ARM PLL")
            || source.equals("IO PLL"))
        {
            return true;
        }
        return false;
    }

    public Object getEnabledValue()
    {
        Object val = "1";
        if (enableRow != null)
        {
            String param = enableRow.getDefinition().getValue("param");
            val = model.getParamValue(param);
        }
        return val;
    }
}
