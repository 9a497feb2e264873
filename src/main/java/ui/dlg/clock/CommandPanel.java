/*
 * Provides the base for panels that edit one timing constraint command, plus helpers those panels
 * share. The constructor fixes the order: build the widgets, including the subclass main panel,
 * reset them to defaults, create the command from those inputs, then attach listeners, so subclass
 * listeners always find a command to update. getCommandString reads that command and appends the
 * quiet flag when the checkbox is ticked. PointsPanel stacks start, through and end point tables
 * and moves points between them and a TimingRowEditor; ListenerAdapter gives subclasses empty
 * handlers plus document tracking; roundFloatValue rounds a spinner's value in place.
 */
package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.TimingRowEditor;
import ui.dlg.timing.ObjectListDialog;
import ui.resources.PaResource;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.views.ProjectDesignWindow;
import ui.views.timing.points.model.ThroughPoint;
import ui.views.timing.points.table.EndPointTable;
import ui.views.timing.points.table.PointGroupTable;
import ui.views.timing.points.table.StartPointTable;
import ui.resources.help.Descriptions;


public abstract class CommandPanel extends TextPanel {
    /**
     * The constraint being edited, set by the constructor from createCommand and replaceable
     * through setCommand; subclass listeners change its fields in place as the user edits.
     */
    protected BaseConstraint command;
    /**
     * Quiet-mode option common to every command panel; its state only affects getCommandString,
     * not the command object.
     */
    protected CheckBox quietCheckBox;

    /** Creates a new instance of CommandPanel */
    public CommandPanel() {
        super(false, false);
        // createMainPanel runs inside initComponents, before subclass constructor bodies and field
        // initializers, so subclasses create their inputs there; resetDefaults runs before command
        // exists and addListeners after it, so resetting inputs here reaches no listener that
        // would read a null command.
        initComponents();
        resetDefaults();
        command = createCommand();
        addListeners();
    }

    /**
     * Creates the panel with all inputs specific to the related command type.
     *
     * @return panel with all inputs specific to the related command type
     */
    protected abstract JPanel createMainPanel();

    /** Create the panel components and add them to the panel */
    protected void initComponents() {
        quietCheckBox = new CheckBox("Ignore command errors (quiet mode)", PaResource.AbstractSdcCreator_IGNORE_COMMAND_ERRORS); //NOI18N
        final String tip = "(Optional) Execute the command quietly, ignore any command line errors, " + "and return no error messages if the command fails to execute."; //NOI18N
        // The tooltip text is looked up by resource key, wrapped to ToolTipUtils.wrapWidthUS and
        // then formatted.
        quietCheckBox.setToolTipText(TextFormatter.format(
                StringUtils2.wrap(Descriptions.getText(PaResource.AbstractSdcCreator_OPTIONAL_EXECUTE_COMMAND_QUIETLY),
                ToolTipUtils.wrapWidthUS)));

        setLayout(new BorderLayout());
        add(createMainPanel(), BorderLayout.CENTER);
    }

    /**
     * Load panel data from given commands if possible
     * @param commands commands to load
     */
    public abstract void loadFromCommands(ArrayList<Constraint> commands);

    /** @return whether the dialog has changes from defaults */
    protected abstract boolean hasChanges();

    /**
     * Reset panel to default values
     */
    public void resetDefaults() {
        // Subclasses override this to reset their own inputs and call super so quiet mode is
        // cleared as well.
        quietCheckBox.setSelected(false);
    }

    /** Adds listeners to the dialog */
    protected void addListeners() {
    }

    /**
     * Creates a new constraint for this command using the selections in the panel.
     * Only creates the command and doesn't set it to the command member.
     *
     * @return a newly created constraint using panel selections
     */
    protected abstract BaseConstraint createCommand();

    /**
     * @return the type of command that this panel supports for panel selections
     */
    public abstract ConstraintType2 getCommandType();

    /**
     * @return the command string for panel selections
     */
    public String getCommandString() {
        // Example: for a command string S, a ticked checkbox gives S followed by " -quiet"; the
        // flag is appended here and is not stored in the command.
        if(quietCheckBox.isChecked()) {
            return command.getCmdStr() + " -quiet"; //NOI18N
        }
        return command.getCmdStr();
    }

    /**
     * @return the command
     */
    public BaseConstraint getCommand() {
        return command;
    }

    /**
     * @param command the command to set
     */
    public void setCommand(BaseConstraint command) {
        // Replaces the edited command; subclass listeners keep writing to whatever object is held
        // here, so its type has to match what they cast to.
        this.command = command;
    }

    /**
     * Set whether the given panel is enabled and all its inputs.
     *
     * @param panel panel to enabled
     * @param enabled whether to enable panel
     */
    protected void setPanelEnabled(final JPanel panel, final boolean enabled) {
        // Returns early when the panel already has the requested state, so children toggled on
        // their own are left alone; otherwise only direct children are switched, not components
        // nested inside them.
        if(enabled == panel.isEnabled()) {
            return;
        }

        panel.setEnabled(enabled);
        Component[] components = panel.getComponents();
        for(Component component : components) {
            component.setEnabled(enabled);
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /** Panel that can list start, through, and end points */
    public static class PointsPanel extends javax.swing.JPanel {

        /**
         * One table per point kind; cleanup nulls all three, after which only the getters that
         * check for null remain usable.
         */
        private StartPointTable startPoints;
        private PointGroupTable throughPoints;
        private EndPointTable endPoints;

        public PointsPanel(final ProjectDesignWindow projectWindow, final Component parent,
                final ListenerAdapter listener, final boolean enabled) {

            // Allows all three point kinds; the same listener is passed to each table twice, once
            // for each listener parameter of the table constructors.
            this(projectWindow, parent, listener,
                    /* start */ true, /* through */ true, /* end */ true, enabled);
        }

        public PointsPanel(final ProjectDesignWindow projectWindow, final Component parent,
                final ListenerAdapter listener, final boolean allowStart, final boolean allowThrough,
                final boolean allowEnd, final boolean enabled) {

            startPoints = new StartPointTable("Start Points", projectWindow, enabled, // NOI18N
                    allowStart, parent, listener, listener);
            throughPoints = new PointGroupTable("Through Points", projectWindow, enabled, // NOI18N
                    allowThrough, parent, listener, listener);
            endPoints = new EndPointTable("End Points", projectWindow, enabled, // NOI18N
                    allowEnd, parent, listener, listener);

            layoutPoints();
        }

        protected void layoutPoints() {

            setLayout(new GridBagLayout());
            setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 4));
            GridBagConstraints gbc = new GridBagConstraints();

            int row = 0;
            ComponentUtils.setConstraintsFull(gbc, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(0, 0, 0, 0);
            gbc.weightx = 1.0;
            add(startPoints, gbc);

            ++row;
            // The through-points table gets weighty 1.0 and fill BOTH so it can grow in both
            // directions.
            ComponentUtils.setConstraintsFull(gbc, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
            gbc.insets.set(4, 0, 0, 0);
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            add(throughPoints, gbc);

            ++row;
            ComponentUtils.setConstraintsFull(gbc, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 0, 0, 0);
            gbc.weightx = 1.0;
            add(endPoints, gbc);
        }

        /** Reset all points for the control panel */
        public void resetPoints() {
            startPoints.reset();
            endPoints.reset();
            throughPoints.reset();
        }

        public void setPoints(final TimingRowEditor constraint) {
            // the same single-element array is handed to both the start and end tables
            ThroughPoint[] points = new ThroughPoint[1];
            points[0] = constraint.getStartPoint();
            startPoints.setPoints(points);

            // Through points are replaced only when the editor has some; a null leaves the table's
            // current through points in place.
            if(constraint.getThroughPoints() != null) {
                throughPoints.setPoints(constraint.getThroughPoints());
            }

            points[0] = constraint.getEndPoint();
            endPoints.setPoints(points);
        }

        public boolean hasNoPoints() {
            // True only when each table reports exactly one name and that name is empty; e.g.
            // start {""}, through {""}, end {""} gives true, but through {"", ""} or any
            // zero-length array gives false. The length test comes first, so index 0 is never read
            // from an empty array.
            return startPoints.getPointNames().length == 1 && startPoints.getPointNames()[0].isEmpty()
                    && endPoints.getPointNames().length == 1 && endPoints.getPointNames()[0].isEmpty()
                    && throughPoints.getPointNames().length == 1 && throughPoints.getPointNames()[0].isEmpty();
        }

        protected ListenerAdapter getThroughListener() {
            // The cast holds because both constructors build the through table with a
            // ListenerAdapter.
            return (ListenerAdapter) throughPoints.getListener();
        }

        public ObjectListDialog getStartField() {
            // Index 0 is the single row used for the start point; the end accessors below use
            // index 0 the same way.
            return startPoints.getField(0);
        }

        public ObjectListDialog getEndField() {
            return endPoints.getField(0);
        }

        public ResourceComboBox getStartCombo() {
            return startPoints.getEdgeCombo(0);
        }

        public ResourceComboBox getEndCombo() {
            return endPoints.getEdgeCombo(0);
        }

        public Edge getStartSelected() {
            // Assumes the edge combo holds Edge items.
            return (Edge) getStartCombo().getSelectedItem();
        }

        public Edge getEndSelected() {
            return (Edge) getEndCombo().getSelectedItem();
        }

        public void applyStartPoint(final TimingRowEditor row) {
            // Builds a new point from the current text and edge rather than editing the row's
            // existing one.
            row.setStartPoint(new ThroughPoint(getStartField().getTextField().getText(), getStartSelected()));
        }

        public void applyEndPoint(final TimingRowEditor row) {
            row.setEndPoint(new ThroughPoint(getEndField().getTextField().getText(), getEndSelected()));
        }

        public void applyThroughPoints(final TimingRowEditor row) {
            row.setThroughPoints(throughPoints.getPoints());
        }

        public void setPointNames(String startPointName, String endPointName, boolean resetThroughPoints) {
            if(resetThroughPoints) {
                // Passing null clears the through table's names; start and end names are
                // overwritten either way.
                throughPoints.setPointNames(null);
            }
            startPoints.getField(0).getTextField().setText(startPointName);
            endPoints.getField(0).getTextField().setText(endPointName);
        }

        public void setTextAndThrough(String startPointName, String[] throughPointsNames, String endPointName) {
            throughPoints.setPointNames(throughPointsNames);
            startPoints.getField(0).getTextField().setText(startPointName);
            endPoints.getField(0).getTextField().setText(endPointName);
        }

        public void clearThroughPoints() {
            throughPoints.clearPoints();
        }

        public ThroughPoint getEndPoint() {
            ThroughPoint endPoint = null;
            // Returns null after cleanup or when the table holds anything other than exactly one
            // point.
            if(endPoints != null && endPoints.getPoints().length == 1) {
                endPoint = endPoints.getPoints()[0];
            }
            return endPoint;
        }

        public ThroughPoint getStartPoint() {
            ThroughPoint startPoint = null;
            if(startPoints != null && startPoints.getPoints().length == 1) {
                startPoint = startPoints.getPoints()[0];
            }
            return startPoint;
        }

        public ThroughPoint[] getThroughPoints() {
            ThroughPoint[] throughPoints1 = null;
            if(throughPoints != null) {
                // Null only after cleanup; otherwise whatever the table returns.
                throughPoints1 = throughPoints.getPoints();
            }
            return throughPoints1;
        }

        public void setThroughPoints(ThroughPoint[] setThroughPoints) {
            this.throughPoints.setPoints(setThroughPoints);
        }

        public void setAllPoints(ThroughPoint startPoint, ArrayList<ThroughPoint> throuthPoints, ThroughPoint endPoint) {
            // the same single-element array is handed to both the start and end tables
            ThroughPoint[] points = new ThroughPoint[1];
            points[0] = startPoint;
            startPoints.setPoints(points);
            // An empty list leaves the through table untouched; otherwise the list is copied in
            // order into a new array before being handed over.
            if(!throuthPoints.isEmpty()) {
                ThroughPoint[] throughs = new ThroughPoint[throuthPoints.size()];
                int index = 0;
                for(ThroughPoint pointName : throuthPoints) {
                    throughs[index++] = pointName;
                }
                throughPoints.setPoints(throughs);
            }
            points[0] = endPoint;
            endPoints.setPoints(points);
        }

        public void cleanup() {
            // Each table is cleaned once and then nulled, so a repeated cleanup does nothing more.
            if(startPoints != null) {
                startPoints.cleanup();
                startPoints = null;
            }

            if(endPoints != null) {
                endPoints.cleanup();
                endPoints = null;
            }

            if(throughPoints != null) {
                throughPoints.cleanup();
                throughPoints = null;
            }
        }

    }

    /**
     * Rounds the spinner's value in place and returns what the spinner then holds. Float.toString
     * gives the shortest decimal for the float, so 0.1f becomes BigDecimal 0.1 rather than the
     * binary expansion 0.100000001490116...; the formatter rounds half up to its own digit count,
     * the text is parsed back to a float and written into the spinner, so callers get a side
     * effect as well as a result.
     */
    public static Float roundFloatValue(FloatSpinner floatSpinner) {
        Float floatValue = floatSpinner.getFloatValue();
        java.math.BigDecimal b = new java.math.BigDecimal(Float.toString(floatValue));
        NumberFormat formattedValue = new NumberUtils.DecimalFormatter();
        formattedValue.setRoundingMode(RoundingMode.HALF_UP);
        floatSpinner.setValue(Float.parseFloat(formattedValue.format(b)));
        return floatSpinner.getFloatValue();
    }

    /** Listener class for subclasses to extend to monitor user actions on UI */
    public static class ListenerAdapter implements ItemListener, PropertyChangeListener, ChangeListener, DocumentListener {

        /**
         * Every handler is empty except propertyChange and the insert/remove pair, so subclasses
         * override only what they need; onDocumentChanged is the single hook for text edits.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
        }

        /**
         * Swing fires a "document" property change when setDocument swaps a text field's model;
         * moving this listener from the old document to the new one keeps edits reaching
         * onDocumentChanged.
         */
        @Override
        public void propertyChange(PropertyChangeEvent e) {

            // Changed Document on a JTextField
            if(e.getPropertyName().equals("document") && e.getSource() instanceof JTextField) { //NOI18N

                // Remove old document
                Document oldDoc = (Document) e.getOldValue();
                Document newDoc = (Document) e.getNewValue();

                // Either side can be null, such as when a field receives its first document, so
                // each is checked before use.
                if(oldDoc != null) {
                    oldDoc.removeDocumentListener(this);
                }

                // Add new listener to document
                if(newDoc != null) {
                    newDoc.addDocumentListener(this);
                }
            }

        }

        @Override
        public void stateChanged(ChangeEvent e) {
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            // Inserts and removals both go to onDocumentChanged, so replacing selected text can
            // arrive as a removal followed by an insertion, giving two calls.
            onDocumentChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            onDocumentChanged(e);
        }

        /**
         * changedUpdate reports attribute changes rather than text edits, so it is ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }

        /** Callback event for when a Document in a monitored text component changes */
        protected void onDocumentChanged(DocumentEvent e) {

        }
    }
}
