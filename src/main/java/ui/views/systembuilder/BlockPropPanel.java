/*
 * Builds a read-only property dialog for an address space that has a single General tab.
 * onObjectSet stores the object, makes sure the content exists, then copies its base name, full
 * name, range, width and master block into fields that buildGeneralPanel laid out. The tab
 * callbacks map index 0 to this panel and pass every other index to the superclass. Closing the
 * tab reloads the fields from the object, and the tab never reports itself as modified.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.AddrSpace;
import ui.data.addr.BlockDesign;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class BlockPropPanel extends PropertyPanelsDialog
{
	/**
	 * Index 0 is the only tab this class handles itself; getItemCount returns TAB_COUNT, so no
	 * other index is listed.
	 */
	public static final int TAB_GENERAL = 0;
	
	public static final int DEFAULT_TAB = 1;
	public static final int TAB_COUNT = 1;
	
	private StatisticsTablePanel generalPanel;
	
	private ResourceTextField baseNameField;
	private ResourceTextField fullNameField;
	
	private JLabel masterBlockLabel;
	private ObjectPopupHandler masterBlockChooser;
	
	private ResourceTextField rangeField;
	private ResourceTextField widthField;
	
	private AddrSpace block;
	
	public BlockPropPanel(ProjectDesignWindow window, Component componentToLockOnTask)
	{
		super(window, componentToLockOnTask);
	}

	@Override
	protected boolean supportsEditing()
	{
		return true;
	}
	
	@Override
	protected void initContent()
	{
		buildGeneralPanel();
	}
	
	/**
	 * y counts form rows: the four text fields fill rows 0 to 3, and the master label (column x)
	 * and chooser (column x + 1) share row 4.
	 */
	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		
		FormPanel form = generalPanel.getTable();
		
		int x = 0;
		int y = 0;
		
		baseNameField = form.addTextFieldWithLabel(x, y, "Base name: ", "", false);
		y++;
		
		fullNameField = form.addTextFieldWithLabel(x, y++, "Full name: ", "", false);
		
		rangeField = form.addTextFieldWithLabel(x, y++, "Range: ", "", false);
		
		widthField = form.addTextFieldWithLabel(x, y++, "Width: ", "", false);
		
		masterBlockLabel = form.addLabel(x, y, "Master block: ");
		masterBlockChooser = new ObjectPopupHandler(context2, parentComponent);
		
		form.addComponentRow(x + 1, y, masterBlockChooser, false);
	}
	
	@Override
	protected void onObjectSet(SelectableObject object)
	{
		block = (AddrSpace) object;

		// Must run before updateFields, which writes into the fields that buildGeneralPanel
		// creates.
		ensureInitialized();
		
		updateFields();
	}

	private void updateFields()
	{
		// update the Base Name field
		baseNameField.setText(block.getName());
		
		// update the Full Name field
		fullNameField.setText(BlockDesign.fullNameOf(block));
		
		// update the Master chooser
		masterBlockChooser.setItem(block.getMasterBlock());
		
		// show or hide master chooser depending on whether or not we are at the top level
		boolean isBelowTop = !block.getMasterBlock().equals(context2.getProjectBase().getModel11().getTopBlock());
		// The master chooser and its label hide when the master block is the project's top block,
		// so a space directly under the top shows no master.
		masterBlockLabel.setVisible(isBelowTop);
		masterBlockChooser.setVisible(isBelowTop);
		
		// update the Range field
		rangeField.setText(block.getRange());

		// update the Width field
		widthField.setText(StringUtils2.format(Long.valueOf(block.getWidth())));
	}
	
	//==================================================================
	// OVERRIDE SUPERCLASS METHODS TO HANDLE CUSTOM EDITORS
	//==================================================================
	
	@Override
	public int getItemCount()
	{
		return TAB_COUNT;
	}
	
	@Override
	public JPanel createItemPanel(int tabindex)
	{
		switch (tabindex)
		{
			case TAB_GENERAL:
				return generalPanel;
				
			default:
				return super.createItemPanel(tabindex);
		}
	}
	
	@Override
	public String getItemTitle(int tabindex)
	{
		String key = null;
		
		switch (tabindex)
		{
			case TAB_GENERAL:
				key = "General";
				break;
			
			default:
				// Falls back to "Unknown" when the superclass has no title for the index.
				key = super.getItemTitle(tabindex);

				if (key == null)
				{
					key = "Unknown";
				}
			break;
		}
		
		return key;
	}

	@Override
	public Resource2 getItemLabelKey(int tabindex)
	{
		String defaultLabel = "";
		Resource2 key = null;
		
		switch(tabindex)
		{
			case TAB_GENERAL:
				defaultLabel = "General";
				key = Strings2.RSBAddrSpacePropPanels_GENERAL;
				break;
	
			default:
				// A null key from the superclass is replaced with the UNKNOWN resource key, so
				// callers always get a key back.
				key = super.getItemLabelKey(tabindex);
				
				if (key == null)
				{
					defaultLabel = "Unknown";
					key = Strings2.RSBAddrSpacePropPanels_UNKNOWN;
				}
				
			break;
		}
			
		return key;
	}

	@Override
	public void onItemSelected(int tabindex)
	{
		switch(tabindex)
		{
			case TAB_GENERAL:
				// onShow runs only for the General tab; the superclass is notified for every
				// index.
				onShow();
				break;
		}
		
		super.onItemSelected(tabindex);
	}
	
	@Override
	public void onItemClosed(int tabIndex)
	{
		switch(tabIndex)
		{
			case TAB_GENERAL:
				// Refills the fields from block, so text typed into them is discarded when the tab
				// closes.
				updateFields();
				break;
		}
	}

	@Override
	public boolean isItemModified(int tabIndex)
	{
		switch(tabIndex)
		{
			case TAB_GENERAL:
				return checkChanges();
				
			default:
				return super.isItemModified(tabIndex);

		}
	}

	private boolean checkChanges()
	{
		// the fields are read-only, so nothing can change
		return false;
	}
	
	private void onShow()
	{
		// nothing to prepare when the tab is shown
	}
}
