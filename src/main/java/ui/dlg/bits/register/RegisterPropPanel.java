/*
 * Shows the name and protocol of an AxiItem as read-only text on a General tab, next to a details
 * tab that the base dialog builds. When an object is set, onObjectSet stores it as the register,
 * makes sure the content exists, fills the fields and passes the item on to the base panels. Each
 * per-tab callback answers for TAB_GENERAL itself and hands any other index to the superclass.
 * Editing is switched off, and the General tab never reports changes.
 */
package ui.dlg.bits.register;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.CellValue;
import ui.data.SelectableObject;
import ui.data.labtools.axi.AxiItem;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class RegisterPropPanel extends PropertyPanelsDialog {
	/**
	 * Tab indexes used by the per-item callbacks; TAB_COUNT is what getItemCount reports.
	 */
	private static final int TAB_GENERAL=0;
	private static final int TAB_DETAILS=1;
	private static final int TAB_COUNT=2;

	/**
	 * Current object; stays null until onObjectSet runs, which onItemClosed checks for.
	 */
	private AxiItem register;
	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField;
	private ResourceTextField protocolField;

	public RegisterPropPanel(ProjectDesignWindow owner,Component c) {
		super(owner,c);
	}

	private void buildGeneralPanel() {
		generalPanel=new StatisticsTablePanel();
		FormPanel fp=generalPanel.getTable();
		int row=0;
		// row++ puts Name on row 0 and Protocol on row 1 of the form.
		nameField=fp.addTextFieldWithLabel(0,row++,"Name: ","",false);
		protocolField=fp.addTextFieldWithLabel(0,row,"Protocol: ","",true);
	}

	private void refreshFields() {
		nameField.setText(register.getName());
		protocolField.setText(register.getProtocol());
	}

	@Override
	protected boolean supportsEditing() {
		return(false);
	}

	@Override
	protected void initContent() {
		buildGeneralPanel();
		// Only the General panel is built here; the details tab comes from the base class.
		createPanel(TAB_DETAILS);
	}

	@Override
	protected void onObjectSet(SelectableObject c) {
		// Any other object type throws ClassCastException. ensureInitialized has to run before
		// refreshFields, because the fields are created in buildGeneralPanel.
		register=(AxiItem)c;
		ensureInitialized();
		refreshFields();
		updatePanelContent(register);
	}

	@Override
	public boolean isItemModified(int item) {
		switch (item) {
			// isGeneralEnabled always returns false, so the General tab never counts as modified.
			case TAB_GENERAL: return(isGeneralEnabled());
			default: break;
		}
		return(super.isItemModified(item));
	}

	boolean isGeneralEnabled() {
		return(false);
	}

	@Override
	public void onItemClosed(int item) {
		// A tab can close before any object is set, and refreshFields would then fail on the null
		// register.
		if (register==null)
			return;
		refreshFields();
		updatePanelContent(register);
		onItemChanged(item);
	}

	@Override
	public void onItemSelected(int item) {
		switch (item) {
			case TAB_DETAILS: super.onItemSelected(item); break;
			// Any tab other than details, General included, only reloads the name and protocol
			// fields.
			default: refreshFields(); break;
		}
	}

	@Override
	public int getItemCount() {
		return(TAB_COUNT);
	}

	@Override
	public JPanel createItemPanel(int item) {
		switch (item) {
			case TAB_GENERAL: return(generalPanel);
			default: break;
		}
		return(super.createItemPanel(item));
	}

	@Override
	public String getItemTitle(int item) {
		switch (item) {
			case TAB_GENERAL: return(generalPanel.getName());
			default: break;
		}
		return(super.getItemTitle(item));
	}

	@Override
	public Resource2 getItemLabelKey(int item) {
		PAResource t=null;
		switch (item) {
			case TAB_GENERAL: String title="General"; t=PAResource.HardwareAxiPropPanels_GENERAL; break;
			default: break;
		}
		// Only TAB_GENERAL has its own label key; every other tab uses the superclass key.
		return(t!=null?t:super.getItemLabelKey(item));
	}

	@Override
	public boolean canApply() {
		return(true);
	}

}
