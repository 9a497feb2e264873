/*
 * Edits one existing Port of the current IP: its driver value, its vector bounds, and whether it
 * is always present or present only when an enablement expression holds. createBodyComponent fills
 * the form from the port, and the two radio buttons switch the expression area on and off.
 * submit() first runs hasInvalidInput(), then checks an Optional port's expression as a boolean
 * against the current IP. Only then does saveChanges() write the values that differ back to the
 * port. The dialog closes through super.submit() only after every check passes; otherwise an error
 * box appears and it stays open.
 */
package ui.dlg.businterface;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.common.filter.StringList;
import ui.data.coregen.ExpressionEvaluator;
import ui.data.coregen.Port;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.hacgp.PortProperties;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.popup.Popup2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.packager.IpPackagerView;
import ui.e.icon.Icons;

public class EditPortDialog extends StandardDialog2 {

    private static final String TITLE = "Edit Port";

    /**
     * Stored as the port's enablement resolve type: Optional ports get DEPENDENT and Mandatory
     * ports get IMMEDIATE. The stored value is compared ignoring case, so it is rewritten only
     * when it differs.
     */
    private static final String IMMEDIATE = "immediate";
    private static final String DEPENDENT = "dependent";
    /**
     * The port being edited; the form is filled from it and saveChanges() writes back to it.
     */
    private Port port;
    protected ResourceTextField driverValueField;
    protected ResourceTextArea enablementExpressionField;

    /**
     * The bounds fields are created for every port but shown only for vectors. saveChanges and
     * hasInvalidInput read them only when port.isVector().
     */
    protected ResourceTextField leftSizeField;

    protected ResourceTextField rightSizeField;
    /**
     * These are entries 1 and 0 of the radio group built in createBodyComponent. optionalButton's
     * state drives both validation and what saveChanges stores.
     */
    protected ResourceRadioButton optionalButton;
    protected ResourceRadioButton mandatoryButton;

    protected JPanel expressionPanel;
    /**
     * Supplies the parent window and getCurrentIp(), against which every expression is validated
     * and resolved.
     */
    private IpPackagerView project;

    public EditPortDialog(IpPackagerView project, Port port) {
        super(project.getWindow(), TITLE);
        this.port = port;
        this.project = project;
    }

    @Override
    protected String getTitleText() {
        return "Use the fields below to modify the port on your IP.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel formPanel = new FormPanel();
        int y = 0;
        formPanel.addTextFieldWithLabel(0, y++, "Name:", port.getName(), true);
        driverValueField = formPanel.addTextFieldWithLabel(0, y++, "Driver value:", port.getDriverValue(), PAResource.EditPortDialog_DRIVER_VALUE, true, true);
        leftSizeField = formPanel.addTextFieldWithLabel(0, y++, "Left size:", port.getLeftSizeExpression(), PAResource.EditPortDialog_LEFT_SIZE, true, true);
        // The bounds rows are hidden for scalar ports.
        leftSizeField.setVisible(port.isVector());
        rightSizeField = formPanel.addTextFieldWithLabel(0, y++, "Right size:", port.getRightSizeExpression(), PAResource.EditPortDialog_RIGHT_SIZE, true, true);
        rightSizeField.setVisible(port.isVector());
        if (port.isVector()) {
            // A stored bounds expression takes precedence over the number. For example, with no
            // left expression and getLeftSize() equal to 7, the field shows "7".
            leftSizeField.setText(StringUtils2.hasText(port.getLeftSizeExpression()) ? port.getLeftSizeExpression() : String.valueOf(port.getLeftSize()));
            rightSizeField.setText(StringUtils2.hasText(port.getRightSizeExpression()) ? port.getRightSizeExpression() : String.valueOf(port.getRightSize()));
        }

        formPanel.addLabel(0, y, "Port Presence:");
        String MANDATORY = "Mandatory";
        String OPTIONAL = "Optional";

        // Builds a two-button group in column 1 of the Port Presence row: entry 0 is Mandatory and
        // entry 1 is Optional, matching the assignments below.
        ResourceRadioButton[] portRestrictionGroup = formPanel.addRadioGroup(1, y++,
                2, null, new Object[]{MANDATORY, OPTIONAL},
                new Resource2[]{PAResource.EditPortDialog_MANDATORY, PAResource.EditPortDialog_OPTIONAL},
                0, true, false);

        optionalButton = portRestrictionGroup[1];
        mandatoryButton = portRestrictionGroup[0];


        // The expression field is editable only while Optional is selected. Submitting with
        // Mandatory selected clears the port's expression.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                enablementExpressionField.setEnabled(optionalButton.isSelected());
                // pack() recomputes the dialog size after the expression area's enabled state
                // changes.
                pack();
            }
        };

        optionalButton.addActionListener(listener);
        mandatoryButton.addActionListener(listener);

        expressionPanel = new JPanel();
        expressionPanel.setLayout(new JideBoxLayout(expressionPanel, 1, 7));

        // The link opens a popup that explains enablement expressions; it sits next to the sample
        // expression shown below the text area.
        PopupHyperlinkButton moreInfoLink = new PopupHyperlinkButton("more info", PAResource.EditPortDialog_MORE_INFO, new Popup2.TitledContent() {
            @Override
            public String getTitle() {
                return "Port Enablement Expressions";
            }

            @Override
            public Component getComponent() {
                return Popup2.createScrollingContent("Enablement expressions allow parameterized control over the existence of IP elements like" +
                        " ports and interfaces. Use the parameter name with numeric and comparison operators to form a boolean expression.");

            }
        });

        RecordableLabel exampleLabel = new RecordableLabel("Example:  $my_num_var > 0");
        FormPanel examplePanel = new FormPanel();
        exampleLabel.setIcon(Icons.STATUS.getIcon());
        examplePanel.addComponentRow(0, 0, exampleLabel, false);
        examplePanel.addComponentRow(1, 0, moreInfoLink, true);


        String TITLE = "Enablement Expression";
        // A three-row text area that wraps at word boundaries and starts with the port's current
        // expression, which may be empty.
        enablementExpressionField = new ResourceTextArea(3, PAResource.EditPortDialog_ENABLEMENT_EXPRESSION);
        enablementExpressionField.setText(port.getEnablementExpression());
        enablementExpressionField.setWrapStyleWord(true);
        enablementExpressionField.setLineWrap(true);

        enablementExpressionField.setOpaque(true);

        expressionPanel.add(new ScrollPane(enablementExpressionField));
        expressionPanel.add(examplePanel);
        formPanel.addComponentRow(0, y++, expressionPanel, true);

        // The initial state comes from the port. A stored expression such as "$my_num_var > 0"
        // selects Optional and enables the area; an empty one leaves the area disabled and
        // Optional unselected.
        boolean enablementExists = StringUtils2.hasText(port.getEnablementExpression());
        enablementExpressionField.setEnabled(enablementExists);
        optionalButton.setSelected(enablementExists);

        return formPanel;
    }

    @Override
    public void showCentered() {
        // Runs init() on every call, before the base class centres and shows the dialog.
        init();
        super.showCentered();
    }

    @Override
    public void submit() {

        // Structural checks come first; if they fail, an error box appears and nothing is written
        // to the port.
        if (hasInvalidInput()) {
            HOptionPane.showTranslated(this, "You have entered invalid information.", "Invalid Input", JOptionPane.ERROR_MESSAGE);
            return;
        }


        // An Optional port's expression must also validate as "bool" against the current IP. Each
        // collected message goes on its own line of the error text.
        StringList errors = new StringList();
        if (optionalButton.isSelected() && !ExpressionEvaluator.validateExpression(enablementExpressionField.getText(), project.getCurrentIp(), "bool", errors, 0)) {
            // Construct error string
            String errorStr = "";
            for (Object error : errors) {
                errorStr += error + "\n";
            }
            HOptionPane.showTranslated(this, errorStr, "Invalid expression", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // saveChanges() ends the dialog itself through super.submit(), so this method does not
        // call it.
        saveChanges();
    }

    private void saveChanges() {

        // Sets the resolve type first. Mandatory also blanks the enablement expression directly on
        // the port rather than through PortProperties.
        if (optionalButton.isSelected()) {
            if (!port.getEnablementResolveType().equalsIgnoreCase(DEPENDENT))
                PortProperties.setEnablementResolveType(port, DEPENDENT);
        } else {
            if (!port.getEnablementResolveType().equalsIgnoreCase(IMMEDIATE))
                PortProperties.setEnablementResolveType(port, IMMEDIATE);
            port.setEnablementExpression("");

        }

        // The driver value is written only when its text differs exactly (case-sensitive) from the
        // stored value.
        String driverValue = driverValueField.getText();
        if (!driverValue.equals(port.getDriverValue())) {
            PortProperties.setDriverValue(port, driverValue);
        }

        // The field text is resolved against the current IP before any comparison. Optional stores
        // the result as the dependency when it differs. Mandatory clears the dependency whenever
        // the field still resolves to non-empty text.
        String enablementExpression = ExpressionEvaluator.resolveExpression(enablementExpressionField.getText(), project.getCurrentIp(), false);
        if (optionalButton.isSelected() && !enablementExpression.equals(port.getEnablementDependency())) {
            PortProperties.setEnablementDependency(port, enablementExpression);
        } else if (!optionalButton.isSelected() && !enablementExpression.isEmpty()) {
            PortProperties.setEnablementDependency(port, "");
        }

        if (port.isVector()) {
            // The trimmed text picks the path. An integer literal that differs from the current
            // bound clears any left dependency and sets the number; for example, " 8 " with a
            // current bound of 7 becomes 8. Any other text must validate before its resolved form
            // is stored as the dependency.
            String leftSizeExpression = leftSizeField.getText().trim();
            StringList errors = new StringList();
            String errorText = "";
            if (StringUtils2.looksLikeInteger(leftSizeExpression)) {
                if (!leftSizeExpression.equals(String.valueOf(port.getLeftSize()))) {
                    if (StringUtils2.hasText(port.getSizeLeftDependency()))
                        PortProperties.setSizeLeftDependency(port, "");
                    PortProperties.setSizeLeft(port, Integer.valueOf(leftSizeExpression));
                }
            } else if (ExpressionEvaluator.validateExpression(leftSizeExpression, project.getCurrentIp(), "bool", errors, 0)) {
                String expression = ExpressionEvaluator.resolveExpression(leftSizeExpression, project.getCurrentIp(), false);
                if (!expression.equals(port.getSizeLeftDependency()))
                    PortProperties.setSizeLeftDependency(port, expression);
            }

            // Construct error string
            for (Object error : errors) {
                errorText += error + "\n";
            }

            // The right bound follows the same rules with a fresh error list, so errorText gathers
            // the messages from both bounds.
            String rightSizeExpression = rightSizeField.getText().trim();
            errors = new StringList();
            if (StringUtils2.looksLikeInteger(rightSizeExpression)) {
                if (!rightSizeExpression.equals(String.valueOf(port.getRightSize()))) {
                    if (StringUtils2.hasText(port.getSizeRightDependency()))
                        PortProperties.setSizeRightDependency(port, "");
                    PortProperties.setSizeRight(port, Integer.valueOf(rightSizeExpression));
                }
            } else if (ExpressionEvaluator.validateExpression(rightSizeExpression, project.getCurrentIp(), "bool", errors, 0)) {
                String expression = ExpressionEvaluator.resolveExpression(rightSizeExpression, project.getCurrentIp(), false);
                if (!expression.equals(port.getSizeRightDependency()))
                    PortProperties.setSizeRightDependency(port, expression);
            }
            // Construct error string
            for (Object error : errors) {
                errorText += error + "\n";
            }
            // If either bound failed, all messages are shown and the method returns before
            // super.submit(), keeping the dialog open. Values written above stay on the port.
            if (!errorText.isEmpty()) {
                HOptionPane.showTranslated(this, errorText, "Invalid expression", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }


        // Reached only when neither bound reported errors.
        super.submit();
    }

    private boolean hasInvalidInput() {

        // The direction is matched ignoring case. A direction that is neither IN nor OUT never
        // sets drivingError.
        boolean isIn = PackagerEnums.Direction.fromNameIgnoreCase(port.getDirection()) == PackagerEnums.Direction.IN;
        boolean isOut = PackagerEnums.Direction.fromNameIgnoreCase( port.getDirection()) == PackagerEnums.Direction.OUT;
        boolean isOptional = optionalButton.isSelected();
        // A driver value is required for an IN port set to Mandatory or an OUT port set to
        // Optional. For example, an IN port with Mandatory and an empty driver field is invalid,
        // while the same port with Optional passes.
        boolean drivingError = (isIn && (!isOptional)) || (isOut && (isOptional));

        // Because && binds tighter than ||, the input is invalid when the driver text is empty in
        // the required case, contains illegal characters, or has an invalid character.
        if (!(StringUtils2.isEmpty(driverValueField.getText()) && drivingError
                || StringUtils2.containsIllegalChars(driverValueField.getText())
                || StringUtils2.findInvalidChar(driverValueField.getText()) != null)) {

            // Optional needs non-empty text that also resolves to non-empty text. Here
            // resolveExpression receives true, unlike the false used in saveChanges.
            if (optionalButton.isSelected()) {
                if (!(StringUtils2.hasText(enablementExpressionField.getText()) &&
                        StringUtils2.hasText(ExpressionEvaluator.resolveExpression(enablementExpressionField.getText(), project.getCurrentIp(), true))))
                    return true;
            }

            // A bound that looks like an expression must resolve to text, while plain numbers skip
            // this check. The right bound's outcome is returned directly.
            if (port.isVector()) {
                if (StringUtils2.looksLikeExpression(leftSizeField.getText(), false)
                        && !(StringUtils2.hasText(ExpressionEvaluator.resolveExpression(leftSizeField.getText(), project.getCurrentIp(), true))))
                    return true;

                return StringUtils2.looksLikeExpression(rightSizeField.getText(), false)
                        && !(StringUtils2.hasText(ExpressionEvaluator.resolveExpression(rightSizeField.getText(), project.getCurrentIp(), true)));
            }

            return false;
        }
        return true;
    }


}
