/*
 * Runs a five-page JIDE wizard where the user edits a Dynamic Function eXchange project's
 * reconfigurable modules, configurations and configuration runs. All edits collect in one shared
 * ConfigurationList, pageModel, which every page's table panel reads and writes. Nothing reaches
 * the project until Finish. Then finishAndDispose runs a non-cancellable progress task that
 * applies module changes first, configurations second and runs last, through
 * ReconfigurableModuleCommands and ExpRunCommands. Each page's setupWizardButtons sets up the
 * buttons and a Next action that checks the page before moving on, and a shared skip button jumps
 * straight to the summary.
 */
package ui.dlg.dfx;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.SynthNetlistSpec;
import ui.data.partition.AppContext3;
import ui.data.partition.ConfigurationData;
import ui.data.partition.Partition;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionPair;
import ui.data.partition.PartitionSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.dfx.ConfigRunsPanel.Column;
import ui.dlg.dfx.ConfigRunsPanel.Run;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;

public class DfxWizard extends WizardDialogBase
{

	/**
	 * Serves as both the skip button's label and its component name; getSkipButton finds the
	 * button by this name, so the label and the lookup change together.
	 */
	private static final String skipButtonName = "Skip to Finish >>";

	// Pages
	protected WelcomePage welcomePage;
	protected ModulesPage modulesPage;
	protected ConfigsPage configsPage;
	protected ConfigRunsPage configRunsPage;
	private SummaryPage summaryPage;

	private ProjectDesignWindow projectView;
	/**
	 * Holds every pending edit across pages; finishAndDispose reads it to apply changes and then
	 * clears it.
	 */
	private ConfigurationList pageModel;

	private ButtonPanel buttonPanel;

	/** The Page Identifiers */
	public enum PageId
	{
		WELCOME_PAGE("Dynamic Function eXchange Wizard", "The Dynamic Function eXchange Wizard allows you to create and modify " +
						"Reconfigurable Modules, Configurations and Runs."),
		MODULES_PAGE("Edit Reconfigurable Modules", "Create, modify and associate Reconfigurable Modules with Partition Definitions. " +
						"New design sources can be added to Reconfigurable Modules in the project."),
		CONFIGS_PAGE("Edit Configurations", "Create and modify Configurations. Configurations specify the Reconfigurable Module that will be " +
						"used for each partition in the design. Automatically create a minimum set of " +
						"Configurations or manually create them individually."),
		CONFIGRUNS_PAGE("Edit Configuration Runs", "Create and modify Configuration Runs. The parent implementation run is completed first, " +
						"then the static results from the parent run is inherited by the child implementation runs."),
		/**
		 * The summary page passes only its title to its superclass, so this empty description is
		 * never shown.
		 */
		COMPLETION_PAGE("Dynamic Function eXchange Summary", "");

		PageId(String title, String description)
		{
			this.title = title;
			this.description = description;
		}

		/**
		 * Enum.valueOf throws IllegalArgumentException for a name that matches no constant, so
		 * callers must pass an exact constant name such as "MODULES_PAGE".
		 */
		public static PageId byName(String name)
		{
			return Enum.valueOf(PageId.class, name);
		}

		public String getTitle()
		{
			return title;
		}

		public String getDescription()
		{
			return description;
		}

		private String title;
		private String description;
	}


	/**
	 * The page model is built before initPageList so it is in place for any page that reads it;
	 * the preferred size is wider under the extended layout flag, which adds a report strategy
	 * column to runs.
	 */
	public DfxWizard(ProjectDesignWindow projectView)
	{
		super(GuiActions.getCurrentProject(), CommandId.PARTIAL_RECONFIGURATION_WIZARD.getDisplayName(true));
		this.projectView = projectView;
		pageModel = new ConfigurationList(this.projectView.getProjectManager());
		initPageList();
		if (FeatureFlags.isExtendedLayout()) {
			getContentPane().setPreferredSize(ComponentUtils.scaledDimension(1100, 550));
		} else {
			getContentPane().setPreferredSize(ComponentUtils.scaledDimension(900, 550));
		}
	}

	/**
	 * Creates all five pages before appending any, because pages refer to each other through
	 * setNextPage; the run page is initialized before it joins the list.
	 */
	@Override
	protected void configurePages(PageList list)
	{
		welcomePage = new WelcomePage();
		modulesPage = new ModulesPage();
		configsPage = new ConfigsPage();
		configRunsPage = new ConfigRunsPage();
		summaryPage = new SummaryPage();

		initConfigRuns();
		list.append(welcomePage);
		list.append(modulesPage);
		list.append(configsPage);
		list.append(configRunsPage);
		list.append(summaryPage);
	}

	/**
	 * Clears the shared model before the base close handling, so closing the window drops pending
	 * edits instead of applying them.
	 */
	@Override
	protected void onWindowClosing()
	{
		pageModel.clear();
		super.onWindowClosing();
	}

	private void initTitles()
	{
		String partialReconfigrationWizard = "Dynamic Function eXchange Wizard";
		String reconfigModulesTitle = "Edit Reconfigurable Modules";
		String partialReconfigurationDescription = "Create and Modify Reconfigurable modules, configurations and runs";
		String reconfigDescription = "Create, delete, edit and associate reconfigurable modules";
		String configTitle = "Edit Configurations";
		String configDescription = "Create, delete, and edit configurations";
		String configRunTitle = "Edit Configuration Runs";
		String configRunDescription = "Create, delete, and edit configuration runs";
		String summaryTitle = "Dynamic Function eXchange Summary";

	}

	private void initConfigRuns()
	{
		configRunsPage.initialize();
	}

	/**
	 * Adds the skip button as an alternative button and gives Finish the skip button's preferred
	 * size, so the two match in width.
	 */
	@Override
	public ButtonPanel createButtonPanel()
	{

		buttonPanel = super.createButtonPanel();
		buttonPanel.setSizeConstraint(1);

		JButton button = createSkipButton();

		buttonPanel.addButton(button, "ALTERNATIVE");

		AbstractButton saveBtn = (AbstractButton) buttonPanel.getButtonByName("FINISH");
		saveBtn.setPreferredSize(button.getPreferredSize());

		return buttonPanel;

	}

	/**
	 * The listener jumps straight to the summary page and skips the Next checks of the pages in
	 * between.
	 */
	protected JButton createSkipButton()
	{
		String cmdName = skipButtonName;
		String tip = "Go to the Summary page";
		JButton btn = new ResourceJButton(cmdName, PAResource3.PartialReconfigurationWizard_GOTO_SUMMARY_PAGE);
		btn.setName(cmdName);
		btn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showPage(summaryPage);
			}

		});
		return btn;
	}

	/**
	 * Depends on createSkipButton having set the component name to skipButtonName; a different
	 * name would make the lookup miss the button.
	 */
	public AbstractButton getSkipButton()
	{
		return (AbstractButton)getButtonPanel().getButtonByName(skipButtonName);
	}

	public ProjectDesignWindow getProjectView()
	{
		return projectView;
	}

	/**
	 * Creates the module in the project first, then adds its sources by absolute path. Sources
	 * that come from an existing partition are imported; all other sources are added with the
	 * read-only and locked flags. If the source list is empty, only the module is created. Always
	 * returns true.
	 */
	public boolean addModuleSources(ReconfigModule rm)
	{
		ReconfigurableModuleCommands.createRM(projectView.getProjectManager(), rm.getName(), rm.getTopModuleName(), "", rm.getPartitionDefName(),
						rm.isAlreadySynthesized(), "");

		StringList fileList = new StringList();
		for (File m : rm.getSourceFiles()) {
			fileList.add(m.getAbsolutePath());
		}

		if (fileList.size() != 0) {
			if (rm.isFromPartition()) {
				ReconfigurableModuleCommands.importFilesToRM(projectView.getProjectManager(), fileList, rm.getName(), rm.isReadOnly());
			} else {
				ReconfigurableModuleCommands.addFilesToRM(projectView.getProjectManager(), fileList, rm.getName(), rm.isReadOnly(), rm.isLocked());
			}

		}

		return true;
	}

	/**
	 * Compares the partition's current sources with the wizard's list. For example, partition
	 * {a.v, b.v} against wizard list {b.v, c.v}: b.v is dropped from the wizard list as already
	 * present, c.v is added and a.v is removed. All commands use the partition's name, not the
	 * module's edited name.
	 */
	public boolean syncModuleSources(ReconfigModule rm)
	{
		PartitionModule partition = rm.getSourcePartition();
		List<File> files = rm.getSourceFiles();

		StringList fileList = new StringList();
		for (File sourceFile : partition.getFileSet().getSourceFiles()) {
			if (files.contains(sourceFile)) {
				// The file already added to the partition module, so remove it from the files
				files.remove(sourceFile);
			} else {
				// The file has been removed from the files, so remove it from the partition module
				fileList.add(sourceFile.getAbsolutePath());
			}
		}

		StringList newFiles = new StringList();
		for (File m : files) {
			newFiles.add(m.getAbsolutePath());
		}

		// Only files left in the wizard list after the loop are new; they go through import or add
		// in the same way as addModuleSources.
		if (newFiles.size() != 0) {
			if (rm.isFromPartition()) {
				ReconfigurableModuleCommands.importFilesToRM(projectView.getProjectManager(), newFiles, partition.getName(), rm.isReadOnly());
			} else {
				ReconfigurableModuleCommands.addFilesToRM(projectView.getProjectManager(), newFiles, partition.getName(), rm.isReadOnly(),
								rm.isLocked());
			}
		}

		// Removal runs after additions, and only when some existing source no longer appears in
		// the wizard list.
		if (fileList.size() != 0) {
			ReconfigurableModuleCommands.removeFiles(projectView.getProjectManager(), fileList, partition.getName());
		}

		return true;
	}

	/**
	 * Builds a new configuration from scratch through createConfiguration; applyConfigPartitions
	 * does the same pairing for an existing configuration. Always returns true.
	 */
	public boolean applyConfiguration(Configuration conf)
	{
		ArrayList<Pair2<String, ReconfigModule>> pairs = conf.getModulePairs();
		ConfigurationData modulePairs = new ConfigurationData();
		StringList instances = new StringList();
		// Pairs are (instance, module). A pair whose module is the blank module adds only its
		// instance to the instance list. Any other pair becomes a PartitionPair with the instance
		// first and the module name second: ("u0", rm_a) gives first "u0", second "rm_a".
		for (Pair2<String, ReconfigModule> p : pairs) {
			String moduleName = p.getValue().getName();
			if (moduleName.equals(ConfigurationList.blankModule.getName())) {
				instances.add(p.getKey());
				continue;
			}
			PartitionPair pair = new PartitionPair();
			pair.setFirst(p.getKey());
			pair.setSecond(moduleName);
			modulePairs.add(pair);
		}
		ReconfigurableModuleCommands.createConfiguration(projectView.getProjectManager(), conf.getName(), modulePairs, instances);
		return true;
	}

	/**
	 * Same pairing as applyConfiguration, but sends it to modifyConfiguration under the
	 * partition's current name. Instances set to the blank module go into the separate instance
	 * list instead of a pair.
	 */
	public boolean applyConfigPartitions(Configuration conf)
	{
		Partition partition = conf.getPartition();
		ConfigurationData configData = new ConfigurationData();
		StringList partitionRmList = new StringList();

		for (Pair2<String, ReconfigModule> p : conf.getModulePairs()) {
			String moduleName = p.getValue().getName();
			if (moduleName.equals(ConfigurationList.blankModule.getName())) {
				partitionRmList.add(p.getKey());
				continue;
			}
			PartitionPair pair = new PartitionPair();
			pair.setFirst(p.getKey());
			pair.setSecond(moduleName);
			configData.add(pair);
		}
		ReconfigurableModuleCommands.modifyConfiguration(projectView.getProjectManager(), partition.getName(), configData, partitionRmList);
		return true;
	}

	/**
	 * Cuts at the first " (new)", so "impl_2 (new)" becomes "impl_2"; a string without the marker
	 * comes back unchanged.
	 */
	private String stripNewSuffix(String s)
	{
		// remove the " (new)" suffix
		int idx = s.indexOf(" (new)");
		if (idx < 0)
			return s;

		return s.substring(0, idx);
	}

	/**
	 * Creates the project run and then calls setRun with the same strategy, report strategy,
	 * device, constraints and configuration. The report strategy is read only under the extended
	 * layout flag and is null otherwise.
	 */
	public boolean applyConfigRun(Run run)
	{
		Object copy = run.getRawValue(Column.PARENT.ordinal());
		SynthNetlistSpec parent = findParentExperiment(run);

		// createRun
		String name = run.getName();
		ExpStrategy strategy = (ExpStrategy)run.getValue(Column.STRATEGY);
		ReportSpecStore reportStrategy = FeatureFlags.isExtendedLayout()
				? (ReportSpecStore)run.getValue(Column.REPORT_STRATEGY)
				: null;
		FileSet constraints = (FileSet)run.getValue(Column.CONSTRAINTS);
		Configuration conf = run.getConfiguration();
		String configurationName = (conf != null) ? conf.getName() : "";
		if (configurationName.equals("<none>"))
			configurationName = "";
		DeviceInfo deviceInfo = run.getDeviceInfo();
		String dfxMode = run.getDfxMode();
		String rmInstance = "";
		// A child run never passes its own DFX mode. When the parent uses the default DFX mode,
		// the child is described by its RM instance instead of a configuration, so the
		// configuration name is cleared.
		if (run.isChildRun()) {
			dfxMode = "";
			if (((Run)run.getParent()).getDfxMode().equalsIgnoreCase(ExperimentConfig.getDefaultDfxMode())) {
				rmInstance = run.getRmInstance();
				configurationName = "";
			}
		}
		Experiment run2 = ExpRunCommands.createRun(projectView.getProjectManager(), name, parent, constraints, deviceInfo, strategy, reportStrategy,
						configurationName, dfxMode, rmInstance);
		// setRun
		ExpRunCommands.setRun(projectView.getProjectManager(), run2, null, null, null, strategy, reportStrategy, deviceInfo, constraints,
						configurationName);
		return true;
	}

	/**
	 * Turns the raw parent cell into a SynthNetlistSpec. An Experiment is wrapped, a
	 * SynthNetlistSpec is used as is, and a String is matched by toString against the project's
	 * runs after the " (new)" marker is removed. Null, an unmatched name or any other type gives
	 * null.
	 */
	private SynthNetlistSpec findParentExperiment(Run run)
	{
		Object copy = run.getRawValue(Column.PARENT.ordinal());
		SynthNetlistSpec parent = null;
		if (copy != null) {
			if (copy instanceof Experiment) {
				parent = new SynthNetlistSpec((Experiment)copy);
			} else if (copy instanceof SynthNetlistSpec) {
				parent = (SynthNetlistSpec)copy;
			} else if (copy instanceof String) {
				copy = stripNewSuffix((String)copy);
				boolean notFound = true;
				Collection<Experiment> runList = projectView.getProjectManager().getRunMgr().getRuns();
				Iterator<Experiment> it = runList.iterator();
				// Stops at the first run whose toString equals the name, so with duplicate names
				// the earliest one in the run manager's order wins.
				while (it.hasNext() && notFound) {
					Experiment expRun = it.next();
					if (expRun.toString().compareTo((String)copy) == 0) {
						parent = new SynthNetlistSpec(expRun);
						notFound = false;
					}

				}
			}
		}
		return parent;
	}

	/**
	 * Updates the first non-deleted project run with the same name. If there is none, nothing
	 * happens and the method still returns true.
	 */
	public boolean updateConfigRun(Run run)
	{
		// Find run
		Experiment expRun = null;
		Collection<Experiment> expRuns = projectView.getProjectManager().getRunMgr().getRuns();
		Iterator<Experiment> expRunsIt = expRuns.iterator();
		while (expRunsIt.hasNext()) {
			Experiment r = expRunsIt.next();
			if (!r.isDeleted() && r.getName().equals(run.getName())) {
				expRun = r;
				break;
			}
		}
		if (expRun == null)
			return true;

		Configuration conf = run.getConfiguration();
		String parConfiguration = (conf != null) ? conf.getName() : "";
		if (parConfiguration.equals("<none>"))
			parConfiguration = "";
		String dfxMode = run.getDfxMode();
		// Only a child of a default-mode parent keeps its RM instance; every other run sends an
		// empty instance.
		String rmInstance = run.isDefaultModeChild() ? run.getRmInstance() : "";

		ExpRunCommands.setRun(projectView.getProjectManager(), expRun, null, null, null, (ExpStrategy)run.getValue(Column.STRATEGY),
						FeatureFlags.isExtendedLayout()
								? (ReportSpecStore)run.getValue(Column.REPORT_STRATEGY)
								: null,
						null, (FileSet)run.getValue(Column.CONSTRAINTS), parConfiguration, dfxMode, rmInstance);
		// This reset call runs only when the project supports the abstract shell, the run is not
		// yet placed, a DFX mode is set and that mode differs from the run's current strategy
		// name.
		if (projectView.getProjectManager().isAbsShellSupported() && !expRun.isPlaced() && StringUtils2.isNotBlank(dfxMode)
						&& !dfxMode.equalsIgnoreCase(expRun.getStrategy().getStrategyName())) {
			ExpRunCommands.resetRun(projectView.getProjectManager(), expRun, "route_design", false);
		}
		return true;

	}

	/**
	 * Runs the apply task on the event thread, not in the background, inside a modal progress
	 * dialog, then disposes the wizard.
	 */
	@Override
	public void finishAndDispose()
	{
		MessageDialogBase changes = new MessageDialogBase(getProjectView())
		{
			@Override
			public String getTaskTitle()
			{
				return "Apply Configuration";
			}

			@Override
			public String getTaskMessage()
			{
				return "Applying User Configuration ...";
			}

			@Override
			public boolean isCancellable()
			{
				return false;
			}

			@Override
			public void runTask()
			{
				setIndeterminate(true);
				ProjectManager projectManager = projectView.getProjectManager();
				PartitionSet partitionMgr = projectManager.getPartitionMgr();
				// Sets a fresh context on the partition manager before any module or configuration
				// command runs.
				partitionMgr.setContext(new AppContext3());
				// Renames to a name that is still in use go through a temporary name first
				HashMap<String, String> tmpNames = new HashMap<String, String>();
				// Handles existing modules. Expanded entries are deleted. Otherwise sources are
				// synced and the top module set before any rename, while the partition still goes
				// by its current name.
				for (ReconfigModule rm : pageModel.getModuleMap().values()) {
					PartitionModule partition = rm.getSourcePartition();
					if (rm.isExpanded()) {
						projectView.getSelectionManager().removeObject(partition, DfxWizard.this);
						ReconfigurableModuleCommands.removeReconfigurableModule(projectManager, partition.getName(), rm.getRemovalOption(),
										projectManager.getSourceMgr().getActiveSourceSet().getName());
						continue;
					}
					if (rm.isModified()) {
						syncModuleSources(rm);
					}
					if (rm.isTopModuleChanged()) {
						ReconfigurableModuleCommands.setRMProperty(projectManager, partition.getName(), "MODULE_NAME", rm.getTopModuleName());
					}
					if (rm.isNameChanged()) {
						// Example: rm_a renamed to rm_b while rm_b is still taken gets the name
						// "rm_b_tmpRMName" now and "rm_b" in the loop below. This lets two modules
						// swap names without a clash.
						if (!partitionMgr.isModuleNameAvailable(rm.getName())) {
							String tmpName = rm.getName() + "_tmpRMName";
							tmpNames.put(tmpName, rm.getName());
							ReconfigurableModuleCommands.renameRM(projectManager, partition.getName(), tmpName);
							continue;
						}
						ReconfigurableModuleCommands.renameRM(projectManager, partition.getName(), rm.getName());
					}
				}
				// Each key is the temporary name now in use and each value is the final name the
				// user chose.
				for (Map.Entry<String, String> entry : tmpNames.entrySet()) {
					ReconfigurableModuleCommands.renameRM(projectManager, entry.getKey(), entry.getValue());
				}
				// The map is reused for configurations, so module entries must go before that pass
				// or they would be renamed as configurations.
				tmpNames.clear();
				// New modules are created only after deletions and renames, so a new module can
				// take a name that was freed in this task.
				for (ReconfigModule rm : pageModel.getModules()) {
					if (rm.isNew()) {
						addModuleSources(rm);
					}
				}
				// Same order as for modules: expanded configurations are deleted, modified ones
				// are re-paired, and renames to a taken name go through a temporary name.
				for (Configuration conf : pageModel.getConfigurationMap().values()) {
					Partition partition = conf.getPartition();
					if (conf.isExpanded()) {
						projectView.getSelectionManager().removeObject(partition, DfxWizard.this);
						ReconfigurableModuleCommands.deleteConfiguration(projectManager, partition.getName());
						continue;
					}
					if (conf.isModified()) {
						applyConfigPartitions(conf);
					}
					if (conf.isRenamed()) {
						if (!partitionMgr.isConfigurationNameAvailable(conf.getName())) {
							String tmpName = conf.getName() + "_tmpRMName";
							tmpNames.put(tmpName, conf.getName());
							ReconfigurableModuleCommands.renameConfiguration(projectManager, partition.getName(), tmpName);
							continue;
						}
						ReconfigurableModuleCommands.renameConfiguration(projectManager, partition.getName(), conf.getName());
					}
				}
				for (Map.Entry<String, String> entry : tmpNames.entrySet()) {
					ReconfigurableModuleCommands.renameConfiguration(projectManager, entry.getKey(), entry.getValue());
				}
				// New configurations come after the renames and after the new modules they may
				// refer to.
				for (Configuration conf : pageModel.getConfigurations()) {
					if (conf.isNew()) {
						applyConfiguration(conf);
					}
				}
				// The run table exists only if the runs page was ever shown; if it was not,
				// project runs are left untouched.
				if (configRunsPage != null && configRunsPage.runTable != null) {
					ArrayList<Experiment> runs = (ArrayList<Experiment>)projectManager.getRunMgr().getRuns();
					Collection<Experiment> runsToDelete = new ArrayList<Experiment>();
					for (Experiment expRun : runs) {
						// Delete candidates exclude runs already deleted, synthesis runs and the
						// current run.
						if (!expRun.isDeleted() && !expRun.isSynthesisRun() && expRun != ExperimentRegistry.getInstance().getCurrentRun(projectManager)) {
							Run run = pageModel.findConfigRun(expRun.getName());
							// A run is kept when the wizard still lists it and it either existed
							// before or is tied to a project run; every other candidate is deleted
							// in one group call.
							if (run != null && (!run.isNew() || run.getExperimentRun() != null)) {
								continue;
							}
							runsToDelete.add(expRun);
						}
					}
					if (!runsToDelete.isEmpty()) {
						ExpRunCommands.deleteRunGroup(projectManager, runsToDelete, true);
					}
					// A run is created when the registry finds no run by that name and updated
					// otherwise, so deletions above must come first to free the names.
					for (Run run : configRunsPage.runTable.getRuns()) {
						if (ExperimentRegistry.getInstance().findRun(projectManager, run.getName()) == null) {
							applyConfigRun(run);
							continue;
						}
						updateConfigRun(run);
					}
				}
				pageModel.clear();
			}

			@Override
			public boolean isBackgroundTask()
			{
				return false;
			}

			@Override
			public boolean isRefreshNeeded()
			{
				return true;
			}
		};

		ProgressDialog pd = new ProgressDialog(this, changes, true, false);
		pd.start();
		super.finishAndDispose();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException when the name matches no constant.
	 */
	public enum ChangeState
	{
		NEW, MODIFIED, UNMODIFIED;
		public static ChangeState byName(String name)
		{
			return Enum.valueOf(ChangeState.class, name);
		}
	}

	/**
	 * The skip button shows here but stays disabled, so the user must pass through the module page
	 * at least once.
	 */
	private class WelcomePage extends ui.utils.wizard.WelcomePage
	{

		public WelcomePage()
		{
			super(PageId.WELCOME_PAGE.getTitle(), PageId.WELCOME_PAGE.getDescription());
		}

		@Override
		protected void initContentPane()
		{
			super.initContentPane();

			addText("\nReconfigurable Modules define the functionality of each Partition Definition.  " + "Configurations specify unique "
							+ "modules for each partition.  "
							+ "The wizard enables you to set up and manage all implementation runs associated with the design.");

			addText("\nAny changes to Reconfigurable Modules, Configurations or Runs " + "should be done via this Dynamic Function eXchange Wizard.");

		}

		@Override
		public void setupWizardButtons()
		{
			super.setupWizardButtons();

			fireButtonEvent(3299, "NEXT");
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
			fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
			getSkipButton().setVisible(true);
			getSkipButton().setEnabled(false);
			installNextAction();
			setNextPage(modulesPage);
		}


	}

	/**
	 * Hosts the module table. Its Next action can send the user to the summary instead of the
	 * configuration page.
	 */
	private class ModulesPage extends WizardPage2
	{

		private ModuleAssociationPanel moduleTable = null;

		public ModulesPage()
		{
			super(PageId.MODULES_PAGE.getTitle(), PageId.MODULES_PAGE.getDescription());
		}

		private FormPanel contentHolder;

		@Override
		public JComponent createWizardContent()
		{

			contentHolder = new FormPanel(false, BUTTON_INSETS);
			JPanel mainPanel = new JPanel(new MigLayout("fillx", "[pref!][pref!][grow,fill][pref!]", ""));
			moduleTable = new ModuleAssociationPanel(projectView, pageModel, 50, 50);
			mainPanel.add(moduleTable, "push, span, growx, growy, wrap");
			contentHolder.add(mainPanel);
			return contentHolder;
		}

		@Override
		public void setupWizardButtons()
		{
			super.setupWizardButtons();

			fireButtonEvent(3299, "NEXT");
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
			fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

			getSkipButton().setVisible(true);
			getSkipButton().setEnabled(true);

			AbstractAction nextAction = new AbstractAction("Next >")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Duplicate module names stop the wizard here, because the apply step renames
					// and creates modules by name.
					if (!pageModel.isModuleNamesUnique()) {
						HOptionPane.showTranslated(projectView.getOwnerWindow(),
										"Reconfig module names are not unique, please check and give unique name.", "Duplicate Reconfig Modules",
										0);
						return;
					}

					// A gate-level design with no open design jumps straight to the summary
					// without refreshing the configuration page.
					if ((projectView.getProjectManager().isGateDesign()) && (projectView.getProjectManager().getCurrentDesignData() == null)) {
						HOptionPane.showTranslated(
										projectView.getOwnerWindow(), "There is no open design, "
														+ "so Configurations and Configuration Runs pages are skipped.",
										"Net list project", 0);
						setNextPage(summaryPage);
						AbstractDialogPage page = getNextPage();
						if (page != null) {
							setCurrentPage(page, false);
						}
						return;
					}

					// This applies only when the partition manager has entries but the model found
					// no instances. The top-module message replaces the default one as soon as one
					// definition lacks a top module.
					if ((pageModel.getInstances().size() == 0) && (!projectView.getProjectManager().getPartitionMgr().isEmpty())) {
						String msg = "There are no instances associated with the partition_def in the design. \n"
										+ "So Configurations and Configuration Runs pages are skipped.";
						for (PartitionDefinition def : pageModel.getPartitionDefinitions()) {
							if (def.isTopModuleUnspecified()) {
								msg = "Top module is not specified. So Configurations and Configuration Runs pages are skipped.";
								break;
							}
						}

						HOptionPane.showTranslated(projectView.getOwnerWindow(), msg, "No Instances", JOptionPane.ERROR_MESSAGE);
						setNextPage(summaryPage);
					}

					// The configuration table refreshes even when the next page has become the
					// summary.
					configsPage.update();
					AbstractDialogPage page = getNextPage();
					if (page != null) {
						setCurrentPage(page, false);
					}
				}
			};
			setNextAction(nextAction);

			// setupWizardButtons resets the next page to the configuration page every time it
			// runs, which undoes any earlier redirect to the summary.
			setNextPage(configsPage);
		}
	}

	/**
	 * Hosts the configuration table. Its Next action refuses duplicate configuration names and
	 * refreshes the run page before moving on.
	 */
	private class ConfigsPage extends WizardPage2
	{

		private ConfigurationsTablePanel configTable;

		public ConfigsPage()
		{
			super(PageId.CONFIGS_PAGE.getTitle(), PageId.CONFIGS_PAGE.getDescription());
		}

		@Override
		public JComponent createWizardContent()
		{
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new MigLayout("fillx", "[pref!][pref!][grow,fill][pref!]", ""));
			String configTitle = "";
			// The table is built when the content is created and filled at once from the shared
			// model.
			configTable = new ConfigurationsTablePanel(projectView, pageModel, 50, 50);
			mainPanel.add(configTable, "push, span, growx, growy, wrap");
			// Init Model
			configTable.update();
			return mainPanel;
		}

		@Override
		public void setupWizardButtons()
		{
			super.setupWizardButtons();

			fireButtonEvent(3299, "NEXT");
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
			fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

			getSkipButton().setVisible(true);
			getSkipButton().setEnabled(true);
			AbstractAction nextAction = new AbstractAction("Next >")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (!pageModel.isConfigNamesUnique()) {
						HOptionPane.showTranslated(
										projectView.getOwnerWindow(),
										"Config names are not unique. Please check and give unique name for each configuration",
										"Confirm Configurations", 0);
						return;
					}

					configRunsPage.update();
					AbstractDialogPage page = getNextPage();
					if (page != null) {
						setCurrentPage(page, false);
					}
				}
			};
			setNextAction(nextAction);
			setNextPage(configRunsPage);
		}

		/**
		 * configTable stays null until createWizardContent runs, so an update before the page is
		 * first shown does nothing.
		 */
		public void update()
		{
			if (configTable != null) {
				configTable.update();
			}

		}
	}

	/**
	 * Hosts the run table. finishAndDispose reads that table directly when it applies runs.
	 */
	private class ConfigRunsPage extends WizardPage2
	{

		private ConfigRunsPanel runTable;

		public ConfigRunsPage()
		{
			super(PageId.CONFIGRUNS_PAGE.getTitle(), PageId.CONFIGRUNS_PAGE.getDescription());
		}

		@Override
		public JComponent createWizardContent()
		{
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new MigLayout("fillx", "[pref!][pref!][grow,fill][pref!]", ""));
			runTable = new ConfigRunsPanel(projectView, pageModel);
			mainPanel.add(runTable, "push, span, growx, growy, wrap");
			// The run table is editable only when the project has partitions.
			runTable.setEnabled(!projectView.getProjectManager().getPartitionMgr().isEmpty());

			return mainPanel;
		}

		/**
		 * Rebuilds the table only when the model reports changed runs, and resets that flag so the
		 * next visit does not rebuild again. The lighter update always runs.
		 */
		public void update()
		{
			if (runTable != null) {
				if (pageModel.isRunsChanged()) {
					runTable.rebuild();
					pageModel.setRunsChanged(false);
				}
				runTable.update();
			}
		}

		@Override
		public void setupWizardButtons()
		{
			super.setupWizardButtons();

			fireButtonEvent(3299, "NEXT");
			fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
			fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
			getSkipButton().setVisible(true);
			getSkipButton().setEnabled(false);
			AbstractAction nextAction = new AbstractAction("Next >")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The table is updated before the checks, so the checks see the latest edits.
					// A run without a parent, or a child run without a valid RM instance, keeps
					// the wizard on this page.
					runTable.update();
					if (runTable.hasUnsetParent()) {
						HOptionPane.showTranslated(projectView.getOwnerWindow(), "Runs need to have configuration. Please provide configuration.",
										"Confirm Runs",
										2);
						return;
					}
					if (!runTable.allRmInstancesValid()) {
						HOptionPane.showTranslated(projectView.getOwnerWindow(), "Child Implementation Runs need to have RM Instances. ",
										"Confirm Runs",
										2);
						return;
					}

					AbstractDialogPage page = getNextPage();
					if (page != null) {
						setCurrentPage(page, false);
					}
				}
			};
			setNextAction(nextAction);
			setNextPage(summaryPage);
		}
	}

	/**
	 * Rebuilds its text on every activation and applies the edits through finishAndDispose when
	 * Finish is pressed.
	 */
	private class SummaryPage extends WizardPage
	{

		public SummaryPage()
		{
			super(PageId.COMPLETION_PAGE.getTitle());
		}

		@Override
		public void setupWizardButtons()
		{
			super.setupWizardButtons();

			fireButtonEvent(3299, "FINISH");
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");

			fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
			getSkipButton().setVisible(false);
			// Finish here is the only path in this file that calls finishAndDispose.
			setFinishAction(new AbstractAction("Finish")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					finishAndDispose();
				}
			});

		}

		/**
		 * The content is cleared first, so returning to this page after editing shows current
		 * counts and no repeated text.
		 */
		@Override
		protected void onPageActivated()
		{
			clearContent();

			addTitle(getTitle());
			addVerticalGap();
			addVerticalGap();

			summarizeChanges();
			summarizeUncovered();

			addVerticalGlue();
			addLabel("To apply the changes, click Finish");
		}

		private static final String SEPARATOR = ", ";

		/**
		 * Counts per kind. Deleted and modified counts come from existing entries, and created
		 * counts come from entries marked new. An entry can count as both deleted and modified.
		 */
		private void summarizeChanges()
		{
			StringBuilder sb = new StringBuilder();
			// Header
			sb.append("The following changes will be applied to this " + "Dynamic Function eXchange project.\n\n");
			int createdModules = 0;
			int modifiedModules = 0;
			int deletedModules = 0;

			for (ReconfigModule rcfModule : pageModel.getModuleMap().values()) {
				if (rcfModule.isExpanded()) {
					deletedModules++;
				}
				if (rcfModule.isModified()) {
					modifiedModules++;
				}
			}

			for (ReconfigModule rcfModule : pageModel.getModules()) {
				if (rcfModule.isNew())
					createdModules++;
			}
			if (createdModules > 0 || modifiedModules > 0 || deletedModules > 0) {
				sb.append("Reconfig modules: ");
				if (createdModules > 0) {
					sb.append("Created(").append(createdModules).append(")").append(SEPARATOR);
				}
				if (modifiedModules > 0) {
					sb.append("Modified(").append(modifiedModules).append(")").append(SEPARATOR);
				}
				if (deletedModules > 0) {
					sb.append("Deleted(").append(deletedModules).append(")").append(SEPARATOR);
				}
				// Removes the trailing separator, so created 2 and deleted 1 give "Reconfig
				// modules: Created(2), Deleted(1)".
				sb.setLength(sb.length() - SEPARATOR.length());

				sb.append("\n");
			}

			// Configs
			int createdConfs = 0;
			int modifiedConfs = 0;
			int deletedConfigs = 0;

			for (Configuration cc : pageModel.getConfigurationMap().values()) {
				if (cc.isExpanded()) {
					deletedConfigs++;
				}

				if (cc.isModified()) {
					modifiedConfs++;
				}
			}

			for (Configuration cc : pageModel.getConfigurations()) {
				if (cc.isNew())
					createdConfs++;
			}
			if (createdConfs > 0 || modifiedConfs > 0 || deletedConfigs > 0) {
				sb.append("Configurations: ");
				if (createdConfs > 0) {
					sb.append("Created(").append(createdConfs).append(")").append(SEPARATOR);
				}
				if (modifiedConfs > 0) {
					sb.append("Modified(").append(modifiedConfs).append(")").append(SEPARATOR);
				}
				if (deletedConfigs > 0) {
					sb.append("Deleted(").append(deletedConfigs).append(")").append(SEPARATOR);
				}
				sb.setLength(sb.length() - SEPARATOR.length());
				sb.append("\n");
			}

			// Runs
			int createdRuns = 0;
			int modifiedRuns = 0;

			for (Run run : pageModel.getConfigRuns()) {
				if (run.isModified())
					modifiedRuns++;
				if (run.isNew())
					createdRuns++;
			}

			// Deleted runs come from a separate list in the model, not from flags on the current
			// runs.
			ArrayList<Run> delRunList = pageModel.getDeletedConfigRuns();
			int deletedRuns = delRunList.size();

			if (createdRuns > 0 || modifiedRuns > 0 || deletedRuns > 0) {
				sb.append("Configuration Runs: ");
				if (createdRuns > 0) {
					sb.append("Created(").append(createdRuns).append(")").append(SEPARATOR);
				}
				if (modifiedRuns > 0) {
					sb.append("Modified(").append(modifiedRuns).append(")").append(SEPARATOR);
				}
				if (deletedRuns > 0) {
					sb.append("Deleted(").append(deletedRuns).append(")").append(SEPARATOR);
				}
				// The run line gets no trailing newline because it is the last line of the text.
				sb.setLength(sb.length() - SEPARATOR.length());
			}

			addObjectPanel(sb.toString());
			addVerticalGap();
			addVerticalGap();

		}

		/**
		 * Starts from all modules and removes each one used by any run's configuration pairs. It
		 * also treats as covered the name after ":" in a default-mode child's RM instance, so
		 * "u0:rm_b" covers rm_b. Any module left is listed; if none is left, no text is added.
		 */
		private void summarizeUncovered()
		{
			StringBuilder sb = new StringBuilder("Below reconfigurable modules are not covered in specified configurations. \n");
			ArrayList<Run> runList = pageModel.getConfigRuns();
			Set<ReconfigModule> uncoveredRMSet = new HashSet<ReconfigModule>(pageModel.getModules());
			Set<String> coveredRMSet = new HashSet<String>();

			boolean allCovered = true;

			for (Run run : runList) {
				// The configuration pairs are read only when StringUtils2.isPresent accepts the
				// run's configuration.
				if (StringUtils2.isPresent(run.getConfiguration())) {
					for (Pair2<String, ReconfigModule> p : run.getConfiguration().getModulePairs()) {
						uncoveredRMSet.remove(p.getValue());
					}
				}

				if (run.isDefaultModeChild() && run.getRmInstance().contains(":")) {
					coveredRMSet.add(run.getRmInstance().split(":")[1]);
				}
			}

			for (ReconfigModule rm : uncoveredRMSet) {
				if (!coveredRMSet.contains(rm.getName())) {
					allCovered = false;
					sb.append(rm.getName());
					sb.append(", ");
				}
			}
			// Each listed name is followed by ", ", which has the same length as SEPARATOR, so the
			// last one is trimmed before the text is shown.
			if (!allCovered) {
				sb.setLength(sb.length() - SEPARATOR.length());
				addTextPanel(sb.toString());
			}

			addVerticalGap();
			addVerticalGap();

		}

	}

}
