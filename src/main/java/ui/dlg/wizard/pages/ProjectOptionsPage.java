package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;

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

/**
 * Wizard page that introduces the generator and lists the project options the controller will be
 * generated with. It only displays values; none can be edited here.
 */
public class ProjectOptionsPage
  extends WizardPageBase
{
  public ProjectOptionsPage(MigWizard paramMigWizard, String paramString)
  {
    super(paramMigWizard, paramString);
  }
  
  protected void buildPage()
  {
    int i = 0;
    int j = 0;
    
    FormPanel localFormPanel1 = ComponentUtils.createDefaultLabel("Memory Interface Generator");
    
    MultilineBindingLabel localMultilineBindingLabel = createLabel("The Memory Interface Generator (MIG) creates memory controllers for Acme FPGAs. MIG creates complete customized Verilog or VHDL RTL source code, pin-out and design constraints for the FPGA selected, and script files for implementation and simulation.".replace("CORE Generator", 
      AppEnvironment.getProductName()));
    
    localFormPanel1.addComponentRow(i++, j, localMultilineBindingLabel, true);
    
    addToContent(localFormPanel1);
    
    int k = 0;
    int m = 0;
    String str1;
    // The title follows the environment, but the Synthesis Tool row and the dump both show
    // "VIVADO" either way.
    if (AppEnvironment.isTitan()) {
      str1 = "Titan Project Options";
    } else {
      str1 = "Vivado Project Options";
    }
    FormPanel localFormPanel2 = ComponentUtils.createDefaultLabel(str1);
    RichEditorPane localRichEditorPane = null;
    String str2 = "This GUI includes all configurable options along with explanations to aid in generation of the required controller. Please note that some of the options selected in the CORE Generator Project Options will be used in generation of the controller. It is very important that the correct CORE Generator Project Options are selected. These options are listed below.\n\nSelected CORE Generator Project Options:\n\n";
    
    // The device is upper-cased so that the suffix test below matches either case.
    String str3 = this.wizard.getOptions().getDevice().toUpperCase();
    String localObject2 = "CoregenOptionsLabel";
    // A device ending in "L" selects the alternate label keys. Line 86 repeats the same test for
    // the caution text, so the two must change together.
    if (str3.endsWith("L")) {
      localObject2 = "CoregenOptionsLabel2";
    }
    str2 = this.wizard.getOptions().getLabelText(localObject2);
    // replaceAll treats the product name as a replacement pattern, so a '$' or '\' in it would be
    // read as a group reference or an escape. The replace calls used elsewhere on this page insert
    // it literally.
    str2 = str2.replaceAll("CORE Generator", AppEnvironment.getProductName());
    localRichEditorPane = createHtmlMessage(str2, PAResource2.MigWelcomePage_THIS_GUI_INCLUDES_ALL_CONFIGURABLE_OPTIONS);
    // The message takes the first row. After that k stays at 1 while m counts rows, so the option
    // rows and the caution text fill rows 1 to 6 beneath it.
    localFormPanel2.addComponentRow(k++, m++, localRichEditorPane, true);
    
    String str4 = "Fpga Family";
    localFormPanel2.addTextFieldWithValue(k, m++, "Fpga Family \t:", this.wizard.getOptions().getFpgaFamily(), 
      PAResource2.MigWelcomePage_FPGA_FAMILY, false, true);
    
    str4 = "Fpga Part";
    localFormPanel2.addTextFieldWithValue(k, m++, "Fpga Part \t:", this.wizard.getOptions().getFpgaPart(), 
      PAResource2.MigWelcomePage_FPGA_PART, false, true);
    
    str4 = "Speed Grade:";
    localFormPanel2.addTextFieldWithValue(k, m++, "Speed Grade \t:", this.wizard.getOptions().getSpeedGrade(), 
      PAResource2.MigWelcomePage_SPEED_GRADE, false, true);
    
    str4 = "Synthesis Tool";
    localFormPanel2.addTextFieldWithValue(k, m++, "Synthesis Tool \t:", "VIVADO", 
      PAResource2.MigWelcomePage_SYNTHESIS_TOOL, false, true);
    
    str4 = "Design Entry";
    localFormPanel2.addTextFieldWithValue(k, m++, "Design Entry \t:", this.wizard.getOptions().getDesignEntry().toUpperCase(), 
      PAResource2.MigWelcomePage_DESIGN_ENTRY, false, true);
    
    String str5 = "CautionLabel";
    if (str3.endsWith("L")) {
      str5 = "CautionLabel2";
    }
    String str6 = this.wizard.getOptions().getLabelText(str5);
    // "%1" in the caution text is a literal placeholder for the version string.
    str6 = str6.replace("%1", mig7constantsi.get_VIVADO_VERSION());
    localRichEditorPane = createHtmlMessage(str6.replace("CORE Generator", 
      AppEnvironment.getProductName()), (Resource2)null);
    localFormPanel2.addComponentRow(k, m++, localRichEditorPane, true);
    
    addToContent(localFormPanel2);
  }
  
  public void setupWizardButtons()
  {
    super.setupWizardButtons();
    // Fired after the base setup, so it is the last change made to the Back button.
    fireButtonEvent(3300, "BACK");
  }
  
  /**
   * The header is a blank panel, so this page shows no header content.
   */
  protected JComponent createHeaderPane()
  {
    return new JPanel();
  }
  
  protected void goToNextPage()
  {
    // With no next page the wizard stays on this page.
    AbstractDialogPage localAbstractDialogPage = this.wizard.getNextPage();
    if (localAbstractDialogPage != null) {
      this.wizard.showPage(localAbstractDialogPage);
    }
  }
  
  protected void dump()
  {
    // This page always writes dump file 0. If no writer is returned, nothing is written.
    PrintWriter localPrintWriter = openDumpWriter(getDumpFilePath(0));
    if (localPrintWriter != null)
    {
      localPrintWriter.println("<b>FPGA Family<b>:" + this.wizard.getOptions().getFpgaFamily());
      localPrintWriter.println("<b>FPGA Part<b>:" + this.wizard.getOptions().getFpgaPart());
      localPrintWriter.println("<b>Speed Grade<b>:" + this.wizard.getOptions().getSpeedGrade());
      localPrintWriter.println("<b>Synthesis Tool<b>:VIVADO");
      localPrintWriter.println("<b>Design Entry<b>:" + this.wizard.getOptions().getDesignEntry().toUpperCase());
      localPrintWriter.close();
    }
  }
}
