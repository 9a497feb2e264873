/*
 * Chooses whether to import settings and sources from an XST project file, from a Synplify project
 * file, or from neither, and records a persisted copy-sources preference. Three radio buttons in
 * one group share a listener. It enables only the selected option's path field and enables the
 * copy check box unless "Do not import" is chosen. The Next action first validates the chosen
 * file, showing an error dialog if it fails. It then shows the template page when skipping and the
 * final page otherwise. The selection getters guard against running before createWizardContent;
 * the file-name getters do not.
 */
package ui.dlg.project.importwizard;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.TextListDialog;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.resources.help.Descriptions;

public class SynthesisImportPage extends ProjectWizardPageBase {

    private static final String DESCRIPTION = "Specify an XST (Xilinx Synthesis Technology) or Synplify project file.";

    private static final String TITLE = "Import Settings and Sources from XST or Synplify Project";

    private ResourceRadioButton xstOption;

    private CheckBox copySourcesCheck;

    private ResourceRadioButton noImportOption;
    private FilePathField xstField;
    private FilePathField synplifyField;
    private ResourceRadioButton synplifyOption;
    private String lastSource;
    /**
     * The instance is fetched at construction. The copy-sources key is shared with
     * SynplifyImportPage, so both pages start from the last stored choice.
     */
    private ColorScheme settings = ColorScheme.getInstance();

    public SynthesisImportPage( NewProjectWizard wizard) {

        super( wizard, TITLE, DESCRIPTION);
    }

    public JComponent createWizardContent() {

        JPanel formPanel = new JPanel(new VerticalFlowLayout(0));
        FormPanel updatePanel = ComponentUtils.createLabelWithInsets("Import", new Insets(0, 0, 8, 0) );

        // One group for all three options makes the choices mutually exclusive.
        ButtonGroup group = new ButtonGroup();

        // description text for the control created next
        Descriptions.current = "Import settings and sources from XST (Xilinx Synthesis Technology) project file";
        xstOption = new ResourceRadioButton( "Import XST: ", true, PAResource2.NewProjectWizard_IMPORT_XST);
        xstOption.setMnemonic( 'X');


        Descriptions.current = "Import settings from Synplify project file";
        synplifyOption = new ResourceRadioButton( "Import Synplify: ", PAResource2.NewProjectWizard_IMPORT_SYNPLIFY);
        synplifyOption.setMnemonic( 'S');


        Descriptions.current = "Do not import settings and sources from XST or Synplify project files at this time.";
        noImportOption = new ResourceRadioButton( "Do not import settings at this time", PAResource2.NewProjectWizard_DO_NOT_IMPORT_SETTINGS_AT_THIS_TIME);
        noImportOption.setMnemonic( 'D');

        group.add( xstOption);
        group.add( synplifyOption);
        group.add( noImportOption);

        String[] xstFilter = FileFilters.xstFilters();
        xstField = new FilePathField( this, "Specify XST file", "XST Files", false, xstFilter,
        		PAResource2.NewProjectWizard_SPECIFY_XST_FILE);

        String[] synplifyFilter = FileFilters.synplifyFilters();
        synplifyField = new FilePathField( this, "Specify Synplify file", "Synplify Files", false, synplifyFilter,
        		PAResource2.NewProjectWizard_SPECIFY_SYNPLIFY_FILE);

        // The copy box is enabled for XST or Synplify and disabled for skip. It is created after
        // this listener is registered, hence the null check.
        ActionListener listener = new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {

                xstField.setEnabled( xstOption.isSelected());
                synplifyField.setEnabled( synplifyOption.isSelected());

                if( copySourcesCheck != null) {
                    copySourcesCheck.setEnabled( !noImportOption.isSelected());
                }
            }
        };

        xstOption.addActionListener( listener);
        synplifyOption.addActionListener( listener);
        noImportOption.addActionListener( listener);

        // Only the two path fields are synced to the starting selection here. The copy box is
        // enabled unconditionally when it is created below.
        xstField.setEnabled( xstOption.isSelected());
        synplifyField.setEnabled( synplifyOption.isSelected());

        int row = 0;

        updatePanel.addComponentRow( 0, row, xstOption, false);
        // Each post-increment puts the field on the current row and then advances, so the rows are
        // 0, 1 and 2.
        updatePanel.addComponentRow( 1, row++, xstField, true);

        updatePanel.addComponentRow( 0, row, synplifyOption, false);
        updatePanel.addComponentRow( 1, row++, synplifyField, true);

        updatePanel.addComponentRow( 0, row, noImportOption, true);
        
        formPanel.add(updatePanel);

        // The stored value sets the initial check state, and false is used when the key is absent.
        boolean checked = settings.getBoolean( "COPY_IMPORTED_SOURCES_INTO_PROJECT", false);

        Descriptions.current = "Copy the source files into your new project directory";

        copySourcesCheck = new CheckBox( "Copy sources into project", checked,
        		PAResource2.NewProjectWizard_COPY_SOURCES_INTO_PROJECT);

        copySourcesCheck.setEnabled( true);
        copySourcesCheck.setMnemonic( 'C');

        copySourcesCheck.addActionListener( new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {
                // Each click updates the stored preference immediately rather than when the wizard
                // finishes.
                settings.putBoolean( "COPY_IMPORTED_SOURCES_INTO_PROJECT", copySourcesCheck.isSelected());
            }
        });
        
        formPanel.add(copySourcesCheck);
        

        return formPanel;
    }

    public boolean isXstSelected() {

        return xstOption != null ? xstOption.isSelected() : false;
    }

    public boolean isCopySourcesSelected() {

        // This is true only when XST is chosen and the box is checked. Example: Synplify selected
        // with the box checked still returns false.
        return (xstOption != null) && xstOption.isSelected() && copySourcesCheck.isSelected();
    }

    public boolean isSynplifySelected() {

        return synplifyOption != null ? synplifyOption.isSelected() : false;
    }

    public boolean isSkipSelected() {

        // The null check returns false before the content exists, so the Next handler would treat
        // the page as not skipping.
        return noImportOption != null ? noImportOption.isSelected() : false;
    }

    @Override
    public void setupWizardButtons() {

        super.setupWizardButtons();

        installNextAction();
    }

    private void installNextAction() {

        wizard.setNextAction( new AbstractAction( "Next >") {
            @Override
			public void actionPerformed( ActionEvent e) {

                if( isPageValid()) {

                    // Validation has already passed at this point. Skipping leads to the template
                    // page, and either import choice leads to the final page.
                    if( isSkipSelected()) {
                        wizard.showPage( getTemplatePage());
                    } else {
                        wizard.showPage( getFinalPage());
                    }
                }
            }
        });
    }

    private boolean isPageValid() {

        if( isSkipSelected()) {
            return true;
        }

        // Anything not XST, which after the skip check means Synplify, uses the Synplify field and
        // label.
        String fileName = isXstSelected() ? getXstFileName() : getSynplifyFileName();
        String format = isXstSelected() ? "XST" : "Synplify";

        // Example: XST chosen with an empty field shows "Please specify a XST file name." and
        // returns false; a named file that is absent gives the "does not exist" dialog instead.
        if( !StringUtils2.isNotEmpty( fileName)) {

            HOptionPane.showTranslated( this, "Please specify a " + format + " file name.", "Invalid File Name", JOptionPane.ERROR_MESSAGE);
            return false;

        } else if( !new File( fileName).exists()) {

            HOptionPane.showTranslated( this, format + " file '" + fileName + "' does not exist. Please specify a valid file.", "New Project", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public String getXstFileName() {

        // This returns the raw field text with no existence check; isPageValid does that check on
        // Next.
        String fileName = xstField.getPathOrText( false);
        return fileName;
    }

    public String getSynplifyFileName() {

        String fileName = synplifyField.getPathOrText( false);
        return fileName;
    }

    public String getLastSource() {
        return lastSource;
    }

    /**
     * The dialog's owner is the enclosing page's wizard, and the source names are passed through
     * to TextListDialog for display.
     */
    private class MissingSourcesDialog extends TextListDialog {

        private MissingSourcesDialog( Collection<String> sourceList) {
            // The count is quoted in the message, so three names give " '3' source files were not
            // found and will be ignored".
            super( SynthesisImportPage.this.wizard, "Source Files Not Found", " '" + sourceList.size() + "' source files were not found and will be ignored", "Files Not Found",
                    sourceList, 2);

        }
    }
}
