/*
 * Represents one clock row of the clock configuration table by binding it to up to seven parameter
 * widgets looked up by name in the shared widget map. It answers the table's requests for
 * per-column values, editors and tooltips from the customizer's current parameter values. Two
 * constructors run configure, which resolves the source, requested-frequency, actual-frequency,
 * enable, lock and range params and precomputes the range text. The component-only constructor
 * resolves just the component and lock params. Enable and lock state are read from the customizer
 * on every isEnabled call, so editors appear or vanish as those params change without rebuilding
 * the entry.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.clockconfig.ClockTableModel2.ClockColumn;

public class ClockConfigEntry extends BaseRow {

    /**
     * Snapshot of the enable param taken in configure; isEnabled does not read it and instead
     * recomputes from enableRef and lockRef.
     */
    boolean enabled;

    /**
     * Component param; when it resolves, configure also makes it the enable param, and
     * createEditor returns its component for the COMP column.
     */
    ParamWidget compRef = null;
    ParamWidget clkSrcRef = null; // label and combo
    ParamWidget reqFreqRef = null;
    ParamWidget actFreqRef = null; // text label
    ParamWidget rangeRef = null; // param holding the upper range bound
    ParamWidget enableRef = null; // param controlling enable state
    ParamWidget lockRef = null; // param locking the entry
    /**
     * rangeFormula is non-null only when a range param was configured, and getValue uses that test
     * to choose between the formula and the label derived from the requested-frequency param.
     */
    String rangeText = null;
    String rangeFormula = null;
    /**
     * Name of the group row the entry is added under, set by the panel and returned for the CLASS
     * column; null until then.
     */
    String className = null;

    /**
     * Entry with no component param: configure receives null for the component name, so enableName
     * supplies the enable param.
     */
    public ClockConfigEntry(HACGCJModel customizer, HashMap<String, ParamWidget> widgetMap, String clkSrcName, String reqFreqName, String actFreqName,
            String enableName, String rangeName) {

        super(customizer, widgetMap);
        // if null, this is a sub component without button
        enabled = true;
        compRef = null;
        className = null;
        configure(null, clkSrcName, reqFreqName, actFreqName, enableName, rangeName);

    }

    /**
     * Entry with a component param; when it resolves, configure uses it instead of enableName's
     * param as the enable source.
     */
    public ClockConfigEntry(HACGCJModel customizer, HashMap<String, ParamWidget> widgetMap, String compName, String clkSrcName, String reqFreqName,
            String actFreqName, String enableName, String rangeName) {
        super(customizer, widgetMap);
        enabled = true;
        className = null;
        configure(compName, clkSrcName, reqFreqName, actFreqName, enableName, rangeName);
    }

    /**
     * Only compRef and lockRef are set here, so compName must resolve to a param; every other
     * reference stays null.
     */
    public ClockConfigEntry(HACGCJModel customizer, HashMap<String, ParamWidget> widgetMap, String compName) {
        super(customizer, widgetMap);
        enabled = true;
        className = null;
        compRef = findParam(compName);
        lockRef = findParam(ParamNames.CLOCK_LOCK);
        // Here the row name comes from the component param's definition, whereas configure takes
        // it from the requested-frequency param.
        m_name = compRef.getDefinition().getValue("name");
    }

    /**
     * Resolves every param reference by name and precomputes the range text; reqFreqName must
     * resolve, because its definition supplies the row name and, without a range param, the range
     * label.
     */
    void configure(String compName, String clkSrcName, String reqFreqName, String actFreqName, String enableName, String rangeName) {

        clkSrcRef = findParam(clkSrcName);

        reqFreqRef = findParam(reqFreqName);

        actFreqRef = findParam(actFreqName);
        compRef = findParam(compName);
        m_name = reqFreqRef.getDefinition().getValue("name");
        enableRef = findParam(enableName);
        // One lock param is shared by every entry; isEnabled reports false while its value is "1".
        lockRef = findParam(ParamNames.CLOCK_LOCK);
        // A resolved component param takes precedence over enableName as the enable source.
        if (compRef != null) {
            enableRef = compRef;
        }

        // create range text and set initial value
        rangeRef = null;
        rangeFormula = null;
        rangeText = "";
        // With a range param the formula is "0 : " plus that param's current value, e.g. "0 : 200"
        // for value "200", and rangeText stays empty; otherwise rangeText holds the
        // requested-frequency label and rangeFormula stays null.
        if (rangeName != null) {
            rangeRef = findParam(rangeName);
            rangeFormula = "0 : " + customizer.getParamValue(rangeRef.getDefinition().getValue("param"));
        } else {
            String pName = reqFreqRef.getDefinition().getValue("param");
            rangeText = rangeLabel(pName);
        }

        // check if enabled
        enabled = true;
        // Integer.valueOf throws NumberFormatException if the enable value is not an integer; any
        // integer other than 1 counts as disabled.
        if (enableName != null) {
            String param = findParam(enableName).getDefinition().getValue("param");
            String val = customizer.getParamValue(param);
            int enabledValue = Integer.valueOf(val).intValue();
            enabled = enabledValue == 1;
        }
    }

    /**
     * @param className
     *            the className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return the range text "50.0 : max.0" built from the range param, or the stored formula if there is no range param
     */
    private String getRangeFormulaText() {
        // The rebuilt text overwrites rangeFormula, so after the first call the "0 : " form set in
        // configure is replaced by the "50.0 : " form.
        if (rangeRef != null) {
            String rangeParamValue = customizer.getParamValue(rangeRef.getDefinition().getValue("param"));
            String rangeValMax = "50.0 : " + rangeParamValue + ".0";
            rangeFormula = rangeValMax;
        }
        return rangeFormula;
    }

    @Override
    public JComponent createEditor(int column) {
        // The column index is looked up in ClockColumn.getAllColumns(), so an index outside that
        // list throws.
        ClockColumn colEntry = ClockColumn.getAllColumns().get(column);
        // COMP always gets its component; source and requested frequency get one only while
        // enabled and unlocked; every other column falls through to null.
        switch (colEntry) {
            case COMP:
                return getComponent(compRef);
            case CLKSRC:
                if (isEnabled()) {
                    return getComponent(clkSrcRef);
                }
                break;
            case REQFREQ:
                if (isEnabled()) {
                    return getComponent(reqFreqRef);
                }
                break;
            case ACTFREQ:
                break;
            case RANGE:
                break;
            case CLASS:
                break;
        }

        return null;
    }

    @Override
    public Object getValue(int column) {
        ClockColumn colEntry = ClockColumn.getAllColumns().get(column);
        switch (colEntry) {
            case COMP:
                return this;
            case CLKSRC:
                return valueOf(clkSrcRef);
            case REQFREQ:
                return valueOf(reqFreqRef);
            case ACTFREQ:
                return valueOf(actFreqRef);
            case RANGE:
                // get either fix or range text
                if (rangeFormula != null) {
                    return getRangeFormulaText();
                } else {
                    if (reqFreqRef == null) {
                        return "";
                    }
                    String pName = reqFreqRef.getDefinition().getValue("param");
                    rangeText = rangeLabel(pName);
                    return rangeText;
                }
            case CLASS:
                return className;
        }
        return null;
    }

    public boolean hasComp() {
        return compRef != null;
    }

    @Override
    public String getFreezeModeText(String value) {
        return null;
    }

    private boolean isLocked() {
        // Only the exact string "1" counts as locked; lockRef must have resolved, since its
        // definition is dereferenced.
        return customizer.getParamValue(lockRef.getDefinition().getValue("param")).equals("1");
    }

    @Override
    public boolean isEnabled() {
        // An entry with no enable param always gets "1" from getEnableValue, so only the shared
        // lock can disable it.
        return ((String) getEnableValue()).equals("1") && !isLocked();
    }

    public Object getEnableValue() {
        if (enableRef != null) {
            // presumable result is 0/1
            String val = customizer.getParamValue(enableRef.getDefinition().getValue("param"));
            return val;
        }
        // if enableRef==null then return value is unconditionally enabled
        return "1";
    }

    @Override
    public String getTooltip() {

        // Entries without a requested-frequency param have an empty tooltip; otherwise
        // errorMessage for that param supplies the text.
        if (reqFreqRef != null) {
            return errorMessage(reqFreqRef);

        }
        return "";
    }
}
