/*
 * Shows a docked list of partition configurations beneath a horizontal toolbar, whose edit button
 * triggers that list's modify action. The constructor registers with the host and its data model,
 * builds the layout, then subscribes to project and event-bus events in init. Cleanup undoes each
 * of those registrations before the base cleanup. Configuration and design events tear down and
 * rebuild the whole layout. GUI events only re-evaluate whether the edit button is enabled.
 */
package ui.views.partition;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.common.FeatureFlags;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.dfx.PartitionConfigurationPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.reconfig.DfxWizardCmd;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;
import javax.swing.SwingConstants;

public class PartitionConfigPanel extends DockableView implements
		ActionListener, GuiEventListener, TclEventListener {

	private ProjectManager project;
	private MainViewManager host;
	private PartitionConfigurationPanel configList;

	private JideButton editButton;

	public PartitionConfigPanel(MainViewManager host) {
		super(ViewType2.PARTITION_CONFIGURATIONS, host);
		this.host = host;
		this.host.addListener(this);
		this.project = this.host.getProject();
		buildLayout();
		init();
		getHost().getDataModel().addListener(this);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();
		switch (type) {

		// Any add, change or delete of a configuration discards every child and builds a fresh
		// list and toolbar.
		case PR_PARTITION_CONFIG_NEW:
		case PR_PARTITION_CONFIG_CHANGE:
		case PR_PARTITION_CONFIG_DELETE:
			removeAll();
			buildLayout();
			break;
		case DG_UPDATE_GRAPH:
			// Graph updates are handled in two steps: a non-post event only empties the view, and
			// the post event builds the layout again.
			if (event.isNotPostEvent()) {
				removeAll();
				break;
			}

			buildLayout();
			break;
		case DESIGN_REFRESH:
		case DESIGN_CLOSE:
			// Design refresh and close rebuild only once the event is a post event; other design
			// events are ignored.
			if (event.isPostEvent()) {
				removeAll();
				buildLayout();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void cleanup() {
		project.removeEventListener(this);
		EventBus.getInstance().unsubscribe(this);
		this.host.removeListener(this);

		getHost().getDataModel().removeListener(this);
		super.cleanup();
	}

	private void init() {
		project.addEventListener(this);

		EventBus bus = EventBus.getInstance();
		// design/graph changes
		if (!FeatureFlags.isGraphUpdateDisabled()) {
			bus.subscribe(EventType.DG_UPDATE_GRAPH, null, this);
		}
		// partition configuration changes
		bus.subscribe(EventType.PR_PARTITION_CONFIG_NEW, null, this);
		bus.subscribe(EventType.PR_PARTITION_CONFIG_DELETE, null, this);
		bus.subscribe(EventType.PR_PARTITION_CONFIG_CHANGE, null, this);

		// Design close and refresh are subscribed with the project as the second argument, while
		// the configuration events pass null.
		bus.subscribe(EventType.DESIGN_CLOSE, project, this);
		bus.subscribe(EventType.DESIGN_REFRESH, project, this);
	}

	private void buildLayout() {
		// A new configuration list is created on every build. It must exist before createToolbar
		// runs, because the search field and edit button are wired to this instance.
		configList = new PartitionConfigurationPanel(host.getPartitionHost());

		setLayout(new BorderLayout());
		setBackground(Color.WHITE);

		ToolBarPanel toolbar = createToolbar();
		String constraint = BorderLayout.NORTH;
		toolbar.setOrientation(SwingConstants.HORIZONTAL);
		add(toolbar, constraint);
		add(configList);
		// Sets the enabled state of the freshly created edit button and then runs the base
		// refresh.
		refreshHelper();
	}

	private ToolBarPanel createToolbar() {
		viewHelper = new ToolBarPanel(ViewType2.DESIGN_RUNS, this,
				host.getPartitionHost(), 1);

		SearchPanel.attach(configList, viewHelper, this, "_modify_configurations");
		editButton = new ResourceJideButton(Icons.EDIT.getIcon(),
				"Modify configurations", (Resource2) null);

		editButton.addActionListener(configList.createModifyAction());

		viewHelper.addButton(editButton);

		return viewHelper;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void refreshHelper() {
		DfxWizardCmd cmd = (DfxWizardCmd) host.getPartitionHost()
				.findCommand(CommandId.PARTIAL_RECONFIGURATION_WIZARD);
		// editButton is null until the toolbar is first built, so this guard keeps an earlier call
		// from failing. A missing wizard command leaves the button disabled.
		if (editButton != null) {
			editButton.setEnabled(cmd != null ? cmd.isExecutable() : false);
		}
		super.refreshHelper();
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		switch (event.getType()) {
		// Only GUI event type 7 re-evaluates the edit button; every other type is ignored.
		case 7:
			refreshHelper();
			break;
		}
	}

}
