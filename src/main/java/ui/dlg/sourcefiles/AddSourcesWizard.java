/*
 * Runs a multi-page dialog where the user picks a kind of source (design, constraints, simulation
 * or reconfigurable logic), fills a chooser panel for it, reviews a summary, and then adds the
 * files to the project. configurePages builds the page list once from project flags. On the first
 * page, the radio buttons decide through updateNextPage which chooser page follows. Each chooser
 * page listens to its own panel so that the Finish button follows a quiet validation. When
 * AppEnvironment.isVivadoLab() is true, only a hardware page and the summary are built.
 * finishAndDispose starts one task for the chosen kind in a progress dialog and then detaches
 * every page listener from its panel.
 */
package ui.dlg.sourcefiles;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.bdcmd.ProjectCommands;
import ui.data.design.FileSet;
import ui.data.device.arch.ArchitectureRef;
import ui.dlg.base.ProgressDialog;
import ui.dlg.project.NgcChecks;
import ui.dlg.constraints2.ConstraintsChooserPanel;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;

/**
 * The pages are inner classes, so they read and write this wizard's panel, page and button fields
 * directly. Each panel field stays null until its page builds its content in createWizardContent.
 */
public class AddSourcesWizard extends WizardDialogBase {
	/** Wizard page identifier */
	public static enum PageKind {
		/**
		 * Only design, constraint, reconfig and simulation select a button in selectPageForKind;
		 * any other constant falls back to the remembered choice.
		 */
		design,
		constraint,
		bd,
		ip,
		reconfig,
		simulation;

		/**
		 * Looks the constant up by its exact, case-sensitive name; Enum.valueOf throws
		 * IllegalArgumentException for an unknown name and NullPointerException for null.
		 */
		public static PageKind fromName(String theName) {
			return Enum.valueOf(PageKind.class, theName);
		}
}

	/** Initial page to select or null */
	private PageKind initialKind = null;

	private static final String addSourcesTitle = "Add Sources";

	// switch the subpages
	private SourceChoicePage sourceChoicePage;

	private static final String addSourcesName = "Add Sources";
	private static final String addSourcesDescription = "This guides you through the process of adding and creating sources for your project";
    private static final Resource2 addSourcesHelp = PaResource.AddSrcWizard_THIS_GUIDES_YOU_THROUGH_PROCESS;

	// group of the source type radio buttons
	private ButtonGroup sourceGroup = new ButtonGroup();

	/** Listens to all radio buttons to update the next page */
	private ChangeListener pageChangeListener;

	/**
	 * Computed once in the constructor and read by configurePages and the choice page to decide
	 * whether the reconfig page is built and its radio button shown.
	 */
	private boolean showReconfig;

	/** Last selected label, used to reselect the same source type the next time the wizard is shown. */
	private static String selectedLabel;

	private ResourceRadioButton designSourcesButton;
	private DesignSourcesPage designSourcesPage;
	private SrcChooserPanel designSourcesPanel;
	private static final String designTitle = "Add or Create Design Sources";
	private static final String designDescription = "Specify HDL, netlist, Block Design, and IP files, or directories containing those file types to add to your project. Create a new source file on disk and add it to your project.";
    private static final Resource2 designHelp = PaResource.AddSrcWizard_SPECIFY_HDL_NETLIST_BLOCK_DESIGN;

    private static final String designName = "Add Design Sources";
	private static final String designShortDescription = "Specify netlist, Block Design, and IP files or directories containing those file types to add to your project.";
    private static final Resource2 designShortHelp = PaResource.AddSrcWizard_SPECIFY_NETLIST_BLOCK_DESIGN_AND_IP;

	private BlockDesignPage blockDesignPage;
	private SrcChooserPanel blockDesignPanel;
	private static final String hardwareTitle = "Add Existing Hardware Sources";
	private static final String hardwareDescription = "Specify hardware container and MCS files.";

	private SrcChooserPanel hardwarePanel;
	private HardwareSourcesPage hardwarePage;

	private static final String blockTitle = "Add Existing Block Design Sources";
	private static final String blockDescription = "Specify block design sub-design units by selecting BD source files.";
    private static final Resource2 blockHelp = PaResource.AddSrcWizard_SPECIFY_BLOCK_DESIGN_SUB_DESIGN_UNITS;

	private ResourceRadioButton constraintsButton;
	private ConstraintsSourcesPage constraintsPage;
	private ConstraintsChooserPanel constraintsPanel;
	private static final String constraintsTitle = "Add or Create Constraints";
	private static final String constraintsDescription = "Specify or create constraint files for physical and timing constraint to add to your project.";
    private static final Resource2 constraintsHelp = PaResource.AddSrcWizard_SPECIFY_OR_CREATE_CONSTRAINT_FILES;

	public ResourceRadioButton simulationButton;
	public SimulationSourcesPage simulationPage;
	private SrcChooserPanel simulationPanel;
	private static final String simulationTitle = "Add or Create Simulation Sources";
	private static final String simulationDescription = "Specify simulation specific HDL files, or directories containing HDL files, to add to your project. Create a new source file on disk and add it to your project.";
    private static final Resource2 simulationHelp = PaResource.AddSrcWizard_SPECIFY_SIMULATION_SPECIFIC_HDL_FILES;

	private ResourceRadioButton reconfigButton;
	private ReconfigSourcesPage reconfigPage;
	private SrcChooserPanel reconfigPanel;
	private static final String reconfigTitle = "Add Reconfigurable Logic Sources";
	private static final String reconfigDescription = "Specify reconfigurable logic specific files, or directories, to add to your project. Valid source types for reconfigurable logic are netlist files.";
    private static final Resource2 reconfigHelp = PaResource.AddSrcWizard_SPECIFY_RECONFIGURABLE_LOGIC_SPECIFIC;

	private IpSourcesPage ipPage;
	private SrcChooserPanel ipPanel;
	public static final String existingIpTitle = "Add Existing IP";
	public static final String existingIpDescription = "Specify an existing configurable IP file to add to your project.";
    public static final Resource2 existingIpHelp = PaResource.AddSrcWizard_SPECIFY_EXISTING_CONFIGURABLE_IP;

	private static final String invalidSourceMessage = "Please specify a valid source file and/or directory to add to your project.";
	private static final String invalidSourceText = "Please specify a valid source file and/or directory to add to your project.";
	private static final String sourceDialogTitle = "Specify Source File and/or Directory";

	private SummaryPage summaryPage;

	private ProjectDesignWindow view;
	private ProjectManager project;
	/**
	 * Holds the application window; it serves only as the parent of the progress dialogs started
	 * in finishAndDispose.
	 */
	private java.awt.Component settings;

	public AddSourcesWizard(ProjectDesignWindow theView) {
		super(theView.getWindow(), "Add Sources");

		// Outside that environment, keyboard shortcuts are turned on unless the active design's
		// architecture disables them.
		if (! AppEnvironment.isVivadoLab()) {
			AppEnvironment.setShortcutsEnabled(! theView.getProject().getActiveDesign().getArchitecture().disablesShortcuts());
		}

		// These fields are set before initPageList so that any page setup it triggers already sees
		// view, project and showReconfig.
		view = theView;
		settings = theView.getAppWindow();
		project = theView.getProject();

		// True only when not in the lab environment, the project is not a netlist project, and it
		// has at least one partition. For example, a non-netlist project with two partitions gives
		// true, while zero partitions or a netlist project gives false.
		showReconfig = !AppEnvironment.isVivadoLab() && !project.isNetlistProject() &&
				(project.getDesigns().getPartitions().size() > 0);

		initPageList();
	}

	public void setInitialKind(PageKind theKind) {
		initialKind = theKind;
	}

	@Override
	protected void configurePages(PageList theList) {
		// Non-RTL projects get the shorter design title and help text, and the IP page is created
		// only for RTL projects.
		if (!AppEnvironment.isVivadoLab()) {
			sourceChoicePage = new SourceChoicePage();
			designSourcesPage = new DesignSourcesPage(
				project.isRtlProject() ? designTitle : designName,
				project.isRtlProject() ? designDescription : designShortDescription,
				project.isRtlProject() ? designHelp : designShortHelp
			);
			blockDesignPage = new BlockDesignPage(blockTitle, blockDescription, blockHelp);
			constraintsPage = new ConstraintsSourcesPage();
			simulationPage = new SimulationSourcesPage(simulationTitle, simulationDescription, simulationHelp);
			if (showReconfig) {
				reconfigPage = new ReconfigSourcesPage(reconfigTitle, reconfigDescription, reconfigHelp);
			}
			if (project.isRtlProject()) {
				ipPage = new IpSourcesPage(existingIpTitle, existingIpDescription, existingIpHelp);
			}

			// Append order sets the page order in the list; updateNextPage chooses which chooser
			// page follows the choice page.
			theList.append(sourceChoicePage);
			theList.append(designSourcesPage);
			theList.append(constraintsPage);
			theList.append(simulationPage);
			if (reconfigPage != null) {
				theList.append(reconfigPage);
			}
			if (ipPage != null) {
				theList.append(ipPage);
			}
		} else {
			hardwarePage = new HardwareSourcesPage(hardwareTitle, hardwareDescription, PaResource.AddSrcWizard_SPECIFY_HARDWARE_CONTAINER_AND_MCS_FILES);
			theList.append(hardwarePage);
		}

		// The summary page is created and appended last in both branches, so it always exists when
		// a chooser page's Next action shows it.
		summaryPage = new SummaryPage();
		theList.append(summaryPage);
		// let sub-classes act on the pages later on the event thread
		SwingUtilities.invokeLater(() -> onPagesAdded(this));
	}

	@Override
	protected boolean setCurrentPage(AbstractDialogPage thePage, boolean theForward) {
		return super.setCurrentPage(thePage, theForward);
	}

	protected void onPagesAdded(AddSourcesWizard theWizard) {
		// hook for sub-classes 
	}

	/**
	 * First page: the radio buttons share one ButtonGroup, so at most one is selected. That
	 * selection decides the next page, the summary text, and which task finishAndDispose runs.
	 */
	private class SourceChoicePage extends WelcomePage {
		public SourceChoicePage() {
			super(addSourcesName, addSourcesDescription);
		}

		@Override
		protected void initContentPane() {
			super.initContentPane();

			JPanel aPanel = new JPanel();
			aPanel.setLayout(new JideBoxLayout(aPanel, JideBoxLayout.Y_AXIS));
			AddSourcesWizard.styleBackground(aPanel);

			// Must be assigned before the buttons are created, because createRadioButton attaches
			// this listener to each one; every selection change re-points the Next target.
			pageChangeListener = new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent theEvent) {
					updateNextPage();
				}
			};

			// Buttons are built in the order constraints, design, simulation, reconfig. The
			// reconfig button is always created, so the summary and finishAndDispose can query it,
			// but it is placed on the panel only when showReconfig holds.
			constraintsButton = createRadioButton(constraintsTitle, constraintsHelp, 'C', false);
			aPanel.add(Box.createVerticalStrut(6));
			aPanel.add(constraintsButton);
			designSourcesButton = createRadioButton(project.isRtlProject() ? designTitle : designName,
					project.isRtlProject() ? designHelp : designShortHelp, 'A', true);
			aPanel.add(Box.createVerticalStrut(6));
			aPanel.add(designSourcesButton);
			simulationButton = createRadioButton(simulationTitle, simulationHelp, 'S', false);
			aPanel.add(Box.createVerticalStrut(6));
			aPanel.add(simulationButton);
			reconfigButton = createRadioButton(reconfigTitle, reconfigHelp, 'L', false);
			if (showReconfig) {
				aPanel.add(Box.createVerticalStrut(6));
				aPanel.add(reconfigButton);
			}

			// An initial kind set through setInitialKind wins over the remembered label. The
			// reconfig button is only reselected when it is shown, and anything unmatched,
			// including a null selectedLabel on first use, falls to design sources.
			if (!selectPageForKind()) {
                // reselect the last chosen source type, default is design sources
                if (showReconfig && reconfigButton.getText().equals(selectedLabel)) {
                    reconfigButton.setSelected(true);
                } else if (simulationButton.getText().equals(selectedLabel)) {
                    simulationButton.setSelected(true);
                } else if (constraintsButton.getText().equals(selectedLabel)) {
                    constraintsButton.setSelected(true);
                } else {
                    designSourcesButton.setSelected(true);
                }
			}
			addComponent(aPanel);
		}

		/**
		 * Returns true only when initialKind maps to a button. Reconfig maps to null when
		 * showReconfig is false, and bd and ip reach the default branch, so in those cases the
		 * caller falls back to selectedLabel.
		 */
		private boolean selectPageForKind() {
			ResourceRadioButton btn = null;

			if (initialKind != null) {
				switch(initialKind) {
				case design: 
					btn = designSourcesButton;
					break;
				case constraint: 
					btn = constraintsButton;
					break;
				case reconfig: 
					btn = showReconfig ? reconfigButton : null;
					break;
				case simulation: 
					btn = simulationButton;
					break;
				default:
					break;
				}
			}

			if (btn != null) {
				btn.setSelected(true);
			}

			return btn != null;
		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			AddSourcesWizard.this.installNextAction();
			updateNextPage();
		}

		/**
		 * Buttons are checked in the order design, constraints, simulation, reconfig. The chosen
		 * button's text is stored in the static selectedLabel so a later wizard opens on the same
		 * kind. The null checks let this run while some button fields are still unassigned during
		 * initContentPane.
		 */
		public void updateNextPage() {
			if (designSourcesButton != null && designSourcesButton.isSelected()) {
				AddSourcesWizard.this.setNextPage(designSourcesPage);
				selectedLabel = designSourcesButton.getText();
			} else if (constraintsButton != null && constraintsButton.isSelected()) {
				AddSourcesWizard.this.setNextPage(constraintsPage);
				selectedLabel = constraintsButton.getText();
			} else if (simulationButton != null && simulationButton.isSelected()) {
				AddSourcesWizard.this.setNextPage(simulationPage);
				selectedLabel = simulationButton.getText();
			} else if (reconfigButton != null && reconfigButton.isSelected()) {
				AddSourcesWizard.this.setNextPage(reconfigPage);
				selectedLabel = reconfigButton.getText();
			}
		}
	}

	private class DesignSourcesPage extends SourcePage {
		private DesignSourcesPage(String theTitle, String theDescription, Resource2 theHelp ) {
			super(theTitle, theDescription, theHelp);
		}

		@Override
		public JComponent createWizardContent() {
			designSourcesPanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.SOURCES);
			designSourcesPanel.addChangeListener(this);
			return designSourcesPanel;
		}

		@Override
		public boolean validatePage(boolean canBeQuiet) {
			// An empty list fails. The message dialog appears only for a non-quiet check (Next or
			// Finish), while the quiet check queued by stateChanged just disables Finish.
			if (designSourcesPanel.getSourceCount() == 0) {
				if (!canBeQuiet)
					HOptionPane.showTranslated(
						AddSourcesWizard.this,
						invalidSourceText,
						sourceDialogTitle,
						0
					);
				return false;
			}

			final ArchitectureRef aArch = project.getArchitecture();
			// With sources present, the raw files first go through the NGC check for the project's
			// architecture; the conflict check runs only if that passes, because && stops at the
			// first false.
			return NgcChecks.checkNgcIterable(this, addSourcesName, designSourcesPanel.getRawFiles(), aArch)
			&& designSourcesPanel.checkConflicts(AddSourcesWizard.this, canBeQuiet);
		}
	}

	private class BlockDesignPage extends SourcePage {
		private BlockDesignPage(String theTitle, String theDescription, Resource2 theHelp ) {
			super(theTitle, theDescription, theHelp);
		}

		@Override
		public JComponent createWizardContent() {
			blockDesignPanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.BLOCK_DIAGRAM_SOURCES);
			blockDesignPanel.addChangeListener(this);
			return blockDesignPanel;
		}

		@Override
		public boolean validatePage(boolean canBeQuiet) {
			// check for duplicate names
			if (!canBeQuiet) {
				// Runs only for non-quiet checks, since it shows a dialog. File.getName gives the
				// last path element with its extension, and that whole string is what
				// hasModuleNamed receives. The first match stops validation.
				for (File file : blockDesignPanel.getRawFiles()) {
					final String fileName = file.getName();
					if (project.getDesigns().hasModuleNamed(fileName)) {
						final String message = "A block design named '" + fileName
								+ "' already exists in this project. Please choose a different file.";
						HOptionPane.showTranslated(
							this,
							message,
							blockTitle,
							0
						);
						return false;
					}
				}
			}

			// The empty check comes after the name loop, so an empty list in a non-quiet check
			// produces only the generic message.
			if (blockDesignPanel.getSourceCount() == 0) {
				if (!canBeQuiet)
					HOptionPane.showTranslated(
						AddSourcesWizard.this,
						invalidSourceText,
						sourceDialogTitle,
						0
					);
				return false;
			}
			return blockDesignPanel.checkConflicts(AddSourcesWizard.this, canBeQuiet);
		}
	}

	/**
	 * The only chooser page built when isVivadoLab() is true; it applies the same rule as the
	 * other chooser pages: at least one source, then no conflicts.
	 */
	private class HardwareSourcesPage extends SourcePage {
		private HardwareSourcesPage(String theTitle, String theDescription, Resource2 theHelp) {
			super(theTitle, theDescription, theHelp);
		}

		@Override
		public JComponent createWizardContent() {
			hardwarePanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.HARDWARE_SOURCES);
			hardwarePanel.addChangeListener(this);
			return hardwarePanel;
		}

		@Override
		public boolean validatePage(boolean canBeQuiet) {
			if (hardwarePanel.getSourceCount() == 0) {
				if (!canBeQuiet)
					HOptionPane.showTranslated(
						AddSourcesWizard.this, 
						invalidSourceText,
						sourceDialogTitle, 
						0
					);
				return false;
			}

			return hardwarePanel.checkConflicts(AddSourcesWizard.this, canBeQuiet);
		}
	}

	private class SimulationSourcesPage extends SourcePage {

		private SimulationSourcesPage(String theTitle, String theDescription, Resource2 theHelp ) {
			super(theTitle, theDescription, theHelp);
		}
		
		@Override
		public JComponent createWizardContent() {
			simulationPanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.SIMULATION_SOURCES);
			simulationPanel.addChangeListener(this);
			return simulationPanel;
		}
		
		@Override
		public boolean validatePage(boolean canBeQuiet) {
			// If no simulation set is chosen and no sources are listed, the page passes. Example:
			// the chosen set is the active one (true) and isMakeActiveOk returns false; the two
			// values differ, so it returns true without counting files. If both are true, it
			// continues to the count and conflict checks.
			final FileSet fs = simulationPanel.getSimulationSet();
			if (fs != null || simulationPanel.getSourceCount() != 0) {
				if (fs != null && project != null && fs.equals(project.getActiveSimSetDesign())
						!= simulationPanel.isMakeActiveOk()) {
					return true;
				}
				if (simulationPanel.getSourceCount() == 0) {
					if (!canBeQuiet)
						HOptionPane.showTranslated(
							AddSourcesWizard.this,
							invalidSourceText,
							sourceDialogTitle,
							0
						);
					return false;
				}
				return simulationPanel.checkConflicts(AddSourcesWizard.this, canBeQuiet);
			}
			
			return true;
		}
	}

	private class ReconfigSourcesPage extends SourcePage {

		private ReconfigSourcesPage(String theTitle, String theDescription, Resource2 theHelp ) {
			super(theTitle, theDescription, theHelp);
		}
		
		@Override
		public JComponent createWizardContent() {
			reconfigPanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.RECONFIG);
			reconfigPanel.addChangeListener(this);
			return reconfigPanel;
		}
		
		@Override
		public boolean validatePage(boolean canBeQuiet) {
			// Same rule as the design page but without the NGC check.
			if (reconfigPanel.getSourceCount() == 0) {
				if (!canBeQuiet)
					HOptionPane.showTranslated(
						AddSourcesWizard.this,
						invalidSourceText,
						sourceDialogTitle,
						0
					);
				return false;
			}
			return reconfigPanel.checkConflicts(AddSourcesWizard.this, canBeQuiet);
		}
	}

	private class IpSourcesPage extends SourcePage {
		private IpSourcesPage(String theTitle, String theDescription, Resource2 theHelp) {
			super(theTitle, theDescription, theHelp);
		}

		@Override
		public JComponent createWizardContent() {
			ipPanel = new SrcChooserPanel(AddSourcesWizard.this, project, SourceFileType.IP);
			ipPanel.addChangeListener(this);
			return ipPanel;
		}

		/**
		 * Takes the project to check against as a separate argument, and validatePage passes null.
		 * With sources present, the result comes from the panel's validateIps, with the main
		 * window as dialog parent.
		 */
		public boolean validateIp(boolean canBeQuiet, ProjectManager newProject) {
			if (ipPanel.getSourceCount() == 0) {
				if (!canBeQuiet) {
					HOptionPane.showTranslated(
						AddSourcesWizard.this,
						"Please specify a valid configurable IP file to add to your project.",
						"Specify Configurable IP File",
						0
					);
				}

				return false;
			}

			return ipPanel.validateIps(view.getWindow(), newProject);
		}

		@Override
		public boolean validatePage(boolean canBeQuiet) {
			return validateIp(canBeQuiet, null);
		}
	}

	private class ConstraintsSourcesPage extends SourcePage {

		private ConstraintsSourcesPage() {
			super(constraintsTitle, constraintsDescription, PaResource.AddSrcWizard_SPECIFY_OR_CREATE_CONSTRAINT_FILES);
		}
		
		@Override
		public JComponent createWizardContent() {
			constraintsPanel = new ConstraintsChooserPanel(view, AddSourcesWizard.this);
			constraintsPanel.addChangeListener(this);
			return constraintsPanel;
		}
		
		@Override
		public boolean validatePage(boolean canBeQuiet) {
			// With an empty table and a non-quiet check, the user is asked whether to specify a
			// file, and a return of 0 keeps the page by returning false. Any other answer, or a
			// quiet check, falls through to the final test, which still fails while
			// getFiles(false) is empty.
			if (constraintsPanel.getTable().getRowCount() == 0) {
				if (!canBeQuiet
						&& 0 == HOptionPane.showMessage(
								AddSourcesWizard.this, 
								"No valid constraints files are specified. Would you like to specify a constraint file to add to your project?", 
								"Specify Constraints File"
								, 0)) {
					return false;
				}
			}
			return constraintsPanel.checkFormatMismatch(canBeQuiet) && !constraintsPanel.getFiles(false).isEmpty();
		}
	}

	/**
	 * Last page in both modes. It is reached through a SourcePage Next action that has just run a
	 * full validation, and it shows counts for the chosen kind.
	 */
	private class SummaryPage extends WizardPage {
		private static final String summaryTitle = "Add Sources Summary";
		private MultilineBindingLabel summaryLabel;

		public SummaryPage() {
			super("Add Sources Summary");
		}

		@Override
		protected void onPageActivated() {
			// Rebuilt on every activation. Clearing first keeps repeated back-and-forth visits
			// from stacking panels, and the counts reflect the tables at that moment.
			clearContent();
			addTitle("Add Sources Summary");
			addVerticalGap();
			addVerticalGap();
			addVerticalGap();

			updateSummaryText();

			addVerticalGlue();
			// The label is created after the glue, and setSummaryText must follow this assignment,
			// since it writes through summaryLabel.
			summaryLabel = addLabel("");
			setSummaryText();
		}

		private void setSummaryText() {
			summaryLabel.setText("To add sources, please click Finish");
		}

		@Override
		public void setupWizardButtons() {
			// Finish is enabled outright, and its action commits without re-validating, relying on
			// the check made before this page was shown.
			super.setupWizardButtons();

			AddSourcesWizard.this.installNextAction();
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");

			AddSourcesWizard.this.setFinishAction(new AbstractAction("Finish") {
				@Override
				public void actionPerformed(ActionEvent theEvt) {
					AddSourcesWizard.this.finishAndDispose();
				}
			});
		}

		/**
		 * Reads the row count of the selected kind's table and uses singular wording only for
		 * exactly one row; zero and two rows both take the plural. Example: 3 design rows give "3
		 * source files or directories will be added to your project."
		 */
		private void updateSummaryText() {
			final String sourceMsgPlural = " source files or directories will be added to your project.";
			final String sourceMsgSingular = " source file or directory will be added to your project.";
			int sourceFiles = 0;
			String sourceMsg = null;

			if (designSourcesButton != null && designSourcesButton.isSelected()) {
				sourceFiles = designSourcesPanel.getSourcesTable().getRowCount();
				sourceMsg = sourceFiles == 1 ? sourceMsgSingular : sourceMsgPlural;
				addObjectPanel(sourceFiles + sourceMsg);
			} else if (simulationButton != null && simulationButton.isSelected()) {
				sourceFiles = simulationPanel.getSourcesTable().getRowCount();
				sourceMsg = sourceFiles == 1
						? " simulation specific source file or directory will be added to '" + simulationPanel.getSimulationSetName() + "' simulation set."
						: " simulation specific source files or directories will be added to '" + simulationPanel.getSimulationSetName() + "' simulation set.";

				addObjectPanel(sourceFiles + sourceMsg);
			} else if (reconfigButton != null && reconfigButton.isSelected()) {
				sourceFiles = reconfigPanel.getSourcesTable().getRowCount();
				sourceMsg = sourceFiles == 1
						? " reconfigurable logic specific source file or directory will be added to your project."
						: " reconfigurable logic specific source files or directories will be added to your project.";

				addObjectPanel(sourceFiles + sourceMsg);
			} else if (constraintsButton != null && constraintsButton.isSelected()) {
				final String constraintsSingular = "Constraints file will be added.";
				final String constraintsPlural = "Constraints files will be added.";
				String constraints = constraintsSingular;

				// Same one-versus-many rule, naming the constraint set selected in the constraints
				// panel.
				if (constraintsPanel.getTable().getRowCount() == 1) {
					addObjectPanel(constraintsPanel.getTable().getRowCount() + " constraints file will be added to '" + constraintsPanel.getSelectedSetName() + "' constraints set.");
				} else {
					constraints = constraintsPlural;
					addObjectPanel(constraintsPanel.getTable().getRowCount() + " constraints files will be added to '" + constraintsPanel.getSelectedSetName() + "' constraints set.");
				}
			}
		}
	}

	/** Commit the wizard */
	@Override
	public void finishAndDispose() {
		// The parent's finish runs first, then exactly one task starts. In the lab environment
		// that is the hardware task. Otherwise it is the task for the first selected button,
		// checked in the order design, simulation, reconfig, constraints.
		super.finishAndDispose();

		if (AppEnvironment.isVivadoLab()) {
			final Task task = hardwarePanel.createTask(project);
            ProgressDialog pd = new ProgressDialog(settings, task);
            pd.setFailed(true);
            pd.start();
		} else if (designSourcesButton.isSelected()) {
			final Task task = designSourcesPanel.createTask(project);
            ProgressDialog pd = new ProgressDialog(settings, task);
            pd.setFailed(true);
            pd.start();
			
            // After design sources are added to a netlist project, the design mode is set to GATE.
            if (project.isNetlistProject()) {
				ProjectCommands.setDesignMode(project, FileSet.DesignMode.GATE);
			}
		} else if (simulationButton.isSelected()) {
			final Task task = simulationPanel.createTask(project);
            ProgressDialog pd = new ProgressDialog(settings, task);
            pd.setFailed(true);
            pd.start();
		} else if (reconfigButton.isSelected()) {
			final Task task = reconfigPanel.createTask(project);
            ProgressDialog pd = new ProgressDialog(settings, task);
            pd.setFailed(true);
            pd.start();
		} else if (constraintsButton.isSelected()) {
			final Task task = constraintsPanel.createTask();
			final ProgressDialog dlg = new ProgressDialog(settings, task);
            dlg.setFailed(true);
            dlg.start();
		}

		// these are null if the page was never opened
        if (designSourcesPanel != null) {
			// Detaching each page from its panel stops the quiet revalidation that
			// SourcePage.stateChanged queues on later panel changes.
			designSourcesPanel.removeChangeListener(designSourcesPage);
		}
		if (blockDesignPanel != null) {
			blockDesignPanel.removeChangeListener(blockDesignPage);
		}
		if (simulationPanel != null) {
			simulationPanel.removeChangeListener(simulationPage);
		}
		if (reconfigPanel != null) {
			reconfigPanel.removeChangeListener(reconfigPage);
		}
		if (ipPanel != null) {
			ipPanel.removeChangeListener(ipPage);
		}
		if (constraintsPanel != null) {
			constraintsPanel.removeChangeListener(constraintsPage);
		}
		if (hardwarePanel != null) {
			hardwarePanel.removeChangeListener(hardwarePage);
		}
	}

	/**
	 * Every button joins sourceGroup, so selecting one clears the others. Each gets
	 * pageChangeListener, which must already be assigned for selection changes to reach
	 * updateNextPage.
	 */
	private ResourceRadioButton createRadioButton(
		String theText, Resource2 theToolTipText, char theMnemonic, boolean theSelected
	) {
    	// The label text is passed through StringUtils2.formatLabel, and that formatted text is
    	// what updateNextPage stores and initContentPane compares.
    	final ResourceRadioButton btn = new ResourceRadioButton(StringUtils2.formatLabel(theText), sourceGroup, theSelected, theToolTipText);
    	btn.setMnemonic(theMnemonic);
    	btn.addChangeListener(pageChangeListener);
		return btn;
	}

	/**
	 * Base for every chooser page. It listens to its own panel and keeps Finish enabled only while
	 * a quiet validation passes. It also reroutes Next so that a full validation leads straight to
	 * the summary, which means chooser pages never follow one another.
	 */
	private abstract class SourcePage extends WizardPage2 implements ChangeListener {
		private SourcePage(String theTitle, String theDescription, Resource2 theHelp) {
			super(theTitle, theDescription);
		}

		/** Create content component */
		public abstract JComponent createWizardContent();
		public abstract boolean validatePage(boolean canBeQuiet);

		@Override
		public void stateChanged(ChangeEvent theEvent) {
			final SourcePage pge = this;
			// Deferred to a later event so that the panel change is complete before validatePage
			// reads it; only the Finish button's enabled state is affected.
			SwingUtilities.invokeLater(() -> {
				pge.fireButtonEvent(
					validatePage(true) ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON,
					"FINISH"
				);
			});
		}

		@Override
		public void setupWizardButtons() {
			super.setupWizardButtons();
			// Next runs a full validation, which may show dialogs, and on success jumps directly
			// to the summary page.
			AddSourcesWizard.this.setNextAction(new AbstractAction("Next >") {
				@Override
				public void actionPerformed(ActionEvent evt) {
					if (validatePage(false)) {
						showSummaryPage();
					}
				}
			});
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");

			String finishTxt = "Finish";
			// In the lab environment, Back and Next are hidden and Finish is relabelled OK, so the
			// hardware page commits in one step.
			if (AppEnvironment.isVivadoLab()) {
				fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
				fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
				finishTxt = "OK";
			}

			AddSourcesWizard.this.setFinishAction(new AbstractAction(finishTxt) {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// A full validation guards the commit.
					if (validatePage(false)) {
						AddSourcesWizard.this.finishAndDispose();
					} else {
						final SourcePage pge = SourcePage.this;
						SwingUtilities.invokeLater(() -> {
							pge.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
						});
					}
				}
			});

			// The initial Finish state comes from a quiet validation of whatever the panel already
			// holds, such as entries left from an earlier visit.
			fireButtonEvent(validatePage(true) ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "FINISH");
		}

		private void showSummaryPage() {
			AddSourcesWizard.this.showPage(summaryPage);
		}
	}
}
