/*
 * Takes the path of a Synplify project file and a "copy sources into project" preference for the
 * new project. The form is a vertical stack: a titled row holding one radio button and its path
 * field, then the check box. The check box is loaded from and written back to the ColorScheme
 * settings under COPY_IMPORTED_SOURCES_INTO_PROJECT. The Next action goes to the final page only
 * when the selected path names an existing file, and otherwise shows a message.
 */
package ui.dlg.project.importwizard;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.resources.help.Descriptions;

public class SynplifyImportPage extends ProjectWizardPageBase {

    private static final String DESCRIPTION = "Import sources and settings from a Synplify project file.";
    private static final String TITLE = "Import Project";

    /**
     * The radio listener can fire before this check box is assigned, because it is created later
     * in createWizardContent; that is why the listener tests for null.
     */
    private CheckBox copySourcesCheck;
    
    private FilePathField synplifyField;
    
    private ResourceRadioButton synplifyOption;
    /**
     * The instance is fetched when the page is constructed. SynthesisImportPage reads and writes
     * the same key on it.
     */
    private ColorScheme settings = ColorScheme.getInstance();
    
    

    public SynplifyImportPage(NewProjectWizard wizard) {
        super( wizard, TITLE, DESCRIPTION);
    }

    public JComponent createWizardContent() {

        JPanel formPanel = new JPanel(new VerticalFlowLayout(0));
        FormPanel updatePanel = ComponentUtils.createLabelWithInsets("Project File", new Insets(0, 0, 8, 0));

        ButtonGroup group = new ButtonGroup();

        // description text for the control created next
        Descriptions.current = "Import sources and settings from a Synplify project file";
        synplifyOption = new ResourceRadioButton( "Synplify: ", true, PAResource2.NewProjectWizard_IMPORT_SYNPLIFY);
        synplifyOption.setMnemonic( 'S');


        group.add( synplifyOption);

        String[] synplifyFilter = FileFilters.synplifyFilters();
        synplifyField = new FilePathField( this, "Specify Synplify file", "Synplify Files", false, synplifyFilter,
        		PAResource2.NewProjectWizard_SPECIFY_SYNPLIFY_FILE);

        ActionListener listener = new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {

                // The path field follows the single option's selection, while the copy box is
                // enabled on every click whatever the selection.
                synplifyField.setEnabled( synplifyOption.isSelected());

                if( copySourcesCheck != null) {
                    copySourcesCheck.setEnabled( true);
                }
            }
        };

        synplifyOption.addActionListener( listener);

        synplifyField.setEnabled( synplifyOption.isSelected());

        int row = 0;

        updatePanel.addComponentRow( 0, row, synplifyOption, false);
        // The post-increment places the field on row 0 and then advances row, which is not used
        // again.
        updatePanel.addComponentRow( 1, row++, synplifyField, true);


        formPanel.add(updatePanel);

        // The stored preference sets the initial check state, and false is used when no value is
        // stored.
        boolean checked = settings.getBoolean( "COPY_IMPORTED_SOURCES_INTO_PROJECT", false);

        Descriptions.current = "Copy the source files into your new project directory";

        copySourcesCheck = new CheckBox( "Copy sources into project", checked,
        		PAResource2.NewProjectWizard_COPY_SOURCES_INTO_PROJECT);

        copySourcesCheck.setEnabled( true);
        copySourcesCheck.setMnemonic( 'C');

        copySourcesCheck.addActionListener( new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {
                // Each click writes the new state to settings at once, so the stored value changes
                // even if the wizard is later cancelled.
                settings.putBoolean( "COPY_IMPORTED_SOURCES_INTO_PROJECT", copySourcesCheck.isSelected());
            }
        });

        formPanel.add(copySourcesCheck);


        return formPanel;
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

                        goToPage( getFinalPage());
                }
            }
        });
    }

    private boolean isPageValid() {

        // When the option is not selected this path is "", which fails the check below.
        String filePath = getSynplifyFilePath();

        // An empty path becomes a null File, so an empty field and a missing file both end up at
        // the same message.
        File projectFile = StringUtils2.isNotEmpty( filePath) ? new File( filePath) : null;

        if( projectFile == null || !projectFile.exists()) {

            HOptionPane.showTranslated( this, "The project file is missing or invalid. Please specify a valid project file to import.",
            		"The Project File", 0);

            return false;
        }

        return true;
    }
    
    public String getSynplifyFilePath() {
        
        String path = "";
        // The field text is used only while the option is selected; otherwise the empty string is
        // returned.
        if(synplifyOption.isSelected()) {
            path = synplifyField.getPathOrText( false);
        }

        return path;
    }

    public boolean isSynplifySelected() {
        return synplifyOption.isSelected();
    }
  
    public boolean isCopySourcesSelected() {
        // Unlike SynthesisImportPage, this result does not depend on the radio selection; it is
        // just the box state.
        return copySourcesCheck.isSelected();
    }

}
