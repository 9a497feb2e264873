/*
 * Builds a wizard page where the user picks a project file and a constraint file, then loads both
 * and moves to the pin selection page. The two FilePathField choosers have listeners that recheck
 * both paths around each browse and enable or disable NEXT. The result at browse end is stored in
 * filesValid, so setupWizardButtons can restore NEXT when the page is shown again. goToNextPage
 * runs the loading as a modal Task in a ProgressDialog. Its execute loads the project file and
 * then the constraint file into the wizard options, and its onFinished resets and shows the "Pin
 * Selection0" page.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;

import javax.swing.JComponent;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.mig.MigWizard;
import ui.frmwork.Task;
import ui.resources.PAResource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;

public class ProjectFilesPage extends WizardPageBase {

    /**
     * Created in buildPage and read by the browse listeners and by goToNextPage.
     */
    FilePathField prjFileChooser;
    FilePathField ucfFileChooser;
    /**
     * Written by the choosers' browse-end handlers; setupWizardButtons reads it
     * when the page is shown.
     */
    private boolean filesValid = false;

    public ProjectFilesPage(MigWizard wizard, String title) {
        super(wizard, title, true);

    }

    @Override
    public JComponent createWizardContent() {
        // Keeps the base content and only adds a titled line border around it.
        JComponent p = super.createWizardContent();
        p.setBorder(ComponentUtils.createLineBorderTitle("Load mig.prj and XDC File"));

        return p;
    }

    @Override
    protected void buildPage() {
        contentPanel.clear2();

        addToContent(createHtmlMessage(wrapHtmlWithFont(wizard.getOptions().getLabelText("VerfyMyUcfNotes")), null));

        FormPanel prjPanel = new FormPanel(false);
        prjPanel.addComponentRow(0, 0,
                createHtmlMessage(wrapHtmlNoWrap(wizard.getOptions().getLabelText("BrowsePrjLabel")), null), false);

        // The chooser offers prj and xml, but the NEXT check needs ".prj" in the path. An xml pick
        // without that text keeps NEXT disabled.
        String[] prjExts = { "prj", "xml" };

        String b_prjFileChooserTitle = "Load your prj";
        prjFileChooser = new FilePathField(this, b_prjFileChooserTitle, "Project Files", false,
                PAResource2.MigLoadPrjUcfPage_LOAD_YOUR_PRJ, prjExts);
        prjPanel.addComponentRow(1, 0, prjFileChooser, true);

        addToContent(prjPanel);

        FormPanel ucfPanel = new FormPanel(false);
        ucfPanel.addComponentRow(0, 0,
                createHtmlMessage(wrapHtmlNoWrap(wizard.getOptions().getLabelText("VerfyMyUcfLabel")), null), false);

        // As with the project chooser, the check needs ".xdc", so a ucf pick alone leaves NEXT
        // disabled.
        String[] ucfExts = { "xdc", "ucf" };

        String ucfFileChooserTitle = "Load your UCF";

        ucfFileChooser = new FilePathField(this, ucfFileChooserTitle, "Constraint Files", false,
                PAResource2.MigLoadPrjUcfPage_LOAD_YOUR_UCF, ucfExts);
        ucfPanel.addComponentRow(1, 0, ucfFileChooser, true);
        // NEXT is enabled only when a .prj and a .xdc file are chosen
        prjFileChooser.setChangeListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField field) {
                // At browse start NEXT is updated from the current paths, but filesValid is left
                // unchanged.
                boolean files_valid = false;
                // contains is a substring test on the resolved text, and both tests must pass. An
                // empty field therefore gives false.
                if (prjFileChooser.getResolvedText().contains(".prj") && ucfFileChooser.getResolvedText().contains(".xdc")) {
                    files_valid = true;
                }
                fireButtonEvent(files_valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
            }

            @Override
            public void onBrowseEnd(BrowsableTextField field) {
                boolean files_valid = false;
                if (prjFileChooser.getResolvedText().contains(".prj") && ucfFileChooser.getResolvedText().contains(".xdc")) {
                    files_valid = true;
                }
                // Kept so setupWizardButtons can replay the same state later.
                filesValid = files_valid;
                fireButtonEvent(files_valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
            }
        });

        ucfFileChooser.setChangeListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField field) {
                boolean files_valid = false;
                if (prjFileChooser.getResolvedText().contains(".prj") && ucfFileChooser.getResolvedText().contains(".xdc")) {
                    files_valid = true;
                }
                fireButtonEvent(files_valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
            }

            @Override
            public void onBrowseEnd(BrowsableTextField field) {
            	// This result is kept in filesValid for
            	// setupWizardButtons.
            	filesValid = false;
            	if (prjFileChooser.getResolvedText().contains(".prj") && ucfFileChooser.getResolvedText().contains(".xdc")) {
                    filesValid = true;
                }
                fireButtonEvent(filesValid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
            	
            }
        });

        addToContent(ucfPanel);
        contentPanel.revalidate();
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // filesValid starts false, so the first time the page shows, NEXT stays disabled until a
        // browse ends with both paths matching.
        fireButtonEvent(filesValid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");

    }

    @Override
    protected void goToNextPage() {
        String prjFile = prjFileChooser.getFileName();
        String ucfFile = ucfFileChooser.getFileName();

        // Both names must pass FileUtils3.isValidFile. Otherwise no task starts and the page stays
        // where it is.
        if (FileUtils3.isValidFile(prjFile) && FileUtils3.isValidFile(ucfFile)) {
            // The task is modal, cannot be cancelled and shows no progress.
            Task task = new Task() {
                @Override
                public boolean isCancelable() {
                    return false;
                }

                @Override
                public String getTitle() {
                    return "Load prj file";
                }

                @Override
                public String getMessage() {
                    return "Loading proj file";
                }

                @Override
                public void onFinished(int returnCode) {
                    // The pin page is found by its title. When it exists, controller pages are
                    // removed and the page is reset and shown. The new-project flag is cleared in
                    // either case, and returnCode is not read.
                    AbstractDialogPage page = wizard.getPageByTitle("Pin Selection0");
                    if (page != null)
                    {
                        wizard.removeControllerPages();
                        page.reset();
                        wizard.showPage(page);
                    }
                    wizard.getOptions().setNewProject(false);

                }

                @Override
                public boolean showsProgress() {

                    return false;
                }

                @Override
                public boolean isModal() {
                    return true;
                }

                @Override
                public void execute() {
                    // Files are loaded only when the pin page exists. The project loads first,
                    // then the constraint file goes into the pin config held by the options.
                    AbstractDialogPage page = wizard.getPageByTitle("Pin Selection0");
                    if (page != null) {
                        wizard.getOptions().loadProjectFile(prjFileChooser.getFileName());
                        wizard.getOptions().getPinConfig().loadConstraintFile(ucfFileChooser.getFileName());

                    }

                }
            };
            // start hands the task to the progress dialog, which runs execute and then onFinished.
            ProgressDialog prgDialog = new ProgressDialog(task);
            prgDialog.start();
        }

    }
}
