/*
 * Property dialog that shows a traffic net read-only: its name, source, destination, and one row
 * for each NoC channel the traffic manager maps to the net. initContent builds the single General
 * form once. onObjectSet casts the selection, calls ensureInitialized and then refreshFields,
 * which fills the panels and adds channel rows as needed. Those rows are reused or hidden when
 * another net is shown. Closing the General tab refreshes again, so the next opening reflects the
 * current model.
 */
package ui.dlg.noc;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.noc.NocChannel;
import ui.data.traffic.TrafficNet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class TrafficNetPropPanel extends PropertyPanelsDialog {
	public static final int GENERAL_TAB = 0;
	public static final int ADVANCED_TAB = 1;

	// fields for all the items
	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField, spareTextField, auxTextField;
	private TrafficNet trafficNet;
	/**
	 * Channel rows created so far. The list only grows; rows beyond the current net's channel
	 * count are hidden rather than removed.
	 */
	private ArrayList<SelectablePanel> channelPanels = new ArrayList<SelectablePanel>();
	private SelectablePanel sourcePanel, destinationPanel;

	public TrafficNetPropPanel(ProjectDesignWindow context, Component parentComponent) {
		super(context, parentComponent);
	}

	protected boolean supportsEditing() {
		return true;
	}

	protected void initContent() {
		buildGeneralPanel();
	}

	private void buildGeneralPanel() {
		int col = 0;
		int row = 0;

		// start to put in all the controls
		generalPanel = new StatisticsTablePanel();
		FormPanel form = generalPanel.getTable();

		//
		// Name/Description
		//
		nameField = createEditField(
				form, 0, col, row++, "Name: ", "", null, PAResource2.NocTrafficNetPropPanels_NAME,
				true, false);
		
		form.addLabel(col, row, "Source");
		sourcePanel = new SelectablePanel(context2, parentComponent);
		form.addComponentRow(1, row++, sourcePanel, false);
		
		form.addLabel(col, row, "Destination");
		destinationPanel = new SelectablePanel(context2, parentComponent);
		form.addComponentRow(1, row++, destinationPanel, false);
		
		
		// Only the label is placed here. refreshFields adds the channel rows beside it, starting
		// at form row 3 (name 0, source 1, destination 2).
		form.addLabel(col, row, "Channels");
		
	}

	protected void onObjectSet(SelectableObject selectable) {
		trafficNet = (TrafficNet)selectable;

		ensureInitialized();
		refreshFields();
	}

	private void refreshFields() {
		nameField.setText(trafficNet.getName());
		// The name is display-only; nothing in this class writes it back to the net.
		nameField.setEditable(false);
	
		sourcePanel.setItem(trafficNet.getSource());
		destinationPanel.setItem(trafficNet.getDestination());
		
		// The channel map is keyed by the net itself, and the cast takes its value to be an
		// ArrayList of channels.
		ArrayList<NocChannel> channels = (ArrayList<NocChannel>) context2.getProjectBase().getTrafficManager().getChannelMap().get(trafficNet);

		// New rows go below the existing ones: with two rows already built, the next one lands at
		// form row 5 (3 + 2).
		int row = channelPanels.size() + 3;
		int i = 0;
		for (NocChannel channel : channels) {
			SelectablePanel panel = null;
			
			// reuse existing panels if possible
			if (channelPanels.size() - 1 < i) {
				// create a new one if don't have any available
				panel = new SelectablePanel(context2, parentComponent);
				generalPanel.getTable().addComponentRow(1, row++,  panel, false);
				channelPanels.add(panel);
			}
			else {
				panel = channelPanels.get(i);
			}
			
			// set the value into the panel and make sure its visible
			panel.setItem(channel);
			panel.setVisible(true);

			// move to next panel
			i++;
		}

		// hide any unused panels that may have been previously used
		for (int j = i; j < channelPanels.size(); ++j) {
			channelPanels.get(j).setVisible(false);
		}

	}


	// item creation methods that handle the details and components
	// of each tab.
	public int getItemCount() {
		return 1;
	}

	/**
	 * Returns the form built in initContent for the only tab; any other index falls through to the
	 * base class.
	 */
	public JPanel createItemPanel(int index) {
		switch (index) {
			case GENERAL_TAB: return generalPanel;
		}
		return super.createItemPanel(index);
	}

	public String getItemTitle(int index) {
		switch (index) {
			case GENERAL_TAB:
				return "General";
		}
		return super.getItemTitle(index);
	}

	/**
	 * Maps the General tab to its resource key; other indexes use the base class key.
	 */
	public Resource2 getItemLabelKey(int index) {
		Resource2 r = null;
		String label = "";


		switch (index) {
			case GENERAL_TAB:
				label = "General";
				r = PAResource2.NocTrafficNetPropPanels_GENERAL;
				break;
			default:
				r = super.getItemLabelKey(index);
				break;
		}

		return r;
	}


	/**
	 * Runs the tab's release hook before the base selection handling.
	 */
	public void onItemSelected(int index) {
		switch (index) {
			case GENERAL_TAB: releaseGeneralTab(); break;
		}
		super.onItemSelected(index);
	}


	public void onItemClosed(int index) {
		// Open the dialog in a clean state all the time...
		switch (index) {
			case GENERAL_TAB:	refreshFields(); break;
		}
		super.onItemClosed(index);
	}


	/**
	 * Always reports unmodified, since nothing on the panel is edited.
	 */
	public boolean isItemModified(int index) {
		return false;
	}

	// various helper methods

	private void releaseGeneralTab() {
	}


}
