/*
 * Shows and edits the delay values of one or more timing objects' constraint data, along with a
 * read-only clock period and comment. Construction builds a fixed grid of six editable rows.
 * setTimingObjects or setSource then drives update, which fills the rows from the first object's
 * nets, hides unused rows, disables rows that do not fit the delay type and applies trace limits.
 * Rows are paired with nets by position and identified by their label text, which validation,
 * trace lookup and saving all read back. Edits commit on focus loss or through the Apply button
 * via applyValues, which checks rise and fall min against max, shows errors in the top message
 * panel, writes the rows into every object and notifies ValidityListeners.
 */
package ui.dlg.constraint.delay;
import ui.utils.timer.ActionTimer;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.timing.constraint.DelayType;
import ui.data.timing.model.constraint.delay.ConstraintData;
import ui.data.timing.model.constraint.delay.Net;
import ui.data.timing.model.constraint.delay.TimingObject;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;
import ui.utils.NumberUtils;
import ui.utils.timer.ActionTimer;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.textfield.FloatInputPanel;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.PaResource;
import ui.e.icon.Icons;

/**
 * Handles its own Apply button through actionPerformed; refreshing and saving both end in
 * applyTraceLimits, so displayed and stored values are clamped the same way.
 */
public class DelayValuesPanel extends JPanel implements ActionListener {

    /**
     * Text an enabled field shows for a null value; isObjectComplete treats a visible field with
     * this text as missing, and validateObject skips it.
     */
    private static final String UNDEFINED = "undefined";
    /**
     * Text shown instead of UNDEFINED when the null-valued field is disabled, so rows switched off
     * for the delay type never block completeness; validateObject skips it too.
     */
    private static final String DEFINED = "defined";
    /**
     * Holds the clock period row and the six delay rows; updateFields revalidates it after showing
     * or hiding rows.
     */
    private FormPanel grid;

    /**
     * Read-only display of the container's clock period; it is not in rows, so it is never
     * validated, clamped or written back.
     */
    DelayField clockPeriodField;
    /**
     * First editable delay field, the target of focusFirstField.
     */
    DelayField focusField;

    /**
     * Read-only display of the constraint comment, one comma-separated item per line.
     */
    NumberedTextArea commentArea;

    private ResourceJButton applyButton;
    private MessagePanel messagePanel;

    /**
     * True while a DelayField has focus, set by that field's focus listener.
     */
    private boolean editing;

    // this could be a single container or an array of containers
    protected ArrayList<TimingObject> timingObjects;

    /**
     * Set only through setSingle; validate and checkComplete fall back to it when timingObjects is
     * null.
     */
    private TimingObject singleObject;

    /**
     * The six editable delay rows in grid order; row i pairs with the i-th net of a constraint in
     * updateFields, applyTraceLimits and writeDelays, and its label text names the delay.
     */
    private ArrayList<Row2> rows = new ArrayList<>(6);

    private DocumentChangeListener documentListener;

    /**
     * Receive the result computed in applyValues, in the order they were added.
     */
    protected ArrayList<ValidityListener>   validityListeners;

    /**
     * Balloon and label used by showToast; createTip builds both once during init.
     */
    protected TooltipBalloon tip;
    protected MultilineLabel tipLabel;

    /**
     * Component the toast balloon is shown next to.
     */
    protected JPanel owner;

    /**
     * init must run before initListeners because createFieldsPanel fills the rows that
     * initListeners hooks; the update call inside init returns at once since no timing objects
     * exist yet.
     */
    public DelayValuesPanel(JPanel owner) {
        this.owner = owner;
        init();
        editing = false;
        initListeners();
    }

    protected void init() {
        validityListeners = new ArrayList<>();
        // createTip also creates tipLabel, which showToast writes into.
        tip = createTip();

        setOpaque(false);
        setLayout(new BorderLayout());

        JideSplitPane splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(createFieldsPanel());
        splitPane.add(createCommentPane(""));
        splitPane.setProportionalLayout(true);
        // The fields get 75% of the height and the comment pane the rest.
        splitPane.setProportions(new double[]{0.75});
        splitPane.setShowGripper(true);

        add(splitPane);
        add(createMessagePanel(), BorderLayout.NORTH);
        add(createSouthPanel(), BorderLayout.SOUTH);
        // The message panel starts hidden and only showMessage makes it visible.
        hideMessage();

        update();
    }

    protected void initListeners() {
        documentListener = new DocumentChangeListener();

        // Only rows created with createRow are hooked, so the clock period field has no listener.
        for (Row2 row : rows) {
            row.getField().getTextField().getDocument().addDocumentListener(documentListener);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * The previous list is emptied in place rather than dropped, so any other holder of that list
     * sees it cleared; pass a fresh list each time.
     */
    public void setTimingObjects(ArrayList<TimingObject> timingObjects) {
        if(this.timingObjects != null) {
            this.timingObjects.clear();
        }

        // update then refills the fields from the new list's first object.
        this.timingObjects = timingObjects;
        update();
    }

    @Override
    public void addNotify() {
        super.addNotify();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
    }

    protected JPanel createMessagePanel() {
        messagePanel = new MessagePanel();
        return messagePanel;
    }

    protected JPanel createSouthPanel() {
        FormPanel southPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
        southPanel.setOpaque(false);

        int row = 0;
        JPanel applyPanel = createApplyPanel();
        southPanel.addComponentRow(row, 0, applyPanel, true);

        // Fixes the height at the preferred height measured after the apply row is added.
        ComponentUtils.setFixedHeight(southPanel, southPanel.getPreferredSize().height);
        return southPanel;
    }

    protected JPanel createApplyPanel() {
        FormPanel applyPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
        applyPanel.setOpaque(false);

        int row = 0, col = 0;

        applyButton = createButton("Apply", PaResource.DelayValuesChooser_APPLY);
        applyButton.setActionCommand("apply");
        applyButton.setMnemonic('A');
        applyButton.addActionListener(this);
        // Keeps the button from becoming the root pane's default button, so Enter does not trigger
        // Apply.
        applyButton.setDefaultCapable(false);

        // Empty labels flank the button: label in column 0, button in column 1, label in column 2.
        applyPanel.add(applyPanel.addLabel(col++, row, ""));
        applyPanel.addComponentRow(col++, row, applyButton, false);
        applyPanel.add(applyPanel.addLabel(col++, row, "", true));

        return applyPanel;
    }

    protected ResourceJButton createButton(String text, Resource2 resource) {
        ResourceJButton btn = new ResourceJButton(text, resource);
        // Clamp the preferred width between 60 and the scaled 120
        Dimension d = btn.getPreferredSize();
        // If ComponentUtils.scaleFloat(120f) gives 120, a preferred width of 150 becomes 120 and
        // one of 40 becomes 60; the lower bound of 60 wins should the scaled cap fall below it.
        d.width = Math.max(60, Math.min(ComponentUtils.scaleFloat(120f), d.width));
        btn.setPreferredSize(d);
        return btn;
    }

    protected ScrollPane createFieldsPanel() {
        grid = new FormPanel();
        grid.setOpaque(true);
        grid.setBackground(ThemeColors.getPanelBackground());
        int row = 0;

        // Assigns the shared Descriptions.description field before building the clock row.
        Descriptions.description = "Specify the period for the clock of this constraint.";
        // Uses the overload with createRow false, so this field sits on grid row 1 with no Row2
        // and stays out of rows.
        clockPeriodField = createDelayField(grid, 0, ++row, "Clock period:", "ns", null, false, false,
                PaResource.DelayValuesChooser_CLOCK_PERIOD, false, false);
        clockPeriodField.setEditable(false);
        clockPeriodField.setOpaque(false);

        // The six delay rows occupy grid rows 2 to 7 with a blank label, empty unit and null
        // value, so they read undefined until updateFields fills them; only focusField keeps its
        // own reference, the rest are reached through rows.
        focusField = createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);
        createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);
        createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);
        createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);
        createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);
        createDelayField(grid, 0, ++row, " ", "", null, true, null, true, false);

        ScrollPane scrollPane = new ScrollPane(grid);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        return scrollPane;
    }

    /**
     * Wrapping the area in a FlowLayout panel keeps it at its preferred size, and with line wrap
     * off long lines scroll sideways instead of folding.
     */
    public Component createCommentPane(String text) {
        commentArea = new NumberedTextArea(text, false, false, (Resource2) null);
        commentArea.setEditable(false);
        commentArea.setFocusable(false);
        commentArea.setLineWrap(false);
        commentArea.setWrapStyleWord(false);
        commentArea.setOpaque(false);

        JPanel scrollViewPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
        scrollViewPort.setOpaque(true);
        scrollViewPort.setBackground(ThemeColors.getPanelBackground());
        scrollViewPort.add(commentArea);

        return new JScrollPane(scrollViewPort);
    }

    /**
     * Short form that always records the new row in rows.
     */
    public DelayField createDelayField(FormPanel grid, int col, int row, String labelText, String unitText,
                                       Float value, boolean isSigned, Resource2 resource, boolean editable, boolean fillVertical) {
        return createDelayField(grid, col, row, labelText, unitText, value, true, isSigned, resource, editable,
                fillVertical);
    }

    /**
     * Lays out up to three cells starting at col: label, field, unit. With a label and col 0, the
     * label lands in column 0, the field in 1 and the unit in 2; without a label the field takes
     * col itself. When createRow is true the pieces are kept as a Row2 appended to rows.
     */
    public DelayField createDelayField(FormPanel grid, int col, int row, String labelText, String unitText,
                                       Float value, boolean createRow, boolean isSigned, Resource2 resource, boolean editable, boolean fillVertical) {
        Row2 layoutRow = new Row2();
        JLabel label = null;

        boolean hasLabel = labelText != null;

        if (hasLabel) {
            label = grid.addLabel(col, row, labelText);

            if (createRow) {
                layoutRow.setLabel(label);
            }

            col++;
        }

        // Anonymous subclass keeps the minimum width at 80 or more.
        DelayField delayField = new DelayField(value, 10, isSigned, resource) {

            @Override
            public Dimension getMinimumSize() {
                Dimension size = super.getMinimumSize();
                size.width = Math.max(80, size.width);
                return size;
            }
        };
        delayField.setEditable(editable);

        // Calls DelayField's override, which commits the value and applies all rows when the field
        // loses focus.
        delayField.installFocusCommit();
        delayField.getTextField().setHorizontalAlignment(SwingConstants.TRAILING);

        if (createRow) {
            layoutRow.setField(delayField);
        }

        grid.addComponentRow(col++, row, delayField, fillVertical);

        if (hasLabel) {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setLabelFor(delayField.getTextField());
        }

        JLabel unitLabel;
        // An empty unit text still creates a label, which updateFields later fills with the net's
        // unit; only null skips it.
        if (unitText != null) {
            unitLabel = grid.addLabel(col, row, unitText);

            if (createRow) {
                layoutRow.setUnitLabel(unitLabel);
            }

            unitLabel.setHorizontalAlignment(SwingConstants.LEADING);
            unitLabel.setLabelFor(delayField.getTextField());
        }

        if (createRow) {
            rows.add(layoutRow);
        }

        return delayField;
    }

    /**
     * Built from the first timing object only, one entry per delay as name, colon, space, short
     * name; empty when there are no objects or no constraint data.
     */
    public ArrayList<String> getDelayNames() {
        ArrayList<String> delayNames = new ArrayList<>();

        if (timingObjects == null || timingObjects.isEmpty()) {
            return delayNames;
        }

        ConstraintData dz = timingObjects.get(0).getConstraintData();

        if (dz != null) {
            for (Net net : dz.getDelays()) {
                delayNames.add(net.getDelayName() + ": " + net.getShortName());
            }
        }

        return delayNames;
    }

    public void focusFirstField() {
        if (focusField != null) {
            focusField.getTextField().requestFocus();
        }
    }

    /**
     * Reads only the first timing object, so the list must be non-empty, as update ensures.
     */
    protected void updateFields() {
        TimingObject container = timingObjects.get(0);

        ConstraintData dz = container.getConstraintData();
        if (dz == null) {
            return;
        }

        // Comment
        String comment = dz.getComment();
        // A null comment leaves the previous text in place; otherwise each comma starts a new
        // line, so a,b shows as two lines.
        if (comment != null) {
            String newComment = comment.replaceAll(",", "\n");
            commentArea.setText(newComment);
        }

        // Clock period
        clockPeriodField.setValue(container.getClockPeriod());

        // Nets pair with rows by position, so a constraint may hold at most six delays before
        // rows.get runs past the list.
        int row = 0;
        for (Net net : dz.getDelays()) {
            JLabel label = rows.get(row).getLabel();
            // The label becomes the delay name plus a colon; findFieldValue, validateObject and
            // writeDelays all read names back from this text.
            label.setText(net.getDelayName() + ":");
            label.setVisible(true);
            label.setEnabled(true);

            DelayField df = rows.get(row).getField();
            df.setName(label.getText());

            Float val = net.getValue();
            df.setVisible(true);
            df.setEnabled(true);
            // The field is enabled before setValue, so a null value reads undefined here.
            df.setValue(val);
            JLabel unitLabel = rows.get(row).getUnitLabel();

            df.setToolTipText(net.getShortName());

            if (unitLabel != null) {
                unitLabel.setText(net.getUnit());
                unitLabel.setVisible(true);
                unitLabel.setEnabled(true);
            }

            // disable the delays that do not apply to the delay type
            DelayType type = container.getDelayType();
            // getDelayType must not return null, since equals is called on it.
            if (type.equals(DelayType.MAX)) {
                String text = label.getText();
                if (text.contains("min") || (container.isOutput() && text.contains("are"))
                        || (container.isOutput() && text.contains("afe")) || (!container.isOutput() && text.contains("bre"))
                        || (!container.isOutput() && text.contains("bfe")) || (text.contains("thd"))) {
                    label.setEnabled(false);
                    df.setEnabled(false);
                    // setValue runs again after disabling so a null value switches from undefined
                    // to defined, which keeps the row from blocking isObjectComplete.
                    df.setValue(val);

                    if (unitLabel != null) {
                        unitLabel.setEnabled(false);
                    }
                }
            } else if (type.equals(DelayType.MIN)) {
                String text = label.getText();
                if (text.contains("max") || (container.isOutput() && text.contains("bre"))
                        || (container.isOutput() && text.contains("bfe")) || (!container.isOutput() && text.contains("are"))
                        || (!container.isOutput() && text.contains("afe")) || (text.contains("tsu"))) {
                    label.setEnabled(false);
                    df.setEnabled(false);
                    df.setValue(val);

                    if (unitLabel != null) {
                        unitLabel.setEnabled(false);
                    }
                }
            }
            row++;
        }

        // Leftover rows get an empty label and are hidden; the empty label makes isAllFilled skip
        // them and keeps findFieldValue from matching them, while their fields keep their old
        // text.
        for (int i = row; i < rows.size(); i++) {
            JLabel label = rows.get(i).getLabel();
            DelayField delayField = rows.get(i).getField();

            label.setText("");
            label.setVisible(false);
            delayField.setVisible(false);

            JLabel unitLabel = rows.get(i).getUnitLabel();
            if (unitLabel != null) {
                unitLabel.setText("");
                unitLabel.setVisible(false);
            }
        }

        grid.revalidate();
    }

    /**
     * Reads both trace limits from the rows, then for every timing object clamps each row's value
     * with limitDelay and stores it with setDelay. Each object's nets pair with rows by position,
     * so all objects receive the values shown for the first. getConstraintData must be non-null
     * for every object here.
     */
    public void applyTraceLimits() {
        if (timingObjects == null) {
            return;
        }

        // Check trace limits
        Float traceMin = findFieldValue("trce_dly_min");
        Float traceMax = findFieldValue("trce_dly_max");

        // Apply trace limits
        for (TimingObject timingObject : timingObjects) {
            ArrayList<Net> nets = timingObject.getConstraintData().getDelays();

            int row = 0;
            for (Net net : nets) {
                // A row whose text does not parse yields null, which is handed to limitDelay as
                // is.
                Float val = rows.get(row++).getField().getFloatValue();
                String delayName = net.getDelayName();

                // Apply trace limits to tco param
                Float delayVal = timingObject.limitDelay(delayName, val, traceMin, traceMax);
                timingObject.setDelay(delayName, delayVal);
            }
        }

        // Refreshes the message panel with the range check result.
        validateAndShowErrors();
    }

    /**
     * Returns the value of the first row whose label starts with the prefix, or null when no row
     * matches or its text does not parse; a label trce_dly_max: showing 2.5 gives 2.5 for the
     * prefix trce_dly_max.
     */
    protected Float findFieldValue(String beginsWith) {
        for (Row2 row : rows) {
            JLabel label = row.getLabel();
            if (label.getText().startsWith(beginsWith)) {
                return row.getField().getFloatValue();
            }
        }
        return null;
    }

    /**
     * updateFields must run first so the labels carry the net names that applyTraceLimits pairs
     * and searches by.
     */
    protected void update() {
        if (timingObjects == null || timingObjects.isEmpty()) {
            return;
        }

        updateFields();
        applyTraceLimits();
    }

    /**
     * With a list, writeDelays rebuilds every object's constraint data from the rows; trace limits
     * are then applied to the stored data and the message panel is refreshed.
     */
    public void saveValues() {
        if (timingObjects != null) {
            writeDelays(timingObjects, rows);
        } else {
            setSource(rows);
        }

        // update rows with trace min/max
        applyTraceLimits();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("apply")) {
            if (applyValues(isComplete())) {
                if (e.getSource().equals(applyButton)) {
                    showToast("Delay parameters applied.");
                }
            }
        }
    }

    /**
     * Same check as validateAndShowErrors, but leaves the message panel untouched.
     */
    public boolean isInputValid() {
        return validate(rows, true);
    }

    public boolean validateAndShowErrors() {
        return validate(rows, false);
    }

    public boolean isComplete() {
        return checkComplete(rows);
    }

    /**
     * False when no source is set; a list takes precedence over singleObject.
     */
    protected boolean checkComplete(ArrayList<Row2> rows) {
        boolean complete = false;

        if (timingObjects == null && singleObject == null) {
            return complete;
        }

        if (timingObjects == null) {
            complete = isObjectComplete(singleObject, rows);
        } else {
            complete = allComplete(timingObjects, rows);
        }

        return complete;
    }

    /**
     * Stops at the first incomplete container; an empty list counts as complete.
     */
    protected boolean allComplete(ArrayList<TimingObject> containers, ArrayList<Row2> rows) {
        boolean allComplete = true;

        for (TimingObject container : containers) {
            allComplete = isObjectComplete(container, rows);

            if (!allComplete) {
                break;
            }
        }

        return allComplete;
    }

    /**
     * Judged from the rows alone: a row is missing only when visible and showing undefined.
     * Disabled rows show defined and hidden rows are not visible, so neither blocks; one visible
     * undefined row makes the result false.
     */
    public boolean isObjectComplete(TimingObject container, ArrayList<Row2> rows) {
        boolean complete = true;

        // For a delay chooser to be "complete", all visible fields must contain
        // a defined value
        for (Row2 row : rows) {
            boolean undefined = row.getField().getText().equals(UNDEFINED);
            boolean visible = row.getField().isVisible();
            if (undefined && visible) {
                complete = false;
                break;
            }
        }

        return complete;
    }

    /**
     * Validates with the message shown, then saves even when invalid; listeners get true only when
     * valid and allowedComplete are both true, while the return value reflects validity alone.
     */
    public boolean applyValues(boolean allowedComplete) {
        boolean valid = validateAndShowErrors();
        saveValues();
        notifyValidity(valid && allowedComplete);
        return valid;
    }

    /**
     * Sizes the balloon label to the longest line's width and one line height per line; a two-line
     * message whose longer line measures 150 by 16 gets 150 by 32.
     */
    protected void showToast(String message) {
        // find longest line
        String longestLine = "";
        String[] rows = message.split("\n");
        for (String row : rows) {
            if (row.length() > longestLine.length()) {
                longestLine = row;
            }
        }

        // calculate the text preferred height and width
        JLabel dummyLabel = new JLabel(longestLine);
        int goodWidth = dummyLabel.getPreferredSize().width;
        int goodHeight = dummyLabel.getPreferredSize().height * rows.length;
        Dimension goodSize = new Dimension(goodWidth, goodHeight);

        // show the tip
        tipLabel.setPreferredSize(goodSize);
        tipLabel.setRows(rows.length);
        tipLabel.setText(message);

        // hide the tip after 5s
        new ActionTimer(5000, true, false, "timer") {
            @Override
            public void timerActionPerformed() {
                // Stops its own timer after hiding the balloon so the hide runs once.
                getTip().hide();
                stop();
            }
        };
        // Showing is deferred to a later turn of the event queue, after the current event
        // finishes.
        SwingUtilities.invokeLater(() -> getTip().showRelativeTo(owner));
    }

    /**
     * Builds the balloon and tipLabel once, hidden at first; later calls return the existing tip.
     */
    protected TooltipBalloon createTip() {
        if (tip == null) {
            tipLabel = new MultilineLabel("");
            tipLabel.setBackground(new Color(0xfffdd0));
            tip = new TooltipBalloon(tipLabel, TooltipBalloon.BalloonPosition.BOTTOM);
            tip.hide();
        }

        return tip;
    }

    protected TooltipBalloon getTip() {
        if (tip == null) {
            tip = createTip();
        }

        return tip;
    }

    /**
     * Same source selection as checkComplete; silent leaves the message panel unchanged.
     */
    protected boolean validate(ArrayList<Row2> rows, boolean silent) {
        boolean valid = false;

        if (timingObjects == null && singleObject == null) {
            return valid;
        }

        if (timingObjects == null) {
            valid = validateObject(singleObject, rows, silent);
        } else {
            valid = validateAll(timingObjects, rows, silent);
        }

        return valid;
    }

    /**
     * Stops at the first container that fails; an empty list is valid.
     */
    protected boolean validateAll(ArrayList<TimingObject> containers, ArrayList<Row2> rows, boolean silent) {
        boolean valid = true;

        for (TimingObject container : containers) {
            boolean ret = validateObject(container, rows, silent);

            if (!ret) {
                valid = false;
                break;
            }
        }

        return valid;
    }

    /**
     * Collects one value per arc type from the rows, clamped by the same trace limits
     * applyTraceLimits uses, then checks min against max. Rows whose arc type is INVALID or whose
     * field shows undefined or defined are skipped. When two rows map to the same arc type, the
     * later row's value wins.
     */
    public boolean validateObject(TimingObject container, ArrayList<Row2> rows, boolean silent) {
        Float riseMin = null;
        Float riseMax = null;
        Float fallMin = null;
        Float fallMax = null;

        // Check trace limits
        Float traceMin = findFieldValue("trce_dly_min");
        Float traceMax = findFieldValue("trce_dly_max");

        for (Row2 row : rows) {
            String dataName = row.getLabel().getText();
            TimingObject.ArcType arcType = container.getArcType(dataName);

            if (arcType.equals(TimingObject.ArcType.INVALID) || row.getField().getText().equals(UNDEFINED)
                    || row.getField().getText().equals(DEFINED)) {
                continue;
            }

            Float val = row.getField().getFloatValue();

            // Apply trace limits to tco param
            Float trimmedVal = container.limitDelay(dataName, val, traceMin, traceMax);

            if (arcType.equals(TimingObject.ArcType.RISE_MIN)) {
                riseMin = trimmedVal;
            } else if (arcType.equals(TimingObject.ArcType.RISE_MAX)) {
                riseMax = trimmedVal;
            } else if (arcType.equals(TimingObject.ArcType.FALL_MIN)) {
                fallMin = trimmedVal;
            } else if (arcType.equals(TimingObject.ArcType.FALL_MAX)) {
                fallMax = trimmedVal;
            }
        }

        return checkRanges(riseMin, riseMax, fallMin, fallMax, silent);
    }

    /**
     * A pair is checked only when both values are present, and equal values pass. For riseMin 2.0
     * and riseMax 1.5 the message reads Rise Min (2.0) is greater than Rise Max (1.5), and a fall
     * error follows on a new line. Returns true when no message was built.
     */
    protected boolean checkRanges(Float riseMin, Float riseMax, Float fallMin, Float fallMax, boolean silent) {
        StringBuilder error = new StringBuilder();

        if ((riseMin != null) && (riseMax != null) && (riseMin > riseMax)) {
            error.append("Rise Min (").append(riseMin).append(") is greater than Rise Max (").append(riseMax).append(")");
        }

        if ((fallMin != null) && (fallMax != null) && (fallMin > fallMax)) {
            if (error.length() > 0) {
                error.append("\n");
            }

            error.append("Fall Min (").append(fallMin).append(") is greater than Fall Max (").append(fallMax).append(")");
        }

        String err = error.toString().trim();

        // In silent mode the panel keeps whatever it showed before.
        if (!silent) {
            if (err.isEmpty()) {
                hideMessage();
            } else {
                showError(err);
            }
        }

        return err.isEmpty();
    }

    /**
     * A row counts as unfilled when its label is non-empty, its field is enabled and the text is
     * null, empty or rejected by isTextValid; rows hidden by updateFields have empty labels and
     * are skipped.
     */
    protected boolean isAllFilled() {
        boolean filled = true;
        for (Row2 row : rows) {
            if (row.getLabel().getText().isEmpty()) {
                continue;
            }

            DelayField field = row.getField();
            String text = field.getText();

            if (field.isEnabled() && (text == null || text.isEmpty() || !field.isTextValid())) {
                filled = false;
                break;
            }
        }

        return filled;
    }

    /**
     * Accepts any object, but only a TimingObject has an effect, through setSingle.
     */
    public void setSource(Object source) {
        setSingle(source);
    }

    /**
     * Builds one ConstraintData from all rows, hidden ones included, naming each delay after its
     * label and taking the field's parsed value or null. The same newDz instance is then handed to
     * every container, and cleanup runs on it afterwards.
     */
    public void writeDelays(ArrayList<TimingObject> containers, ArrayList<Row2> rows) {
        // Create a new dz from the rows
        ConstraintData newDz = new ConstraintData();
        for (Row2 row : rows) {
            Net delay = new Net();
            // The delay name is the label text, which updateFields set to the net name plus ":",
            // with that trailing ":" removed.
            String delayName = row.getLabel().getText();
            if (delayName.endsWith(":")) {
                delayName = delayName.substring(0, delayName.length() - 1);
            }
            delay.setDelayName(delayName);
            delay.setValue(row.getField().getFloatValue());
            newDz.addDelay(delay);
        }

        // Copy dz into each container in containers
        for (TimingObject container : containers) {
            container.setConstraintData(newDz);
        }

        newDz.cleanup();
    }

    /**
     * Ignores anything that is not a TimingObject, null included since instanceof is false for it;
     * otherwise sets singleObject and shows the object as a one-element list.
     */
    public void setSingle(Object source) {
        if ((source != null) && (source instanceof TimingObject)) {
            singleObject = (TimingObject) source;
            ArrayList<TimingObject> containers = new ArrayList<>();
            containers.add(singleObject);

            setTimingObjects(containers);
        }
    }

    public void showError(String message) {
        showMessage(MessageType.ERROR, message, "", "");
    }

    public void hideMessage() {
        messagePanel.setVisible(false);
    }

    /**
     * Sets the background from the type's color and the status text from addendum, then shows the
     * panel.
     */
    public void showMessage(MessageType type, String addendum, String moreInfo, String moreInfoLabel) {
        messagePanel.setType(type);
        messagePanel.getStatusLabel().setText(addendum);
        messagePanel.setVisible(true);
    }

    // This is a data storage class, intended to keep all of the labels, fields, and unit labels in sync
    private static class Row2 {
        private JLabel label;
        private DelayField field;
        private JLabel unitLabel;

        /**
         * Starts empty; createDelayField fills label, field and unit label as each is created.
         */
        public Row2() {
            this(null, null, null);
        }

        public Row2(JLabel label, DelayField field, JLabel unitLabel) {
            this.label = label;
            this.field = field;
            this.unitLabel = unitLabel;
        }

        private JLabel getLabel() {
            return label;
        }

        private void setLabel(JLabel label) {
            this.label = label;
        }

        private DelayField getField() {
            return field;
        }

        private void setField(DelayField field) {
            this.field = field;
        }

        private JLabel getUnitLabel() {
            return unitLabel;
        }

        private void setUnitLabel(JLabel unitLabel) {
            this.unitLabel = unitLabel;
        }
    }

    /**
     * Text insertions and removals both go to onDocumentChanged; attribute-only changes are
     * ignored.
     */
    private static class DocumentChangeListener implements DocumentListener {

        protected void onDocumentChanged(DocumentEvent e) {
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            onDocumentChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            onDocumentChanged(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    public interface ValidityListener {
        void onValidityChanged(boolean isValid);
    }

    /**
     * null is ignored; adding the same listener twice notifies it twice.
     */
    public void addValidityListener(ValidityListener listener) {
        if (listener != null) {
            validityListeners.add(listener);
        }
    }

    protected void notifyValidity(boolean isValid) {
        for (ValidityListener listener : validityListeners) {
            listener.onValidityChanged(isValid);
        }
    }

    /**
     * Inner rather than static, so its focus handler can set the panel's editing flag and call
     * applyValues.
     */
    class DelayField extends FloatInputPanel {

        /**
         * Last value given to setValue; focusGained shows it again from here.
         */
        private Float value;
        private NumberFormat formatter = NumberUtils.getDecimalFormat();

        /**
         * Characters allowed while a number is shown: digits and the dot, plus the minus sign for
         * signed fields.
         */
        String legalChars;

        public DelayField(Float value, int cols, boolean isSigned, Resource2 resource) {
            super(0.0F, cols, isSigned, resource);
            this.setValue(value);

            legalChars = isSigned ? "-0123456789." : "0123456789.";
        }

        /* ----- Value property ----- */
        public Float getFloatValue() {
            // Blank text and text NumberUtils.isValidFloat rejects both give null; anything else
            // goes through Float.valueOf.
            String text = getText();
            if (text.trim().length() == 0) {
                return null;
            } else if (NumberUtils.isValidFloat(text)) {
                return Float.valueOf(text);
            } else {
                return null;
            }
        }

        /**
         * A null value shows UNDEFINED when enabled and DEFINED when disabled, in red with the
         * character filter cleared; a number shows in black through formatter with input limited
         * to legalChars. The enabled state is read at call time, so code that changes it calls
         * setValue again.
         */
        public void setValue(Float value) {
            this.value = value;
            String text;

            if (this.value == null) {
                getTextField().setForeground(Color.RED);
                getTextField().setAllowedChars(null);
                text = isEnabled() ? UNDEFINED : DEFINED;
            } else {
                getTextField().setForeground(Color.BLACK);
                getTextField().setAllowedChars(legalChars);
                text = formatter.format(value);
                getTextField().setCaretPosition(0);
            }

            getTextField().setText(text);
        }

        @Override
        public void installFocusCommit() {
            getTextField().addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Clearing the placeholder lets the user type a number straight away;
                    // otherwise the stored value is shown again.
                    if (getText().equals(UNDEFINED)) {
                        getTextField().setForeground(Color.BLACK);
                        getTextField().setText("");
                    } else {
                        getTextField().setForeground(Color.BLACK);
                        setValue(value);
                    }
                    editing = true;
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Text that does not parse becomes null, so the field falls back to undefined
                    // or defined.
                    if (NumberUtils.isValidFloat(getText())) {
                        setValue(Float.valueOf(getText()));
                    } else {
                        setValue(null);
                    }

                    // Saves every row and reapplies trace limits after each field loses focus;
                    // since false is passed, listeners always receive false from this path.
                    applyValues(false);
                    editing = false;
                }
            });
        }
    } // End DelayField


    // DELAY VALUES PANEL MESSAGE PANEL
    public enum MessageType {
        /**
         * Each type pairs an icon with a background color; MessagePanel.setType uses the color.
         */
        OK(Icons.CHECKMARK_GREEN.getIcon(), ThemeColors.getOkColor()),
        INFO(Icons.INFORMATION.getIcon(), new Color(189, 219, 251)),
        WARNING(Icons.WARNING.getIcon(), ThemeColors.getWarningColor()),
        ERROR(Icons.ERROR.getIcon(), ThemeColors.getErrorColor());

        private Color color;
        private ImageIcon icon;

        public static MessageType fromName(String name) {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for null.
            return Enum.valueOf(MessageType.class, name);
        }

        MessageType(ImageIcon icon, Color color) {
            this.icon = icon;
            this.color = color;
        }

        public Color getColor() {
            return  color;
        }

        public ImageIcon getIcon() {
            return icon;
        }
    }

    /**
     * One-row form with a status text area; the background starts at the OK color and setType
     * swaps it.
     */
    private static class MessagePanel extends FormPanel {

        private HtmlTextPanel statusLabel;

        private MessagePanel() {
            super(false, new Insets(3, 3, 3, 3));
            setBackground(MessageType.OK.getColor());

            setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor()));

            statusLabel = addStaticText(0, 0, null, 0, "", true);
        }

        public void setType(MessageType type) {
            setBackground(type.getColor());
        }

        public HtmlTextPanel getStatusLabel() {
            return statusLabel;
        }

    }
}
