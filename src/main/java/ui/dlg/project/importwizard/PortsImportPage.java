/*
 * Lets the user import ports from a CSV file or an XDC file, or skip the step. The three radio
 * buttons share one ButtonGroup and one listener, which enables only the path field next to the
 * selected option. The Next action returns early when isPageValid fails: unless skipping, the
 * chosen option's file name must be non-empty and must exist on disk, or an error dialog appears.
 * A valid page moves on to the default part page. The page description is assembled once, in the
 * constructor, from the static enable checks.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ui.data.design.FileType;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.wizard.WizardDialogBase;
import ui.resources.help.Descriptions;

public class PortsImportPage extends ProjectWizardPageBase {

    private static final String TITLE = "Import Ports (optional)";

    private static final String DEFAULT_TITLE = "Import Ports (optional)";

    private ResourceRadioButton xdcOption;
    private ResourceRadioButton csvOption;
    private ResourceRadioButton noImportOption;

    private FilePathField xdcField;
    private FilePathField csvField;

    /**
     * The result simply mirrors FileType.getXdcOption().isEnabled().
     */
    private static boolean isXdcEnabled() {

    	if( FileType.getXdcOption().isEnabled()) {
            return true;

    	} else {
    	    return false;
    	}
    }

    /**
     * This always returns true, which decides which branches of buildDescription can run.
     */
    private static boolean isCsvEnabled() {

        boolean enable = true;

    	return enable;
    }

    /**
     * Because isCsvEnabled is always true, only the first branch and the final else can be taken.
     * With the XDC option enabled the text starts "You may specify a CSV, CSV, or UCF file". With
     * it disabled it starts "You may specify a CSV or XDC file".
     */
    private static String buildDescription() {

        String description = "You may specify a CSV";

        if(isXdcEnabled() && isCsvEnabled()) {
            description += ", CSV, or UCF file";

        } else if( isXdcEnabled() == isCsvEnabled()) {
            description += " file";

        } else if( isXdcEnabled()) {
            description += " or UCF file";

        } else {
            description += " or XDC file";
        }

        description += " to define and configure your ports. If you" + " skip this step now, you can import ports later and/or create ports manually.";

        return description;
    }

    public PortsImportPage( NewProjectWizard wizard) {

        // The description is computed once here, so a later change to the XDC option is not
        // reflected on this page.
        super( wizard, TITLE, buildDescription());
    }

    public JComponent createWizardContent() {

        FormPanel formPanel = new FormPanel( false, WizardDialogBase.BUTTON_INSETS);

        ButtonGroup group = new ButtonGroup();

        // description text for the control created next
        Descriptions.current = "Import I/O ports from a CSV (comma-separated value) file";
        csvOption = new ResourceRadioButton( "Import CSV: ", true, PAResource2.NewProjectWizard_IMPORT_CSV);
        csvOption.setMnemonic( 'C');

        // Each assignment must come before the constructor call that follows it, or the control
        // would receive the previous control's text.
        Descriptions.current = "Import I/O ports from an XDC file";
        xdcOption = new ResourceRadioButton( "Import XDC: ", false, PAResource2.NewProjectWizard_IMPORT_XDC);
        xdcOption.setMnemonic( 'X');

        Descriptions.current =
            "Do not import I/O ports at this time. You can use File | Import I/O ports later, or else create ports manually.";

        noImportOption = new ResourceRadioButton("Do not import I/O ports at this time", PAResource2.NewProjectWizard_DO_NOT_IMPORT_IO_PORTS_AT_THIS_TIME);
        noImportOption.setMnemonic( 'D');

        // Putting all three buttons in one ButtonGroup makes them mutually exclusive, so exactly
        // one import choice is in effect after a click.
        group.add( csvOption);
        group.add( xdcOption);
        group.add( noImportOption);

        String[] xdcFilter = FileFilters.xdcFilters();
        xdcField = new FilePathField( this, "Choose XDC file", "XDC Files", false, xdcFilter,
        		PAResource2.NewProjectWizard_CHOOSE_XDC_FILE);

        // The CSV filter is built inline with the single extension "csv" rather than coming from
        // FileFilters.
        String[] csvFilter = new String[] {
            "csv"
        };

        csvField  = new FilePathField( this, "Specify CSV file", "CSV Files", false, csvFilter,
        		PAResource2.NewProjectWizard_SPECIFY_CSV_FILE);

        // On every click the listener sets both fields from scratch, so choosing "Do not import"
        // disables both paths.
        ActionListener listener = new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {

                xdcField.setEnabled( xdcOption.isSelected());
                csvField.setEnabled( csvOption.isSelected());

            }
        };

        xdcOption.addActionListener( listener);
        csvOption.addActionListener( listener);
        noImportOption.addActionListener( listener);

        // The listener fires only on user actions, so the fields are synced once here to match
        // whichever option starts selected.
        xdcField.setEnabled( xdcOption.isSelected());
        csvField.setEnabled( csvOption.isSelected());

        int row = 0;

        formPanel.addComponentRow( 0, row, csvOption, false);
        formPanel.addComponentRow( 1, row, csvField, true);
        row++;

        formPanel.addComponentRow( 0, row, xdcOption, false);
        formPanel.addComponentRow( 1, row, xdcField, true);
        row++;

        formPanel.addComponentRow( 0, row, noImportOption, true);

        return formPanel;
    }

    public boolean isXdcSelected() {

        // The null checks let callers ask before createWizardContent has run. isSkipSelected has
        // no such guard and needs the content to exist.
        return xdcOption != null ? xdcOption.isSelected() : false;
    }

    public boolean isCsvSelected() {

        return csvOption != null ? csvOption.isSelected() : false;
    }

    public boolean isSkipSelected() {

        return noImportOption.isSelected();
    }

    @Override
    public void setupWizardButtons() {

        super.setupWizardButtons();

        installNextAction();
    }

    private void installNextAction() {

        setNextAction( new AbstractAction( "Next >") {
            @Override
			public void actionPerformed( ActionEvent e) {

                if( isPageValid()) {
                    // This is reached only after validation succeeds. An invalid page leaves the
                    // user here with the error dialog already shown.
                    goToPage( getDefaultPartPage());
                }
            }
        });
    }

    private boolean isPageValid() {

        if( isSkipSelected()) {
            return true;
        }

        // Any state that is neither skip nor CSV is treated as XDC, so the XDC field and label are
        // used.
        String fileName = isCsvSelected() ? getCsvFileName() : getXdcFileName();
        String format = isCsvSelected() ? "CSV" : "XDC";

        // The first check triggers when StringUtils2.isNotEmpty rejects the name. Example: CSV
        // selected with an empty field shows "Please specify a CSV file name" and returns false.
        if( !StringUtils2.isNotEmpty( fileName)) {

            HOptionPane.showTranslated( this, "Please specify a " + format + " file name", "Invalid File Name", JOptionPane.ERROR_MESSAGE);
            return false;

        } else if( !new File( fileName).exists()) {

            HOptionPane.showTranslated( this, format + " file '" + fileName + "' does not exist. Please specify a valid file.", "New Project", JOptionPane.ERROR_MESSAGE);

            return false;
        }

        return true;
    }

    public String getCsvFileName() {

        // This returns the text as typed, untrimmed; the validation applies only the emptiness and
        // existence checks.
        String fileName = csvField.getPathOrText( false);

        return fileName;
    }

    public String getXdcFileName() {

        String fileName = xdcField.getPathOrText( false);

        return fileName;
    }
}
