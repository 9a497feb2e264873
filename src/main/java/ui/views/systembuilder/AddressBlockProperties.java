/*
 * Builds and fills a properties dialog for an address block. The dialog has one "General" tab
 * holding base-name and full-name text fields and a slave-block chooser. onObjectSet casts the
 * selected object, makes sure the content exists, then copies the block's name, its full name and
 * its slave item into those widgets. The tab callbacks handle index 0 here and pass every other
 * index to the superclass.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.AddressBlock;
import ui.data.addr.BlockDesign;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class AddressBlockProperties extends PropertyPanelsDialog {
	
	public static final int TAB_GENERAL = 0;
	public static final int TAB_DETAILS = 1;
	public static final int TAB_EXTRA = 1;
	
	private StatisticsTablePanel generalPanel;
	private ResourceTextField baseNameField;
	private ResourceTextField fullNameField;
	private ObjectPopupHandler slaveBlockChooser;
	
	private AddressBlock block;
	
	public AddressBlockProperties (ProjectDesignWindow context2,
			Component parentComponent) {
		super (context2, parentComponent);
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	@Override
	protected void initContent() {
		createGeneralPanel();
	}

	private void createGeneralPanel() {
		generalPanel = new StatisticsTablePanel();
		FormPanel form = generalPanel.getTable();
		
		int row = 0, col = 0;
		// Column bookkeeping: base name goes at (0,0) and col becomes 1. The post-increment then
		// puts full name at (0,1) and leaves col at 2, so the slave label sits at (0,2) and the
		// chooser at row 1, column 2.
		baseNameField = form.addTextFieldWithLabel(row, col, "Base name: ", "", false);
		col++;
		fullNameField = form.addTextFieldWithLabel(row, col++, "Full name: ", "", false);
		
		form.addLabel(row, col, "Slave block: ");
		
		slaveBlockChooser = new ObjectPopupHandler (context2, parentComponent);
		form.addComponentRow(1, col, slaveBlockChooser, false);
	}
	
	@Override
	protected void onObjectSet(SelectableObject obj) {
		// A ClassCastException is thrown here if the selected object is not an AddressBlock.
		block = (AddressBlock)obj;
		// The fields are created in createGeneralPanel, so the content must be built before
		// refreshFields uses them.
		ensureInitialized();
		refreshFields();
	}
	
	private void refreshFields() {
		// Set original names
		baseNameField.setText(block.getName());
		fullNameField.setText(BlockDesign.fullNameOf(block));
		
		// Slave selection
		slaveBlockChooser.setItem(block.getSlave().getSlaveItem());
	}
	
	@Override
	public int getItemCount() {
		return 1;
	}

	@Override
	public JPanel createItemPanel(int index) {
		switch (index) {
		// Only index 0 is served here; indices such as TAB_DETAILS fall through to the superclass.
		case TAB_GENERAL:
			return generalPanel;
		}
		return super.createItemPanel(index);
	}

	@Override
	public String getItemTitle(int index) {
		String title;
		switch (index) {
		case TAB_GENERAL:
			title = "General";		break;
		default:
			title = super.getItemTitle(index);
			// Falls back to "Unknown" when the superclass has no title for the index.
			if (title == null)
				title = "Unknown";
				break;
		}
		return title;
	}
	
	@Override
	public Resource2 getItemLabelKey(int index) {
		Resource2 key;
		switch (index) {
		case TAB_GENERAL:
			key = Strings2.RSBAddrBlockPropPanels_GENERAL;		break;
		default:
			key = super.getItemLabelKey(index);
			// Falls back to the UNKNOWN resource when the superclass returns no key.
			if (key == null)
				key = Strings2.RSBAddrBlockPropPanels_UNKNOWN;
			break;
		}
		return key;
	}
	
	@Override
	public void onItemSelected(int index) {
		switch (index) {
		case TAB_GENERAL: {
			// Selecting the General tab triggers applyChanges before the superclass handles the
			// selection.
			applyChanges();
		}
		break;
		}
		super.onItemSelected(index);
	}
	
	@Override
	public void onItemClosed(int index) {
		switch (index) {
		// Closing the General tab reloads the fields from the current block.
		case TAB_GENERAL: {
			// Refresh fields
			refreshFields();
		}
		break;
		}
	}
	
	@Override
	public boolean isItemModified(int index) {
		switch (index) {
		case TAB_GENERAL:
			// The General tab's modified state comes from isChangeAllowed, which returns false.
			return isChangeAllowed();
		}
		return super.isItemModified(index);
	}
	
	private boolean isChangeAllowed() {
		return false;
	}

	private void applyChanges() {
	}
}
