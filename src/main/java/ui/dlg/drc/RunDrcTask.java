/*
 * Runs design rule checks over the chosen rule decks as a modal, non-cancellable progress task,
 * then reports the outcome. Before anything runs, the constructor settles the results name and
 * whether to reuse the last results tab. execute hands every setting, including the three
 * pass-through flags, to DrcReporter. onFinished looks the results up under the settled name and
 * either closes the captured tab or tells the user that no violations were found.
 */
package ui.dlg.drc;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import ui.bdcmd.DrcReporter;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.drc.DrcManager;
import ui.data.drc.DrcReport;
import ui.data.drc.DrcRule;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.drc.DrcResultsView;
import ui.views.messages.MessageDialogBase;

/**
 * Task that runs DRC with the given rule decks.
 */
public class RunDrcTask extends MessageDialogBase {
	private final ProjectDesignWindow context;
	private final String resultsName;
	private final String dataPath;
	private final String options;
	private final Vector<String> deckNames;
	private final List<DrcRule> ruleFilter;
	
	/**
	 * Last results tab captured at construction when reusing; it is closed after a run that finds
	 * violations.
	 */
	private Component resultComponent = null;
	/**
	 * These flags are passed to DrcReporter unchanged.
	 */
	private boolean flagOne;
	private boolean flagTwo;
    private boolean flagThree;
	
	public RunDrcTask(ProjectDesignWindow frame, String resultsName, String dataPath, String options, Vector<String> deckNames, List<DrcRule> ruleFilter,
			boolean reuseTab, boolean flagOne, boolean flagTwo) {
		// Sets flagThree to false.
		this(frame, resultsName, dataPath, options, deckNames, ruleFilter, reuseTab, flagOne, flagTwo, false);
	}
	
	public RunDrcTask(ProjectDesignWindow frame, String resultsName, String dataPath, String options, Vector<String> deckNames, List<DrcRule> ruleFilter,
			boolean reuseTab, boolean flagOne, boolean flagTwo, boolean flagThree) {
		super(frame);
		this.context = frame;
		this.dataPath = dataPath;
		this.options = options;
		this.deckNames = deckNames;
		this.ruleFilter = ruleFilter;
		this.resultComponent = null;
		this.flagOne = flagOne;
		this.flagTwo = flagTwo;
		this.flagThree = flagThree;
		
        boolean rename = false;
        // When auto-rename is disabled, the name and the reuse request are kept as given even if
        // results already exist.
        if (!FeatureFlags.isAutoRenameDisabled()) {
        	DrcManager manager = DrcManager.getInstance();
        	if (manager.resultsExist(resultsName, this.context.getDesign(), false)) {
        		// For an existing name, a reuse request keeps the name but opens a new tab;
        		// without reuse, the name is changed instead.
        		if (reuseTab) {
        			reuseTab = false;
        		} else {
        			rename = true;
        		}
        	}
        }
        
        if (rename) {
        	int i = 1;
        	String base = resultsName;
        	DrcManager manager = DrcManager.getInstance();
        	// Appends an increasing counter until the name is free: if drc and drc(1) exist, the
        	// loop moves past drc(1) and settles on drc(2).
        	while (manager.resultsExist(resultsName, this.context.getDesign(), false)) {
        		resultsName = base + "(" + i + ")";
        		i++;
        	}
        }

		// The settled name is passed to execute and used again by onFinished for the lookup.
		this.resultsName = resultsName;

		if (reuseTab) {
			// All conditions have been checked by now.
			DrcResultsView drcView = this.context.getDrcResultsView();
			// Captured before the run, so the tab closed later is the one that held earlier
			// results.
			this.resultComponent = drcView != null ? drcView.getLastTab() : null;
		}
	}

	@Override
	public String getTaskName() {
		return "Run DRC";
	}
	
	@Override
	public String getRunningMessage() {
		return "Running DRC...";
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public void execute() {
		DrcReporter connector = new DrcReporter();
		connector.reportDrcWithRuleDecks(this.context, this.resultsName, this.dataPath, this.options, this.deckNames, this.ruleFilter, this.flagOne, this.flagTwo, this.flagThree);
	}

	@Override
	public void onFinished(int status) {
		// Failed runs show nothing. Null results or zero violations bring the information message;
		// otherwise the captured tab, if any, is closed.
		if (status != TaskStatus.STATUS_FAILED) {
		  DrcReport results = DrcManager.getInstance().getResults(this.resultsName, this.context.getDesign(), false);
		  if (results != null && results.getViolationCount() != 0) {
			if (this.resultComponent != null) {
				DrcResultsView drcView = this.context.getDrcResultsView();
				if (drcView != null) {
					drcView.closeComponentTab(this.resultComponent);
				}
			}
		  } else {
			HOptionPane.showTranslated(this.context.getWindow(), "No Violations Found.", "Run DRC", JOptionPane.INFORMATION_MESSAGE);
		  }
		}
		
		// Released on every outcome.
		this.resultComponent = null;
	}
	
	@Override
	public boolean isAutoClosing() {
		return false;
	}
	
	@Override
	public boolean isModal() {
		return true;
	}
}
