/*
 * Shows a dialog for when no license is held, with three choices: retry, launch the external
 * license utility, or exit. Retry asks LicenseManager to refresh, then checks whether a license is
 * now acquired. The dialog closes through submit only when that check succeeds; otherwise it stays
 * open for another try. The window close box and cancel() both do nothing, so the Exit button,
 * which ends the whole process, is the other way out.
 */
package ui.dlg.license;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.ProductEnvironment;
import ui.data.license.LicenseManager;
import ui.data.license.license;
import ui.dlg.base.BaseDialog;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;

/**
 * Dialog shown when no license could be acquired.
 */
public class LicenseFailedDialog extends BaseDialog
{
    /**
     * dialog title
     */
    private static final String licenseTitle;

    /**
     * Runs once when the class loads, so every instance shares one title built from the product
     * name; a product name of Foo gives "Foo License".
     */
    static
    {
        licenseTitle = AppEnvironment.getProductName() + " License";
    }

    /**
     * Constructor
     */
    public LicenseFailedDialog(Component parent)
    {
        // The base constructor receives the title first; buildUi then replaces the content pane,
        // so it must run after super.
        super(parent, licenseTitle);
        buildUi();
        // Together with the empty cancel(), this leaves the window close box with no effect.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * builds user interface
     */
    private void buildUi()
    {
        // create layout for main panel and put it in the dialog
        JPanel mainPane = new JPanel(new BorderLayout());
        // Keeps the nested panels from touching the dialog edge.
        mainPane.setBorder(new PaddingBorder(2, 2, 2, 2));

        // create the label parts
        String failureMessage1 = TextFormatter.format(
                StringUtils2.translate("No Vivado early access license found. "
                        + "Contact your local Acme Field Application Engineer for more license information.",
                        StringUtils2.getLocale()));

        // The message is translated for the current locale and formatted before the label is
        // built, so the label only ever holds final text.
        JLabel failureLabel1 = new RecordableLabel(failureMessage1);
        failureLabel1.setHorizontalAlignment(JLabel.CENTER);
        failureLabel1.setBorder(new PaddingBorder(10, 10, 10, 10));

        // get the default icon
        Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");
        // The look-and-feel warning icon sits in its own label, west of the centered message.
        RecordableLabel warningLabel = new RecordableLabel(warningIcon);

        JPanel labelPane = new JPanel(new BorderLayout());
        labelPane.add(warningLabel, BorderLayout.WEST);
        labelPane.add(failureLabel1, BorderLayout.CENTER);
        // A one-row, three-column grid gives the three buttons equal widths.
        JPanel buttonPane = new JPanel(new GridLayout(1, 3));

        // The shared static description is reassigned just before each button is built; keep each
        // assignment next to its button, or a button is built while another button's text is
        // current.
        Descriptions.currentDescription = "Try again to connect to the license server";
        final ResourceJButton retryButton = new ResourceJButton("Retry", PAResource2.LicenseDialog_RETRY);

        Descriptions.currentDescription = "Launch the Acme License utility";
        ResourceJButton getLicenseButton = new ResourceJButton("Get License...", PAResource2.LicenseDialog_GET_LICENSE);

        Descriptions.currentDescription = "Quit";
        ResourceJButton exitButton = new ResourceJButton("Exit", PAResource2.LicenseDialog_EXIT);

        buttonPane.add(retryButton);
        buttonPane.add(getLicenseButton);
        buttonPane.add(exitButton);

        // Wire the button into their functions
        retryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                LicenseFailedDialog.this.acquireLicense();
            }
        });

        getLicenseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                LicenseFailedDialog.this.launchLicenseUtility();
            }
        });

        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                LicenseFailedDialog.this.exitApplication();
            }
        });

        mainPane.add(labelPane, BorderLayout.CENTER);

        // The right-aligned flow wrapper keeps the grid at its preferred size instead of
        // stretching it across the whole south edge.
        JPanel buttonFullPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        buttonFullPane.add(buttonPane);

        mainPane.add(buttonFullPane, BorderLayout.SOUTH);

        this.setContentPane(mainPane);
    }

    /**
     * Retries acquiring a license and reports the outcome
     */
    private void acquireLicense()
    {
        // Refresh runs before isAcquired so the check sees the state after this new attempt.
        LicenseManager.getInstance().refresh();
        if (LicenseManager.getInstance().isAcquired())
        {
            HOptionPane.showTranslated(this, "License acquired successfully!", licenseTitle,
                    JOptionPane.INFORMATION_MESSAGE);
            // Only a successful retry submits and closes the dialog; a failed one leaves it open.
            super.submit();
        }
        else
        {
            HOptionPane.showTranslated(this, "Unable to get a license", licenseTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Ignored: the dialog is only left through its buttons
     */
    @Override
    public void cancel()
    {
    }

    /**
     * invoke the license utility
     */
    protected void launchLicenseUtility()
    {
        // A new manager object is made on every click; when the launch call returns false, an
        // error dialog explains the failure.
        if (!license.HLXLCMgr_launch(license.new_HLXLCMgr(), false))
        {
            HOptionPane
                    .showTranslated(this,
                            "Unable to launch Acme License Utility: could not find 'xlcm' in your path",
                            licenseTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * shut the application down
     */
    protected void exitApplication()
    {
        AppEnvironment.printLine("Exiting " + ProductEnvironment.getInstance().getDisplayName() + "...");
        // Exit code 0 ends the whole JVM, not just this dialog, after the product's display name
        // is printed.
        System.exit(0);
    }
}
