/*
 * Property dialog for a data path. It shows the path's source and destination and sorts the
 * traffic nets between them into a read group and a write group. When the environment allows
 * locking NoC connections, it also offers a Locked check box that locks or unlocks the route in
 * the traffic manager. initContent builds the form once; onObjectSet stores the path, ensures
 * initialization and calls refreshFields. That call rebuilds both groups and sets the check box
 * from the manager's lock state, and closing the General tab runs it again.
 */
package ui.dlg.noc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.traffic.AccessMode;
import ui.data.traffic.DataPath;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficManager;
import ui.data.traffic.TrafficNet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;

public class TrafficPathPropPanel extends PropertyPanelsDialog {
	public static final int GENERAL_TAB = 0;
	public static final int ADVANCED_TAB = 1;
        

	// fields for all the items
	private StatisticsTablePanel generalPanel;
	private DataPath trafficPath;
	/**
	 * readPanel and writePanel share the Traffic label and sit on consecutive rows (2 and 3),
	 * below source at row 0 and destination at row 1.
	 */
	private SelectablePanel sourcePanel, destinationPanel, readPanel, writePanel;
	/**
	 * Stays null unless shouldLockNocConnections was true when the form was built, which is why
	 * refreshFields checks it.
	 */
	private CheckBox lockedCheckBox;

	public TrafficPathPropPanel(ProjectDesignWindow context, Component parentComponent) {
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

		String nameLabel = "Name: ";
		String defaultNameText = "";
		form.addLabel(col, row, "Source");
		sourcePanel = new SelectablePanel(context2, parentComponent);
		form.addComponentRow(1, row++, sourcePanel, false);
		
		form.addLabel(col, row, "Destination");
		destinationPanel = new SelectablePanel(context2, parentComponent);
		form.addComponentRow(1, row++, destinationPanel, false);
		
		
		form.addLabel(col, row, "Traffic");
		readPanel = new SelectablePanel(context2, parentComponent);
		writePanel = new SelectablePanel(context2, parentComponent);
		form.addComponentRow(1, row++, readPanel, false);
		form.addComponentRow(1, row++, writePanel, false);

                //
                // Locked check box, only when NoC connections can be locked.
                //
                if (AppEnvironment.shouldLockNocConnections()) {
                    lockedCheckBox = new CheckBox("Locked", false, true, PAResource2.NocTrafficPathPropPanels_LOCKED);
                    // The box is disabled whenever the project base holds project data, so it can
                    // only be toggled while no project data is loaded.
                    if (context2.getProjectBase().getProjectData() !=null) {
                        lockedCheckBox.setEnabled(false);
                    }
                    // On toggle, the new selected state chooses lockPath or unlockPath on the
                    // shared path record for the current path's endpoints. Project properties are
                    // marked modified only when that call returns true, but the tree event fires
                    // either way.
                    lockedCheckBox.addActionListener(new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            TrafficManager trafficManager = context2.getProjectBase().getTrafficManager();
                            PathRecord pathRecord = context2.getProjectBase().getPathRecord();
                            Boolean ret = false;
                            if(lockedCheckBox.isSelected()){
                                ret = trafficManager.lockPath(pathRecord,
                                                       trafficPath.getSource(),
                                                       trafficPath.getDestination());
                            }
                            else{
                                ret = trafficManager.unlockPath(pathRecord,
                                                       trafficPath.getSource(),
                                                       trafficPath.getDestination());
                            }
                            // fire a modified property event
                            if(ret)
                                context2.getProjectBase().firePropertiesModified();
                            // also fire a modified tree event
                            context2.getHost2().fireTreeModified();
                        }
                    });
                    // Goes in column 0 at row 4 without incrementing row, as the last row of the
                    // form.
                    form.addComponentRow(0, row, lockedCheckBox, false);
                }
	}

	protected void onObjectSet(SelectableObject selectable) {
		trafficPath = (DataPath)selectable;

		ensureInitialized();
		refreshFields();
	}

	private void refreshFields() {
		sourcePanel.setItem(trafficPath.getSource());
		destinationPanel.setItem(trafficPath.getDestination());
		
		// New group objects are built on every refresh, so nets from a previously shown path never
		// carry over.
		NoneObject read = new NoneObject(ObjectType.NOC_TRAFFIC_NETS, "Read Path");
		read.setIcon(AccessMode.READ.getIcon());
		NoneObject write = new NoneObject(ObjectType.NOC_TRAFFIC_NETS, "Write Path");
		write.setIcon(AccessMode.WRITE.getIcon());
		Collection<TrafficNet> netCollection = 
			context2.getProjectBase().getTrafficManager().getTrafficNets(trafficPath);
		// Each net goes into exactly one group: a direction whose isRead is true goes to read, and
		// every other direction goes to write.
		for (TrafficNet net : netCollection) {
			if (net.getDirection().isRead()) {
				read.add(net);
			}
			else {
				write.add(net);
			}
		}
		
		readPanel.setItem(read);
		writePanel.setItem(write);

                // The lock state is read back from the manager, so the check box shows the model
                // rather than the last click.
                TrafficManager trafficManager = context2.getProjectBase().getTrafficManager();
                if (AppEnvironment.shouldLockNocConnections()) {
                    // Needed because the box exists only if locking was allowed when the form was
                    // built.
                    if (lockedCheckBox != null) {
                        lockedCheckBox.setSelected(trafficManager.isPathLocked(trafficPath));
                    }
                }
	}


	// item creation methods that handle the details and components
	// of each tab.
	public int getItemCount() {
		return 1;
	}

	/**
	 * Returns the form built in initContent for the only tab; other indexes go to the base class.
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
				r = PAResource2.NocTrafficPathPropPanels_GENERAL;
				break;
			default:
				r = super.getItemLabelKey(index);
				break;
		}

		return r;
	}


	public void onItemSelected(int index) {
		switch (index) {
			case GENERAL_TAB: releaseGeneralTab(); break;
		}
		super.onItemSelected(index);
	}


	/**
	 * Refreshing on close means stale lock or net state is not shown the next time the tab opens.
	 */
	public void onItemClosed(int index) {
		// Open the dialog in a clean state all the time...
		switch (index) {
			case GENERAL_TAB:	refreshFields(); break;
		}
		super.onItemClosed(index);
	}


	/**
	 * Always reports unmodified; the lock toggle writes straight to the traffic manager instead of
	 * waiting for an apply.
	 */
	public boolean isItemModified(int index) {
		return false;
	}

	// various helper methods

	private void releaseGeneralTab() {
	}


}
