/*
 * Keeps a snapshot of one named parameter from a PsPmcParamModel for the widget layer. The
 * constructor reads the value, choices, enabled flag, texts and error message; reload rereads the
 * ones that can change. setValue writes straight to the model and leaves the snapshot untouched.
 * The widget type is either given by the caller or inferred from the model's value range on first
 * request. getValue turns the raw string into a Boolean when that type is CHECKBOX.
 */
package ui.data.coregen.boardparams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.data.coregen.editors.PairItem;
import ui.utils.StringUtils2;

public class ParamInfo {
    public static enum WidgetType {
        CHECKBOX,
        COMBOBOX,
        TEXTFIELD,
        LABEL,
        RADIO_GROUP,
        IO_CONFIG,
        SUBPRESET;

        public static WidgetType fromName(String value) {
            return Enum.valueOf(WidgetType.class, value);
        }
    }

    private PsPmcParamModel model;
    private String m_name;
    private String rawValue;
    private boolean enabled;
    private WidgetType widgetType;
    private List<PairItem> choices;
    private String displayName;
    private String tooltip;
    private String errorMessage;

    public ParamInfo(PsPmcParamModel model, String paramName) {
        this.model = model;
        m_name = paramName;
        rawValue = this.model.getParamValue(m_name);
        choices = this.model.getParamChoices(m_name);
        enabled = this.model.isParamEnabled(m_name);
        // getParamDescription returns the displayName text loaded from XML. getParamDisplayName
        // returns the description text, or falls back to the displayName text. Both return an
        // empty string for names the XML does not list.
        displayName = this.model.getParamDescription(m_name);
        tooltip = this.model.getParamDisplayName(m_name);
        errorMessage = this.model.getParamErrorMessage(m_name);
    }

    public ParamInfo(PsPmcParamModel model, String paramName, WidgetType widgetType) {
        this(model, paramName);
        this.widgetType = widgetType;
        // For sub-preset parameters, the model's sub-preset names replace the ordinary choices
        // read by the other constructor.
        if (this.widgetType != null && this.widgetType.equals(WidgetType.SUBPRESET)) {
            choices = this.model.getSubPresetChoices(m_name);
        }
    }

    /**
     * Empty entries are dropped from the range first. Exactly two remaining values, each one of 0,
     * 1, true or false, give CHECKBOX; for example "", "0", "1" keeps "0" and "1" and becomes a
     * checkbox. Any other non-empty range, such as "A", "B", "C", gives COMBOBOX, and an empty one
     * gives TEXTFIELD.
     */
    private void inferWidgetType() {
        StringList range = model.getParamRange(m_name);
        ArrayList positiveValues = range.toArrayList();
        String [] nullValues = new String[] {
                ""
        };
        positiveValues.removeAll(Arrays.asList(nullValues));
        boolean allAreBoolean = true;
        if (range != null && positiveValues.size() == 2) {
            for (String value : (ArrayList<String>) positiveValues) {
                if (!(value.equals("0") || value.equals("1") ||
                      value.equals("true") || value.equals("false"))) {
                    allAreBoolean = false;
                }
            }
        } else {
            allAreBoolean = false;
        }
        if (allAreBoolean) {
            widgetType = WidgetType.CHECKBOX;
        }
        else if (positiveValues.size() > 0) {
            widgetType = WidgetType.COMBOBOX;
        }
        else {
            widgetType = WidgetType.TEXTFIELD;
        }
    }

    public WidgetType getWidgetType() {
        if (widgetType == null) {
            inferWidgetType();
        }
        return widgetType;
    }

    public void setWidgetType(WidgetType type) {
        widgetType = type;
    }

    public Object getValue() {
        if (getWidgetType() == WidgetType.CHECKBOX) {
            // Only "true" or "1", ignoring case, map to true. Any other raw value gives false,
            // including the empty string the model returns when it has no value.
            return rawValue.equalsIgnoreCase("true") || rawValue.equalsIgnoreCase("1");
        }
        return rawValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return StringUtils2.isNotEmpty(errorMessage);
    }

    /**
     * Display name and tooltip are not reread; they keep the values read at construction.
     */
    public void reload() {
        rawValue = model.getParamValue(m_name);
        choices = WidgetType.SUBPRESET.equals(widgetType) ? model.getSubPresetChoices(m_name)
                : model.getParamChoices(m_name);
        enabled = model.isParamEnabled(m_name);
        errorMessage = model.getParamErrorMessage(m_name);
    }

    public void setValue(String newValue) {
        // rawValue stays as it was until reload is called.
        model.setParamValue(m_name, newValue);
    }

    /**
     * @return Returns the model.
     */
    public PsPmcParamModel getModel() {
        return model;
    }

    /** {@inheritDoc}
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return m_name;
    }

    /**
     * @return Returns the choices.
     */
    public List<PairItem> getChoices() {
        return choices;
    }

    /**
     * @return Returns the enabled status.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
