package ui.dlg.clockdomain;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.chipscope.ProbeBit;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property pages of a debug channel.
 */

public class DebugChannelPropPanel extends PropertyPanelsDialog {

	public static final int PAGE_GENERAL = 0;
	public static final int PAGE_EXTRA = 1;

	private ProbeBit channel;
	private ObjectLabel netSelector;
	private ResourceTextField driverCellLabel;
	
	private boolean modified;
	private StatisticsTablePanel generalPanel;
	
	
	/**
	 * Construct the debug channel property panels.
	 * @param view the hosting view.
	 */   
	
	public DebugChannelPropPanel(ProjectDesignWindow view, Component parent) {
		
		super(view, parent);

	}

	/** Create all the property pages. */
	
	@Override
	protected void initContent() {
		buildGeneralPanel();
	}

	
	/** Set the debug channel shown in the pages.*/
	
	@Override
	protected void onObjectSet(SelectableObject o) {
		// The object must be a ProbeBit; anything else throws ClassCastException. The layout is
		// built before the fields are filled.
		channel=(ProbeBit)o;
		ensureInitialized();
		updateFields();
	}

	/**
	 * Create a panel showing the net and the driver cell of the channel.
	 */
	
	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row=0;
		
		table.addLabel(0,row,"Net: ");
		netSelector = new ObjectLabel(context2, parentComponent);
		table.addComponentRow(1,row++,netSelector,false);
		driverCellLabel = table.addTextFieldWithLabel(0,row,"Driver cell:","",true);
	}

	/** Fill the fields from the channel. */

	private void updateFields(){
		modified = false;
		Net channelNet = channel.getNet();
		// Net fallback order: the channel's own net, then the driver pin's net, then the source
		// term's net.
		if(channelNet == null){
			InstTerm driverPin = channel.getDriverPin();
			if(driverPin != null)
				channelNet = driverPin.getNet();
			if(channelNet == null)
				channelNet = channel.getSourceTerm().getNet();
		}
		netSelector.setRecord(channelNet);
		// The driver cell comes from the source term's net and is blank when that term has no net.
		Net driverNet = channel.getSourceTerm().getNet();
		if (driverNet != null)
			driverCellLabel.setText(context2.getHierarchyModel().getDriverCellName(driverNet));
		else
			driverCellLabel.setText("");
	}

	@Override
	public int getItemCount() {
		// Only the General page is shown; PAGE_EXTRA is not counted.
		return 1;
	}

	@Override
	public JPanel createItemPanel(int page) {
		switch (page) {
		case PAGE_GENERAL:
			return generalPanel;
		default:
			return super.createItemPanel(page);
		}
	}

	@Override
	public String getItemTitle(int page) {
		switch (page) {
		case PAGE_GENERAL:
			return "General";
		default:
			return super.getItemTitle(page);
		}
	}

	@Override
	public Resource2 getItemLabelKey(int page) {
		Object name = null;
		Resource2 label = super.getItemLabelKey(page);
		switch (page) {
		case PAGE_GENERAL:
			name = "General";
			label = PaResource.DebugChannelPropPanels_GENERAL;
			break;
		default:
		}
        return label;
	}

	/** Actions to be performed when a page is applied. */

	@Override
	public void onItemSelected(int page) {

		switch (page) {
		case PAGE_GENERAL:
			prepareApply();
			// Tells the base dialog that the General page was applied.
			super.onItemChanged(PAGE_GENERAL);
			break;
		default:
			super.onItemSelected(page);
			break;
		}
	}

	private void prepareApply() {
	}

	
	/**
	 * Notify us of a change in page so that we
	 * can properly update the panels
	 */
	
	@Override
	public void onItemChanged(int page) {
		switch (page) {
		case PAGE_GENERAL:
			// Refreshes the fields from the channel each time the General page is shown.
			updateFields();
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	/** Is the panel modified? */

	@Override
	public boolean isItemModified(int page) {
		switch (page) {
		case PAGE_GENERAL:
			return modified;
		default:
			return super.isItemModified(page);
		}
	}	

}
