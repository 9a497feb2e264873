/*
 * One tree row of parameter cells keyed by column index, adapted for selection and text display.
 * Each cell either shows fixed text or is backed by a parameter. For backed cells, the row asks
 * the model for the current value, and asks the customizer's IP view for the GUI parameter that
 * supplies enabled, valid, error and range information. Enabled and valid states are computed on
 * every call rather than stored.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class ParamNode implements SelectableObject, TextSource
{
    private HashMap<Integer, ParamValue> cells;
    private String m_name;
    protected HACGCJModel model;
    public boolean alwaysEnabled;

    public ParamNode(HACGCJModel model, HashMap<Integer, ParamValue> cells, String m_name) {
        this.cells = cells;
        this.m_name = m_name;
        this.model = model;
    }
    
    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CORE_FOLDER;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public String getInfo(boolean forContextPanel) {
        return getName();
    }

    @Override
    public String getName() {
        return m_name;
    }
    
    public void setAlwaysEnabled(boolean enabled) {
        alwaysEnabled = enabled;
    }
    public boolean isAlwaysEnabled() {
        return alwaysEnabled;
    }
    
    /**
     * Returns the backing parameter's widget only for a param-backed cell that is editable and not
     * showing the "<Select>" placeholder, or whose widget is a JCheckBox; a check box is returned
     * even when not editable. Every other case, including a missing cell, gives null.
     */
    public JComponent getCellComponent(int colIndex) {
        ParamValue cell = cells.get(colIndex);
        if(cell != null && cell.isParamBacked() && 
            ((cell.isEditable() && !isPlaceholder(colIndex)) || cell.getParam().getWidget() instanceof JCheckBox))
        {
            return cell.getParam().getWidget();
        } else {
            return null;
        }
    }
    
    public String resolveParam(String paramId) {
        return null;
    }
    
    /**
     * With alwaysEnabled set, the row is enabled outright. Otherwise it is enabled as soon as one
     * param-backed cell's GUI parameter, looked up by its upper-cased id, reports enabled. Cells
     * with no GUI parameter are skipped, and a row with no such cell is disabled.
     */
    @Override
    public boolean isEnabled() {
        if(alwaysEnabled) {
            return true;
        }
        boolean enabled = false;
        Iterator<ParamValue> iter = cells.values().iterator();
        while(iter.hasNext()) {
            ParamValue cell = iter.next();
            if(cell.isParamBacked()) {
                String paramId = cell.getParam().getParamId().toUpperCase();
                HACGCGuiParam gp = (HACGCGuiParam) HACGCJModel.
                 HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramId, false));
                if(gp != null) {
                    HACGCUserParameter param = gp.getXmlData(gp.getName());
                    if(param.getEnabled()) {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        return enabled;
    }
    
    /**
     * Picks text in this order: a changed cell shows its parameter's range as "min : max"; a
     * param-backed cell shows the model's current value, with the "<Select>" placeholder mapped to
     * null; any other cell shows its fixed value.
     */
    @Override
    public String getText(int index) {
        ParamValue cell = cells.get(index);
        if(cell != null) {
            if(cell.isChanged()) {
                return describeRange(cell.getParam().getAttribute("param"));
            } else if(cell.isParamBacked()) {
                String value = model.getParamValue(cell.getParam().getAttribute("param"));
                if(value != null && value.equals("<Select>"))
                {
                    return null;
                }
                return value;
            } else {
                return cell.getValue();
            }
        }
        return null;
    }
    
    public ParamValue getCell(int index) {
        return cells.get(index);
    }
    
    /**
     * True only when a cell exists at the column and the model's value for its param attribute is
     * exactly "<Select>".
     */
    boolean isPlaceholder(int colIndex) {
        ParamValue cell = cells.get(colIndex);
        if(cell != null) {
            String value = model.getParamValue(cell.getParam().getAttribute("param"));
            if(value != null && value.equals("<Select>"))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        ParamValue cell = findInvalidCell();
        if(cell != null) {
            return cell.getParamText();
        }
        else return null;
    }

    /**
     * Valid unless some param-backed cell's GUI parameter is in an invalid state or yields a
     * non-empty error message. Parameters that cannot be found count as valid, and an empty row is
     * valid.
     */
    @Override
    public boolean isValid() {
        Iterator<ParamValue> iter = cells.values().iterator();
        while(iter.hasNext()) {
            ParamValue cell = iter.next();
            if(cell.isParamBacked()) {
                String paramId = cell.getParam().getParamId().toUpperCase();
                HACGCGuiParam gp = (HACGCGuiParam) HACGCJModel.
                 HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramId, false));
                if(gp != null) {
                    HACGCUserParameter param = gp.getXmlData(gp.getName());
                    if(!param.isValidState() ||
                            !param.getComponent().getStringErrorMessage(param).isEmpty())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the same test as isValid but returns the offending cell; because cells is a HashMap,
     * which invalid cell is found first when several exist does not follow column order.
     */
    public ParamValue findInvalidCell() {
        Iterator<ParamValue> iter = cells.values().iterator();
        while(iter.hasNext()) {
            ParamValue cell = iter.next();
            if(cell.isParamBacked()) {
                String paramId = cell.getParam().getParamId().toUpperCase();
                HACGCGuiParam gp = (HACGCGuiParam) HACGCJModel.
                 HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramId, false));
                if(gp != null) {
                    HACGCUserParameter param = gp.getXmlData(gp.getName());
                    if(!param.isValidState() ||
                            !param.getComponent().getStringErrorMessage(param).isEmpty())
                    {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks the parameter up by the id exactly as passed, without upper-casing, and formats its
     * bounds; for example, minimum 0 and maximum 255 give "0 : 255". An unknown parameter gives an
     * empty string.
     */
    protected String describeRange(String paramID) {
        String desc = "";
        HACGCGuiParam gp = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramID, false));
        if(gp != null) {
            HACGCUserParameter param = gp.getXmlData(gp.getName());
            desc = "" + param.getMinimumValue() + " : " + param.getMaximumValue();
            return desc;
        }
        return desc;
    }
    
    
}
