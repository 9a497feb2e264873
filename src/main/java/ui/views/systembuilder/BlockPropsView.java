/*
 * Shows and edits the properties of one block (an AnchorNode) as a tabbed dialog: a General tab
 * with the block name and parent path, a placeholder panel at index 1, and an IP tab only when the
 * block has an IP instance with a core definition. setSelectedObject stores the block and fills
 * every panel; the tab-change hooks then keep the name field and the design in step. A name edit
 * is written to the design through BlockDesignCommands only after validateName accepts it, when
 * the user leaves the General tab.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.sourcefiles.IpPropertiesPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 *	Block properties dialog
 */
public class BlockPropsView extends PropertyPanelsDialog
{
	public static final int TAB_GENERAL = 0;
	/**
	 * Index 1 has no panel of its own; buildPanels fills it with createPanel, and getTabPanel,
	 * getTabName and getTabTitle hand it to the superclass.
	 */
	private static final int TAB_UNUSED = 1;
	public static final int TAB_IP = 2;
	public static final int TAB_COUNT = 3;
	
	private StatisticsTablePanel generalPanel;
	
	private ResourceTextField nameField;
	private ResourceTextField parentNameField;
	private IpPropertiesPanel ipPanel;
	
	/**
	 * Block currently shown; set by setSelectedObject and nulled by clear, so getTabCount falls
	 * back to two tabs when it is null.
	 */
	private AnchorNode block;
	
	public BlockPropsView(ProjectDesignWindow projectWindow, Component frame) {
		super(projectWindow, frame);
	}
	
	@Override
	protected boolean isPanelEnabled()
	{
		return true;
	}
	
	@Override
	protected void buildPanels()
	{
		buildGeneralPanel();
		buildIpPanel();
		// Creates the superclass panel for index 1, so a dialog that reports two tabs still has a
		// panel at every index from 0 to 1.
		createPanel(TAB_UNUSED);
	}
	
	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		FormPanel form = generalPanel.getTable();
		
		int row = 0, col = 0;
		String label = "Name";
		
		nameField = createEditField(form, 0, row, col, "Name: ", "", null,
			Strings2.RSBBlockPropPanels_NAME, true, false);
		col++;
		parentNameField = form.addTextFieldWithLabel(row, col, "Parent name: ", "", false);
	}
	
	private void buildIpPanel()
	{
		ipPanel = new IpPropertiesPanel(context2);
	}
	
	@Override
	protected void onTabChanged(int index)
	{
		// Leaving the General tab with an edited name tells the parent that the dialog holds
		// unsaved changes.
		if (index == TAB_GENERAL) {
			if (isTabDirty(index)) {
				super.notifyParentModified();
			}
		}
	}
	
	@Override
	protected void setSelectedObject(SelectableObject object)
	{
		// The fields must be built by ensureInitialized before refreshFields and loadIpData write
		// into them.
		block = (AnchorNode) object;
		
		ensureInitialized();
		
		refreshFields();
		
		loadIpData();
		
		updatePanelContent(block);
	}
	
	private void refreshFields()
	{
		// The name can be edited only when the project's block design does not already contain the
		// block and the view is not read-only.
		boolean editable = !context2.getProjectBase().getBlockDesign().containsBlock(block) && !((BlockDesignView) context2).isReadOnly();
		nameField.setText(block.getName());
		nameField.setEditable(editable);
		if (block.getParent() != null) {
			parentNameField.setText(BlockDesign.getPathName((DesignItem) block.getParent().getItem()));
		} else {
			// A block with no parent is shown as sitting at the top level.
			parentNameField.setText("Top");
		}

		nameField.setEditable(editable);
	}

	private void loadIpData()
	{
		// The IP panel is filled only when the block has an IP instance with a core definition,
		// which is the same test getTabCount uses to show the IP tab.
		IpInstance ipInstance = ((BlockDesignView)context2).getBlockDesign().findIpInstance(block);
		if (ipInstance != null && ipInstance.getCoreDefinition() != null)
			ipPanel.updateFromCatalog(new CoreDefinition(ipInstance.getCoreDefinition()));
	}
	
    /**
     * Returns 3 when the selected block has an IP instance with a core definition, so indices 0 to
     * 2 include the IP tab; otherwise it returns 2, covering only the General tab and the index 1
     * panel.
     */
    @Override
	public int getTabCount()
	{
		if (block != null)
		{
			IpInstance ipInstance = ((BlockDesignView)context2).getBlockDesign().findIpInstance(block);
			if (ipInstance != null && ipInstance.getCoreDefinition() != null)
				return TAB_COUNT;
		}
		return TAB_COUNT - 1;
	}

	@Override
	public JPanel getTabPanel(int i)
	{
		JPanel panel;
		switch (i)
		{
		case TAB_GENERAL:
			panel = generalPanel;
			break;
		case TAB_IP:
			panel = ipPanel;
			break;
		default:
			panel = super.getTabPanel(i);
		}
		
		return panel;
	}

	@Override
	public String getTabName(int i)
	{
		String name;
		switch (i)
		{
		case TAB_GENERAL:
			name = "General";
			break;
		case TAB_IP:
			name = ipPanel.getName();
			break;
		default:
			name = super.getTabName(i);
		}
		
		return name;
	}

	@Override
	public Resource2 getTabTitle(int i)
	{
		Resource2 key = null;
		String title = "";
		switch (i)
		{
		case TAB_GENERAL:
		    title = "General";
			key = Strings2.RSBBlockPropPanels_GENERAL;
			break;
		case TAB_IP:
			title = "IP";
			key = Strings2.RSBBlockPropPanels_IP;
			break;
		default:
			break;
		}

		// Indices other than General and IP get their title from the superclass.
		if (key == null)
			key = super.getTabTitle(i);

		return key;
	}
	
	@Override
	public void clear()
	{
		block = null;
		super.clear();
	}

	@Override
	public void beforeTabChange(int tab)
	{
		switch (tab)
		{
		case TAB_GENERAL:
			// applyNameChange returns false both when the name is unchanged and when validation
			// fails; in either case the fields are reloaded from the block and the superclass step
			// is skipped.
			if (!applyNameChange()) {
				afterTabChange(0);	// revert the fields
				return;
			}
			break;
		default:
			break;
		}
		super.beforeTabChange(tab);
	}

	@Override
	public void afterTabChange(int tab)
	{
		switch (tab)
		{
		case TAB_GENERAL:
			refreshFields();
			break;
		default:
			break;
		}
		super.afterTabChange(tab);
	}
	
	@Override
	public boolean isTabDirty(int tab)
	{
		switch (tab)
		{
		case TAB_GENERAL:
			return hasNameChanged();
		default:
			return super.isTabDirty(tab);
		}
	}
	
	private boolean hasNameChanged()
	{
		// Dirty means the text in the field differs from the block's current name; the comparison
		// is case-sensitive.
		return !block.getName().equals(nameField.getText());
	}
	
	private boolean applyNameChange()
	{
		boolean rc = false;
		
		// The rename command runs only for a changed name that passes validateName, so a rejected
		// name leaves the design untouched.
		if (!block.getName().equals(nameField.getText())) {
			 if (validateName())
			 {
				BlockDesignCommands.setCellName(
						project,
						context2.getProjectBase().getBlockDesign(),
						block,
						nameField.getText());
				rc = true;						// we've changed it
			 }
		}
		return rc;		// we didn't change it, or we had an error
	}
	
	/**
	 *	Validate a name entered in the general tab
	 */
	private boolean validateName()
	{
		// The checks run in order and stop at the first failure, each showing an error dialog:
		// empty name, non-ASCII text, any message from BlockContainer.checkName, then an invalid
		// identifier, then a name clash with a sibling.
		String productName = ProductEnvironment.getInstance().getTitle();
		String blockName = nameField.getText();

		if (!StringUtils2.isNotEmpty(blockName))
		{
			HOptionPane.showTranslated(context2.getWindow(), "Please enter a valid block name",
					productName, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!StringUtils2.isAscii(blockName))
		{
			ComponentUtils.showNonAsciiWarning(context2.getWindow(),
					productName, "for the block");
			return false;
		}
		String msg = BlockContainer.checkName(blockName);
		if (msg != null && msg.length() > 0)
		{
			HOptionPane.showTranslated(context2.getWindow(), msg,
				productName, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!StringUtils2.isValidIdentifier(blockName, true))
		{
			HOptionPane.showTranslated(context2.getWindow(), "Invalid name for block",
				productName, JOptionPane.ERROR_MESSAGE);
			return false;
		}
				
		// A block at the top level has no parent, so it is never checked for a sibling clash.
		AnchorNode sibling = block.getParent() != null ? block.getParent().findChild(blockName) : null;
		// Comparing native handles lets the block keep its own name. If findChild returns a
		// sibling whose name matches only when case is ignored, for example "Alu" against "ALU",
		// the message points out the case difference.
		if (sibling != null && block.getNativeHandle() != sibling.getNativeHandle()) {
			if (!sibling.getName().equals(blockName) && sibling.getName().toLowerCase().equals(blockName.toLowerCase())) {
				msg = "An existing block named '" + sibling.getName() + "' differs from new name '" + blockName + "' only " +
						"by case. Please enter another name.";
			} else {
				msg = "A block named '" + blockName + "' already exists. Please enter another name.";
			}
			HOptionPane.showTranslated(context2.getWindow(), msg,
					productName, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
