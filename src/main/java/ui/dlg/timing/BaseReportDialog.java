/*
 * Abstract base for timing-report dialogs: it gathers inputs into a command line, checks them on
 * submit, saves the two layout-opening choices as preferences and then runs a report task.
 * Subclasses supply buildPanel, createTask and onChanged. The constructor calls init, which calls
 * onChanged, so every control that onChanged reads must exist by then. ResultsTask is bound to the
 * enclosing dialog and reads the results name and command field when it runs. It picks a results
 * name that is not taken, executes the command and puts back the earlier report selection if the
 * run fails.
 */
package ui.dlg.timing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.ChangeForwarder;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import findusages.ObjectType;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.LayoutPresets;
import ui.views.messages.MessageDialogBase;
import ui.views.timing.TimingResultsView;

@SuppressWarnings({"serial", "hiding"})
public abstract class BaseReportDialog extends StandardDialog2 implements ChangeCallback,
        Task.TaskEndListener {

    protected JPanel mainPanel;
    protected ResourceTextField resultsNameField;
    protected ReportOutputPanel optionsPanel;
    protected CheckBox checkBoxD;
    protected CheckBox checkBoxE;
    protected CommandLinePanel outputField;
    protected CheckBox runEnabledBox;
    protected CheckBox printBox;
    protected JPanel cellPanel;
    protected CheckBox reportFromCellsBox;
    protected ObjectListDialog cellSelector;
    // One listener instance, built around this dialog as its ChangeCallback, is added to every
    // input control, so any edit reaches the same callback.
    protected ChangeForwarder itemListener;
    // True from setResultsName until the next submit or cancel, so showCentered keeps a name given
    // by the caller instead of the generated default.
    private boolean resultsNameSet = false;
    protected FloorplanView view;

    // The view and listener are set before init runs, because init calls onChanged, which may use
    // both.
    public BaseReportDialog(FloorplanView view, String title) {
        super(view.getWindow(), title);
        this.view = view;
        itemListener = new ChangeForwarder(this);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Runs during construction so the command field matches the initial control states; a
        // subclass must build its controls before this call, or onChanged meets null fields.
        onChanged();
    }

    // Hooks the shared listener to the output panel's file, overwrite and append controls; the
    // interactive checkbox and its chooser are wired only when interactive is true.
    protected void setupOptions(boolean interactive) {
        optionsPanel = new ReportOutputPanel(view, interactive);
        optionsPanel.getFileCheckBox().addItemListener(itemListener);
        optionsPanel.getFileChooser().getTextField().addCaretListener(itemListener);

        if (interactive) {
            optionsPanel.getInteractiveCheckBox().addItemListener(itemListener);
            optionsPanel.getRpxChooser().getTextField().addCaretListener(itemListener);
        }
        optionsPanel.getOverwriteButton().addItemListener(itemListener);
        optionsPanel.getAppendButton().addItemListener(itemListener);
    }

    protected void setupDefaultOptions() {
        setupOptions(false);
    }

    protected void setupCellRow() {
        cellPanel = new JPanel(new GridBagLayout());
        Border emptyBorder = ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0);
        cellPanel.setBorder(emptyBorder);

        ArrayList<ObjectType> cellType = new ArrayList<ObjectType>(1);
        cellType.add(ObjectType.TIMING_CELL);
        String dialogTitle = "Specify Cells";
        String dialogTip = "Run the report from the level of the specified cell instance";
        cellSelector = new ObjectListDialog(view, cellType, ObjectType.TIMING_CELL, false,
                dialogTitle, this, PaResource.BaseMsgTimingDialog_RUN_REPORT_FROM_LEVEL,
                "Run the report from the level of the specified cells instance", PaResource.BaseMsgTimingDialog_RUN_REPORT_FROM_LEVEL,
                true);
        cellSelector.getTextField().addCaretListener(itemListener);

        String name = "Check to enable running the report from the level of the specified cell instance";
        reportFromCellsBox = new CheckBox("Report from cells: ", PaResource.BaseMsgTimingDialog_CHECK_TO_ENABLE_RUNNING_REPORT);
        reportFromCellsBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Keeps the cell selector usable only while the checkbox is ticked; the same sync
                // is also done once after registration, because the listener reacts only to later
                // changes.
                cellSelector.setEnabled(reportFromCellsBox.isSelected());
            }
        });
        reportFromCellsBox.addItemListener(itemListener);
        reportFromCellsBox.setMnemonic('C');
        cellSelector.setEnabled(reportFromCellsBox.isSelected());
        // Fixes the selector's height to its text field's preferred height so the horizontal box
        // does not stretch it vertically.
        ComponentUtils.setFixedHeight((Component) cellSelector, cellSelector.getTextField().getPreferredSize().height);

        Box box = Box.createHorizontalBox();
        box.add(reportFromCellsBox);
        box.add(cellSelector);

        GridBagConstraints cons = new GridBagConstraints();
        ComponentUtils.setConstraintsFull(cons, 0, 0, 3, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        cons.insets.set(0, 0, 0, 0);
        cons.weightx = 1;
        cellPanel.add(box, cons);
    }

    @Override
    protected Component createBodyComponent() {

        // Reuses a panel that a subclass has already built, so buildPanel is not called a second
        // time.
        if (mainPanel == null) {
            mainPanel = buildPanel();
        }
        TextPanel bodyPanel = new TextPanel();
        bodyPanel.setLayout(new BorderLayout());
        bodyPanel.add(mainPanel);

        return bodyPanel;
    }

    // Fills three rows starting at row: the command panel, then the open-in-new-tab box, then the
    // open-in-layout box; their initial states come from per-title preferences that default to
    // true and false.
    protected void addControls(JPanel panel, GridBagConstraints cons, int row) {
        outputField = TimingDialogUtils.addCommandPanel(panel, cons, row++);
        runEnabledBox = LayoutOpenUtils.createOpenInNewTabCheckBox(panel, cons, row++,
                ColorScheme.getInstance().getBoolean(getRunOptionKey(), true));
        printBox = LayoutOpenUtils.createOpenInLayoutCheckBox(panel, cons, row,
                ColorScheme.getInstance().getBoolean(getPrintOptionKey(), false), LayoutPresets.timingLayoutName);

    }

    @Override
    public void showCentered() {
        // A generated default replaces the name on every showing unless setResultsName supplied
        // one.
        if (!resultsNameSet) {
            resultsNameField.setText(getDefaultResultsName());
        }
        onPreRun();
        super.showCentered();
    }

    protected String getDefaultResultsName() {
        FloorplanSession session = view.getProjectData();
        // Without a session the fixed name "results" is used.
        String resultName = session != null ? session.newTimingResultsName() : "results";
        return resultName;
    }

    protected void onPreRun() {
    }

    protected void updateRunEnabled() {
        // The new-tab box stays disabled while the results name is blank or only whitespace.
        runEnabledBox.setEnabled(!resultsNameField.getText().trim().isEmpty());
    }

    public void setResultsName(String resultName) {
        resultsNameSet = true;
        resultsNameField.setText(resultName);
    }
    
    protected abstract JPanel buildPanel();

    protected String getRunOptionKey() {
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    protected boolean requiresResultsName() {
        return false;
    }

    protected String getPrintOptionKey() {
        return LayoutOpenUtils.useLayoutPreferenceKey(getTitle());
    }

    protected abstract Task createTask();

    @Override
    public void submit() {

        if (!validateInputs()) {
            return;
        }

        // The new-tab preference is stored only while its box is enabled, so a blank-name state
        // does not overwrite the saved choice; ResultsTask later reads this stored value, not the
        // box.
        if (runEnabledBox.isEnabled()) {
            ColorScheme.getInstance().putBoolean(getRunOptionKey(), runEnabledBox.isSelected());
        }
        ColorScheme.getInstance().putBoolean(getPrintOptionKey(), printBox.isSelected());

        super.submit();
        // Cleared after submit so the next showing gets a fresh default name.
        resultsNameSet = false;

        runTask();
    }

    // Checks, in order, the command text, then a non-blank results name when the subclass requires
    // one, then the output panel if it exists; the first failure returns false.
    protected boolean validateInputs() {
        String title = getTitle();

        if (!TimingDialogUtils.validateCommand(outputField, title, view)) {
            return false;
        }

        if (requiresResultsName()) {
            String resultsName = resultsNameField.getText().trim();
            if (resultsName.isEmpty()) {
                HOptionPane.showTranslated(view.getWindow(),
                		"Please specify a valid results name.", "No Results Name", 0);
                return false;
            }
        }
        if (optionsPanel != null
                && !TimingDialogUtils.validateResultsName(optionsPanel, title)) {
            return false;
        }
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        resultsNameSet = false;
    }

    protected void runTask() {
        // A new task is created on each run, so its constructor sees the current results name.
        new ProgressDialog(view.getHost2(), createTask()).start();
    }

    @Override
    public void taskEnded(int status) {
    }

    @Override
    public void cleanup() {
        // Nulling the selector makes a repeated cleanup skip it.
        if (cellSelector != null) {
            cellSelector.cleanup();
            cellSelector = null;
        }
        super.cleanup();
    }

    protected abstract class ResultsTask extends MessageDialogBase {
		private TimingReport2 savedReport = null;

		ResultsTask() {
			String resultsName = resultsNameField.getText();
			// Appending applies only when the stored new-tab preference is false and the name is
			// not blank.
			boolean append = !ColorScheme.getInstance().getBoolean(getRunOptionKey(), true)
					&& !resultsName.trim().isEmpty();
			// An existing name gets a numbered suffix unless the results are appended to it
			if (resultsNameExists(resultsName)) {
				if (!append) {
					String baseName = resultsName;
					int i = 1;
					// Suffixes are added to the base name, not to each other: if "results" and
					// "results(1)" both exist, the loop ends at "results(2)".
					while (resultsNameExists(resultsName)) {
						resultsName = baseName + "(" + i + ")";
						++i;
					}
				}
				// Writes back only a changed name, leaving the field untouched when no suffix was
				// needed.
				if (!resultsNameField.getText().equals(resultsName)) {
					resultsNameField.setText(resultsName);
				}
				// When the name already exists, the append flag is dropped. So the selection is
				// captured only when appending was requested for a name not yet in the project.
				if (append) {
					append = false;
				}
			}
			if (append) {
				captureSelection();
			}
		}

		/**
		 * Capture the selected report.
		 * Allows subclasses to capture greater detail if desired
		 */
		protected void captureSelection() {
			TimingResultsView resultsPanel = view.getTimingResults();
			// Stays null when no results view is open, which turns restoreSelection into a no-op.
			savedReport = resultsPanel != null ? resultsPanel.getLastReport() : null;
		}

		protected abstract TimingReport2.TimingResultType getResultType();
		protected abstract CommandId getReportType();
		
		private boolean resultsNameExists(String resultsName) {
			FloorplanSession project = view.getProjectData();
			// Existence is checked per result type, so the same name under another type does not
			// count as taken.
			return project.hasTimingResult(resultsName, getResultType());
		}

		@Override
		public boolean keepOpen() {
			return false;
		}

		@Override
		public void onTaskEnded(int status) {

			// Success goes to the onTaskSuccess hook; any other status brings back the report
			// captured before the run. Afterwards the saved report is dropped and the results view
			// is shown according to the stored open-in-layout preference.
			if (status == TaskStatus.STATUS_DONE) {
				onTaskSuccess();
			} else {
				restoreSelection();
			}
			savedReport = null;
			TimingDialogUtils.showViewIfNeeded(view, ColorScheme.getInstance().getBoolean(getPrintOptionKey(), false));
		}

		protected void restoreSelection() {
			if (savedReport != null) {
				view.getTimingResults().selectReport(savedReport);
			}
		}

		@Override
		public String getTitle3() {
			return BaseReportDialog.this.getTitle();
		}

		@Override
		public void runTask() {
			// A blank command is not executed and returnVal stays 0, so the status becomes done;
			// any nonzero return from the executor marks it failed.
			TaskStatus taskStatus = TclCommandManager.getCurrentStatus();
			int returnVal = 0;
			String command = outputField.getCommandText().trim();
			if (StringUtils2.isNotBlank(command)) {
				// The executor is pointed at the current project before the command runs.
				CommandExecutor.setProject(view.getProjectData());
				returnVal = CommandExecutor.execute(command);
			}
			taskStatus.setState(returnVal != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
		}

		@Override
		public String getProgressTitle() {
			String name = getReportType().getLabel();
			// Adds an ellipsis only when the label lacks one, so "X" becomes "X..." and "X..." is
			// kept as it is.
			if (name.endsWith("...")) {
				return name;
			} else {
				return name + "...";
			}
		}

		/**
		 * Hook for subclasses; it does nothing by default.
		 */
		public void onTaskSuccess() {}
	}
}
