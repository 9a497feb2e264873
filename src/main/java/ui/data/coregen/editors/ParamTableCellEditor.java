/*
 * Builds one panel per GUI parameter and serves it both as a table cell editor and as a cell
 * renderer. At construction, createEditor picks the editing widget from the parameter's widget
 * type and places that widget's override control beside it. The table receives the same panel
 * whether it is rendering or editing, so the cell shows the live widget. The cell's value is
 * always read back from the parameter, not from the widgets.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.xpeguajni.GuiWidgetType;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;

public class ParamTableCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    private JPanel panel;
    private XPG_GuiParam param;
    private XPG_JModel model;
    
    public ParamTableCellEditor(XPG_JModel _model, XPG_GuiParam _param)
    {
        model = _model;
        param = _param;
        createEditor();
        // A null background makes the panel take its parent's background, so the cell blends with
        // the table.
        panel.setBackground(null);
    }
    
    protected XPG_GuiParam getParam() {
        return param;
    }
    
    public void addComponent( ResourceToggleButton b ) {
        if (b!=null) {
            panel.add(b);
        }
    }
    
    /**
     * Calling this again replaces the panel, dropping any components added earlier. With JPanel's
     * default flow layout, the override control is added first and so sits left of the widget.
     * Text edit and spin box share ParamValueField, and combo box and radio group share
     * ParamComboBox2. A check box uses its override box rather than a button. Any other widget
     * type leaves the panel empty.
     */
    public void createEditor() {
        
        panel = new JPanel();
        
        GuiWidgetType type = param.getGuiType();
        
        
        if ( type.equals(GuiWidgetType.XPG_GUI_TEXT_EDIT) || type.equals(GuiWidgetType.XPG_GUI_SPIN_BOX)) {
            
            ParamValueField pvf = new ParamValueField(model, param, (Resource2) null);
            
            addComponent(pvf.getOverrideButton());
            panel.add(pvf);
            
        } else 
            
        if (type.equals(GuiWidgetType.XPG_GUI_COMBO_BOX) ||type.equals(GuiWidgetType.XPG_GUI_RADIO_GROUP)) {
            
            ParamComboBox2 pcb = new ParamComboBox2(model, param, (Resource2) null);
            
            addComponent(pcb.getOverrideButton());
            panel.add(pcb);
            
        } else 
            
        if (type.equals(GuiWidgetType.XPG_GUI_CHECK_BOX)) {
                
            ParamCheckBox pcb = new ParamCheckBox(model, param, (Resource2) null);
           
            addComponent(pcb.getOverrideBox());            
            panel.add(pcb);
            
        } else 
        
        if (type.equals(GuiWidgetType.XPG_GUI_HEX_EDIT)) {
                
            BitStringEditor bse = new BitStringEditor(model, param, (Resource2) null); 
            
            addComponent(bse.getOverrideButton());
            panel.add(bse);
            
        }
    }
   
    /**
     * Both size getters report the panel's preferred size, which follows from the widgets chosen
     * in createEditor.
     */
    public int getPreferredWidth() {
        return panel.getPreferredSize().width;
    }
    
    public int getPreferredHeight() {
        return panel.getPreferredSize().height;
    }
    
    /**
     * The value, selection and focus arguments are ignored; the panel's widgets show the
     * parameter's own state.
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return panel;
    }
    
    /**
     * The edited value comes from the parameter itself, so widgets must have written into the
     * parameter for the table to see a change.
     */
    public Object getCellEditorValue() {
        return getParam().getValue();
    }
    
    
    
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return panel;
    }
}
