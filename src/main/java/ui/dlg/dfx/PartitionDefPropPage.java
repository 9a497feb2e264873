/*
 * Read-only property page for a partition definition. When an object is set, it stores the object,
 * makes sure the page content exists, and fills a single name field on the general page. Only page
 * 0 has its own panel, label and title; other indices fall back to the base dialog.
 */
package ui.dlg.dfx;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.partition.PartitionDefinition;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class PartitionDefPropPage extends PropertyPanelsDialog 
{
	public final static int PAGE_GENERAL = 0;
	public final static int PAGE_SECOND = 1;
	public final static int PAGE_THIRD = 2;

	private ResourceTextField nameField;
	private StatisticsTablePanel generalPanel;
	
	/**
	 * Read by createNameField, so it must be assigned before the page content is built.
	 */
	private SelectableObject currentObject4;

	public PartitionDefPropPage(ProjectDesignWindow owner, Component initialDialog)
	{
		super(owner,initialDialog);
	}	

	@Override
	protected boolean supportsEditing()
	{
		return false;
	}

	@Override
	protected void initContent() 
	{
		createNameField();		

		createPanel(PAGE_SECOND);
	}	

	private void createNameField() 
	{
		generalPanel = new StatisticsTablePanel();
		// The initial text comes from the current object, which onObjectSet has already stored.
		nameField = generalPanel.getTable().addTextFieldWithLabel(0, 0, "Name: ", this.currentObject4.getName(), true);
	}

	@Override
	public JPanel createItemPanel(int pageInd)
	{
		JPanel panel = null;
		switch (pageInd)
		{
		case 0 :
			panel = generalPanel;
			break;
		}
		// Indices other than 0, such as PAGE_SECOND, are left to the base class.
		return (panel == null) ? super.createItemPanel(pageInd) : panel;
	}	

	
	@Override
	protected void onObjectSet(SelectableObject object)
	{
		// Stored before ensureInitialized because building the name field reads this object's
		// name.
		this.currentObject4 = object;
		ensureInitialized();
		// The object must be a PartitionDefinition or this cast throws ClassCastException.
		updatePanelContent((PartitionDefinition)this.currentObject4);

		String currentVal = this.currentObject4.getName();
		nameField.setText(currentVal);
	}	
	
	@Override
	public int getItemCount() 
	{
		return 2;
	}

	@Override
	public Resource2 getItemLabelKey(int nItem)
	{
		PAResource3 resource = null;
		switch (nItem)
		{
		case PAGE_GENERAL:
			resource = PAResource3.PartitionDefPropPanels_GENERAL;
			break;
		}
		// Only the general page has its own label key; other indices use the base label.
		return (resource == null) ? super.getItemLabelKey(nItem) : resource;
	}

	@Override
	public String getItemTitle(int nItem)
	{
		String label = null;
		switch (nItem)
		{
		case PAGE_GENERAL:
			label = generalPanel.getName();
			break;
		}
		return (label == null) ? super.getItemTitle(nItem) : label;
	}

	@Override
	protected void onPanelActivated()
	{
		// Refreshes only once both the panel container and the action bar exist.
		if (this.panelContainer != null && this.actionBar != null)
		{
			propertiesPanel.refreshHelper();
		}
	}
}
