/*
 * Table panel that lists one project's suppression rules, with Add and Remove actions from
 * ManagedTablePanel. The inner table model loads lazily. Its getRowCount asks MessageManager for
 * rule strings, parses each into a SuppressionRule, sorts them by rule ID and records each rule's
 * row in ruleIndexes. The panel shares that map, using it to preselect rules by ID and to map
 * selected rows back to IDs for deletion. refresh empties the shared collections and installs a
 * new model, so the next query reloads from MessageManager.
 */
package ui.views.messages.suppression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.metadata.MessageManager;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.components.ManagedTablePanel;

/**
 * Panel showing a table of suppression rules.
 */
public class SuppressionRulesPanel extends ManagedTablePanel {

    public SuppressionRulesPanel(SuppressionDialog dialog, ProjectManager project) {
        super("", null);
        this.parentDialog = dialog;
        this.project = project;
        init();
    }

    @Override
    protected boolean hasAddAction() {
        return true;
    }

    @Override
    protected String getAddActionName() {
        return "Add Rule";
    }

    @Override
    protected Resource2 getAddDescription() {
        final String ADD_NEW_MESSAGE_SUPPRESSION_RULE = "Add new message suppression rule";
        return PAResource2.MsgSuppressionRulesPanel_ADD_NEW_MESSAGE_SUPPRESSION_RULE;
    }

    @Override
    protected Resource2 getRemoveDescription() {
        final String REMOVE_SELECTED_MESSAGE_SUPPRESSION_RULES = "Remove selected message suppression rules";
        return PAResource2.MsgSuppressionRulesPanel_REMOVE_SELECTED_MESSAGE_SUPPRESSION;
    }

    @Override
    protected boolean hasMoveActions() {
        return false;
    }

    @Override
    protected void onAdd() {
        // Opens the add dialog; when its task finishes it refreshes the parent dialog, which in
        // turn refreshes this panel.
        openNewRuleDialog();
    }

    @Override
    protected void onRemove2() {
        removeSelectedRules();
    }

    @Override
    protected void onAdd2() {
    }

    @Override
    protected void onEdit2() {
    }

    /**
     * IDs not in the table are ignored. Each matching ID is added to the selection.
     */
    protected void selectRules(final ArrayList<String> ruleIds) {
        // Null or empty input returns at once without queuing anything.
        if (ruleIds == null || ruleIds.isEmpty()) {
            return;
        }

        SwingUtilities.invokeLater(() -> {
            for (String ruleId : ruleIds) {
                // Indexes are model rows in sorted rule-ID order, as recorded by loadRules.
                Integer rid = ruleIndexes.get(ruleId);
                if (rid != null) {
                    // addRowSelectionInterval extends the selection, so every matching ID ends up
                    // selected together.
                    getTable().addRowSelectionInterval(rid, rid);
                    updateButtonStates();
                }
            }
        });
    }

    /**
     * Reloads the rules table.
     */
    protected void refresh() {
        // Both shared collections are emptied first, so the new model's first getRowCount reloads
        // them instead of reusing old rules.
        rules.clear();
        ruleIndexes.clear();
        FilterableTable2 table = getTable();
        SuppressionRulesTableModel model = new SuppressionRulesTableModel();
        table.setModel(model);
        table.repaint();
        table.clearSelection();
        updateButtonStates();

        table.getColumn(SuppressionRulesTableModel.COLUMN_STRINGS).setCellRenderer(new NumberCellRenderer2());
        table.setColumnAutoFit(SuppressionRulesTableModel.COLUMN_STRINGS, true, false);

        table.getColumn(SuppressionRulesTableModel.COLUMN_NOTES).setCellRenderer(new NumberCellRenderer2());
        table.setColumnAutoFit(SuppressionRulesTableModel.COLUMN_NOTES, true, false);
        table.applyColumnDefaults();

        // The rule column is fixed at 40 pixels. The other columns get only lower bounds, except
        // the message ID column, which is also capped at 305.
        table.getColumn(SuppressionRulesTableModel.COLUMN_RULE).setMinWidth(40);
        table.getColumn(SuppressionRulesTableModel.COLUMN_RULE).setMaxWidth(40);
        table.getColumn(SuppressionRulesTableModel.COLUMN_AUTHOR).setMinWidth(70);
        table.getColumn(SuppressionRulesTableModel.COLUMN_MESSAGE_ID).setMinWidth(100);
        table.getColumn(SuppressionRulesTableModel.COLUMN_MESSAGE_ID).setMaxWidth(305);
        table.getColumn(SuppressionRulesTableModel.COLUMN_SEVERITY).setMinWidth(110);
        // hasSeverity reports whether any rule loaded so far has a non-blank -severity argument;
        // without one the column is hidden.
        if (!model.hasSeverity()) {
            table.hideColumnAt(SuppressionRulesTableModel.COLUMN_SEVERITY);
        }
        // The author and notes columns appear only when FeatureFlags.isRuleDetailsEnabled()
        // returns true.
        if (!FeatureFlags.isRuleDetailsEnabled()) {
            table.hideColumnAt(SuppressionRulesTableModel.COLUMN_AUTHOR);
            table.hideColumnAt(SuppressionRulesTableModel.COLUMN_NOTES);
        }
    }

    private void removeSelectedRules() {
        // Row indexes are captured now, before the task runs, so later selection changes do not
        // alter what is deleted.
        final int[] selectedRows = getTable().getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }

        Task task = new Task() {
            @Override
            public String getTitle() {
                return "Remove Suppression Rules";
            }

            @Override
            public String getStatusText() {
                return (selectedRows.length == 1
                        ? "Removing suppression rule..."
                        : "Removing suppression rules...");
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // Makes this panel's project current before deleting. It then marks the message
                // tree as refreshing until onFinished clears the flag.
                ProjectCommands.makeCurrentProject(project);
                parentDialog.getView().getMessageTree().setRefreshing(true);
                for (int i = 0; i < selectedRows.length; ++i) {
                    // A row with no entry in ruleIndexes yields null and is skipped.
                    String ruleId = getRuleIdAt(selectedRows[i]);
                    if (ruleId != null) {
                        // Each rule is deleted by its ID, with the project ID as the project
                        // argument.
                        MessageManager.deleteSuppressRule(ruleId, getProjectName());
                    }
                }
            }

            @Override
            public void onFinished(int result) {
                parentDialog.getView().getMessageTree().setRefreshing(false);
                // Reloads the table from MessageManager, so deleted rules disappear and
                // ruleIndexes matches the new rows.
                SuppressionRulesPanel.this.refresh();
                getTable().clearSelection();
                updateButtonStates();
            }

            @Override
            public boolean showsProgress() {
                return true;
            }

            @Override
            public boolean isRetryable() {
                return false;
            }
        };
        TclCommandManager.getCurrentStatus().setIndeterminate(false);
        ProgressDialog d = new ProgressDialog(this, task, true, false);
        d.start();
    }

    private String getProjectName() {
        return project.getProjectId();
    }

    /**
     * Does a reverse lookup through ruleIndexes by linear scan. The Integer is unboxed for the
     * comparison, so values are compared, not references. Returns null when no rule sits at that
     * row.
     */
    private String getRuleIdAt(int index) {
        for (String ruleId : ruleIndexes.keySet()) {
            if (ruleIndexes.get(ruleId) == index) {
                return ruleId;
            }
        }
        return null;
    }

    private void openNewRuleDialog() {
        // The add dialog is created on a later turn of the event thread.
        SwingUtilities.invokeLater(() -> {
            NewSuppressionRuleDialog dialog = new NewSuppressionRuleDialog(parentDialog);
            dialog.showCentered();
        });
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected FilterableTable2 createTable() {
        final String ALT_TEXT = "Suppression Rules Table";
        FilterableTable2 table = new FilterableTable2(null, PAResource2.MsgSuppressionRulesPanel_SUPPRESSION_RULES_TABLE);
        // When the table is resized, the last column takes up the width change.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        return table;
    }

    /**
     * Reads its rows from the panel's shared rules list and fills that list on demand; each
     * refresh creates a fresh instance.
     */
    private class SuppressionRulesTableModel extends DefaultTableModel {

        /**
         * With reset false, rules already present are kept. An empty list, including a project
         * with no rules, triggers a fresh query on every call. Loading also sets the static
         * columnCount to 6.
         */
        protected void loadRules(boolean reset) {
            if (!reset && rules.size() > 0) {
                return;
            }
            columnCount = 6;
            ArrayList<String> rulesList = MessageManager.getSuppressRules(true, true, getProjectName());
            for (int i = 0; i < rulesList.size(); ++i) {
                SuppressionRule rule = parseRule(rulesList.get(i));
                if (rule != null) {
                    rules.add(rule);
                    if (StringUtils2.isNotBlank(rule.severity)) {
                        hasSeverityColumn = true;
                    }
                }
            }
            // Rules are ordered by the collator on their ID strings, so the order is textual: "10"
            // sorts before "2".
            Collections.sort(rules, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareRules((SuppressionRule) o1, (SuppressionRule) o2);
                }

                public int compareRules(SuppressionRule rule1, SuppressionRule rule2) {
                    return StringUtils2.getCollator().compare(rule1.ruleId, rule2.ruleId);
                }
            });
            int i = 0;
            // Each rule's row is its position after sorting; in the example above, the rule with
            // ID "10" gets row 0.
            for (SuppressionRule rule : rules) {
                ruleIndexes.put(rule.ruleId, i);
                ++i;
            }
        }

        public boolean hasSeverity() {
            return hasSeverityColumn;
        }

        @Override
        public int getColumnCount() {
            // Returns the shared static count: 3 before any model has loaded rules, 6 afterwards.
            return SuppressionRulesPanel.columnCount;
        }

        @Override
        public int getRowCount() {
            loadRules(false);
            return rules.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The bounds check goes through getRowCount, which may trigger loading.
            if (rowIndex < 0 || rowIndex >= getRowCount()) {
                return null;
            }
            SuppressionRule rule = rules.get(rowIndex);
            switch (columnIndex) {
                case COLUMN_RULE:
                    // Shows the 1-based row position, not the rule ID; row 0 shows 1.
                    return rowIndex + 1;
                case COLUMN_AUTHOR:
                    return rule.author;
                case COLUMN_MESSAGE_ID:
                    return rule.messageId;
                case COLUMN_STRINGS:
                    return rule.strings;
                case COLUMN_SEVERITY:
                    return rule.severity;
                case COLUMN_NOTES:
                    return rule.notes;
                case COLUMN_COUNT:
                    return MessageManager.getMsgControlRuleConfig(rule.ruleId);
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COLUMN_RULE:
                    return "Rule";
                case COLUMN_AUTHOR:
                    return "Author";
                case COLUMN_MESSAGE_ID:
                    return "Message Id";
                case COLUMN_STRINGS:
                    return "Strings";
                case COLUMN_SEVERITY:
                    return "Severity";
                case COLUMN_NOTES:
                    return "Notes";
                case COLUMN_COUNT:
                    return "Count";
            }
            return " ";
        }

        @Override
        @SuppressWarnings({"unchecked"})
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        /**
         * Blank input yields null, and loadRules skips it. Otherwise each field is read by its
         * flag from the trimmed rule string.
         */
        private SuppressionRule parseRule(String ruleString) {
            if (!StringUtils2.isNotBlank(ruleString)) {
                return null;
            }
            SuppressionRule rule = new SuppressionRule();
            String str = ruleString.trim();
            rule.ruleId = MessageManager.getRuleArgument(str, "-ruleid");
            rule.author = MessageManager.getRuleArgument(str, "-author");
            final String UNDEFINED = "#UNDEF";
            String messageId = MessageManager.getRuleArgument(str, "-id");
            // no message ID if it is undefined
            rule.messageId = (messageId.contains(UNDEFINED) ? "" : messageId);
            rule.strings = MessageManager.getRuleArgument(str, "-string");
            rule.notes = MessageManager.getRuleArgument(str, "-notes");
            rule.severity = MessageManager.getRuleArgument(str, "-severity");
            return rule;
        }
        /**
         * Set once any parsed rule has a non-blank severity, and never cleared within this model
         * instance.
         */
        private boolean hasSeverityColumn;
        // Column IDs
        private static final int COLUMN_RULE = 0;
        private static final int COLUMN_AUTHOR = 1;
        private static final int COLUMN_MESSAGE_ID = 2;
        private static final int COLUMN_STRINGS = 3;
        private static final int COLUMN_SEVERITY = 4;
        private static final int COLUMN_NOTES = 5;
        private static final int COLUMN_COUNT = 6;
    }

    /**
     * Holds one parsed rule. ruleId defaults to "-1" and the other fields to empty strings until
     * parseRule assigns them.
     */
    private static class SuppressionRule {

        public String ruleId = "-1";
        public String author = "";
        public String messageId = "";
        public String strings = "";
        public String severity = "";
        public String notes = "";
    }
    private final ProjectManager project;
    /**
     * Static, so every panel shares it; it starts at 3 and becomes 6 once any model has loaded
     * rules.
     */
    private static int columnCount = 3;
    private ArrayList<SuppressionRule> rules = new ArrayList<>();
    /**
     * Maps each rule ID to its model row. loadRules fills it, and selectRules and getRuleIdAt read
     * it.
     */
    private HashMap<String, Integer> ruleIndexes = new HashMap<>(10);
    private SuppressionDialog parentDialog;
}
