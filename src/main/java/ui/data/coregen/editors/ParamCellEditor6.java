/*
 * Adapts one CheckBoxEditor to serve as both renderer and editor for a table cell, returning the
 * same component for every row and column. Rendering only recolours the background from the GUI
 * data's object colour. The editor value is read back from the parameter's current value, not from
 * the checkbox, so it reflects what the checkbox has already written to the model.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCGuiRGB;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.frmwork.resource.Resource2;

public class ParamCellEditor6 
  extends AbstractCellEditor
  implements SwingConstants, TableCellEditor, TableCellRenderer {
  
  /** Editor */
  private CheckBoxEditor editor;

  /** Model */
  private HACGCJModel model;
    
  /**
   * Constructor.
   */
  public ParamCellEditor6(HACGCJModel model, HACGCGuiParam guiParam) {
    super();
    
    // Construct the panel
    this.model = model;
    // Built with no parent resource.
    editor = new CheckBoxEditor(model, guiParam, (Resource2) null);

    // Transparent bg
    editor.setBackground(null);
    // Null backgrounds let the table's own background show through.
    editor.getWidget().setBackground(null);
    
    // Set tooltip
    guiParam.setTooltipUpdated(true);
    // Setting the flag first makes updateToolTip write the normal tooltip now when the parameter
    // is valid.
    editor.updateToolTip(model);
  }

  /*Return Preferred Width*/
  public int getPreferredWidth(){
	  return editor.getPreferredSize().width; 
  }

  /*Return Preferred Height*/
  public int getPreferredHeight(){
	  return editor.getPreferredSize().height; 
  }
  
  /** {@inheritDoc} */
  @Override
  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column) {
    
    // Set object's background
    final HACGCGuiRGB rgb = new HACGCGuiRGB();
    // getObjectColor fills rgb and reports whether a colour is defined; without one, the
    // background is cleared so no earlier colour remains.
    if(model.getCustomizer().getGuiData().getObjectColor(editor.getGuiParam(), rgb)) {
      editor.setBackground(new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue())); 
    }
    else {
      editor.setBackground(null); 
    }
    
    // Done
    return editor;
  }

  /** {@inheritDoc} */
  @Override
  public Object getCellEditorValue() {
    HACGCParameter childParam = editor.getGuiParam().getXmlData(editor.getGuiParam().getName());
    // The value comes from the model, not from the widget.
    return childParam.getCurrentValue();
  }
  
  /** {@inheritDoc} */
  @Override
  public Component getTableCellEditorComponent(JTable table, 
                                               Object value, 
                                               boolean isSelected, 
                                               int row, 
                                               int column) {
    // Done
    return editor;
  }
      
}
