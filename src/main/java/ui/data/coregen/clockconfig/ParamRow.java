/*
 * Row for one named parameter in a three-column table. The constructor finds the widget and takes
 * the row name from its definition's "name" attribute. Only the PARAM column has an editor.
 * getValue returns the row itself for NAME, the model's current value for PARAM and the widget
 * description for DESC. The tooltip is the parameter's error message.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;

public class ParamRow extends BaseRow {
    ParamWidget param;

    public ParamRow(HACGCJModel model, HashMap<String, ParamWidget> paramMap, String name) {
        super(model, paramMap);
        loadParam(name);
    }
    
    void loadParam(String paramName) {
        // The name must be in the parameter map, since the result is dereferenced on the next
        // line.
        param = findParam(paramName);
        m_name = param.getDefinition().getAttribute("name");
    }

    @Override
    public JComponent createEditor(int column) {
        // The column index is a position in ParamColumn.getAllColumns().
        ParamTableModel.ParamColumn column2 = ParamTableModel.ParamColumn.getAllColumns().get(column);
        switch (column2) {
            case NAME:
                return null;
            case PARAM:
                return param.getComponent();
            case DESC:
                return null;
        }
        return null;
    }

    @Override
    public Object getValue(int column) {
        ParamTableModel.ParamColumn column2 = ParamTableModel.ParamColumn.getAllColumns().get(column);
        switch (column2) {
            case NAME:
                // The row itself is returned so that the cell shows its name through toString.
                return this;
            case PARAM:
                String value = model.getParamValue(param.getDefinition().getAttribute("param"));
                return value;
            case DESC:
                return param.getDescription();
        }
        return null;
    }

    @Override
    public String getFreezeModeText(String freezeMode) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public String getTooltip() {
        if (param != null)
            return errorMessage(param);

        return null;
    }
}
