package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.Dimension;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * MIG wizard page for selecting the output options: create a design or
 * verify pin changes and update a design. It also holds the component name,
 * the number of controllers and the AXI4 interface option.
 */
public class OutputOptionsPage extends WizardPageBase {
    //~ Instance Fields --------------------------------------------------------

    /**Holds component name. */
    private ResourceTextField componentNameField;

    /**Holds number of controllers. */
    private ResourceSpinner controllerCountField;

    /** Holds AXI4 Interface check box. */
    private CheckBox axiCheckBox;

    /** Holds Create Design Radio option. */
    private LabeledRadio createDesignOption;

    /** Holds Verify Pin Changes and Update Design Radio option. */
    private LabeledRadio verifyPinsOption;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new instance of OutputOptionsPage.
     *
     * @param wizard MIG ui wizard.
     */
    public OutputOptionsPage(MigWizard wizard,String id) {
        super(wizard,id);

        
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Initialize user interface w/ Button Panel for Output options(Create Design or Verify Pin Changes)
     * and also component name, number of controllers and AXI4 interface check box.
     */
    @Override
    protected void buildPage() {

        FormPanel topPanel = ComponentUtils.createDefaultLabel("MIG Output Options");

        RadioGroupPanel buttonPanel = new RadioGroupPanel();

        String createDesignTooltip =
                "Create Design \nSelect this option to generate a memory controller. Generating a memory controller "
                        + "will create RTL, XDC, implementation and simulation files.";
        createDesignOption =
                buttonPanel.addRadioButton(
                        createDesignTooltip,
                        PAResource2.MigUserOptionsPage_CREATE_DESIGN_SELECT_THIS_OPTION, true);
        createDesignOption.setMnemonic('C');

        String verifyPinChangesTooltip =
                "Verify Pin Changes and Update Design \n"
                        + "Selecting this feature verifies the modified XDC for a design already generated through "
                        + "MIG. This option will allow you to change the pin out and validate it instantly. It updates "
                        + "the input XDC file to be compatible with the current version of MIG. While updating the XDC "
                        + "it preserves the pin outs of the input XDC. This option will also generate the new design "
                        + "with the Component Name you selected in this page.";
        verifyPinsOption =
                buttonPanel.addUnselectedRadioButton(verifyPinChangesTooltip,
                        PAResource2.MigUserOptionsPage_VERIFY_PIN_CHANGES_AND_UPDATE_DESIGN);
        verifyPinsOption.setMnemonic('V');
        // The controller count can be edited only while Verify Pin Changes is not selected.
        verifyPinsOption.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // controllerCountField is assigned further down in this method. The listener
                // relies on no state change firing before that assignment.
                controllerCountField.setEnabled(!verifyPinsOption.isRadioSelected());
            }
        });
        topPanel.addComponentRow(0, 0, buttonPanel, true);
        addToContent(topPanel);

        FormPanel componentPanel = ComponentUtils.createDefaultLabel("Component Name");
        componentPanel
                .addComponentRow(
                        0,
                        0,
                        createLabel("Please specify the component name for the memory interface. The "
                                + "design directories will be generated under a directory with this name. Three directories "
                                + "will be created \"example_design\",\"user_design\" and \"docs\". The user_design will "
                                + "contain the generated memory interface. The example_design adds a simple example "
                                + "application connected to the generated memory interface."), true);

        //check to see if we need to set read-only enabled

        
        String defaultText = wizard.getOptions().getComponentName();
        boolean readOnly = wizard.getOptions().isComponentNameReadOnly();
        componentNameField =
                componentPanel.addTextFieldWithLabel(0, 1, "Component Name", defaultText,
                        PAResource2.MigUserOptionsPage_COMPONENT_NAME, (readOnly ? true : false), false);
        // The width is fixed at 180 and the preferred height is kept.
        componentNameField.setPreferredSize(new Dimension(180, componentNameField
                .getPreferredSize().height));
        if (!readOnly) {
            componentNameField.setBorder(ComponentUtils.createLineBorder());
        }
        addToContent(componentPanel);

        FormPanel controllerPanel = ComponentUtils.createDefaultLabel("Multi-Controller");
        controllerPanel
                .addComponentRow(
                        0,
                        0,
                        createLabel("Up to maximum of 8 controllers with a combination of DDR3 SDRAM, QDRII+ "
                                + "SRAM or RLDRAM II can be generated. The number of controllers that can be "
                                + "accommodated may be limited by the data width and the number of banks available "
                                + "in device. Refer user guide for more information"), true);

        int cnt = wizard.getOptions().getControllerCount();

        // The spinner is bounded to 1 to 8, matching the limit in the description. It starts at
        // the count stored in the options.
        controllerCountField =
                controllerPanel.addSpinner(0, 1, "Number of controllers", Character
                        .valueOf('n'), PAResource2.MigUserOptionsPage_NUMBER_OF_CONTROLLERS, 1, 8, cnt,
                        true, false);

        addToContent(controllerPanel);

        
        FormPanel axiPanel = ComponentUtils.createDefaultLabel("AXI4 Interface");

        
        JComponent c =
                createLabel("Enables the AXI4 interface. AXI4 interface is supported only for DDR3 SDRAM and DDR2 SDRAM controllers with Verilog design entry.");
        axiPanel.addComponentRow(0, 0, c, true);
        axiCheckBox =
                axiPanel.addCheckBox(0, 1, "AXI4 Interface", "AXI"
                        .equalsIgnoreCase(wizard.getOptions().getMemoryInterface()),
                        PAResource2.MigUserOptionsPage_AXI4_INTERFACE, true, false);

        // If AXI is required, forced or mandatory, the box is locked on.
        if (wizard.getOptions().isAxiRequired() || wizard.getOptions().isAxiForced()) {
            axiCheckBox.setSelected(true);
            axiCheckBox.setEnabled(false);
        }

        if (wizard.getOptions().isAxiMandatory()) {
            axiCheckBox.setSelected(true);
            axiCheckBox.setEnabled(false);
        }

        // AXI4 interface is not available with VHDL design entry
        if (wizard.getOptions().getDesignEntry().equalsIgnoreCase("vhdl")) {
            c.setEnabled(false);
            axiCheckBox.setEnabled(false);
            axiCheckBox.setSelected(false);
        }


        addToContent(axiPanel);
    }

    /**
     * Returns whether the Create Design option is selected.
     */
    public boolean isCreateDesignSelected(){
        return createDesignOption.isRadioSelected();
    }
    /**
     * Invoked when user clicks on next button. It stores the selected options and
     * moves to the next page, or to the "Load mig.prj and UCF" page when
     * Create Design is not selected.
     */
    @Override
    protected void goToNextPage() {

        // Only an empty name is rejected; a name of blanks passes this check.
        if (componentNameField.getText().isEmpty()) {
            // show an error dialog that component name is empty
            HOptionPane.showTranslated(this, "Component name can not be empty.",
                    "Component name", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The controller count, component name, memory selection and verify flag are all stored
        // before navigation, on both paths.
        wizard.setControllerCount(controllerCountField.getIntValue());

        //set the component name
        wizard.getOptions().setComponentName(componentNameField.getText());

        //set the memory selection : native or axi
        String mem =
                axiCheckBox.isSelected() ? mig7constantsi.get_AXI_STRING()
                        : mig7constantsi.get_NATIVE_STRING();
        wizard.setMemorySelection(mem);

        //set the verify flag
        wizard.getOptions().setVerifyDesign(!createDesignOption.isRadioSelected());

        // move to the next page or to the page for loading the design to verify
        if (createDesignOption.isRadioSelected()) {

            super.goToNextPage();

        }
        else {
            AbstractDialogPage alternatePage = wizard.getPageByTitle("Load mig.prj and UCF");
            // If no page with that title exists, nothing is shown and the wizard stays on this
            // page. The options above are stored anyway.
            if(alternatePage != null){
                wizard.showPage(alternatePage);
            }
            
        }

        if (AppEnvironment.shouldDumpMig7Series()) {
            // The dump is queued to run after the current event has finished, so it runs after the
            // page change. It still reads this page's fields.
            SwingUtilities.invokeLater(() -> dump());
        }
    }

    /**
     * Creates header pane for output options page.
     */
    @Override
    protected JComponent createHeaderPane() {
        // An empty panel is returned in place of a header.
        JPanel headerPanel = new JPanel();
        return headerPanel;
    }

    @Override
    protected void dump() {

        PrintWriter writer = openDumpWriter(getDumpFilePath(0));
        if (writer == null) {
            return;
        }


        // Selection and enabled state are written as "1" or "0".
        writeFieldInfo(writer, "Create Design", "Create Design", "",
                              "Radio Button", createDesignOption.isRadioSelected() ? "1" : "0", "NA",
                              createDesignOption.isEnabled() ? "1" : "0");

        writeFieldInfo(writer, "Verify Pin Changes and Update Design", "Verify Pin Changes and Update Design", "",
                              "Radio Button", verifyPinsOption.isRadioSelected() ? "1" : "0", "NA",
                              verifyPinsOption.isEnabled() ? "1" : "0");
        String axiDescription = "Enables the AXI4 interface. AXI4 interface is supported only for DDR3 SDRAM and DDR2 SDRAM controllers with Verilog design entry.";
        writeFieldInfo(writer, axiDescription, axiDescription, axiDescription,
                              "CheckBox", axiCheckBox.isSelected() ? "1" : "0", "NA", 
                              axiCheckBox.isEnabled() ? "1" : "0");
        // The component name row is always written as enabled, even when the field is read-only.
        writeFieldInfo(writer, "mig_7series_0", "mig_7series_0", "", "LineEdit", 
                              componentNameField.getText(), "NA", "1");
        // "1-8" matches the spinner bounds set in buildPage.
        writeFieldInfo(writer, "<b>Number of Controllers<b>", "<b>Number of Controllers<b>", "", "SpinBox", 
                              String.valueOf(controllerCountField.getIntValue()), "1-8", "1");
        
        writer.close();

    }

}
