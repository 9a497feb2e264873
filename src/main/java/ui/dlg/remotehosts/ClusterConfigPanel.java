package ui.dlg.remotehosts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TreeSelectionListener;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.ClusterTestTask;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.ClusterConfigForm;
import ui.dlg.strategy.ClusterConfigPanel2;
import ui.dlg.strategy.OptionEntry;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Dialog for configuring clusters
 * 
 */
public class ClusterConfigPanel extends RemoteHostsDialog implements TclEventListener {

	/** the cluster title */
	public static final String CLUSTER_TITLE = "Cluster Configuration"; //$NON-NLS-1$
	
	/** list of cluster configurations */
	private ClusterConfigPanel2 clusterList;

	/** actions panel */
	private ClusterConfigForm actionsPanel;

	/** container for the actions panel */
	private OverlayPanel overlayPane;
	
	private ResourceJButton testButton;
	
	/**
	 * Constructor
	 * @param host
	 * 		the settings dialog
	 */
	public ClusterConfigPanel(SettingsDialog host) {
		super(host, CLUSTER_TITLE);
	}
	
	@Override
	protected void initContent() {
		StatisticsTablePanel holder = new StatisticsTablePanel();
		holder.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel tbl = holder.getTable();

		// list of clusters
		ProportionalSplitPane splitPane = new ProportionalSplitPane() {
			// Writes the first proportion back under the same key and "0.3" default that
			// initContent reads. It writes only when the value differs, so the setProportions call
			// during setup does not store an unchanged value again.
			@Override
			public void setProportions(double[] proportions) {
				super.setProportions(proportions);
				String colorName = "CLUSTER_CONFIG_SPLIPANE_PROPORTION";
				double old = Double.valueOf( ColorScheme.getInstance().getProperty(colorName, "0.3") );
				if (old != proportions[0])
					ColorScheme.getInstance().setProperty(colorName, String.valueOf(proportions[0]));
			}
		};
		clusterList = new ClusterConfigPanel2(this);

		actionsPanel = createActionsPanel();
		// The form is filled from the list's current cluster before it is wrapped, so the first
		// display already shows that cluster's values.
		actionsPanel.fillFields(clusterList.getCurrentCluster(), false);
		ScrollPane scroller = new ScrollPane(actionsPanel);

		splitPane.add(clusterList);
		overlayPane = new OverlayPanel(scroller, false);
		// The message is set now but kept hidden; showOverlay reveals it, and refreshCluster and
		// replaceCluster hide it again.
		overlayPane.showMessage("There is no cluster selected. \n");
		overlayPane.setOverlayVisible(false);
		splitPane.add(overlayPane);
		// A fixed 230 pixel divider is set first. The stored proportion applied after proportional
		// layout is switched on then takes over, passing through the override above.
		splitPane.setDividerLocation(0, 230);
		splitPane.setProportionalLayout(true);
		String colorName = "CLUSTER_CONFIG_SPLIPANE_PROPORTION";
		double proportion = Double.valueOf( ColorScheme.getInstance().getProperty(colorName, "0.3") );
		splitPane.setProportions(new double[] { proportion });

		int row = 0;
		tbl.addComponentRow(0, row++, LayoutUtils.createInfoPanel("Note: Cluster configurations should not use interactive options for the submit command."), true); //$NON-NLS-1$
		tbl.addComponentRow(0, row++, splitPane, true);
		bodyPanel = holder;

		// These three registrations match the cases in handleTclEvent. Any other type would fall
		// to its default branch.
		EventBus.getInstance().addListener(EventType.CLUSTER_ADD, null, this);
		EventBus.getInstance().addListener(EventType.CLUSTER_MODIFY, null, this);
		EventBus.getInstance().addListener(EventType.CLUSTER_REMOVE, null, this);
	}
	
	/**
	 * Creates the layout of the actions panel
	 * @return
	 * 		the actions panel
	 */
	private ClusterConfigForm createActionsPanel() {
		testButton = new ResourceJButton("Test Configuration", Strings2.SettingsRemoteHostsClusterPage_TEST_CONFIGURATION); //$NON-NLS-1$
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no cluster selected there is nothing to test, and the form is neither
				// validated nor submitted.
				ClusterConf cc = clusterList.getCurrentCluster();
				if (cc == null) {
					return;
				}
				// True when the form's name equals the stored name once surrounding whitespace is
				// trimmed. For example, " a " against "a" gives true.
				boolean sameName = cc.getName().trim().compareTo(actionsPanel.getConfigName().trim()) == 0;
				boolean isValid = actionsPanel.validateInput(sameName, false);
				if (isValid) {
					// The task always gets the stored configuration. An edited copy from the form
					// is attached only when the form differs from it.
					ClusterTestTask task = new ClusterTestTask(ClusterConfigPanel.this, cc, null);
					
					// test the edited values instead of the stored ones
					if (actionsPanel.hasChanges(cc)) {
						task.setEditedConf(new OptionEntry(actionsPanel.getConfigName(), actionsPanel.getSubmitCommand(), actionsPanel.getKillCommand(), actionsPanel.getType()));
					}
					new ProgressDialog(host, task).start();
				}
			}
		});
		
		actionsPanel = new ClusterConfigForm(this, keyListener, testButton);
		return actionsPanel;
	}
	
	/**
	 * Return a string that can be used as part of a breadcrumb trail (<Parent> > <thisPage>).
	 * 
	 * @return the title
	 */
	public static String getBreadcrumb() {
		return "Remote Hosts > Cluster Configuration";
	}

	@Override
	protected String getDescription() {
		return "Specify the commands to submit and kill jobs on the cluster.";
	}

	public void reload() {
		if (actionsPanel != null) {
			actionsPanel.clearFields();
		}
	}

	public void setSelectedObject(Object objName) {
		if (clusterList != null) {
			clusterList.selectCluster(objName, false);
		}
	}

	public ClusterConf getSelectedCluster() {
		return clusterList.getCurrentCluster();
	}
	
	/**
	 * Stores the name of the selected cluster in the color scheme
	 */
	private void saveSelection() {
		ColorScheme scheme = ColorScheme.getInstance();
		
		ClusterConf cluster = getSelectedCluster();
		
		if (cluster != null) {
			scheme.setProperty("CLUSTER_CONF_NAME", cluster.getName()); //$NON-NLS-1$
			ClusterConfManager.getInstance().notifyClusterChanged();
		}
	}

	/**
	 * Checks whether two names match. An empty first name matches
	 * any non-empty second name.
	 * @param firstName
	 * 		the first string
	 * @param secondName
	 * 		the second string
	 * @return
	 * 		whether they match
	 */
	private boolean namesEqual(String firstName, String secondName) {
		// If the second name is blank the result is false, even when both are blank. If the second
		// has text and the first is blank, the result is true. If both have text, they are
		// compared after trimming. For example, ("", "x") is true, ("x", "") is false and (" x",
		// "x") is true.
		boolean firstHasText = StringUtils2.hasText(firstName);
		boolean secondHasText = StringUtils2.hasText(secondName);
		
		if (secondHasText) {
			if (firstHasText) {
				return firstName.trim().compareTo(secondName.trim()) == 0;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether the specified cluster is testable
	 * 
	 * @param conf
	 * 		the cluster
	 * @return
	 * 		whether the cluster is testable
	 */
	public boolean isTestable(ClusterConf conf) {
		// Before initContent has built the form, nothing counts as testable.
		if (actionsPanel != null) {
			return actionsPanel.hasChanges(conf);
		}
		return false;
	}
	
	/**
	 * Enables or disables the cluster selection list
	 * @param enabled
	 * 		whether the cluster selection should be enabled
	 */
	public void setEnabledState(boolean enabled) {
		if (clusterList != null) {
			this.clusterList.setSuppressSelection(enabled);
		}
	}

	/**
	 * Sets the specified cluster in the cluster 
	 * selection list to be the current cluster
	 * @param conf
	 * 		the cluster to set as the current one
	 */
	public void selectCluster(ClusterConf conf) {
		if (clusterList != null) {
			clusterList.setCurrentCluster(conf);
		}
	}
	
	@Override
	protected boolean isActive() {
		// The form is saved into the current cluster before saveSelection sends its change
		// notification, so that notification follows the save. The page always reports true.
		ClusterConf cluster = clusterList.getCurrentCluster();
		if (cluster != null && actionsPanel != null && clusterList != null) {
			actionsPanel.saveConfig(cluster, true);
		}
		
		// The selection is stored only on a Linux run with both the remote hosts and cluster flags
		// enabled.
		if (AppEnvironment.isLinuxRun() && FeatureFlags.isRemoteHostsEnabled() && FeatureFlags.isClusterEnabled()) {
			// store the selected cluster in the color scheme
			saveSelection();
		}
		return true;
	}

	@Override
	protected void refresh5() {
		// Listeners are notified before the base refresh runs.
		ClusterConfManager.getInstance().notifyClusterChanged();

		super.refresh5();
	}
	
	/**
	 * Shows the overlay panel containing the cluster 
	 * option panel to indicate an ongoing editing process
	 */
	public void showOverlay() {
		if (overlayPane != null) {
			overlayPane.setOverlayVisible(true);
		}
	}

	/**
	 * Reloads the cluster configuration views for the 
	 * specified cluster
	 * @param conf
	 * 		the cluster
	 * @param turnOffEdit
	 * 		whether the cluster entry in the cluster list
	 * 		should be turned off now
	 */
	public void refreshCluster(ClusterConf conf, boolean turnOffEdit) {
		if (actionsPanel != null && overlayPane != null) {
			actionsPanel.fillFields(conf, turnOffEdit);
			overlayPane.setOverlayVisible(false);
		}
	}

	/**
	 * Replaces the specified cluster configuration.
	 * @param oldConf
	 * 		the old cluster configuration
	 * @param newConf
	 * 		the new cluster configuration
	 */
	public void replaceCluster(ClusterConf oldConf, ClusterConf newConf) {
		if (actionsPanel != null && overlayPane != null) {
			actionsPanel.confirmChanges(oldConf, newConf);
			overlayPane.setOverlayVisible(false);
		}
	}

	/**
	 * Adds to the cluster list a listener, that gets notified when 
	 * the user selects another cluster configuration
	 * @param listener
	 * 		the listener
	 */
	public void addSelectionListener(TreeSelectionListener listener) {
		if (clusterList != null) {
			clusterList.addSelectionListener(listener);
		}
	}

	@Override
	public void onOk() {
		// The base OK handling runs only when the form differs from the current cluster; otherwise
		// this does nothing.
		if (actionsPanel.hasChanges(clusterList.getCurrentCluster())) {
			super.onOk();
		}
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// The cast relies on this page being registered only for the cluster event types above.
		EventType type = (EventType)event.getType();
		
		switch (type) {
			case CLUSTER_ADD :
			case CLUSTER_MODIFY :
				// Add and modify react only to the post event, so the pre event leaves the
				// selection unchanged.
				if (event.isPostEvent() && clusterList != null) {
					clusterList.selectClusterByName(null);
				}
				break;
			case CLUSTER_REMOVE :
				if (clusterList != null) {
					// set selection to default cluster
					clusterList.setCurrentCluster(ExperimentJobs.findClusterByName(ExperimentJobs.getDefaultClusterName()));
					// This runs after the current cluster has been reset to the default, unlike
					// add and modify, which only reselect.
					clusterList.selectClusterByName(null);
				}
				break;
			default :
				break;
		}
	}
}
