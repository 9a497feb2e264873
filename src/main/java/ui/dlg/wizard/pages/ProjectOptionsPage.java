/*
 * Builds the opening wizard page, which shows introductory text and a read-only summary of the
 * project options: FPGA family, part, speed grade, synthesis tool and design entry. An environment
 * check picks the section title. The device name picks which explanatory and caution label texts
 * are shown, and the fixed tool name in those texts is replaced by
 * AppEnvironment.getProductName(). The Back button is hidden, the header is an empty panel, and
 * goToNextPage only shows the wizard's next page. dump writes the same summary to the dump file
 * for index 0.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;

import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.textfield.RichEditorPane;

public class ProjectOptionsPage
  extends WizardPageBase
{
  public ProjectOptionsPage(MigWizard migWizard, String pageName)
  {
    super(migWizard, pageName);
  }
  
  protected void buildPage()
  {
    int i = 0;
    int j = 0;
    
    FormPanel introPanel = ComponentUtils.createDefaultLabel("Memory Interface Generator");
    
    // Any occurrence of the fixed tool name in the intro text is replaced by the product name.
    MultilineBindingLabel introLabel = createLabel("The Memory Interface Generator (MIG) creates memory controllers for Acme FPGAs. MIG creates complete customized Verilog or VHDL RTL source code, pin-out and design constraints for the FPGA selected, and script files for implementation and simulation.".replace("CORE Generator", 
      AppEnvironment.getProductName()));
    
    introPanel.addComponentRow(i++, j, introLabel, true);
    
    addToContent(introPanel);
    
    int k = 0;
    int m = 0;
    String title;
    // The section title depends on the environment check, and one of two fixed titles is chosen.
    if (AppEnvironment.isTitan()) {
      title = "Titan Project Options";
    } else {
      title = "Vivado Project Options";
    }
    FormPanel optionsPanel = ComponentUtils.createDefaultLabel(title);
    RichEditorPane messagePane = null;
    String optionsText = "This GUI includes all configurable options along with explanations to aid in generation of the required controller. Please note that some of the options selected in the CORE Generator Project Options will be used in generation of the controller. It is very important that the correct CORE Generator Project Options are selected. These options are listed below.\n\nSelected CORE Generator Project Options:\n\n";
    
    // Upper-casing makes the suffix test ignore case, so a device ending in "l" also selects the
    // alternate label keys.
    String device = this.wizard.getOptions().getDevice().toUpperCase();
    String optionsLabelKey = "CoregenOptionsLabel";
    // A device ending in "L" selects the alternate label keys. The caution text below repeats the
    // same test, so the two must change together.
    if (device.endsWith("L")) {
      optionsLabelKey = "CoregenOptionsLabel2";
    }
    // The label text from the wizard options replaces the default text assigned above.
    optionsText = this.wizard.getOptions().getLabelText(optionsLabelKey);
    optionsText = optionsText.replaceAll("CORE Generator", AppEnvironment.getProductName());
    messagePane = createHtmlMessage(optionsText, PAResource2.MigWelcomePage_THIS_GUI_INCLUDES_ALL_CONFIGURABLE_OPTIONS);
    optionsPanel.addComponentRow(k++, m++, messagePane, true);
    
    // Column k stays the same for every field, while m moves each one to the next row.
    optionsPanel.addTextFieldWithValue(k, m++, "Fpga Family \t:", this.wizard.getOptions().getFpgaFamily(), 
      PAResource2.MigWelcomePage_FPGA_FAMILY, false, true);
    
    optionsPanel.addTextFieldWithValue(k, m++, "Fpga Part \t:", this.wizard.getOptions().getFpgaPart(), 
      PAResource2.MigWelcomePage_FPGA_PART, false, true);
    
    optionsPanel.addTextFieldWithValue(k, m++, "Speed Grade \t:", this.wizard.getOptions().getSpeedGrade(), 
      PAResource2.MigWelcomePage_SPEED_GRADE, false, true);
    
    optionsPanel.addTextFieldWithValue(k, m++, "Synthesis Tool \t:", "VIVADO", 
      PAResource2.MigWelcomePage_SYNTHESIS_TOOL, false, true);
    
    optionsPanel.addTextFieldWithValue(k, m++, "Design Entry \t:", this.wizard.getOptions().getDesignEntry().toUpperCase(), 
      PAResource2.MigWelcomePage_DESIGN_ENTRY, false, true);
    
    String cautionLabelKey = "CautionLabel";
    if (device.endsWith("L")) {
      cautionLabelKey = "CautionLabel2";
    }
    String cautionText = this.wizard.getOptions().getLabelText(cautionLabelKey);
    // The "%1" placeholder in the caution text is filled with the version string from
    // mig7constantsi.
    cautionText = cautionText.replace("%1", mig7constantsi.get_VIVADO_VERSION());
    messagePane = createHtmlMessage(cautionText.replace("CORE Generator", 
      AppEnvironment.getProductName()), (Resource2)null);
    optionsPanel.addComponentRow(k, m++, messagePane, true);
    
    addToContent(optionsPanel);
  }
  
  public void setupWizardButtons()
  {
    super.setupWizardButtons();
    // The base buttons are set up first, then a HIDE_BUTTON event hides Back on this page.
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
  }
  
  protected JComponent createHeaderPane()
  {
    return new JPanel();
  }
  
  protected void goToNextPage()
  {
    // Navigation here only moves to the next page, if there is one, with no finalize step.
    AbstractDialogPage nextPage = this.wizard.getNextPage();
    if (nextPage != null) {
      this.wizard.showPage(nextPage);
    }
  }
  
  protected void dump()
  {
    PrintWriter writer = openDumpWriter(getDumpFilePath(0));
    if (writer != null)
    {
      // Each line puts the field name in <b> markup, then a colon and the value.
      writer.println("<b>FPGA Family<b>:" + this.wizard.getOptions().getFpgaFamily());
      writer.println("<b>FPGA Part<b>:" + this.wizard.getOptions().getFpgaPart());
      writer.println("<b>Speed Grade<b>:" + this.wizard.getOptions().getSpeedGrade());
      writer.println("<b>Synthesis Tool<b>:VIVADO");
      writer.println("<b>Design Entry<b>:" + this.wizard.getOptions().getDesignEntry().toUpperCase());
      writer.close();
    }
  }
}
