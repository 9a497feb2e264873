/*
 * Form that creates or edits a bus interface on the current IP: name, abstraction definition,
 * mode, display name, description and an optional enablement expression. buildUi builds the
 * fields, then populateFields offers only the modes the chosen definition allows and, for an
 * existing interface, loads its values and keeps a copy of them. getEditedInterface creates the
 * interface on first request once the name is a valid identifier, then calls applyChanges and adds
 * the bus type's required parameters. applyChanges writes the fields back through
 * BusInterfaceCommands, touching only values that differ, and applySavedChanges writes the kept
 * copy back instead.
 */
package ui.dlg.portmapping;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusInterface;
import ui.data.coregen.ExpressionEvaluator;
import ui.data.coregen.ParameterAbstractionMap;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.HdlKeywords;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.hacgp.BusInterfaceCommands;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.popup.Popup2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.packager.IpPackagerView;
import ui.e.icon.Icons;

/**
 * Panel for creating an interface on the IP packaging dialog.
 * It can also edit an existing interface: pass the interface to edit to the constructor,
 * or pass none and a new one is created when it is requested.
 */
@SuppressWarnings("serial")
public class InterfaceEditorPanel extends TextPanel {
    /**
     * Null until an existing interface is passed in or getEditedInterface creates one.
     */
    protected BusInterface editedInterface;
    private final IpPackagerView project;

    protected OverlayTextField2 nameField;
    protected InterfaceDefinitionChooser definitionChooser;
    protected ResourceRadioButton mandatoryRadio, optionalRadio;
    protected JPanel enablementPanel;
    protected ResourceTextArea enablementField;
    private ResourceComboBox modeCombo;
    private ResourceTextField displayNameField;
    private ResourceTextField descriptionField;
    /**
     * Static, so one value serves every instance; within this class only the mode combo's listener
     * sets it, always to true.
     */
    private static boolean suppressed = false;
    /**
     * The saved fields are filled by populateFields for an existing interface and written back by
     * applySavedChanges.
     */
    private String savedDisplayName;
    private String savedDescription;
    private String savedEnablementExpression;
    /**
     * Stays false unless the existing interface has a non-empty enablement expression.
     */
    private boolean savedOptional = false;
    private String savedMode;
    /**
     * Set only by buildUi, and only for an existing interface; applySavedChanges restores it.
     */
    private AbstractionDefinition originalDefinition = null;

    private String savedName;

    public InterfaceEditorPanel(IpPackagerView project, BusInterface editedInterface) {
        this.editedInterface = editedInterface;
        this.project = project;

        // buildUi must run first, because populateFields reads the combo, chooser and fields that
        // it creates.
        buildUi();
        populateFields();
    }

    /**
     * Fills the mode choices for the selected definition and, for an existing interface,
     * loads its values into the fields and remembers them for {@link #applySavedChanges()}.
     */
    public void populateFields() {
        // Clearing first keeps repeated calls from adding the same modes twice.
        if (modeCombo.getItemCount() > 0) {
            modeCombo.removeAllItems();
        }
        AbstractionDefinition typeVlnv = definitionChooser.getSelectedDefinition();
        // busType stays null when no definition is selected or its bus type is not found, and that
        // leads to the second branch.
        BusDefinition busType = (typeVlnv == null) ? null : ComponentLookup.findBusDefinition(project.getViewContext(), typeVlnv.getBusType());
        // IO-category bus types offer no slave roles; other types offer every selectable role that
        // has a legal port, and without a definition every selectable role is offered.
        if (busType != null && PackagerEnums.GroupCategory.fromLabel(busType.getGroupCategory()) == PackagerEnums.GroupCategory.IO) {
            for (PackagerEnums.InterfaceRole ir : PackagerEnums.InterfaceRole.getSelectableRoles()){
                if (!ir.isSlave() && isRoleAvailable(typeVlnv, ir)) {
                    modeCombo.addItem(ir.getLabel());
                }
            }
        } else {
            // Example: a definition whose ports all mark slave presence as illegal lists master
            // roles and roles that are neither master nor slave, but no slave role.
            for (PackagerEnums.InterfaceRole ir : PackagerEnums.InterfaceRole.getSelectableRoles()){
                if (typeVlnv == null || isRoleAvailable(typeVlnv, ir)) {
                    modeCombo.addItem(ir.getLabel());
                }
            }
        }
        // A new interface gets only the mode list; nothing is loaded or saved.
        if (editedInterface == null) {
            return;
        }

        // The stored abstraction VLNV key is looked up again; if nothing is found, the chooser
        // keeps its current definition.
        AbstractionDefinition ad = ComponentLookup.findAbstractionDefinition(project.getViewContext(),
            editedInterface.getAbstractionTypeVlnv().getKey());
        if (ad != null) {
            definitionChooser.setDefinition(ad);
        }

        // The stored mode code becomes the combo label, which is also kept as savedMode for
        // applySavedChanges.
        PackagerEnums.InterfaceRole role = PackagerEnums.InterfaceRole.fromCode(editedInterface.getInterfaceMode());
        modeCombo.setSelectedItem(role.getLabel());
        savedMode = role.getLabel();

        savedDisplayName = editedInterface.getDisplayName();
        displayNameField.setText(savedDisplayName);

        savedDescription = editedInterface.getDescription();
        descriptionField.setText(savedDescription);

        savedName = editedInterface.getName();
        nameField.setText(savedName);

        String expression = editedInterface.getEnablementDependency();
        savedEnablementExpression = expression;
        // Only a non-empty expression switches the form to optional; otherwise the radios and the
        // field keep the state buildUi gave them.
        if (StringUtils2.isNotEmpty(expression)) {
            optionalRadio.setSelected(true);
            savedOptional = true;
            enablementField.setEnabled(true);
            enablementField.setText(expression);
        }
    }

    private boolean isRoleAvailable(AbstractionDefinition ad, PackagerEnums.InterfaceRole role){
        // Master roles need a port whose master presence is legal and slave roles one whose slave
        // presence is legal; any other role is always available.
        if (role.isMaster()) {
            return hasLegalMasterPort(ad);
        } else if (role.isSlave()) {
            return hasLegalSlavePort(ad);
        }
        return true;
    }

    private boolean hasLegalSlavePort(AbstractionDefinition ad){
        // A port counts when its slave presence is any value other than "illegal"; a definition
        // with no ports gives false.
        for (AbstractionDefinitionPort adp : ad.getPorts()) {
            if (!adp.getSlavePresence().equals("illegal")){
                return true;
            }
        }
        return false;
    }

    private boolean hasLegalMasterPort(AbstractionDefinition ad){
        // The same test as hasLegalSlavePort, applied to master presence.
        for (AbstractionDefinitionPort adp : ad.getPorts()) {
            if (!adp.getMasterPresence().equals("illegal")){
                return true;
            }
        }
        return false;
    }

    public void applyChanges() {
        // getEditedInterface may create the interface here, and it calls applyChanges itself on
        // creation, so a first call runs this method once inside creation and again here. Nothing
        // is written when there is no current IP or no interface can be created.
        BusInterface busif = getEditedInterface();
        if (busif == null) {
            return;
        }
        String oldName = busif.getName();
        String newName = nameField.getText();
        // The comparison is case-sensitive, so a change of case alone renames the interface.
        if (!newName.equals(oldName)) {
            BusInterfaceCommands.setName(busif, newName);
        }

        AbstractionDefinition oldAd = ComponentLookup.findAbstractionDefinition(project.getViewContext(), busif.getAbstractionTypeVlnv().getKey());
        AbstractionDefinition newAd = definitionChooser.getSelectedDefinition();
        // With neither a stored nor a chosen definition, the view's default abstraction definition
        // and its bus type are written.
        if (oldAd == null && newAd == null) {
            BusInterfaceCommands.setAbstractionTypeVlnv(busif, ComponentLookup.getDefaultAbstractionDefinition(project.getViewContext()).getVLNV().getKey());
            BusInterfaceCommands.setBusTypeVlnv(busif, ComponentLookup.getDefaultAbstractionDefinition(project.getViewContext()).getBusType());
        } else if (newAd != null) {
            // Keys are compared ignoring case, and the bus type is always set together with the
            // abstraction type. If nothing is chosen but a definition is stored, both stay as they
            // are.
            if (oldAd == null || !newAd.getVLNV().getKey().equalsIgnoreCase(oldAd.getVLNV().getKey())) {
                BusInterfaceCommands.setAbstractionTypeVlnv(busif, newAd.getVLNV().getKey());
                BusInterfaceCommands.setBusTypeVlnv(busif, newAd.getBusType());
            }
        }

        // Combo text that parses to no role leaves the mode unchanged.
        PackagerEnums.InterfaceRole newRole = PackagerEnums.InterfaceRole.parse(modeCombo.getSelectedText());
        PackagerEnums.InterfaceRole oldRole = PackagerEnums.InterfaceRole.fromCode(busif.getInterfaceMode());
        if (newRole != null && newRole != oldRole) {
            BusInterfaceCommands.setInterfaceMode(busif, newRole.getLabel());
        }

        // newOptional is fixed at false, so this step clears the connection-required flag when it
        // is set and does nothing otherwise.
        boolean newOptional = false;
        boolean oldOptional = busif.getConnectionRequired();
        if (newOptional != oldOptional) {
            BusInterfaceCommands.setConnectionRequired(busif, newOptional);
        }

        String oldDisplayName = busif.getDisplayName();
        String newDisplayName = displayNameField.getText();
        // The comparison ignores case, so changing only case, for example Clk to CLK, writes
        // nothing. A rejected value shows an error and the remaining steps still run.
        if (!newDisplayName.equalsIgnoreCase(oldDisplayName)) {
            try {
                BusInterfaceCommands.setDisplayName(busif, newDisplayName);
            } catch (Exception e) {
                HOptionPane.showTranslated(this, "Invalid display name", "Validation Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        String oldDescription = busif.getDescription();
        String newDescription = descriptionField.getText();
        // The description follows the same case-insensitive rule and error handling as the display
        // name.
        if (!newDescription.equalsIgnoreCase(oldDescription)) {
            try {
                BusInterfaceCommands.setDescription(busif, newDescription);
            } catch (Exception e) {
                HOptionPane.showTranslated(this, "Invalid description", "Validation Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        String oldEnablementExpression = busif.getEnablementDependency();
        String newEnablementExpression = enablementField.getText();

        // With Optional selected and different text, the expression is converted against the
        // interface's parent, stored, and the XPath expressions are evaluated again. With
        // Mandatory selected, a stored expression is cleared. Optional with unchanged text writes
        // nothing.
        if (optionalRadio.isSelected() && !oldEnablementExpression.equals(newEnablementExpression)) {
            BusInterfaceCommands.setEnablementDependency(busif, ExpressionEvaluator.convertExpression(newEnablementExpression, busif.getParentObj(), true));
            busif.evaluateXPathExpressions();
        } else if (StringUtils2.isNotEmpty(oldEnablementExpression) && mandatoryRadio.isSelected()) {
            BusInterfaceCommands.setEnablementDependency(busif, "");
        }
    }

    public void applySavedChanges() {
        // Writes back the values kept by populateFields and buildUi, using the same
        // compare-then-write steps as applyChanges.
        BusInterface busif = getEditedInterface();
        if (busif == null) {
            return;
        }

        if (!busif.getName().equals(savedName)) {
            BusInterfaceCommands.setName(busif, savedName);
        }

        AbstractionDefinition oldAd = ComponentLookup.findAbstractionDefinition(project.getViewContext(), busif.getAbstractionTypeVlnv().getKey());
        // The definition restored is the one captured when buildUi ran.
        AbstractionDefinition newAd = this.originalDefinition;
        if (newAd == null && oldAd == null) {
            BusInterfaceCommands.setAbstractionTypeVlnv(busif, ComponentLookup.getDefaultAbstractionDefinition(project.getViewContext()).getVLNV().getKey());
            BusInterfaceCommands.setBusTypeVlnv(busif, ComponentLookup.getDefaultAbstractionDefinition(project.getViewContext()).getBusType());
        } else if (newAd != null) {
            if (oldAd == null || !oldAd.getVLNV().getKey().equalsIgnoreCase(newAd.getVLNV().getKey())) {
                BusInterfaceCommands.setAbstractionTypeVlnv(busif, newAd.getVLNV().getKey());
                BusInterfaceCommands.setBusTypeVlnv(busif, newAd.getBusType());
            }
        }

        PackagerEnums.InterfaceRole oldRole = PackagerEnums.InterfaceRole.fromCode(busif.getInterfaceMode());
        PackagerEnums.InterfaceRole newRole = PackagerEnums.InterfaceRole.parse(savedMode);
        if (newRole != null && newRole != oldRole) {
            BusInterfaceCommands.setInterfaceMode(busif, newRole.getLabel());
        }

        // savedOptional, which is true when the interface had an enablement expression, is
        // compared directly with the connection-required flag.
        boolean newOptional = savedOptional;
        boolean oldOptional = busif.getConnectionRequired();
        if (newOptional != oldOptional) {
            BusInterfaceCommands.setConnectionRequired(busif, newOptional);
        }

        String oldDisplayName = busif.getDisplayName();
        String newDisplayName = savedDisplayName;
        if (!oldDisplayName.equalsIgnoreCase(newDisplayName)) {
            try {
                BusInterfaceCommands.setDisplayName(busif, newDisplayName);
            } catch (Exception e) {
                HOptionPane.showTranslated(this, "Invalid display name", "Validation Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        String oldDescription = busif.getDescription();
        String newDescription = savedDescription;
        if (!oldDescription.equalsIgnoreCase(newDescription)) {
            try {
                BusInterfaceCommands.setDescription(busif, newDescription);
            } catch (Exception e) {
                HOptionPane.showTranslated(this, "Invalid description", "Validation Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Here old is the saved expression and new is the one now stored; the branch taken depends
        // on the radios as they are now, not as they were when saved.
        String oldEnablementExpression = savedEnablementExpression;
        String newEnablementExpression = busif.getEnablementDependency();

        if (optionalRadio.isSelected() && !oldEnablementExpression.equals(newEnablementExpression)) {
            // Unlike applyChanges, no XPath evaluation follows the restore.
            BusInterfaceCommands.setEnablementDependency(busif, ExpressionEvaluator.convertExpression(oldEnablementExpression, busif.getParentObj(), true));
        } else if (StringUtils2.isNotEmpty(oldEnablementExpression)
            && mandatoryRadio.isSelected()) {
            BusInterfaceCommands.setEnablementDependency(busif, "");
        }

    }

    public AbstractionDefinition getSelectedDefinition() {
        return definitionChooser.getSelectedDefinition();
    }

    public BusInterface getEditedInterface() {
        // Returns null whenever there is no current IP, even if an interface was already created.
        if (project.getCurrentIp() == null) {
            return null;
        }

        if (editedInterface == null) {
            String name = nameField.getText();
            // A new interface is created only when the name is non-empty and a valid identifier;
            // otherwise null is returned and a later call tries again.
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isIdentifier(name)) {
                editedInterface = PackagerActions.addBusInterface(project.getCurrentIp(), name);
                if (editedInterface != null) {
                    // applyChanges runs before parameters are added, so the bus type VLNV used to
                    // look them up is the one just written.
                    applyChanges();

                    // Each parameter name of the bus type that is marked as required gets a bus
                    // parameter on the new interface.
                    NameIterator iter = ParameterAbstractionMap.forBusType(editedInterface.getBusTypeVlnv().getKey()).parameterNames();
                    while (iter.hasNext()) {
                        String parameterName = iter.nextName();
                        if (ParameterAbstractionMap.isRequiredParameter(editedInterface.getBusTypeVlnv().getKey(), parameterName)) {
                            PackagerActions.addBusParameter(editedInterface, parameterName);
                        }
                    }
                }

            }
        }
        return editedInterface;
    }

    private void buildUi() {
        // Rows are laid out top to bottom, with currRow advancing after each full row; labels sit
        // in column 0 and editors in column 1.
        FormPanel formPanel = new FormPanel();
        int currRow = 0;

        String name, phrase;

        formPanel.addLabel(0, currRow, "Interface Definition:", false);

        AbstractionDefinition adef;
        // For an existing interface the stored definition is looked up and kept as
        // originalDefinition; a new interface starts from the default.
        if (editedInterface != null) {
            String vlnvKey = editedInterface.getAbstractionTypeVlnv().getKey();
            adef = ComponentLookup.findAbstractionDefinition(project.getViewContext(), vlnvKey);
            this.originalDefinition = adef;
        } else {
            adef = ComponentLookup.getDefaultAbstractionDefinition(project.getViewContext());
        }

        definitionChooser = new InterfaceDefinitionChooser(project.getViewContext(), adef);
        // onBrowseStart preselects the current definition in the dialog, and onBrowseEnd rebuilds
        // the mode list for the definition chosen.
        definitionChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField txt) {

                // There is nothing to preselect when the dialog has no current selection.
                if (definitionChooser.definitionList == null || definitionChooser.definitionList.getSelectedDefinition() == null) {
                    return;
                }

                AbstractionDefinition ab = definitionChooser.definitionList.getSelectedDefinition();
                // The table row for the current definition is selected so the dialog opens on it;
                // a missing row leaves the table as it is.
                InterfaceTreeRow ds = (InterfaceTreeRow) definitionChooser.definitionList.interfaceTable.findRow(ab);
                if (ds != null) {
                    definitionChooser.definitionList.interfaceTable.selectPath(ds.getPath());
                }
            }

            @Override
            public void onBrowseEnd(BrowsableTextField txt) {

                // An idle dialog returns early, which skips both the mode rebuild and the name
                // revalidation.
                if (definitionChooser.definitionList.isIdle()) {
                    return;
                }

                AbstractionDefinition newAd = definitionChooser.getSelectedDefinition();
                if (newAd != null) {
                    BusDefinition busType = ComponentLookup.findBusDefinition(project.getViewContext(), newAd.getBusType());
                    // oneChoice is false only for an IO-category bus type.
                    boolean oneChoice = true;
                    if (busType != null && PackagerEnums.GroupCategory.fromLabel(busType.getGroupCategory()) == PackagerEnums.GroupCategory.IO) {
                        oneChoice = false;
                    }
                    boolean setSelected = false;
                    // The previous role is read before the combo is cleared so it can be selected
                    // again.
                    PackagerEnums.InterfaceRole role = PackagerEnums.InterfaceRole.parse(modeCombo.getSelectedItem().toString());
                    modeCombo.removeAllItems();
                    if (!oneChoice) {
                        for (PackagerEnums.InterfaceRole ir : PackagerEnums.InterfaceRole.getSelectableRoles()){
                            if (!ir.isSlave() && isRoleAvailable(newAd, ir)) {
                                modeCombo.addItem(ir.getLabel());
                            }
                        }
                        // For IO bus types slave roles are dropped, and a previous non-slave role
                        // is reselected when it is still offered.
                        if (!role.isSlave()) {
                            modeCombo.setSelectedItem(role.getLabel());
                            // setSelected is true only if the combo really shows that label after
                            // the attempt.
                            setSelected = role.getLabel().equals(modeCombo.getSelectedItem());
                        }
                    } else {
                        for (PackagerEnums.InterfaceRole ir : PackagerEnums.InterfaceRole.getSelectableRoles()){
                            if (isRoleAvailable(newAd, ir)) {
                                modeCombo.addItem(ir.getLabel());
                                // The previous role is selected again if it is still offered.
                                if (role.getLabel().equals(ir.getLabel())) {
                                    modeCombo.setSelectedItem(ir.getLabel());
                                    setSelected = true;
                                }
                            }
                        }
                    }

                    // When the previous role is gone, the fallback is master if the definition has
                    // a legal master port and monitor otherwise. Example: a previous slave role on
                    // an IO bus type ends up as master when some port's master presence is not
                    // illegal.
                    if (!setSelected) {
                        if (hasLegalMasterPort(newAd)) {
                            modeCombo.setSelectedItem(PackagerEnums.InterfaceRole.MASTER.getLabel());
                        } else {
                            modeCombo.setSelectedItem(PackagerEnums.InterfaceRole.MONITOR.getLabel());
                        }
                    }

                }
                // The name validator runs again after every browse that gets past the idle check.
                nameField.revalidateText();
            }
        });

        formPanel.addComponentRow(1, currRow++, definitionChooser, true);

        name = "Name";
        phrase = "Name";
        RecordableLabel nameLabel = formPanel.addLabel(0, currRow, name + ":", false);
        // The validator ignores its text argument and checks nameField through isNameValid, then
        // shows the failures as the tooltip or clears it.
        nameField = formPanel.addValidatedTextField(1, currRow++, null, PAResource2.InterfaceConfigurationPanel_NAME, "", new OverlayTextField2.Validator2() {
            @Override
            public boolean isStringValid(String text, OverlayTextField2 component) {
                StringList failureList = new StringList();
                boolean valid = isNameValid(failureList);
                if (!valid) {
                    component.setToolTipText(failureList.asText());
                } else {
                    component.setToolTipText("");
                }
                return valid;
            }
        }, true);
        nameLabel.setLabelFor(nameField.getTextField());

        formPanel.addLabel(0, currRow, "Mode:", false);
        modeCombo = new ResourceComboBox(PAResource2.InterfaceConfigurationPanel_MODE);
        formPanel.addComponentRow(1, currRow++, modeCombo, true);
        // Any action event from the mode combo raises the shared static flag; nothing in this
        // class lowers it.
        modeCombo.addActionListener(new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            setSuppressed(true);
                                        }
                                    }
        );
        String nameHint = "Display name will identify the interface group of ports in the Customization GUI and Instantiation template.";
        name = "Display name:";
        phrase = "Display name";
        displayNameField = formPanel.addTextFieldWithLabel(0, currRow++, name, "", PAResource2.InterfaceConfigurationPanel_DISPLAY_NAME, true, true);
        displayNameField.setToolTipText(PAResource2.InterfaceConfigurationPanel_DISPLAY_NAME_WILL_IDENTIFY_INTERFACE.getDescription());

        String descriptionHint = "(Optional) Description will appear as a comment in the instantiation template and HDL wrapper.";
        name = "Description:";
        phrase = "Description";
        descriptionField = formPanel.addTextFieldWithValue(0, currRow++, name, PAResource2.InterfaceConfigurationPanel_OPTIONAL_DESCRIPTION_WILL_APPEAR_AS, "", true, true);

        formPanel.addHeaderLabel(0, currRow, "Interface presence:");
        Resource2[] presenceOptionResources = {PAResource2.InterfaceConfigurationPanel_MANDATORY, PAResource2.InterfaceConfigurationPanel_OPTIONAL};
        ResourceRadioButton[] presenceRadios = formPanel.addRadioGroup(1, currRow++, 2, null,
            new Object[]{"Mandatory", "Optional"}, presenceOptionResources, 0,
            true, false);
        // Index 1 is the Optional radio and index 0 is Mandatory, following the order of the
        // labels.
        optionalRadio = presenceRadios[1];
        mandatoryRadio = presenceRadios[0];

        // The enablement field is editable only while Optional is selected.
        ActionListener presenceListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                enablementField.setEnabled(optionalRadio.isSelected());
            }
        };
        optionalRadio.addActionListener(presenceListener);
        mandatoryRadio.addActionListener(presenceListener);

        enablementPanel = new JPanel();
        enablementPanel.setLayout(new JideBoxLayout(enablementPanel, JideBoxLayout.Y_AXIS, 7));

        name = "Enablement Expression";
        phrase = "Enablement Expression";
        enablementField = new ResourceTextArea(3, PAResource2.InterfaceConfigurationPanel_ENABLEMENT_EXPRESSION);
        if (editedInterface != null) {
            enablementField.setText(editedInterface.getEnablementDependency());
        }
        enablementField.setWrapStyleWord(true);
        enablementField.setLineWrap(true);

        final RecordableLabel exampleLabel = new RecordableLabel("Example:  $my_num_var > 0");
        PopupHyperlinkButton moreInfoLink = new PopupHyperlinkButton("more info", PAResource2.InterfaceConfigurationPanel_MORE_INFO,
            new Popup2.TitledContent() {

                @Override
                public String getTitle() {
                    return "Interface Enablement Expressions";
                }

                @Override
                public Component getComponent() {
                    return Popup2.createScrollingContent(
                        "Enablement expressions allow parameterized control over the existence of IP elements like ports and interfaces. Use the parameter name with numeric and comparison operators to form a boolean expression.");
                }
            });
        FormPanel examplePanel = new FormPanel();
        exampleLabel.setIcon(Icons.STATUS.getIcon());
        examplePanel.addComponentRow(0, 0, exampleLabel, false);
        examplePanel.addComponentRow(1, 0, moreInfoLink, true);
        enablementPanel.add(new ScrollPane(enablementField));
        enablementPanel.add(examplePanel);

        formPanel.addComponentRow(0, currRow++, enablementPanel, true);

        // Optional and the editable field start switched on only for an existing interface with a
        // non-empty expression; a new interface starts with both off.
        boolean choiceEnabled = editedInterface == null ? false : StringUtils2.isNotEmpty(editedInterface.getEnablementDependency());
        enablementField.setEnabled(choiceEnabled);
        optionalRadio.setSelected(choiceEnabled);

        setLayout(new BorderLayout());
        add(formPanel, BorderLayout.CENTER);
    }

    public boolean isNameValid(StringList failureList) {
        // Returns true while nameField is null. Otherwise both checks must pass; only
        // ComponentLookup.isValidInterfaceName can add messages, so a name that is not an
        // identifier may fail with an empty list.
        return (nameField == null || ComponentLookup.isValidInterfaceName(nameField.getText(), failureList)
            && StringUtils2.isIdentifier(nameField.getText()));
    }

    public boolean validateDisplayName(StringList failureList) {
        // The message ends in a newline so it can follow other messages in the same list.
        if (!HdlKeywords.isValidText(displayNameField.getText(), true)) {
            failureList.addMessage("Invalid display name\n");
            return false;
        }
        return true;
    }

    public boolean validateDescription(StringList failureList) {

        if (!HdlKeywords.isValidText(descriptionField.getText(), true)) {
            failureList.addMessage("Invalid description\n");
            return false;
        }
        return true;
    }

    public String getInterfaceName() {
        if (nameField != null) {
            return nameField.getText();
        }
        return "";
    }

    public Pair2<Integer, String> validateEnablementExpression() {
        // Status 1 means valid and 0 invalid, and Mandatory always gives 1 with an empty message.
        // Optional fails on empty text with a general message, or when ExpressionEvaluator rejects
        // the text as a bool expression for the current IP; then each bad variable is listed on
        // its own line, so x and y give x, newline, y, newline.
        int validationStatus = 1;
        StringList badVars = new StringList();
        String validationFailure = "";
        if (optionalRadio.isSelected()) {
            if (!StringUtils2.isNotEmpty(enablementField.getText())) {
                validationStatus = 0;
                validationFailure = "You have entered invalid information.";
            } else if (!ExpressionEvaluator.isValidExpression(enablementField.getText(), project.getCurrentIp(), "bool", badVars, 0)) {
                Iterator badVarIterator = badVars.iterator();
                validationStatus = 0;
                while (badVarIterator.hasNext()) {
                    validationFailure += badVarIterator.next() + "\n";
                }
            }
        }
        return new Pair2<>(validationStatus, validationFailure);

    }

    public static void setSuppressed(boolean flag) {
        suppressed = flag;
    }

    public static boolean isSuppressed() {
        // Reads the one flag that the mode combo raises for all instances.
        return suppressed;
    }
}
