/*
 * Builds a wizard page that shows license text and an accept or decline choice, depending on which
 * licensed modules the wizard options list. buildPage and createMemoryModelPanel each collect the
 * module names from the options and test them for fixed names. The license text and the radio
 * panel appear only when one particular name is present, and notice labels appear for other names.
 * The radio listeners write the current choice into the options and fire a NEXT button event, and
 * setupWizardButtons refreshes NEXT when the page is shown. createPrintable needs licenseText,
 * which buildPage sets.
 */
package ui.dlg.wizard.pages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;

public class LicenseAgreementPage extends WizardPageBase {

    private ResourceRadioButton acceptButton;
    private ResourceRadioButton declineButton;
    /**
     * Set in createMemoryModelPanel and printed through createPrintable, so it stays null until
     * buildPage has run.
     */
    private RichEditorPane licenseText;

    public LicenseAgreementPage(MigWizard wizard, String title) {
        super(wizard, title);
    }

    @Override
    protected void buildPage() {
        // Collects the name of each license entry, index 0 to getCount()-1. A count of zero leaves
        // the list empty, so no agreement is shown.
        ArrayList<String> modules = new ArrayList<String>();
        for (int i = 0; i < wizard.getOptions().getCount(); i++) {
            modules.add((wizard.getOptions().getLicense(i)).getName());
        }

        boolean hasMicron = modules.contains("MICRON");

        JPanel radioSouthPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        final JButton printButton = new ResourceJButton("Print ", PAResource2.MigLicensePage_PRINT);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printPage();
            }
        });

        printButton.setMnemonic('P');
        rightPanel.add(printButton);

        JPanel panel = new JPanel(new BorderLayout());
        acceptButton = new ResourceRadioButton("Accept", false, PAResource2.MigLicensePage_ACCEPT);
        // Decline starts selected only when the agreement module is absent. This preset happens
        // before the listeners are attached, so it fires nothing itself. With the module present,
        // neither button starts selected and the user must pick one.
        declineButton = new ResourceRadioButton("Decline", !hasMicron, PAResource2.MigLicensePage_DECLINE);
        // The two choices exclude each other; NEXT is enabled once either is selected
        acceptButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // No ButtonGroup joins the two buttons here, so each listener clears the other by
                // hand. That setSelected call triggers the other listener, which then sees the
                // same final state.
                if (acceptButton.isSelected())
                    declineButton.setSelected(false);
                if (acceptButton.isSelected() || declineButton.isSelected())
                    fireButtonEvent(3301, "NEXT");
                // Runs on every change, so deselecting accept also clears the accepted flag in the
                // options.
                wizard.getOptions().setLicenseAccepted(acceptButton.isSelected());
            }
        });
        declineButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (declineButton.isSelected())
                    acceptButton.setSelected(false);
                if (acceptButton.isSelected() || declineButton.isSelected())
                    fireButtonEvent(3301, "NEXT");
                wizard.getOptions().setLicenseAccepted(acceptButton.isSelected());
            }
        });

        JPanel buttonsRadioPanel = new JPanel();
        buttonsRadioPanel.add(acceptButton);
        buttonsRadioPanel.add(declineButton);

        buttonsRadioPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        radioSouthPanel.add(createLabel(wizard.getOptions().getLabelText("LicenceConfirmationLabel")), BorderLayout.CENTER);
        radioSouthPanel.add(buttonsRadioPanel, BorderLayout.EAST);

        panel.add(rightPanel, BorderLayout.NORTH);
        panel.add(radioSouthPanel, BorderLayout.CENTER);

        // The license panel is always added. The radio panel goes to the south only when the
        // agreement module is present, the same condition that shows the license text.
        contentPanel.addComponent(createMemoryModelPanel());
        if (hasMicron)
            contentPanel.addSouthComponent(panel);
    }

    private JComponent createMemoryModelPanel() {
        ArrayList<String> modules = new ArrayList<String>();
        for (int i = 0; i < wizard.getOptions().getCount(); i++) {
            modules.add((wizard.getOptions().getLicense(i)).getName());
        }

        boolean hasMicron = modules.contains("MICRON");
        boolean hasCypress = modules.contains("CYPRESS");
        boolean hasSamsungOrElpida = modules.contains("SAMSUNG") || modules.contains("ELPIDA");

        String licenseHtml = wizard.getOptions().getLicenseHtml();
        // Removes every "o:p" occurrence from the HTML before the pane renders it.
        licenseHtml = licenseHtml.replaceAll("o:p", "");
        licenseText = createHtmlPane(licenseHtml, null, true);

        // Caret at 0 keeps the scroll pane at the top of the text.
        licenseText.setCaretPosition(0);
        licenseText.setBackground(Color.white);
        ScrollPane scrollPane = new ScrollPane(licenseText);

        FormPanel panel = new FormPanel(false);

        // row advances only when a notice is added. With both notices they take rows 0 and 1, and
        // with one notice it takes row 0.
        int row = 0;
        if (hasCypress)
            panel.addComponentRow(0, row++, createHtmlMessage(wizard.getOptions().getLabelText("MemoryModelCypressLabel"), null), true);

        if (hasSamsungOrElpida)
            panel.addComponentRow(0, row++, createHtmlMessage(wizard.getOptions().getLabelText("MemoryModelSamsungLabel"), null), true);

        if (hasMicron)
            panel.addComponent(scrollPane);

        return panel;

    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Replays NEXT from the radio state: code 3301 when either choice is selected, 3302
        // otherwise. Without the agreement module, decline is preselected, so this fires 3301.
        fireButtonEvent(acceptButton.isSelected() || declineButton.isSelected() ? 3301
                : 3302, "NEXT");

    }

    @Override
    public Printable createPrintable() {
        // Null header and footer formats. licenseText must already have been built.
        return licenseText.getPrintable(null, null);
    }
}
