/*
 * Dockable view for editing XDC timing constraints: a card panel shows either a message when the
 * constraint model is too large, or an editor table above an all-constraints table with Apply and
 * Discard buttons below. Both tables follow the constraint model as its listeners, and
 * detachListeners and attachListeners pair around bulk changes such as clearing, selecting rows or
 * hiding items; attaching also reloads both tables and refreshes their action states. The view
 * itself listens to the timing model from construction until cleanup and forwards changed or
 * completed constraints to the editor table. Static helpers map a constraint type to a command id
 * and run it through the window's command handler.
 */
package ui.views.constraints.xdc;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.FloorplanDesign;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.hints.ProportionalSplitPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.floorplan.command.CommandQueue;
import ui.views.constraints.editor.TimingConstraintsPanel;
import ui.views.constraint.table.ConstraintTablePanel;
import ui.views.constraint.table.TimingConstraintsEditor;

public class XdcConstraintsView extends DockableView implements CommandQueue.CommandListener
{
    /**
     * Set by hideItems and cleared by redrawItems, so repeated hides detach the listeners once and
     * a redraw only reattaches after a hide.
     */
    private boolean itemsHidden;
    private FloorplanDesign designTiming;
    private TimingConstraintsEditor constraintTable;
    private TimingConstraintsPanel allConstraintsTable;

    private JPanel buttonBar;
    private JPanel cardPanel;
    /**
     * Names under which cardPanel holds its two cards and by which showCard picks one.
     */
    private static String EDITOR_CARD = "CONSTRAINTS_EDITOR";
    private static String TOO_LARGE_CARD = "CONSTRAINTS_TOO_LARGE";

    public XdcConstraintsView(ProjectDesignWindow floorplan) {
        super(ViewType2.XDC_EDITOR, floorplan);
        designTiming = floorplan.getProjectData();
        // Checked before buildLayout, which reads the timing model through this field.
        assert(designTiming != null);

        buildLayout();
        // Registered after the layout exists, so onChanged and onCommandComplete find
        // constraintTable already built.
        designTiming.getTimingModel().addListener(this);
    }

    public FloorplanView getConstraintsView() {
        // Both accessors cast the same host object, so it has to be both a FloorplanView and a
        // ProjectDesignWindow for them to work.
        return (FloorplanView) host;
    }

    public ProjectDesignWindow getDesignContext() {
        return (ProjectDesignWindow) host;
    }

    public TimingConstraintsPanel getAllConstraintsTable() {
        return allConstraintsTable;
    }

    public TimingConstraintsEditor getConstraintTable() {
        return constraintTable;
    }

    public FloorplanDesign getTimingData() {
        return designTiming;
    }

    /**
     * The state of the editor's constraint commands: 2 while commands of the design are run,
     * 0 otherwise.
     */
    public int getStatus() {
        FloorplanDesign design = getTimingData();
        if (design != null && design.getCommandQueue() != null && design.getCommandQueue().isRunning()) {
            return 2;
        }
        return 0;
    }

    private void buildLayout() {
        cardPanel = new JPanel(new CardLayout());
        // CardLayout shows the first card added until showCard at the end picks one from the
        // model's too-large flag.
        cardPanel.add(createTooLargePanel(getDesignContext().getProject()), TOO_LARGE_CARD);

        allConstraintsTable = new TimingConstraintsPanel(this,false);
        // The editor table must exist before createButtonBar, which takes its apply and cancel
        // actions.
        constraintTable = new TimingConstraintsEditor(this);

        JideSplitPane splitter = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
        splitter.setShowGripper(true);
        splitter.setProportionalLayout(true);
        splitter.add(constraintTable);
        splitter.add(new LabeledPanel("All Constraints", allConstraintsTable));
        // One proportion for two panes: the editor gets 0.6 of the height and the all-constraints
        // table the rest.
        splitter.setProportions(new double[] {0.6});

        JPanel editPanel = new JPanel(new BorderLayout());
        buttonBar = createButtonBar();
        editPanel.add(buttonBar, BorderLayout.SOUTH);
        editPanel.add(splitter, BorderLayout.CENTER);
        cardPanel.add(editPanel, EDITOR_CARD);

        setLayout(new BorderLayout());
        add(cardPanel, BorderLayout.CENTER);
        showCard(getTimingData().getTimingModel().isTooLarge());
    }

    /**
     * True shows the too-large message, false the editor.
     */
    public void showCard(boolean wasshowing)
    {
        ((CardLayout)cardPanel.getLayout()).show(cardPanel,
                wasshowing ? TOO_LARGE_CARD : EDITOR_CARD);
    }

    public static JPanel createTooLargePanel(ProjectManager project) {
        JPanel panel = new JPanel(new BorderLayout());
        RecordableLabel hint;
        // The text-editor hint only appears for an interactive, writable project with a text
        // editor available; any failed check drops it.
        if (!project.isBatchMode() && !project.isReadOnly() && project.isTextEditorAvailable()) {
            hint = new RecordableLabel(
                    "Timing constraints are too large in this design. Please use a text editor to view them.");
        } else {
            hint = new RecordableLabel(
                    "Timing constraints are too large in this design.");
        }
        hint.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(hint, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createButtonBar() {
        // Also stored in the buttonBar field, and buildLayout assigns the same panel to it again.
        buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        buttonBar.setBackground(ThemeColors.getPanelBackground());

        String desc = "Apply all changes to XDC constraints";
        ResourceJButton apply = new ResourceJButton(
                constraintTable.getApplyAction(), PaResourceKey.XdcEditorView_APPLY_ALL_CHANGES_TO_XDC_CONSTRAINTS);
        buttonBar.add(apply);

        desc = "Discard all changes to XDC constraints";
        ResourceJButton discard = new ResourceJButton(
                constraintTable.getCancelAction(), PaResourceKey.XdcEditorView_DISCARD_ALL_CHANGES_TO_XDC_CONSTRAINTS);
        buttonBar.add(discard);

        return buttonBar;
    }

    public void updateConstraint(Constraint command, boolean inTimingEditor) {
        constraintTable.updateConstraint(command, inTimingEditor);
    }

    public void addCommand(ConstraintType type) {
        constraintTable.selectObject(type);
    }

    public void reloadConstraints(boolean addListeners) {
        allConstraintsTable.refreshContent();
        constraintTable.onReloaded();

        // The clear and its change event happen while the tables are detached, so they are not
        // notified of them; with addListeners false they stay detached until attachListeners or
        // setUpdating(true).
        detachListeners();
        FloorplanDesign doc = getTimingData();
        ConstraintManager timing = doc.getTimingModel();
        timing.clear();
        timing.fireChanged();
        if (addListeners) {
            attachListeners();
        }
    }

    /**
     * Whether the view follows the changes of the constraints: off detaches its tables from the
     * constraint model, on attaches them again, which reloads them.
     */
    public void setUpdating(boolean updating) {
        if (updating) {
            attachListeners();
        } else {
            detachListeners();
        }
    }

    /**
     * Stops the tables from following the changes of the constraints while many are made at once;
     * {@link #redrawItems(boolean)} shows them again.
     */
    public void hideItems() {
        if (!itemsHidden) {
            detachListeners();
            itemsHidden = true;
        }
    }

    /**
     * Shows the constraints again after {@link #hideItems()}, which reloads the tables; when they
     * were not hidden, refresh only brings the action states up to date.
     */
    public void redrawItems(boolean refresh) {
        if (itemsHidden) {
            itemsHidden = false;
            attachListeners();
        } else if (refresh) {
            refreshAll();
        }
    }

    public void detachListeners()
    {
        ConstraintManager timing = getTimingData().getTimingModel();
        timing.removeListener((ConstraintManager.ConstraintManagerListener) constraintTable);
        timing.removeListener(allConstraintsTable.getContentPanel());
    }

    public void attachListeners()
    {
        ConstraintManager timing = getTimingData().getTimingModel();
        timing.addListener((ConstraintManager.ConstraintManagerListener) constraintTable);
        timing.addListener(allConstraintsTable.getContentPanel());

        // Reattaching also reloads both tables from the model and refreshes their states, so
        // changes made while detached show up.
        allConstraintsTable.getContentPanel().reloadConstraints();
        constraintTable.reloadConstraints();
        refreshAll();
    }

    public void setSelectedRows(Collection<Integer> selection) {
        allConstraintsTable.refreshContent();
        constraintTable.onReloaded();
        // Selecting rows with the tables detached, then attaching them, has them reload once with
        // the new selection in place.
        detachListeners();
        ConstraintManager timing = getTimingData().getTimingModel();
        timing.selectRows(selection);
        attachListeners();
    }

    public static void executeConstraintCommand(ProjectDesignWindow floorplan, ConstraintType2 constraint) {
        if (constraint != null)
        {
            // toCommandId returns null for an unmapped type, and executeCommand then does nothing.
            executeCommand(floorplan, toCommandId(constraint));
        }
    }

    public static CommandId toCommandId(ConstraintType2 ctype)
    {
        // A null type would throw here, as switching on a null enum does; executeConstraintCommand
        // checks for it first. RENAME_AUTO_DERIVED_CLOCK maps to the generated-clock rename
        // command, and types without a case give null.
        switch (ctype) {
            case CREATE_CLOCK:
                return CommandId.XDC_CREATE_CLOCK;
            case CREATE_GENERATED_CLOCK:
                return CommandId.XDC_CREATE_GENERATED_CLOCK;
            case RENAME_AUTO_DERIVED_CLOCK:
                return CommandId.XDC_CREATE_GENERATED_CLOCK_RENAME;
            case SET_CLOCK_LATENCY:
                return CommandId.XDC_SET_CLOCK_LATENCY;
            case SET_CLOCK_UNCERTAINTY:
                return CommandId.XDC_SET_CLOCK_UNCERTAINTY;
            case SET_CLOCK_SENSE:
                return CommandId.XDC_SET_CLOCK_SENSE;
            case SET_CLOCK_GROUPS:
                return CommandId.XDC_SET_CLOCK_GROUPS;
            case SET_INPUT_DELAY:
                return CommandId.XDC_SET_INPUT_DELAY;
            case SET_OUTPUT_DELAY:
                return CommandId.XDC_SET_OUTPUT_DELAY;
            case SET_DATA_CHECK:
                return CommandId.XDC_SET_DATA_CHECK;
            case SET_CASE_ANALYSIS:
                return CommandId.XDC_SET_CASE_ANALYSIS;
            case SET_FALSE_PATH:
                return CommandId.XDC_SET_FALSE_PATH;
            case SET_MULTICYCLE_PATH:
                return CommandId.XDC_SET_MULTICYCLE_PATH;
            case SET_MAX_DELAY:
                return CommandId.XDC_SET_MAXIMUM_DELAY;
            case SET_MIN_DELAY:
                return CommandId.XDC_SET_MINIMUM_DELAY;
            case GROUP_PATH:
                return CommandId.XDC_GROUP_PATH;
            case SET_MAX_FANOUT:
                return CommandId.XDC_SET_MAX_FANOUT;
            case SET_INPUT_JITTER:
                return CommandId.XDC_SET_INPUT_JITTER;
            case SET_SYSTEM_JITTER:
                return CommandId.XDC_SET_SYSTEM_JITTER;
            case SET_EXTERNAL_DELAY:
                return CommandId.XDC_SET_EXTERNAL_DELAY;
            case SET_DISABLE_TIMING:
                return CommandId.XDC_SET_DISABLE_TIMING;
            case SET_BUS_SKEW:
                return CommandId.XDC_SET_BUS_SKEW;
            case SET_MAX_TIME_BORROW:
                return CommandId.XDC_SET_MAX_TIME_BORROW;
            default:
                return null;
        }
    }

    public static void executeCommand(ProjectDesignWindow floorplan, CommandId command) {
        // No command starts while the window has a background task.
        if (floorplan.hasBackgroundTask()) {
            return;
        }

        if (command != null) {
            CommandHandler handler = floorplan.findCommand(command);
            // Runs only when the window knows a handler for the id and that handler is executable.
            if (handler != null && handler.isExecutable()) {
                handler.execute();
            }
        }
    }

    public int countOf(ConstraintType2 ctype) {
        int count = 0;
        if (ctype != null) {
            // Counts the leading rows of the editor panel for the type; a null type or a type
            // without a panel gives 0.
            ConstraintTablePanel panel = constraintTable.getEditorFor(ctype);
            if (panel != null) {
                count = panel.getLeadingRowCount();
            }
        }
        return count;
    }

    public void refreshAll() {
        // Both null checks let this run even when a table has not been built yet.
        if (allConstraintsTable != null) {
            allConstraintsTable.updateActionStates();
        }
        if (constraintTable != null) {
            constraintTable.refreshState();
        }
    }

    @Override
    public void refreshHelper() {
        super.refreshHelper();
        if (constraintTable != null) {
            constraintTable.refreshToolBar();
        }
    }

    public void updateTitle() {
        // For example, with unapplied changes the layout key becomes the view name followed by "
        // *"; the document title in the pane is then set to that key.
        setLayoutKey(ViewType2.XDC_EDITOR.getName() + (hasUnappliedChanges() ? " *" : ""));
        if (host != null) {
            CodeEditorDocumentPane pane = host.getDocumentArea().getDocumentPane();
            if (pane != null) {
                DocumentComponent dc = pane.getDocument(getGroupName());
                if (dc != null) {
                    dc.setTitle(getLayoutKey());
                    pane.updateDocument(getGroupName());
                }
            }
        }
    }

    public boolean hasUnappliedChanges() {
        return constraintTable != null && constraintTable.hasUncommittedChanges();
    }

    public boolean confirmClose() {
        if (constraintTable.hasUncommittedChanges()) {
            // With a background task running the close is refused without asking.
            if (host.hasBackgroundTask()) {
                return false;
            }

            int answer = HOptionPane.showMessage(
                    GuiActions.getCurrentProject(),
                    "There are uncommitted timing constraints.\n     \nDo you want to apply the constraints before closing?",
                    "Timing Constraints",
                    JOptionPane.YES_NO_CANCEL_OPTION
            );

            // Yes applies the edits and returns false, so this call does not close; No clears the
            // edits, fires the change and allows the close; Cancel or dismissing the message
            // refuses it.
            if (answer == JOptionPane.YES_OPTION) {
                getTimingData().getTimingModel().applyConstraints(true);
                return false;
            } else if (answer == JOptionPane.NO_OPTION) {
                // Discard timing constraint edits
                ConstraintManager timing = getTimingData().getTimingModel();
                timing.clear();
                timing.fireChanged();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isTransient() {
        return false;
    }

    public int confirmSave() {
        if (constraintTable.hasUncommittedChanges()) {
            int answer = HOptionPane.showMessage(
                    host.getWindow(),
                    "There are uncommitted timing constraints.\nDo you want to apply the constraints before saving?",
                    "Apply Timing Constraints",
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                // Applies through the editor's apply action with a null event; the answer goes
                // back to the caller either way, and NO_OPTION is returned when nothing is
                // uncommitted.
                constraintTable.getApplyAction().actionPerformed(null);
            }
            return answer;
        }
        return JOptionPane.NO_OPTION;
    }

    @Override
    public void cleanup() {
        // This view's callbacks are removed first, so no constraint update reaches the tables
        // while they are cleaned up.
        getTimingData().getTimingModel().removeListener(this);
        allConstraintsTable.cleanup();
        constraintTable.cleanup();
        super.cleanup();
    }

    @Override
    public void onValidated() {

    }

    @Override
    public void onChanged(Constraint command) {
        // Both callbacks pass the constraint to the editor table with inTimingEditor set to true.
        constraintTable.updateConstraint(command, true);
    }

    @Override
    public void onApply(boolean success, boolean commit) {

    }

    @Override
    public void onReapply(boolean completed) {

    }

    @Override
    public void onCommandComplete(Constraint constraint, boolean succeeded) {
        constraintTable.updateConstraint(constraint, true);
    }
}
