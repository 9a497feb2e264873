/*
 * Builds the body of an IP status report. It has a filter bar with one count check box per
 * ChangeType, an IP status tree table with an upgrade button, and a toolbar for expand, collapse
 * and re-run. updateDesign counts the design's IPs by state and hands each box's
 * hidden-or-unchecked state to the table as an upgrade flag. It then rebuilds the table. Toggling
 * a box or refreshing the filter bar calls updateDesign again with the report's current design.
 * Re-running evaluates report_ip_status in a progress dialog and removes the tab when evaluation
 * fails. The static change descriptions, set when the filter panel is built, back getDescription.
 */
package ui.views.ipstatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.coregen.ComponentTree;
import ui.data.coregen.IpComponent;
import ui.data.coregen.IpComponent.IpCoreState;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.TclListParser;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Simple class to control section details.
 * 
 */
@SuppressWarnings("serial")
public class IpStatusSectionPanel extends SectionPanel {
    /**
     * The owning report; cleanup clears it, and ReportRunTask.finished checks for that.
     */
    private IpStatusReport report;

    /**
     * Created in createContent; methods that may run earlier check it for null.
     */
    protected IPStatusTablePanel table;

    /**
     * One box per ChangeType, created in createFilterPanel; updateCounts skips any box that is
     * still null.
     */
    private ChangeCheckBox majorCheckBox;
    private ChangeCheckBox minorCheckBox;
    private ChangeCheckBox revisionCheckBox;
    private ChangeCheckBox partChangeCheckBox;
    private ChangeCheckBox upToDateCheckBox;
    private ChangeCheckBox otherCheckBox;
    /**
     * Static, so shared by every panel and reassigned each time a filter panel is built. Until
     * then they are null, and getDescription returns null for those states.
     */
    private static String majorDescription;
    private static String minorDescription;
    private static String revisionDescription;
    private static String partChangeDescription;

    protected JPanel buttonPanel;
    protected ResourceJButton applyButton;
    protected ResourceJideButton rerunButton;

    protected ResourceJideButton collapseAllButton;

    protected ResourceJideButton expandAllButton;

    protected enum ChangeType {
        /**
         * Each flag is a distinct single bit: 1, 2, 4, 8, 16 and 32.
         */
        MAJOR(IpCoreState.MAJOR_VERS_CHANGE, "Major Change", Byte.decode("1")),
        MINOR(IpCoreState.MINOR_VERS_CHANGE, "Minor Change", Byte.decode("2")),
        REVISION(IpCoreState.REV_CHANGE, "Revision Change", Byte.decode("4")),
        PART_CHANGE(IpCoreState.PART_CHANGE, "Part change", Byte.decode("8")),
        UP_TO_DATE(IpCoreState.UP_TO_DATE, "Up-to-date", Byte.decode("16")),
        /**
         * OTHER has no IpCoreState; its versionChange is null.
         */
        OTHER("Other", Byte.decode("32")),;

        private IpCoreState versionChange;
        private Byte flag;
        private String label;

        public static ChangeType fromName(String version) {
            // Looks up by constant name such as "MAJOR", not by label. Enum.valueOf throws
            // IllegalArgumentException for an unknown name.
            return Enum.valueOf(ChangeType.class, version);
        }

        private ChangeType(IpCoreState versionChange, String label, Byte flag) {
            this.versionChange = versionChange;
            this.flag = flag;
            this.label = label;
        }

        private ChangeType(String label, Byte flag) {
            versionChange = null;
            this.flag = flag;
            this.label = label;
        }

        public IpCoreState getVersionChange() {
            return versionChange;
        }

        public Byte getFlag() {
            return flag;
        }

        public String getLabel() {
            return label;
        }

        public static ChangeType fromVersionChange(IpCoreState versionChange) {
            // A linear scan in declaration order. A null state matches OTHER, because only OTHER
            // has a null versionChange; states such as IP_READONLY match nothing and give null.
            for (ChangeType change : ChangeType.values()) {
                if (change.getVersionChange() == versionChange) {
                    return change;
                }
            }

            return null;
        }
    }

    /**
     * Constructor for {@link IpStatusSectionPanel}.
     * 
     * @param report
     *            The owning report.
     * @param sectionName
     *            The name given to this section.
     */
    public IpStatusSectionPanel(IpStatusReport report, String sectionName) {
        super(report.getReportModel(), sectionName);
        this.report = report;
        // The section shows an empty display name.
        setDisplayName("");

        // Only the filter bar's leading bar goes on the toolbar, which sits at the NORTH edge.
        FilterBar filterBar = (FilterBar) createFilterPanel();
        toolBar.addBar(filterBar.getLeadingBar());

        add(toolBar, BorderLayout.NORTH);
    }

    protected MainViewManager getParentView() {
        return (host != null && host instanceof MainViewManager ? (MainViewManager) host
                : null);
    }

    @Override
    protected Component createSectionView() {
        sectionView = createContent();
        return sectionView;
    }

    @Override
    protected Component createContent() {
        String applyChangesLabel = "Apply Changes";
        String upgradeSelectedLabel = "Upgrade Selected";

        applyButton = new ResourceJButton("Upgrade Selected",
                PAResource2.IPStatusSectionPanel_UPGRADE_SELECTED);
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Does nothing while the application reports itself busy.
                if (AppEnvironment.warnIfBusy(IpStatusSectionPanel.this)) {
                    return;
                }
                // Asks for confirmation while a run is active. The message starts with "Synthesis"
                // for a secondary run and "Implementation" otherwise.
                if ((getParentView().getProject().isSecondaryRunCe() || getParentView()
                        .getProject().isPrimaryRunCe())) {
                    String upgradeConfirmMsg =
                            ((getParentView().getProject().isSecondaryRunCe() ? "Synthesis "
                                    : "Implementation "))
                                    + "is running. Regenerating your IP can cause files on disk "
                                    + "to be out of sync with your design. Are you sure you want to upgrade?";

                    int userResponse =
                            HOptionPane.showMessage(
                                    IpStatusSectionPanel.this,
                                    upgradeConfirmMsg, "Confirm Upgrade",
                                    JOptionPane.YES_NO_OPTION);

                    // Only an explicit NO_OPTION cancels; any other response goes on to upgrade
                    // the selected rows.
                    if (userResponse == JOptionPane.NO_OPTION) {
                        return;
                    }
                }

                table.upgradeSelected();
            }
        });
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // The centred panel is the one placed below the table.
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBackground(ThemeColors.getPanelBackground());
        buttonPanel.add(applyButton);

        table = new IPStatusTablePanel((MainViewManager) host);
        // Recomputes the apply button on every table model change. It stays disabled unless the IP
        // manager canUpgrade. When isAlwaysTrueR is true, a checked or an upgradeable row enables
        // it; otherwise only a checked row does.
        table.getTable3().getModel()
                .addTableModelListener(new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        if (applyButton != null) {
                            boolean value = false;
                            if (getParentView().getProject().getIpMgr()
                                    .canUpgrade()) {
                                value =
                                        AppEnvironment.isAlwaysTrueR() ? (table
                                                .hasUpgradeChecked() || table
                                                .hasUpgradeable()) : table
                                                .hasUpgradeChecked();
                            }
                            applyButton.setEnabled(value);
                        }
                    }
                });

        // Registers the apply button with the parent view under IP_STATUS_RESULTS.
        getParentView().registerViewButton(
                ViewType2.IP_STATUS_RESULTS, applyButton);

        // The overlay shows when the table is empty and no search component is visible, so filters
        // that hide every IP leave a hint.
        final OverlayPanel overlay = new OverlayPanel(table);
        overlay.showMessage("There are no IP to display. Please adjust the selected filters or click 'Show All'.");

        table.getTable3().getModel()
                .addTableModelListener(new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        overlay.setOverlayVisible(table.isEmpty()
                                && (table.getSearchComponent() == null || !table
                                        .getSearchComponent().isVisible()));
                    }
                });

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(overlay, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Counts run before buildTree so the table's upgrade flags are set before rows are built.
     */
    public void updateDesign(ComponentTree design) {
        updateCounts(design);
        table.buildTree(design);
    }

    /**
     * Causes the table to be expanded all nodes.
     */
    @Override
    public void expandAll() {
        if (table != null) {
            table.expandAll();
        }
    }

    public void collapseTable() {
        if (table != null) {
            // Expands only the first level, not the whole tree.
            table.expandFirstLevel();
        }
    }

    /**
     * Causes the table to be collapsed all nodes.
     */
    @Override
    public void collapseAll() {
        if (table != null) {
            table.collapseAll();
        }
    }

    public void setApplyEnabled(boolean enabled) {
        // Null until createContent has run.
        if (applyButton != null) {
            applyButton.setEnabled(enabled);
        }
    }

    /**
     * This acts only when exactly one check box is visible, and clicks it only when that box is
     * unchecked. With no visible box, or with two or more, nothing happens.
     */
    protected void selectDefaultChange() {
        // Box visibility comes from the last updateCount, so only types with a count above zero
        // are candidates. For example, a design whose only IPs have minor changes leaves just the
        // minor box visible. That box gets doClick when isHiddenOrUnchecked returns false for it.
        FilterCheckBoxPanel defaultToClick = null;
        final ChangeCheckBox checkBoxes[] = {
                upToDateCheckBox,
                majorCheckBox,
                minorCheckBox,
                revisionCheckBox,
                partChangeCheckBox,
                otherCheckBox,
        };
        for (final ChangeCheckBox currentCheckBox : Arrays.asList(checkBoxes)) {
            if (currentCheckBox.isVisible()) {
                if (defaultToClick == null) {
                    defaultToClick = currentCheckBox;
                } else {
                    // there is at least one check box already visible, don't
                    // click the default
                    return;
                }
            }
        }
        if (defaultToClick != null) {
            if (!defaultToClick.isHiddenOrUnchecked()) {
                defaultToClick.doClick();
            }
        }
    }

    /**
     * Sets the upgrade counts in the panels
     * 
     * @param design
     */
    private void updateCounts(ComponentTree design) {
        // Each box's flag is read before updateCount changes its visibility, so the flag reflects
        // visibility from the previous call. For example, 2 major IPs show "Major Changes (2)" and
        // make the box visible. A count of 0 hides and disables it.
        if (majorCheckBox != null) {
            table.setUpgradeFlag(ChangeType.MAJOR,
                    majorCheckBox.isHiddenOrUnchecked());
            int cnt =
                    design.countByState(
                            IpCoreState.MAJOR_VERS_CHANGE);
            majorCheckBox.updateCount(cnt);
        }

        if (minorCheckBox != null) {
            table.setUpgradeFlag(ChangeType.MINOR,
                    minorCheckBox.isHiddenOrUnchecked());
            int cnt =
                    design.countByState(IpCoreState.MINOR_VERS_CHANGE);
            minorCheckBox.updateCount(cnt);
        }

        if (revisionCheckBox != null) {
            table.setUpgradeFlag(ChangeType.REVISION,
                    revisionCheckBox.isHiddenOrUnchecked());
            int cnt =
                    design.countByState(IpCoreState.REV_CHANGE);
            revisionCheckBox.updateCount(cnt);
        }

        if (upToDateCheckBox != null) {
            table.setUpgradeFlag(ChangeType.UP_TO_DATE,
                    upToDateCheckBox.isHiddenOrUnchecked());
            int cnt =
                    design.countByState(
                            IpCoreState.UP_TO_DATE);
            upToDateCheckBox.updateCount(cnt);
        }
        
        if (partChangeCheckBox != null) {
            table.setUpgradeFlag(ChangeType.PART_CHANGE,
                    partChangeCheckBox.isHiddenOrUnchecked());

            int cnt =
                    design.countByState(
                            IpCoreState.PART_CHANGE);
            partChangeCheckBox.updateCount(cnt);
        }

        if (otherCheckBox != null) {
            // Sums three states into one count; for example, 1 read-only plus 2 with no IP
            // definition plus 0 unknown gives 3.
            int cnt = 0;
            cnt +=
                    design.countByState(
                            IpCoreState.IP_READONLY);
            cnt +=
                    design.countByState(
                            IpCoreState.IPDEF_NOT_FOUND);
            cnt += design.countByState(IpCoreState.UNKNOWN);
            table.setUpgradeFlag(ChangeType.OTHER,
                    otherCheckBox.isHiddenOrUnchecked());
            otherCheckBox.updateCount(cnt);
        }
    }

    private JPanel createFilterPanel() {
        // A filter bar refresh recounts and rebuilds the table from the report's current design.
        FilterBar filterBar = new FilterBar("ip_status_report_filter", host) {
            @Override
            public void refresh() {
                updateDesign(report.getDesign());
            }
        };

        // These five boxes start selected with an empty id. The up-to-date box has its own id and
        // starts unselected.
        majorDescription = "Changes include new functional behavior, interface update, updated memory map or new IP top";
        majorCheckBox =
                new ChangeCheckBox(
                        ChangeType.MAJOR,
                        PAResource2.IPStatusSectionPanel_CHANGES_INCLUDE_NEW_FUNCTIONAL_BEHAVIOR,
                        "", true);
        filterBar.addExtraComponent(majorCheckBox);

        minorDescription = "Changes include parameter update, device support removal, performance change or bug fixes";
        minorCheckBox =
                new ChangeCheckBox(
                        ChangeType.MINOR,
                        PAResource2.IPStatusSectionPanel_CHANGES_INCLUDE_PARAMETER_UPDATE_DEVICE,
                        "", true);
        filterBar.addExtraComponent(minorCheckBox);

        revisionDescription = "Changes include new device support, additional output files or GUI changes";
        revisionCheckBox =
                new ChangeCheckBox(
                        ChangeType.REVISION,
                        PAResource2.IPStatusSectionPanel_CHANGES_INCLUDE_NEW_DEVICE_SUPPORT,
                        "", true);
        filterBar.addExtraComponent(revisionCheckBox);

        partChangeDescription = "Project part is different from the part used to configure the IP";
        partChangeCheckBox =
                new ChangeCheckBox(
                        ChangeType.PART_CHANGE,
                        PAResource2.IPStatusSectionPanel_PROJECT_PART_DIFFERENT_FROM_PART,
                        "", true);
        filterBar.addExtraComponent(partChangeCheckBox);

        String otherDescription = "Other Change";
        otherCheckBox =
                new ChangeCheckBox(ChangeType.OTHER,
                        PAResource2.IPStatusSectionPanel_OTHER_CHANGE, "",
                        true);
        filterBar.addExtraComponent(otherCheckBox);

        String upToDateDescription = "IP is up-to-date";
        upToDateCheckBox =
                new ChangeCheckBox(
                        ChangeType.UP_TO_DATE,
                        PAResource2.IPStatusSectionPanel_IP_UP_TO_DATE,
                        "IP_STATUS_RESULTS_UP_TO_DATE_CHECKBOX", false);
        filterBar.addExtraComponent(upToDateCheckBox);

        return filterBar;
    }

    @Override
    protected ToolBarPanel createToolBar() {
        // The toolbar is horizontal. The two named buttons use the "_ipStatusTablePanel" name
        // passed to showDialog.
        toolBar =
                new ToolBarPanel("IPStatusSectionPanel",
                        null, host);
        toolBar.setOrientation(SwingConstants.HORIZONTAL);

        showDialog("_ipStatusTablePanel", table);
        // One action instance serves both buttons. It expands on the "expand_all" command and
        // collapses on any other command.
        final ExpandCollapseAction expandCollapseAction =
                new ExpandCollapseAction();

        collapseAllButton =
                toolBar.addNamedButton("collapse_all", "Collapse All",
                        PAResource2.IPStatusSectionPanel_COLLAPSE_ALL,
                        this, expandCollapseAction, "_ipStatusTablePanel");

        expandAllButton =
                toolBar.addNamedButton("expand_all", "Expand All",
                        PAResource2.IPStatusSectionPanel_EXPAND_ALL,
                        this, expandCollapseAction, "_ipStatusTablePanel");

        String rerunReportDialogName = "Re-Run Report";
        // The re-run button has no text, only the refresh icon. It refuses while the application
        // is busy and otherwise calls rerunReport.
        rerunButton =
                new ResourceJideButton(new AbstractAction(
                        "", Icons.REFRESH.getIcon()) {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        if (AppEnvironment.warnIfBusy(IpStatusSectionPanel.this)) {
                            return;
                        }

                        rerunReport();
                    }
                }, PAResource2.IPStatusSectionPanel_RE_RUN_REPORT);
        toolBar.addButton(rerunButton);

        toolBar.refreshSeparators();
        return toolBar;
    }

    @Override
    public void refresh() {
        // Re-run is enabled only while the GUI is not busy. Expand and collapse are enabled only
        // when the table shows root handles.
        rerunButton.setEnabled(!AppEnvironment.isGuiBusy());
        Boolean enabled =
                table != null && table.getTable3() != null
                        && table.getTable3().getShowsRootHandles();
        collapseAllButton.setEnabled(enabled);
        expandAllButton.setEnabled(enabled);

        super.refresh();
    }

    /**
     * @return a description of the version change of the given component
     */
    public static String getDescription(IpComponent component) {
        // A null component or a state without a case gives "". Major, minor, revision and part
        // changes give the matching static description.
        String result = "";
        if (component == null) {
            return result;
        }

        switch (component.getState()) {
        case MAJOR_VERS_CHANGE:
            result = majorDescription;
            break;
        case MINOR_VERS_CHANGE:
            result = minorDescription;
            break;
        case REV_CHANGE:
            result = revisionDescription;
            break;
        case PART_CHANGE:
            result = partChangeDescription;
            break;
        default:
            break;
        }

        return result;
    }

    @Override
    public void cleanup() {
        if (table != null) {
            table.cleanup();
        }
        report = null;
        super.cleanup();
    }

    /**
     * Changing a box rebuilds the table through updateDesign; the show-only option is turned off.
     */
    private class ChangeCheckBox extends FilterCheckBoxPanel {
        private ChangeType changeType;

        public ChangeCheckBox(ChangeType changeType, Resource2 resource,
                String id, boolean selected) {
            super(resource, id, selected);
            this.changeType = changeType;
        }

        @Override
        protected void onToggled() {
            updateDesign(report.getDesign());
        }

        @Override
        protected boolean canShowOnly() {
            return false;
        }

        @Override
        protected void showOnly() {
            // nothing
        }

        /**
         * @return the changeType
         */
        public ChangeType getChangeType() {
            return changeType;
        }

        /**
         * Sets appropriate counts based on the supplied arguments
         * 
         * @param count
         *            count to be set on the text
         */
        public void updateCount(int count) {
            // A zero count both hides and disables the box.
            setText(formatLabel(count));
            setVisible(count > 0);
            setEnabled(count > 0);
        }

        private String formatLabel(int count) {
            // Adds "s" unless the count is 1. For example, 1 gives "Revision Change (1)" and 3
            // gives "Revision Changes (" plus the formatted 3 plus ")".
            return String.format("%s%s (%s)", getChangeType().getLabel(),
                    (count == 1 ? "" : "s"), StringUtils2.formatNumber(count));
        }
    }// ChangeCheckBox

    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent event) {
            if ("expand_all".equals(event.getActionCommand())) {
                table.expandAll();
            } else {
                table.collapseAll();
            }
        }
    }

    private class ReportRunTask extends MessageDialogBase {
        /**
         * Stays 0 when the design name is empty, because no command is evaluated.
         */
        private int evalResult = 0;

        @Override
        public String getCommand() {
            String cmd = CommandId.REPORT_IP_STATUS.getDisplayName(true);
            return cmd;
        }

        @Override
        public String getTitle() {
            return CommandId.REPORT_IP_STATUS.getLabel() + "...";
        }

        @Override
        public boolean showProgress() {
            return false;
        }

        /**
         * Executes the Tcl command to launch the report.
         */
        @Override
        public void execute() {
            // The current task status is fetched before super.execute runs and is set to done
            // afterwards, whether or not a command was evaluated.
            TaskStatus taskStatus = TclCommandManager.getCurrentStatus();
            super.execute();

            String ipName = report.getDesign().getName();
            if (StringUtils2.isNotEmpty(ipName)) {
                StringBuilder builder = buildReportCommand(ipName);
                // The project is made current before the report command is evaluated.
                ProjectCommands.makeCurrentProject(getParentView().getProject());
                evalResult =
                        TclCommandManager.getInstance().evalAndPrint(
                                builder.toString());
            }
            taskStatus.setState(TaskStatus.STATUS_DONE);
        }

        /**
         * Called upon completion of the Tcl command.
         * 
         * @param result
         *            The result of the operation
         */
        @Override
        public void finished(int result) {
            super.finished(result);
            // A nonzero evaluation result removes the tab. The null check covers a panel that has
            // already been cleaned up.
            if (evalResult != 0 && report != null) {
                // in case of error, remove this tab
                report.removeFromOwner();
            }
        }
    }

    protected void rerunReport() {
        // Without IP repository files the tab is removed instead of running the report.
        if (!getParentView().getProject().hasIpRepositoryFiles()) {
            report.removeFromOwner();
        } else {
            ProgressDialog dlg =
                    new ProgressDialog(host.getWindow(),
                            new ReportRunTask());
            dlg.start();
        }
    }

    /**
     * An empty name gives an empty builder. For "my_ip" the result is "report_ip_status -name "
     * plus TclListParser.toTclWord("my_ip") plus a trailing space.
     */
    protected StringBuilder buildReportCommand(String ipName) {
        StringBuilder cmd = new StringBuilder();

        if (StringUtils2.isNotEmpty(ipName)) {
            cmd.append("report_ip_status").append(" ");
            cmd.append("-name ").append(TclListParser.toTclWord(ipName))
                    .append(" ");
        }

        return cmd;
    }
}
