/*
 * Builds a form of stacked sections describing one run: a file header, status, optional build
 * info, goals with a runtimes table, an optional compile summary, clock records,
 * tool/target/platform text and an optional frequency row. All data is read from the run selection
 * taken from the report at construction, and child reports of that run are searched for guidance
 * and system diagram reports. The panel listens to the current project and the run manager, and it
 * updates status text, times, the runtimes table and the compile summary in place when run events
 * arrive. The runtimesPanel and compileSummary fields keep the sections that those events rebuild,
 * and cleanup removes the listeners.
 */
package ui.runsummary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.diagram.model.Clock;
import ui.guidance.model.Property2;
import ui.c.j.e.menu.ReportHelper;
import ui.guidance.GuidanceReport;
import ui.guidance.GuidanceUtils;
import ui.guidance.GuidanceUtils2;
import ui.guidance.RuleEntry;
import ui.guidance.RunGuidanceReport;
import app.tables.view.SystemDiagramLoader;
import app.tables.view.SystemDiagramReport;
import ui.filediff.LogReport;
import ui.c.j.g.base.SummaryPanel;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.l.summarydialogs.ImportAieTraceDialog;
import ui.c.l.summarydialogs.SetAieCompileSummaryDialog;
import ui.report.actions.ReportActions;
import ui.report.xbutil.ImportXbutilJsonDialog;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.layout.VerticalFlowLayout;

/**
 * Displays a summary of a run of a program.
 */
public class RunSummaryPanel extends SummaryPanel implements GuiEventListener {

	/**
	 * Taken from the report's selection; every section reads the run through getRunSummary.
	 */
	private final RunSummarySelectable runSummary;
	/**
	 * Created only when the run has AIE data, so it stays null otherwise and refreshCompileSummary
	 * checks for that.
	 */
	private CompileSummaryPanel compileSummary;
	/**
	 * Assigned once by createRuntimesPanel; later guidance events clear and refill this same panel
	 * through fillRuntimes.
	 */
	private TextPanel runtimesPanel;
	/**
	 * Lazy cache for getCompileRecords; it stays null when no diagram report or loader is found,
	 * so the lookup is retried on the next call.
	 */
	private Collection<Clock> compileRecords;


	RunSummaryPanel(RunSummaryReport report) {
		super(report);
		runSummary = report.getSelection();
		// runSummary is assigned before init and installListeners, so the section builders and
		// event handling can read it.
		init();
		installListeners();
	}


	@Override
	protected FormPanel createContentView() {
		FormPanel panel = new FormPanel(false, new Insets(0,0,0,0));
		// Grid row counter: each section takes one row and its separator the next, so y advances
		// by two per section shown.
		int y = 0;
		
		panel.addComponentRow(0, y++, createHeaderPanel(), true /*expand*/);
		panel.addSeparator(0, y++, 1);
		
		panel.addComponentRow(0, y++, createStatusPanel(), true /*expand*/);
		panel.addSeparator(0, y++, 1);

		// The build info section is added only when the run's owner is active.
		if (getRunSummary().isOwnerActive()) {
			panel.addComponentRow(0, y++, createBuildInfoPanel(), true /*expand*/);
			panel.addSeparator(0, y++, 1);
		}
		
		panel.addComponentRow(0, y++, createGoalsPanel(), true /*expand*/);
		panel.addSeparator(0, y++, 1);
				
		if (getRunSummary().hasAieData()) {
			compileSummary = new CompileSummaryPanel();
			panel.addComponentRow(0, y++, compileSummary, true /*expand*/);
			panel.addSeparator(0, y++, 1);
		}
		
		//Place the clock panel here
        Collection<Clock> records = getCompileRecords();
		
        // The clock section is skipped when no diagram report or loader is found (null) or the
        // loader yields no clocks.
        if (records != null && !records.isEmpty()) {
			panel.addComponentRow(0, y++, clockSetPanel(getCompileRecords(), null), true /*expand*/);
			panel.addSeparator(0, y++, 1);
		}
		
		panel.addComponentRow(0, y++, createMessagePanel(), true /*expand*/);
		panel.addSeparator(0, y++, 1);

		// Shown when either the profile name or the profile title is non-empty;
		// createFrequencyPanel handles each case.
		if (StringUtils2.isNotEmpty(getRunSummary().getProfileName()) || StringUtils2.isNotEmpty(getRunSummary().getProfileTitle())) {			
			panel.addComponentRow(0, y++, createFrequencyPanel(), true /*expand*/);
			panel.addSeparator(0, y, 1);
		}

		return panel;
	}
	
	
	
	/**
	 * The header links the run's name to its owner's file and also shows the archive type and
	 * subtitle.
	 */
	private JPanel createHeaderPanel() {
	    return fileLinkPanel(
	        getRunSummary().getName(),
	        getRunSummary().getOwner().getFile(),
	        getRunSummary().getArchiveType(),
	        getRunSummary().getSubtitle(),
	        (Resource2) null);
	}


	private JPanel createBuildInfoPanel() {
		return buildArchivedPanel(getRunSummary().getOwner().getOriginalFile());
	}	


	private JPanel createStatusPanel() {
		return statusSection(getRunSummary().getStatusText(), (LogReport) null);
	}
	
	private JPanel createGoalsPanel(){
		GuidanceReport report = findRuntimeReport();
		
		TextPanel panel = new TextPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0));
		panel.add(guidancePanel(getRunSummary().getTargetDescription(), report));
		panel.add(createRuntimesPanel(report));
		
		return panel;
	}
	
	private JPanel createRuntimesPanel(GuidanceReport report){
		runtimesPanel = new TextPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 10, verticalGap()));
		fillRuntimes(report);
		return runtimesPanel;
	}
	
	/**
	 * Clears and rebuilds the runtimes table from the report's violation items, and hides the
	 * whole panel when the report is null or has none. Guidance events call it again with a new
	 * report.
	 */
	private void fillRuntimes(GuidanceReport report){
		TextPanel panel = runtimesPanel;
		panel.removeAll();
		
		if (report != null && !report.getViolationItems().isEmpty()) {
			panel.add(headerLabel("Runtimes"));
			List<RuleEntry> violations = report.getViolationItems();
			
			FormPanel rules = new FormPanel(false, new Insets(3,3,3,50));
			int y = 0;
			// Header cells start at column 1 because column 0 of each data row holds the rule name
			// with its icon.
			int x = 1;

			rules.addComponentRow(x++, y, valueLabel("Total runtime (ms)"), false);
			rules.addComponentRow(x++, y, valueLabel("Goal (ms)"), false);
			rules.addComponentRow(x, y++, valueLabel("Status"), true);

			for (RuleEntry ruleEntry : violations) {
				x = 0;
				// Kernel rules get the kernel icon and all other rules the application icon.
				Icons icon = ruleEntry.isKernel() ? Icons.FRANK_KERNEL : Icons.FRANK_APPLICATION;
				rules.addComponentRow(x++, y, iconLabel(ruleEntry.getName(), icon), false);
				rules.addComponentRow(x++, y, valueLabel(ruleEntry.getActual()), false);
				rules.addComponentRow(x++, y, createRuntimeRow(ruleEntry), false);
				
				String statusText;
				Color statusColor;
				// The three branches are checked in order: isDifferentFromDefault gives "Goal not
				// set" in black before isAffirmation is looked at, then met uses the default
				// colour and anything else the warning colour.
				if (ruleEntry.isDifferentFromDefault()) {
					statusText = "Goal not set";
					statusColor = Color.black;
				} else if (ruleEntry.isAffirmation()) {
					statusText = "Goal met";
					statusColor = defaultForeground();
				} else {
					statusText = "Goal not met";
					statusColor = warningColor();
				}
				
				rules.addComponentRow(x, y++, coloredLabel(statusText, statusColor), true);
				
			}
			
			panel.add(rules);
			// Needed because an earlier call with no violations may have hidden the panel.
			panel.setVisible(true);
			panel.revalidate();
		} 
		else {
			panel.setVisible(false);
		}
	}
	
	private JPanel createMessagePanel() {
		return timesPanel(
				getRunSummary().getToolVersion2(),
		        getRunSummary().getTargetName(),
		        getRunSummary().getPlatformName(),
		        null);
	}


	/**
	 * Builds the goal cell for one rule: a read-only label or a gray link showing the threshold,
	 * followed by a "changed to" note when the goal property no longer matches the run's
	 * threshold.
	 */
	private Component createRuntimeRow(final RuleEntry rule) {
		JComponent valueComponent = null;
		final boolean alwaysShowReadOnly = getRunSummary().isOwnerActive();
		
		/* Current value */
		String threshold = "None";
		// Text is "None" for non-customizable rules; customizable rules that are different from
		// default show "None" when the owner is active, else "Set goal"; the rest show the rule's
		// threshold.
		boolean editable = rule.isCustomizable();
		if (editable) {
			if (rule.isDifferentFromDefault()) {
				threshold = alwaysShowReadOnly ? "None" : "Set goal";
			} else {
				threshold = rule.getThreshold();
			}
		}  
		if (alwaysShowReadOnly || ! editable) {
			valueComponent = valueLabel(threshold);
		}
		else {
			// The link runs showDetails from its action, and the mouse listener below also runs it
			// on a right click.
			ToolbarButton link = grayLink(threshold, event -> rule.showDetails(this), (Resource2) null);
			link.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) 
						rule.showDetails(RunSummaryPanel.this);
				}
				@Override public void mouseReleased(MouseEvent e) {}
				@Override public void mousePressed(MouseEvent e) {}
				@Override public void mouseExited(MouseEvent e) {}
				@Override public void mouseEntered(MouseEvent e) {}
			});
			valueComponent = link;
		}

		
		String runThreshold = rule.getThreshold();
		// Keeps the text from the first space onwards with the space included, so "<= 200" becomes
		// " 200" before it is compared with the goal value.
		if (runThreshold.contains(" "))
			runThreshold = runThreshold.substring(runThreshold.indexOf(" "));
		
		
		/* Change to ... */
		Property2 goalThreshold = GuidanceUtils.findThreshold(rule.getSource(), rule.getRuleKey());
		// With a run threshold of " 200" and a goal property whose current value is "150", a
		// difference reported by valuesDiffer puts the cell and "(changed to 150)" side by side in
		// one row.
		boolean goalsDiffer = (goalThreshold != null) && GuidanceUtils2.valuesDiffer(runThreshold, goalThreshold.getCurrentValue());
		if (goalsDiffer) {
			JLabel changedThreshold = new JLabel("(changed to " + goalThreshold.getCurrentValue() + ")");
			JPanel rowContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			rowContainer.add(valueComponent);			
			rowContainer.add(changedThreshold);
			return rowContainer;
		}
		
		return valueComponent;
	}
	
	/**
	 * A non-empty profile name gives the platform panel with the first available data report;
	 * otherwise a padded, empty horizontal panel is used so that the title can still be added.
	 */
	private JPanel createFrequencyPanel(){
		JPanel frequencyPanel;
		if (StringUtils2.isNotEmpty(getRunSummary().getProfileName())) {
			frequencyPanel = platformPanel(getRunSummary().getProfileName(), findDataReport());
		} else {
			frequencyPanel = new TextPanel();
			frequencyPanel.setLayout(new BoxLayout(frequencyPanel, BoxLayout.LINE_AXIS));
			frequencyPanel.setBorder(ComponentUtils.createEmptyBorder(verticalGap() + 10, 10, verticalGap() + 10, 10));
		}
		
		String aieFrequencyTitle = getRunSummary().getProfileTitle();
		
		// Only a null title skips the header; an empty title still adds the header with an empty
		// value.
		if (aieFrequencyTitle == null) return frequencyPanel;
		
		//Add AIE frequency panel.
		frequencyPanel.add(headerLabel("AI Engine Frequency"));
		frequencyPanel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F),10)));
		frequencyPanel.add(valueLabel(aieFrequencyTitle));
		return frequencyPanel;
	}
	
	/**
	 * Returns the first child that is an available GuidanceReport, or null when there is none.
	 */
	private GuidanceReport findRuntimeReport() {
		final List<?> items = getRunSummary().getChildren().stream()
				.filter((report) -> (report instanceof GuidanceReport) && ReportHelper.isAvailable(report))
				.collect(Collectors.toList());

		if(items.size() > 0) {
			return (GuidanceReport) items.get(0);
		}
		return null;		
	}
	
	/**
	 * Like findRuntimeReport, but it takes the first available SystemDiagramReport that has data.
	 */
	private SystemDiagramReport findDataReport() {
		final List<?> items = getRunSummary().getChildren().stream()
				.filter((report) -> ((report instanceof SystemDiagramReport) && ((SystemDiagramReport)report).hasData()) 
						&& ReportHelper.isAvailable(report))
				.collect(Collectors.toList());

		if(items.size() > 0) {
			return (SystemDiagramReport) items.get(0);
		}
		return null;		
	}	
	
	/**
	 * Takes the first SystemDiagramReport child without checking data or availability;
	 * getCompileRecords uses it for the clocks.
	 */
	private SystemDiagramReport findReport() {
		final List<?> items = getRunSummary().getChildren().stream()
				.filter((report) -> (report instanceof SystemDiagramReport)).collect(Collectors.toList());

		if(items.size() > 0) {
			return (SystemDiagramReport) items.get(0);
		}
		return null;		
	}	
	
	/**
	 * Loads the clocks once through SystemDiagramLoader and caches them in compileRecords;
	 * createContentView calls it twice, but the second call reuses the cache.
	 */
	private Collection<Clock> getCompileRecords(){
		if (compileRecords == null) {
			SystemDiagramReport diagramReport = findReport();
			
			if (diagramReport != null) {
				SystemDiagramLoader loader = SystemDiagramLoader.loadDiagram(diagramReport);
				
				if (loader != null) {
					compileRecords = loader.getClocks();
				}
			}
		}
		
		return compileRecords;
	}
	
	
	public RunSummarySelectable getRunSummary() {
		return runSummary;
	}
	

	
	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Event type 502 reacts only when the event's node belongs to this run; 522 refreshes this
		// run's guidance whatever its source; 532 refills the runtimes table only for
		// RunGuidanceReport objects.
		switch (event.getType()) {
		
			// run status changed
			case 502:
				// Events of this type must carry a SummaryNode, or the cast throws.
				SummaryNode node = (SummaryNode) event.getObject();
				if (node.getModel().equals(getRunSummary())) {
					setStatusText(LabelKey.STATUS, getRunSummary().getStatusText());
					updateTimes(getRunSummary());
					refreshCompileSummary();
				}
				break;
				
			// run guidance changed
			case 522:
				setStatusText(LabelKey.GUIDANCE, getRunSummary().getTargetDescription());
				updateTimes(getRunSummary());
				// Uses the run's own guidance report here instead of the child search that built
				// the table at first.
				fillRuntimes(getRunSummary().getGuidanceReport());
				break;
				
			// guidance report added
			case 532:
				if (event.getObject() instanceof RunGuidanceReport)
				    fillRuntimes(getRunSummary().getGuidanceReport());
				break;

			default:
				break;
		}
	}

	/**
	 * Availability comes from whether the compiler work directory is readable. The link, Xbutil
	 * import and trace import controls are created only when the run's owner is not active.
	 */
	private class CompileSummaryPanel extends TextPanel {

		private JLabel statusLabel;
		private ToolbarButton linkButton;
		private JPanel actionPanel;

		public CompileSummaryPanel() {
		    super(new FlowLayout(FlowLayout.LEADING, 10, RunSummaryPanel.this.verticalGap() + 10));
			add(headerLabel("AI Engine compile summary"));
			JLabel status = statusLabel(getAvailabilityText());
			// Registers the status under REQUIRED_DATA, the key that refresh later passes to
			// setStatusText.
			labelsByKey.put(LabelKey.REQUIRED_DATA, status);
            add(status);
			add(createSummaryRow());
			add(createImportRow());
			add(createActionRow());
            finishPanel(this);
		}
	
        private boolean isCompileAvailable() {
            return getRunSummary().isCompilerWorkdirReadable();
        }

        private String getAvailabilityText() {
            return isCompileAvailable() ? "Available" : "Not available";
        }
        
	    /**
	     * Three cases: readable workdir, owner active (some reports missing), or an invitation to
	     * set the summary that is followed by the link button.
	     */
	    private String getSummaryText() {
	        if (isCompileAvailable())
	            return "All AI Engine reports can be displayed";
			return getRunSummary().isOwnerActive() ?
							"Some AI Engine reports are not available" :
							"To enable all AI Engine reports: ";
	    }
		
		private String getLinkText() {
		    return isCompileAvailable() ? "AI Engine compile directory" : 
				"Set AI Engine compile summary";
		}
        
		private JComponent createSummaryRow() {
			JPanel rowPanel = new JPanel(new BorderLayout());
			statusLabel = new JLabel(getSummaryText());
            rowPanel.add(statusLabel, BorderLayout.WEST);
			if (!getRunSummary().isOwnerActive()) {	
				linkButton = createLinkButton();
				rowPanel.add(linkButton, BorderLayout.EAST);
			}
			return rowPanel;
		}
        
		private JComponent createImportRow() {
			JPanel importPanel = new JPanel(new BorderLayout());
			if (!getRunSummary().isOwnerActive()) {	
				ToolbarButton xbutil = createXbutilImportButton();
				importPanel.add(xbutil, BorderLayout.CENTER);
			}
			return importPanel;
		}
		
		private JComponent createActionRow() {
			actionPanel = new JPanel(new BorderLayout());
			refreshActions(actionPanel);
			return actionPanel;
		}

        /**
         * The trace import button appears only when the owner is not active and the run has no
         * trace report yet, so it goes away on the next refresh after a trace is imported.
         */
        private void refreshActions(JPanel buttonPanel) {
            buttonPanel.removeAll();
			if (!getRunSummary().isOwnerActive()) {	
				if (!getRunSummary().hasAieTraceReport()) {
					ToolbarButton traceButton = createTraceImportButton();
					buttonPanel.add(traceButton, BorderLayout.CENTER);
				}
			}
			buttonPanel.invalidate();
        }
	
        
        /**
         * When the workdir is readable, a click opens it; otherwise an editable run gets the
         * set-summary dialog and a read-only run gets an information message.
         */
        private ToolbarButton createLinkButton() {
        	return linkButton(getLinkText(), event -> {
				if (isCompileAvailable())
					ReportActions.openDirectory(getRunSummary().getCompilerWorkdirReport().getReportFile().toFile()); 
				else if (getRunSummary().isEditable())
					new SetAieCompileSummaryDialog(getRunSummary()).showCentered();
				else
					HOptionPane.showTranslated(this, "Unable to set AI Engine compile summary "
                            + "because the run summary file is read only.",
                            "Set AI Engine Compile Summary", JOptionPane.INFORMATION_MESSAGE);
			}, (Resource2) null);
        }
		
	
        private ToolbarButton createXbutilImportButton() {
        	return linkButton("Import Xbutil JSON Output", event -> {
				if (getRunSummary().isEditable()) {
					new ImportXbutilJsonDialog(this, getRunSummary()).showCentered();
				} else
					HOptionPane.showTranslated(this, "Unable to set Xbutil JSON file "
                            + "because the run summary file is read only.",
							"Set AI Engine Compile Summary", JOptionPane.INFORMATION_MESSAGE);
			}, (Resource2) null);
        }
		        
        private ToolbarButton createTraceImportButton() {
            return linkButton("Import AI Engine Trace", event -> {
				if (getRunSummary().isEditable()) {
					new ImportAieTraceDialog(this, getRunSummary()).showCentered();

				} else
					HOptionPane.showTranslated(this, "Unable to support Import AIE Engine Trace "
                            + "because the run summary file is read only.",
							ImportAieTraceDialog.dialogTitle, JOptionPane.INFORMATION_MESSAGE);
			}, (Resource2) null);            
		}
        
        /**
         * linkButton and actionPanel are null-checked because linkButton exists only when the
         * owner is not active.
         */
        public void refresh() {
            setStatusText(LabelKey.REQUIRED_DATA, getAvailabilityText());
			statusLabel.setText(getSummaryText());
            if (linkButton != null)
    		    linkButton.setText(getLinkText());
            if (actionPanel != null)
                refreshActions(actionPanel);
        }
		
	}	

	private void refreshCompileSummary() {
		if (compileSummary != null) {
			compileSummary.refresh();
		}
		
	}


	/**
	 * Listeners are removed before the superclass cleanup runs.
	 */
	@Override
	public void cleanup() {
		uninstallListeners();
		super.cleanup();
	}


	/**
	 * Registers on both the current project and the run manager, which are the sources of the
	 * events that handleGuiEvent handles.
	 */
	@Override
	public void installListeners() {
		super.installListeners();
		
		ReportActions.getCurrentProject().addListener(this);
		ReportActions.getRunManager().addListener(this);
	}


	@Override
	public void uninstallListeners() {
		// Called from cleanup; removes this panel from the run manager's listeners.
		super.uninstallListeners();
		
		ReportActions.notifyProjectChanged(this);
		ReportActions.getRunManager().removeListener(this);
	}

}
