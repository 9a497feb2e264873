/*
 * Abstract base for table rows that show one customizer parameter each. It finds the row's
 * ParamWidget by name, binds that widget to the matching gui parameter of the model, and reads the
 * parameter's current value from the model. Subclasses set m_name and supply the editor and the
 * value for each column. The many alias methods pass straight through to paramValue, createEditor,
 * getValue and getTooltip. Each SelectableObject method reports the row by m_name.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.editors.HtmlUtils2;

public abstract class BaseRow implements SelectableObject {

    /**
     * Subclasses assign this; getName, toString, getSelectableName and getInfo all return it, so
     * they give null until it is set.
     */
    protected String m_name;
    /**
     * All three model fields hold the one instance passed to the constructor.
     */
    protected HACGCJModel model;
    /** The same model as model, under the name the MIO pins use. */
    protected HACGCJModel m_custObj;
    /** The same model as model, under the name the clock rows use. */
    protected HACGCJModel customizer;
    /**
     * findParam upper-cases names before lookup, so only upper-case keys in this map can ever be
     * found.
     */
    private HashMap<String, ParamWidget> paramMap;
    
    public BaseRow(HACGCJModel model, HashMap<String, ParamWidget> pMap) {
        // The map is kept by reference, so the row sees later changes made to it by its owner.
        this.paramMap = pMap;
        this.model = model;
        this.m_custObj = model;
        this.customizer = model;
    }
    
    // SelectableObject
    @Override
    public String getSelectableName(Object viewID) {
        return getName();
    }
    
    @Override
    public ObjectType getObjectType() {
        // Every row reports itself as a CORE_FOLDER, whatever the subclass.
        return(ObjectType.CORE_FOLDER);
    }
    
    @Override
    public String getTypeName() {
        return(null);
    }
    
    @Override
    public String getInfo(boolean extendedInfo) {
        return getName();
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
    @Override
    public String getName() {
        return(m_name);
    }

    // return the param with the specified name, bound to its gui param when both exist
    protected ParamWidget findParam(String name) {
        // A null name returns null without touching the map.
        if (name == null) return null;
        // The name is upper-cased before both lookups, e.g. "psIrq" becomes "PSIRQ".
        name = name.toUpperCase();
        ParamWidget p = paramMap.get(name);
        HACGCGuiParam g = findGuiParam(name);
        // The widget is re-bound on every lookup when both parts exist; a widget with no gui
        // parameter is returned without being bound.
        if (p != null && g != null) {
            p.initWidget(model, g);
        }
        return p;
    }

    private HACGCGuiParam findGuiParam(String name) {
        // The gui parameter comes from the model's IP view and is downcast to HACGCGuiParam.
        HACGCGuiParam g2 = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(
                model.getCustomizer().getIpView().getGuiParam(name, false));
        return g2;
    }
    
    // return the value of the specified param
    protected Object paramValue(ParamWidget param) {
        if (param != null) {
            // The widget definition's "param" attribute names the model parameter, and its value
            // is returned as a String.
            String p = model.getParamValue(param.getDefinition().getAttribute("param"));
            return p;
        } else
            return null;
    }

    protected JComponent getComponent(ParamWidget param) {
        if (param != null)
            return param.getComponent();
        return null;
    }
    
    public boolean isValid() {
        return true;
    }
    
    public String getTooltip() {
        return null;
    }

    /**
     * Gives null when the widget is null, when it has no XML data, or when that data is in a valid
     * state.
     */
    protected String errorMessage(ParamWidget param) {
        if (param != null) {
            JComponent c = param.getComponent();
            // The gui parameter is looked up by the definition's parameter id, and its XML data
            // comes from that same id.
            HACGCParameter xmlData = findGuiParam(param.getDefinition().getParamId())
                    .getXmlData(param.getDefinition().getParamId());
            if (xmlData != null && !xmlData.isValidState()) {
                String errorMessage = xmlData.getComponent().getStringErrorMessage(xmlData);
                // The message is wrapped to fit the widget's component and then enclosed in html
                // tags for display as a tooltip.
                errorMessage = "<html> " + 
                               HtmlUtils2.wrapHtml(c, errorMessage) +
                               " </html>";
                if (errorMessage != null && errorMessage.length() > 0) {
                    return errorMessage;
                }
            }
        }
        return null;
    }
    
    /**
     * Gives "min : max" only for a continuous range whose range label is set to be shown, e.g.
     * minimum 10 and maximum 200 give "10 : 200".
     */
    protected String rangeLabel(String name) {
        String result = "";
        HACGCGuiParam g = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(
                model.getCustomizer().getIpView().getGuiParam(name, false));
        // An unknown parameter name leaves the result as the empty string.
        if ( g != null ) {
            HACGCUserParameter xp = g.getXmlData(g.getName());
            if ((xp.getRangeType() == HACGCParameter.HACGCParamRange.CONTINUOUS) && g.isRangeLabelDisplayed()) {
                result = xp.getMinimumValue() + " : " + xp.getMaximumValue();
            }
        }
        return result;
    }

    /**
     * Same as {@link #paramValue(ParamWidget)}.
     */
    protected Object valueOf(ParamWidget param) {
        return paramValue(param);
    }

    /**
     * Same as {@link #paramValue(ParamWidget)}.
     */
    protected Object getWidgetValue(ParamWidget param) {
        return paramValue(param);
    }

    /**
     * Same as {@link #paramValue(ParamWidget)}.
     */
    protected Object getParamValue(ParamWidget param) {
        return paramValue(param);
    }

    /**
     * Same as {@link #paramValue(ParamWidget)}.
     */
    protected Object readValue(ParamWidget param) {
        return paramValue(param);
    }

    /**
     * The editor of a column; same as {@link #createEditor(int)}.
     */
    public JComponent getCellComponent(int column) {
        return createEditor(column);
    }

    /**
     * The value of a column; same as {@link #getValue(int)}.
     */
    public Object getCellValue(int column) {
        return getValue(column);
    }

    /**
     * Same as {@link #getValue(int)}.
     */
    public Object getColumnValue(int column) {
        return getValue(column);
    }

    /**
     * Same as {@link #getValue(int)}.
     */
    public Object getValueAt(int column) {
        return getValue(column);
    }

    /**
     * Same as {@link #getTooltip()}.
     */
    public String getTooltipText() {
        return getTooltip();
    }

    /**
     * Subclasses give the editor and value for each column index, the enabled state and the freeze
     * mode text.
     */
    public abstract JComponent createEditor(int column);
    public abstract String getFreezeModeText(String freezeMode);
    public abstract boolean isEnabled();
    public abstract Object getValue(int column);
}
