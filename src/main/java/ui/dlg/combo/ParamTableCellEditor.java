/*
 * Lets a JTable cell show and edit one GUI parameter through a combo box. A ParamChoiceModel,
 * created with this editor as owner, fills the shared comboModel that the renderer uses, and calls
 * back through actionPerformed after each rebuild. Selections made in the editor go to the model's
 * commitValue. The editor component is then enabled or disabled, shown or hidden, and recoloured
 * from the parameter state. measureSize records a preferred cell size from the model's items.
 */
package ui.dlg.combo;

import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import ui.frmwork.HCEDGuiParam;
import ui.frmwork.TemplateObject;
import ui.utils.swing.ComponentUtils;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.i.i.render.TableCellEditors.ArrowComboBox;

/**
 * Table cell editor and renderer showing a parameter's choices in a combo box.
 */
public class ParamTableCellEditor extends TableCellEditors.ComboEditorRenderer {
	private ParamChoiceModel model; // holder of gui parameter data
	private int preferredWidth, preferredHeight;
	private HCEDGuiParam param;
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	private TemplateObject frame;
	private boolean useCustomEditor;
    /**
     * Static, so one measuring combo is shared by all instances, each giving it a temporary model.
     */
    private static JComboBox measureCombo;
	private ParamComboBox paramCombo;
	
	public ParamTableCellEditor(StyledTableCellRenderer renderer, TemplateObject frame, HCEDGuiParam param, boolean useCustomEditor) { 
		super(renderer);
		this.param = param;
		this.frame = frame;
		model = new ParamChoiceModel(frame, param, comboModel, this);
        // Runs after the model exists, because it measures the model's items.
        measureSize();
        this.useCustomEditor = useCustomEditor;
	}
	
	/**
	 * Called to configure the renderer (in view mode).
	 */
	@Override
	public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean hasFocus, boolean isSelectedEvenInactive, int row, int column) {
    	((JComboBox) rendererComponent).setModel(comboModel);
		String toolTip = model.getParam().getTooltip();
		((JComboBox) rendererComponent).setToolTipText(toolTip);
		
		// The table's value is replaced by the model's display value, so the cell shows the
		// selected choice or, when there is none, the first choice.
		value = model.getDisplayValue();
		if (useCustomEditor) {
			JLabel label = new JLabel(value.toString());
			label.setBorder( ComponentUtils.createEmptyInsetsBorder( 1, 3, 1, 1 ) );
	        Dimension d = label.getPreferredSize();
	        // Adds one height's worth of width to the text width; a label 60 wide and 18 high
	        // gives a size of 78 by 18.
	        rendererComponent.setPreferredSize( new Dimension(d.width + d.height, d.height) );
	        
			// Selection colours apply only when the cell is both focused and selected; null
			// otherwise lets the component inherit its colours.
			rendererComponent.setForeground(hasFocus && isSelected ? table.getSelectionForeground() : null);
			rendererComponent.setBackground(hasFocus && isSelected ? table.getSelectionBackground() : null);
		} else {
			// The default setup always receives hasFocus as false; afterwards the label turns red
			// when the context is invalid.
			super.configureTableCellEditorRendererComponent(table, rendererComponent, isSelected, value, false, isSelectedEvenInactive, row, column);
			if (param.getContext().isValid()) {
				((ArrowComboBox) rendererComponent).getLabel().setForeground(Color.black);
			} else {
				((ArrowComboBox) rendererComponent).getLabel().setForeground(Color.red);
			}
		}
		
		// Enabled and visible state is applied last, so it holds on both paths.
		applyState(rendererComponent);
	}
	
	@Override
	public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
		JComboBox rendererComponent;
		if (useCustomEditor)
			rendererComponent = new AutoCompleteComboBox(frame, param, null);
		else
			rendererComponent = new ComboEditorBox();
		// A client property that Swing's combo UI reads to adjust key handling for combos used
		// inside tables.
		rendererComponent.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		
		// Both editor kinds report selections to this editor's actionPerformed.
		rendererComponent.addActionListener(ParamTableCellEditor.this);

		return rendererComponent;
	}
	
	private void applyState(Component rendererComponent) {
		boolean isEnabled = model.getParam().getEnabled(); 
		boolean isVisible = model.getParam().isVisible(); 
		rendererComponent.setEnabled( isEnabled );
		rendererComponent.setVisible( isVisible );
	}


    public int getPreferredWidth() {
        return preferredWidth;
    }


    public int getPreferredHeight() {
        return preferredHeight;
    }


    /**
     * Measures the preferred size of a combo box holding the model's items.
     */
    private void measureSize() {
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(model.getItems().toArray());

        if (measureCombo == null) {
            measureCombo = new JComboBox();
        }

        measureCombo.setModel(comboBoxModel);

        // The preferred size of a plain JComboBox holding every item, which fits the widest item.
        preferredWidth = (int) measureCombo.getPreferredSize().getWidth();
        preferredHeight = (int) measureCombo.getPreferredSize().getHeight();
    }

	@Override
	public void actionPerformed(final ActionEvent e) {
    	if (model.isUpdating()) return; // ignore events fired while the model rebuilds its items
    	
		// The superclass handles the event first; then a non-null cell editor value is committed
		// to the model, which writes to the frame only when it changed.
		super.actionPerformed(e);
		if (getCellEditorValue()!=null) model.commitValue( getCellEditorValue() );
		
		// Also reached from the model's update with a null event. When an editor component exists,
		// it is refreshed to the parameter's current enabled, visible and valid state and given
		// focus again.
		if (_editorComponent!=null) {
			
			applyState( _editorComponent );
			ArrowComboBox combo = (ArrowComboBox)_editorComponent;
			if (combo.getLabel()!=null) {
				combo.getLabel().setForeground( param.getContext().isValid() ? Color.black : Color.red );
			}
			_editorComponent.requestFocus();
		}
		return;
    }
	
	
	/**
     * Returns the item selected in the renderer combo box, if any.
     */
    public Object getSelectedValue() {
    	// Returns null unless the renderer component is a JComboBox.
    	if (_rendererComponent instanceof JComboBox)
    		return ((JComboBox) _rendererComponent).getSelectedItem();
        return null;
    }
    
    public static class ComboEditorBox extends TableCellEditors.ArrowComboBox {
    	/**
    	 * Focusable, so the requestFocus call in actionPerformed can give the editor focus.
    	 */
    	ComboEditorBox() {
    		setFocusable(true);
    		setRequestFocusEnabled(true);
    	}
    }
}
