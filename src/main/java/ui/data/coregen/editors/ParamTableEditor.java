/*
 * Supplies a table cell editor and renderer for a combo-box parameter, backed by one
 * DefaultComboBoxModel that a ComboParamBinder fills and keeps in step with the customizer model.
 * Each cell component, a FilterComboEditor or a PlainComboBox depending on the constructor flag,
 * is pointed at that shared list when configured, then given tooltip, colors and enabled and
 * visible state from the parameter. A selection reaches actionPerformed, which hands the editor
 * value to the binder unless the binder is mid-update. Preferred sizes are measured once at
 * construction from the binder's choices.
 */
package ui.data.coregen.editors;

import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCGuiRGB;
import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;
import ui.utils.i.i.render.TableCellEditors.ArrowComboBox;
import ui.utils.i.i.render.TableCellEditors.ComboEditorRenderer;
import ui.utils.swing.ComponentUtils;

/**
 * Swing table editor for a parameter of combo box type.
 * 
 */
public class ParamTableEditor extends ComboEditorRenderer {

	private ComboParamBinder paramHelper;
	private int preferredWidth;
	private int preferredHeight;
	private HACGCGuiParam guiParam;
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	private HACGCJModel model;
	private boolean useCustomBox;
	/**
	 * Static and shared by every instance, created on first measurement and used only to compute
	 * preferred sizes.
	 */
	private static JComboBox sizingCombo;

	public ParamTableEditor(StyledTableCellRenderer jideRendererComponent, HACGCJModel model,
			HACGCGuiParam param, boolean useOwnPlainRenderer) {
		super(jideRendererComponent);
		this.guiParam = param;
		this.model = model;
		// The binder must exist before measuring because measureComboBox reads its choices.
		paramHelper = new ComboParamBinder(model, param, this.comboModel, this);
		paramHelper.updateToolTip(paramHelper.getModel());
		measureComboBox();
		this.useCustomBox = useOwnPlainRenderer;
	}

	@Override
	public void configureTableCellEditorRendererComponent(JTable table,
			Component rendererComponent, boolean isSelected, Object value, boolean hasFocus,
			boolean noCurrent, int row, int column) {

		((JComboBox) rendererComponent).setModel(this.comboModel);

		String msg = paramHelper.getGuiParam().getTooltip();
		((JComboBox) rendererComponent).setToolTipText(msg);
		// The custom branch calls toString on this value, so it needs a selected value.
		Object val = paramHelper.getSelectedValue();

		// The custom box is sized to its text width plus its height, leaving a square for the
		// arrow, e.g. text 80 by 18 gives 98 by 18; selection colors apply only when the cell is
		// focused and selected, and null otherwise lets Swing use the parent's colors.
		if (useCustomBox) {
			JLabel label = new JLabel(val.toString());
			label.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 3, 1, 1));
			Dimension pSize = label.getPreferredSize();
			rendererComponent
					.setPreferredSize(new Dimension(pSize.width + pSize.height, pSize.height));
			// set the foreground and background colors
			// for drawing a combobox inside a selected row
			rendererComponent
					.setForeground((hasFocus && isSelected) ? table.getSelectionForeground()
							: null);
			rendererComponent
					.setBackground((hasFocus && isSelected) ? table.getSelectionBackground()
							: null);
		} else {
			// The plain box is configured with hasFocus false, takes its background from the gui
			// data when the color lookup succeeds, and shows its label red while the record is
			// invalid.
			super.configureTableCellEditorRendererComponent(table, rendererComponent, isSelected,
					val, false, noCurrent, row, column);

			// set background color from XGUI
			HACGCGuiRGB guiRGB = new HACGCGuiRGB();
			if (this.model.getCustomizer().getGuiData()
					.getObjectColor(paramHelper.getGuiParam(), guiRGB)) {
				rendererComponent.setBackground(new Color(guiRGB.getRed(), guiRGB.getGreen(),
						guiRGB.getBlue()));
			}

			if (this.guiParam.getXMLParam().isValidState()) {
				((ArrowComboBox) rendererComponent).getLabel().setForeground(Color.black);
			} else {
				((ArrowComboBox) rendererComponent).getLabel().setForeground(Color.red);
			}
		}

		applyEnabledState(rendererComponent);
		DialogUtils.applyToDialog(this.paramHelper.getModel().getParentDialog(),
				(JComboBox) rendererComponent);
	}

	@Override
	public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
		JComboBox newComponent;
		if (this.useCustomBox) {
			newComponent = new FilterComboEditor(this.model, this.guiParam,
					(Resource2) null);
		} else
			newComponent = new PlainComboBox();

		// Swing's basic combo box UI reads this property to treat the box as a table cell editor.
		newComponent.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE); //$NON-NLS-1$
		newComponent.addActionListener(this);
		return newComponent;
	}

	private void applyEnabledState(Component rendererComponent) {
		boolean enabled = false;
		// Propagated parameters also need override permission and a manual override; every case
		// needs enabled and not locked.
		if (this.guiParam.getXMLParam().isPropagated()) {
			enabled = paramHelper.getGuiParam().getEnabled()
					&& !paramHelper.getGuiParam().getLocked()
					&& this.guiParam.getXMLParam().canOverride()
					&& this.guiParam.getXMLParam().isOverridden();
		} else {
			enabled = paramHelper.getGuiParam().getEnabled() && !paramHelper.getGuiParam().getLocked();
		}

		boolean visible = paramHelper.getGuiParam().getVisible();

		rendererComponent.setEnabled(enabled);
		rendererComponent.setVisible(visible);
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public int getPreferredHeight() {
		return preferredHeight;
	}

	private void measureComboBox() {
		// The choices go into a fresh model on the shared sizing box, so the width follows the
		// widest choice and the height one row.
		DefaultComboBoxModel model2 = new DefaultComboBoxModel(paramHelper.getChoices().toArray());
		// measure using a utility combo box
		if (sizingCombo == null) {
			sizingCombo = new JComboBox();
		}
		sizingCombo.setModel(model2);

		// width of longest string
		preferredWidth = (int) sizingCombo.getPreferredSize().getWidth();
		// height of single string
		preferredHeight = (int) sizingCombo.getPreferredSize().getHeight();
	}

	/**
	 * Invoked when the user selects an item; passes the selected value on and updates the tool tip.
	 */
	public void actionPerformed(ActionEvent e) {
		// Skipped while the binder is updating, so its own list changes do not write back to the
		// model.
		if (paramHelper.isUpdating()) {
			return;
		}
		// the actual work in response to combo events is done here.
		ComponentUtils.setWaitCursor(model.getTopPanel());
		super.actionPerformed(e);
		// A non-null editor value is passed to the binder, then the tooltip is refreshed to match
		// it.
		if (getCellEditorValue() != null) {
			paramHelper.setSelectedValue(getCellEditorValue());
			paramHelper.updateToolTip(paramHelper.getModel());
		}
		// The live editor gets new enabled state and label color right away and keeps focus.
		if (_editorComponent != null) {
			applyEnabledState(_editorComponent);
			ArrowComboBox rendererC = (ArrowComboBox) _editorComponent;
			if (rendererC.getLabel() != null)
				rendererC.getLabel().setForeground(
						this.guiParam.getXMLParam().isValidState() ? Color.black : Color.red);
			_editorComponent.requestFocus();
		}
		ComponentUtils.setDefaultCursor(model.getTopPanel());
	}
	
	/**
	 * Reads the renderer component's selection, or null when that component is not a combo box.
	 */
	public Object getSelectedValue() { 
		return (_rendererComponent instanceof JComboBox) ? ((JComboBox)_rendererComponent).getSelectedItem() : null;
	}

	public static class PlainComboBox extends ArrowComboBox {

		/**
		 * Made focusable so the box can take focus when editing in a table.
		 */
		PlainComboBox() {
			setFocusable(true);
			setRequestFocusEnabled(true);
		}
	}

}
