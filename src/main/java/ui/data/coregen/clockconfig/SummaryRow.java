/*
 * Table row that wraps a ParamElement and takes its editors and row number from it. Its name is
 * always empty, so each SelectableObject method reports "". The value of a column is just its
 * index as text. isValid checks only the element's pin control at index 55.
 */
package ui.data.coregen.clockconfig;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.data.ObjectType;
import ui.data.SelectableObject;

// a table row backed by a ParamElement
public class SummaryRow implements SelectableObject {
    String m_name;
    HACGCJModel model;
    ParamElement source;

    public SummaryRow(ParamElement source, HACGCJModel model) {
        this.model = model;
        this.source = source;
        // m_name is never changed after this, so getName, toString and getInfo all give "".
        m_name = "";
    }
    
    public JComponent createEditor(int column) {
        // Editors come from the wrapped element, so this row adds no editing logic of its own.
        return source.getCellComponent(column);
    }

    public Object getValue(int column) {
        // The value is the column index as text, e.g. 3 gives "3".
        return "" + column;
    }

    public boolean isEnabled() {
        return true;
    }
    
    public int getRowNumber() {
        return source.getRowNumber();
    }
    
    // SelectableObject
    @Override
    public String getSelectableName(Object viewID) {
        return getName();
    }
    
    @Override
    public ObjectType getObjectType() {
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

    public String getTooltip() {
        return "";
    }
    
    public boolean isValid() {
        // check that the parameter's valid state is true and the component error message is empty
        MioPinControl node = source.getParam(55);
        if (node != null) {
            String param = node.getIoParam();
            HACGCGuiParam g2 = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(
                    model.getCustomizer().getIpView().getGuiParam(param, false));
            if (g2 != null) {
                HACGCUserParameter p2;
                p2 = g2.getXmlData(g2.getName());
                boolean valid = p2.isValidState();
                // The row is invalid if the state is not valid or the component reports any
                // non-empty error message.
                if (!valid || !p2.getComponent().getStringErrorMessage(p2).isEmpty())
                    return false;
            }
        }
        return true;
    }
}
