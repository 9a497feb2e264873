/*
 * Collects a result name and a new-tab choice, then builds a report_clock_networks command and
 * runs it as a progress task. The form opens with an unused suggested name. On submit the tab
 * choice is saved under a key derived from the title. When the new-tab choice is off, the report
 * matching the typed name (or else the active report) is closed before the command is built. The
 * final name gets a parenthesised counter if it clashes, and ReportTask attaches the workspace
 * project before running the command text.
 */
package ui.dlg.clocknetworks;

import java.awt.Component;

import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.clocknet.ClockNetworkView2;
import ui.views.clocknet.ClockNetworksView;
import ui.views.messages.MessageDialogBase;

/**
 * Report the clock networks.
 */
@SuppressWarnings("serial")
public class ClockNetworksReportDialog extends StandardDialog2 {
	private ResourceTextField resultNameField;
	private CheckBox openInNewTabBox;
	private FloorplanView workspace;
	/**
	 * Passed as the last argument of the ProgressDialog started in submit; the one-argument
	 * constructor sets it to true.
	 */
	private boolean showProgress; 

	public ClockNetworksReportDialog(FloorplanView workspace) {
		this(workspace, true);
	}

	public ClockNetworksReportDialog(FloorplanView workspace, boolean showProgress) {
		super(workspace.getWindow(), CommandId.REPORT_CLOCK_NETWORKS.getDisplayName(true));
		this.workspace = workspace;
		this.showProgress = showProgress;
		setOkOnRestore(true);
		initDialog();
	}

	@Override
	protected String getTitleText() {
		return "Generate a clock networks report.";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel form = createFormPanel();
		
        // The field starts with the value of suggestNewResultName, so that name is computed when
        // the form is built.
        resultNameField = form.addTextFieldWithLabel(
             0, 0, "Result name:", suggestNewResultName(), 
             Strings2.ReportClockNetworksDialog_RESULT_NAME, true, true
        );
        ComponentUtils.setPreferredWidth(resultNameField, ComponentUtils.scaleFloat(300));

        // The box starts from the stored setting under the title-based key, or true when none is
        // stored; submit writes the choice back under the same key.
        openInNewTabBox = form.addCheckBox(0, 1, "Open in new tab", ColorScheme.getInstance().getBoolSetting(getTabPreferenceKey(), true), 
        	Strings2.ReportClockNetworksDialog_OPEN_IN_NEW_TAB, true, true);
		return form;
	}
	
	@Override
	public void submit() {
        String resultName = resultNameField.getText();
        boolean openInNewTab = openInNewTabBox.isSelected();
        
        // Stored before the report runs, so the next dialog with this title opens with the same
        // choice.
        ColorScheme.getInstance().setBoolSetting(getTabPreferenceKey(), openInNewTab);
        // When the new-tab choice is off, the report named in the field is closed, or the active
        // report if no report has that name, so the new output is not shown beside it.
        if (!openInNewTab) {
            // Close just the report with selected name
            ClockNetworksView clockNetworks = workspace.getClockNetworks();
            if (clockNetworks != null) {
                ClockNetworkView2 report = clockNetworks.findReport(resultName);
                if (report == null) {
                    report = clockNetworks.getActiveReport();
                }
                
                if (report != null) {
                    clockNetworks.closeReport(report);
                }
            }
        }

        // Null when the field is empty, which leaves the -name option off the command.
        resultName = resolveResultName();
        
        StringBuilder cmd = new StringBuilder("report_clock_networks");
        if (StringUtils2.isNotEmpty(resultName)) {
            // For example the name clk a gives the command text report_clock_networks -name {clk
            // a}.
            cmd.append(" -name ").append("{").append(resultName).append("}");
        }

        super.submit();

        ReportTask task = new ReportTask(workspace, cmd.toString());
        new ProgressDialog(workspace.getWindow(), task, true, showProgress).start();
	}

    /**
     * Starts from network_1. While a report of the current name exists, it splits off the trailing
     * number, adds one and rebuilds the name with an underscore, and repeats until findReport
     * returns null. With no clock networks view it returns network_1 unchanged.
     */
    private String suggestNewResultName() {
        String resultName = "network_1";
        ClockNetworksView clockNetworks = workspace.getClockNetworks();
        
        // Check if the name already exists and add postfix if required
        ClockNetworkView2 report = clockNetworks != null ? clockNetworks.findReport(resultName) : null;
        if (report != null) {
            do {
                Pair2<String, Integer> namePair = StringUtils2.splitNumericSuffix(resultName);
                resultName = namePair.getFirst() + "_" + (namePair.getSecond() + 1);
            } while (clockNetworks.findReport(resultName) != null);
        }
        
        return resultName;
    }
	
	/**
	 * Empty text yields null. On a clash, "(0)" is appended and the number split off the end is
	 * raised by one inside parentheses until no report has that name. A unique name is returned as
	 * typed.
	 */
	private String resolveResultName() {
        String resultName = resultNameField.getText();
        
        if (StringUtils2.isNotEmpty(resultName)) {
            ClockNetworksView clockNetworks = workspace.getClockNetworks();
            // Check if the name already exists and add postfix if required
            ClockNetworkView2 report = clockNetworks != null ? clockNetworks.findReport(resultName) : null;
            if (report != null) {
                resultName += "(0)";
                do {
                    Pair2<String, Integer> namePair = StringUtils2.splitNumericSuffix(resultName);
                    resultName = namePair.getFirst() + "(" + (namePair.getSecond() + 1) + ")";
                } while (clockNetworks.findReport(resultName) != null);
            }
        } else {
            resultName = null;
        }
        
        return resultName;
	}
	
	/**
	 * Dialogs with the same title share one new-tab preference.
	 */
	protected String getTabPreferenceKey() {
	    return LayoutOpenUtils.newTabPreferenceKey(getTitle());
	}
	
	@Override
	public boolean hasBackgroundTask() {
        // Reports no background task unless AppEnvironment.isBqActive is true, and then defers to
        // the base class.
        if (!AppEnvironment.isBqActive()) {
            return false;
        }
	    
	    return super.hasBackgroundTask();
	}

    /**
     * Progress task that runs one prebuilt command string and cannot be cancelled or closed.
     */
    private static class ReportTask extends MessageDialogBase {
	    private FloorplanView workspace;
	    private String reportCommand;

	    public ReportTask(FloorplanView workspace, String reportCommand) {
            super(workspace);
            this.workspace = workspace;
            this.reportCommand = reportCommand;
        }

        @Override
        public String getTitleText() {
            return CommandId.REPORT_CLOCK_NETWORKS.getDisplayName(true);
        }

        @Override
        public String getHelpTopic() {
            return CommandId.REPORT_CLOCK_NETWORKS.getHelpTopic();
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void execute() {
            super.execute();
            // The project is attached first so that the command acts on this workspace's project
            // data.
            CommandExecutor.attachProject(workspace.getProjectData());
            CommandExecutor.runCommand(reportCommand);
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public boolean isClosable() {
            return false;
        }
	}
}
