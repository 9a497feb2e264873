package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;

/**
 *
 * Table cell editor and renderer that shows one editor panel for a param, both
 * when editing and when rendering.
 *
 */
public class ParamEditorRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    /**
     * The same panel is returned for both editing and rendering, so every rendered cell shows this
     * live panel.
     */
    private BitStringEditor2 editorPanel ;
    /**
     * 
     * Creates the editor panel for the param and initialises its tooltip.
     *
     */
    public ParamEditorRenderer(HACGCJModel pUpd,HACGCGuiParam pGui) {

	editorPanel = new BitStringEditor2(pUpd, pGui, (Resource2) null) ;
	// Marks the tooltip as updated before updateToolTip, so the panel gets its tooltip when it is
	// created.
	pGui.setTooltipUpdated(true);
	editorPanel.updateToolTip(pUpd);

    }

    @Override
    public Component getTableCellEditorComponent(
	    JTable table,
	    Object value,
	    boolean isSelected,
	    int row,
	    int col) {
	return editorPanel ;
    }

    /**
     *
     * Current value of the param held by the editor panel.
     */
    @Override
    public Object getCellEditorValue() {
	// Reads the param's current value, looked up by the param's own name, rather than a value held
	// by the panel.
	return (Object) editorPanel.getGuiParam().getXmlData(editorPanel.getGuiParam().getName()).getCurrentValue() ;
    }

    public int getEditorHeight() {
	return editorPanel.getPreferredSize().height ;
    }

    public int getEditorWidth() {
	// This is the panel's current width, which stays 0 until the panel has been laid out.
	// getEditorHeight uses the preferred size instead.
	return editorPanel.getWidth() ;
    }

    @Override
    public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int col) {

	return editorPanel ;
    }
}
