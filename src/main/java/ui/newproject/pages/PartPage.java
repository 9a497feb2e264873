/*
 * Provides the wizard page for choosing a default part, showing either a device selection panel or
 * a warning card when no parts exist for the selected architecture. The constructor builds both
 * card contents and an empty card panel; createWizardContent adds the two cards and picks one
 * through updateCardVisibility. Its Next action always leads to the summary page, which reads the
 * choice back through getArchitecture and getPartName.
 */
package ui.newproject.pages;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.pdm.gui.PdmGuiInterface;
import ui.pdm.gui.PdmConstants.PanelKind;
import ui.newproject.NewProjectWizard;
import ui.report.layout.DeviceSelectionPanel;
import ui.utils.hints.LayoutUtils;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

public class PartPage extends WizardPage2 {
	
	public static final String TITLE = "Default Part";
	public static final String DESCRIPTION = "Choose a default Xilinx part for your project.";
	
	protected NewProjectWizard wizard;
	DeviceSelectionPanel partChooser;
	private JPanel partPanel;
	private JPanel noPartsPanel;
	private TextPanel cardPanel;
    private CardLayout cardLayout;
    
    private static final String PARTS_CARD = "parts";
    private static final String NO_PARTS_CARD = "no parts";
    

	public PartPage(NewProjectWizard wizard) {
		super(TITLE, DESCRIPTION);
		
		// The wizard is stored before createPartChooser runs, since that method asks it for the
		// parent frame.
		this.wizard = wizard;
       
       
		new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                  e.consume();
                  if (PartPage.this.wizard.getCurrentPage() instanceof PartPage) {
                      PartPage.this.wizard.getNextButton().doClick();
                  }
                }
              }
        };
        
        new MouseAdapter() {
  		  @Override
  		  public void mouseClicked(MouseEvent e) {  		    
  	      	if (ComponentUtils.isDoubleLeftClick(e) && PartPage.this.wizard.getCurrentPage() instanceof PartPage) {
  	             PartPage.this.wizard.getNextButton().doClick();
  	      	}
  		  }
  		};
  		
      // The NO_PARTS_CARD is shown when there are no parts available for selected architecture.
   	noPartsPanel = LayoutUtils.createWarningPanel("No parts available for selected architecture. Please select a different architecture.");
      
   	createPartChooser();
      
   	cardLayout = new CardLayout();
      // No cards are added here; until createWizardContent adds them, the card layout has no named
      // cards to switch between.
      cardPanel = new TextPanel(cardLayout);
		
		
	}

	
	
	@Override
	public String getDescription() {
		return 	"Choose a default Xilinx part for your project.";
	}

	 public void createPartChooser(){
		 partPanel = new JPanel(new BorderLayout());
		 partChooser = new DeviceSelectionPanel(wizard.getParentFrame(), PanelKind.WIZARD);
		 partPanel.add(partChooser, BorderLayout.NORTH);
	 }
	 
	 /**
	  * Returns the chooser's selected part, which the summary page prints in front of the part
	  * name.
	  */
	 public String getArchitecture(){
		 return partChooser.getSelectedPart();
	 }
	 
	 public String getPartName(){
		 return partChooser.getDeviceText();
	 }
	 
	 /**
	  * Chooses the card from the shared PdmGuiInterface instance's answer for the currently
	  * selected architecture; it must run after createWizardContent has added both cards.
	  */
	 public void updateCardVisibility() {
		 if (PdmGuiInterface.getInstance().hasPartForSelectedArchitecture()) {
			 cardLayout.show(cardPanel, PARTS_CARD);
		 } else {
			 cardLayout.show(cardPanel, NO_PARTS_CARD);
		 }
	 }
	 
	public JComponent createWizardContent() {
		cardPanel.add(noPartsPanel, NO_PARTS_CARD);
		cardPanel.add(partPanel, PARTS_CARD);
		updateCardVisibility();
		return cardPanel;
	}
	
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// NEXT is enabled whichever card is shown, and its action goes straight to the summary
		// page.
		enableNextButton();
		wizard.setNextAction(new AbstractAction("Next >") {
	       	 
			@Override
			public void actionPerformed(ActionEvent e) {
				wizard.showPage(wizard.getSummaryPage());
			}
	    });
	}
	private void enableNextButton() {
	 	fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
	}
}
