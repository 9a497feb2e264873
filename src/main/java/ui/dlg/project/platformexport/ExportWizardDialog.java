/*
 * Drives a four-page wizard for exporting the hardware platform: an intro page, an output page
 * choosing pre-synthesis or post-implementation content, a files page for the XSA name and
 * directory, and a summary page that starts the export. All pages read and write one shared
 * ExportSettings object, so choices made on earlier pages feed the checks and text of later ones.
 * Moving forward goes through per-page next actions that first run a canAdvance check, and that
 * check can stop on confirmation prompts about stale designs or an existing file. Finishing saves
 * the chosen state through PlatformExportController, runs the export as a modal, non-cancelable
 * task, and afterwards shows any collected messages in a separate dialog.
 */
package ui.dlg.project.platformexport;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.project.platformexport.ExportSettings.ExportState;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.resources.PAResource;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.messages.MessageCollector;

public class ExportWizardDialog extends WizardDialogBase {

    protected static final String TITLE = "Export Hardware Platform";
    private IntroPage introPage;
    private ExportPage exportPage;
    private OutputPage outputPage;
    private FilesPage filesPage;
    /**
     * This object is shared with the code that built the dialog; pages change it directly, and
     * runExport hands it back for saving.
     */
    private ExportSettings settings;

    public ExportWizardDialog(Component parent, ExportSettings settings) {
        super(parent, TITLE);
        // settings is assigned before initPageList so that any page code run while the pages are
        // set up can read it.
        this.settings = settings;
        initPageList();
        setEnterKeyEnabled(false);
        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(800, 675)));
    }

    public void showDialog() {
        WizardDialogBase.showWizard(this);
    }

    @Override
    protected void configurePages(PageList pages) {
        // Pages are appended in display order, and the next-page links set in each page's
        // setupWizardButtons follow the same order.
        introPage = new IntroPage();
        outputPage = new OutputPage();
        filesPage = new FilesPage();
        exportPage = new ExportPage();
        pages.append(introPage);
        pages.append(outputPage);
        pages.append(filesPage);
        pages.append(exportPage);
    }

    /**
     * Returns false only when the user declines a prompt. With a bitstream included, a prompt
     * appears only if the bitstream was flagged stale and the primary run yields a non-empty stale
     * message. Without a bitstream, any non-empty stale block-design message prompts. An empty
     * message means there is nothing to report, so the step proceeds without asking.
     */
    private boolean confirmProceed() {
        if (settings.getIncludeBitstream()) {
            if (settings.getStaleBitstream()) {
                Experiment experiment = GuiActions.getDesignModel().getPrimaryRun();
                String msg = DesignActions.getStaleBitstreamMessage(experiment);
                if (!msg.isEmpty()) {
                    // Any answer other than Yes, including closing the box, stops the wizard from
                    // advancing.
                    if (HOptionPane.showMessage(this, msg + " Do you want to proceed?", "Bitstream out-of-date", JOptionPane.YES_NO_OPTION)
                            != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }
            }
        } else {
            String msg = DesignActions.getStaleBlockDesignsMessage();
            if (!msg.isEmpty()) {
                if (HOptionPane.showMessage(this, msg + " Do you want to proceed?", "Export Hardware may be stale", JOptionPane.YES_NO_OPTION)
                        != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * First page; its page listener resets the page when it receives event ID 3199.
     */
    private class IntroPage extends WelcomePage {
        protected static final String DESCRIPTION = "This wizard will guide you through the export of a hardware platform for use in the Vitis or " +
                "PetaLinux software tools.\n\nTo export a hardware platform, you will need to provide a name and location for the exported file and specify " +
                "the platform properties.";

        public IntroPage() {
            super(TITLE, DESCRIPTION);
            addPageListener(evt -> {
                if (evt.getID() == 3199) {
                    this.reset();
                }
            });
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
        }

    protected void goToOutputPage() {
        setNextPage(outputPage);
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        fireButtonEvent(3299, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
        ExportWizardDialog.this.installNextAction();
        goToOutputPage();
    }
    }

    /**
     * Base for pages whose Next button must pass a check: subclasses override canAdvance, which by
     * default lets every move through.
     */
    protected abstract class BasePage extends WizardPage2 {
        protected BasePage(String title, String description) {
            super(title, description);
        }

        protected void installNextAction() {
            // Wraps the forward move. When canAdvance returns false, the wizard stays on this
            // page. When it passes, the dialog-level next action is installed again, and the
            // action then returned by getNextAction is run to make the move.
            setNextAction(new AbstractAction("Next >") {
                public void actionPerformed(ActionEvent e) {
                    if (canAdvance()) {
                        ExportWizardDialog.this.installNextAction();
                        getNextAction().actionPerformed(e);
                    }
                }
            });
        }

        protected boolean canAdvance() {
            return true;
        }
    }

    protected class OutputPage extends BasePage {
        private static final String TITLE = "Output ";
        private static final String DESCRIPTION = "Set the platform properties to inform downstream tools of the intended use of the target " +
                "platform's hardware design.";

        public OutputPage() {
            super(TITLE, DESCRIPTION);
        }

        public JComponent createWizardContent() {
            FormPanel pnl = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            RadioGroupPanel rbs = new RadioGroupPanel();
            rbs.setBackground(getBackground());
            // Each radio button's initial selection comes from the current state, so the wizard
            // opens on the previously saved choice.
            LabeledRadio rb = rbs.addRadioButton("Pre-synthesis\n" +
                    "This platform includes a hardware specification for downstream software tools.",
                    PAResource.ExportFixedPlatformWizard_PRE_SYNTHESIS, settings.isPreSynth());
            // Choosing pre-synthesis also clears includeBitstream, which keeps PRE_SYNTH paired
            // with no bitstream.
            rb.addItemListener((ItemListener) e -> {
                if (rb.isRadioSelected()) {
                    settings.setState(ExportState.PRE_SYNTH);
                    settings.setIncludeBitstream(false);
                }
            });
            rb.setBackground(getBackground());
            rb.setMnemonic('F');
            String text = "This platform includes the complete hardware implementation and bitstream, in addition to the hardware specification " +
                    "for software tools.";
            String shortText = "Include device image";
            String longText = "Include device image";
            String dsaOption = "Include bitstream";
            PAResource ref = PAResource.ExportFixedPlatformWizard_INCLUDE_DEVICE_IMAGE;
            // The label and help reference follow the device-image flag: the option reads "Include
            // device image" when it is set and "Include bitstream" otherwise. The short and long
            // texts are always equal.
            if (!settings.getPlatformUsesDeviceImage()) {
                shortText = dsaOption;
                longText = dsaOption;
                ref = PAResource.ExportFixedPlatformWizard_INCLUDE_BITSTREAM;
            }
            LabeledRadio rb2 = rbs.addRadioButton(shortText + "\n" + text, ref, settings.isPostImpl());
            // Post-implementation switches includeBitstream on, which makes confirmProceed check
            // for a stale bitstream instead of stale block designs.
            rb2.addItemListener((ItemListener) e -> {
                if (rb2.isRadioSelected()) {
                    settings.setState(ExportState.POST_IMPL);
                    settings.setIncludeBitstream(true);
                }
            });
            rb2.setBackground(getBackground());
            rb2.setMnemonic('E');
            pnl.addComponentRow(0, 0, rbs, true);
            return pnl;
        }

        @Override
        protected boolean canAdvance() {
            return confirmProceed();
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            installNextAction();
            setNextPage(filesPage);
        }
    }

    protected class FilesPage extends BasePage {
        private static final String TITLE = "Files";
        private static final String DESCRIPTION = "Enter the name of your hardware platform file, and the directory where the XSA file will be " +
                "stored.";

        public FilesPage() {
            super(TITLE, DESCRIPTION);
        }

        public JComponent createWizardContent() {
            FormPanel pnl = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            int i = 0;
            String name = settings.getXsaFilename();

            JTextField area = pnl.addTextFieldWithLabel(0, i++, "XSA file name:", name, 'X',
                    PAResource.ExportFixedPlatformWizard_XSA_FILE_NAME, true, true);
            // Each edit updates the settings at once, with surrounding whitespace removed from the
            // name; the directory text below is stored untrimmed.
            area.getDocument().addDocumentListener(new DocumentTextListener(text -> {
                settings.setXsaFilename(text.trim());
            }));
            final String sExportTo = "Export to: ";
            String dir = settings.getExportPath();

            FilePathField path = new FilePathField(this, "Export Directory", dir,false,true, PAResource.ExportFixedPlatformWizard_EXPORT_DIRECTORY);
            RecordableLabel exportTo = new RecordableLabel(sExportTo);
            pnl.addComponentRow(0, i, exportTo, false);
            pnl.addComponentRow(1, i++, path, true);

            path.getEditor().getDocument().addDocumentListener(new DocumentTextListener(text -> {
                settings.setExportPath(text);
            }));
            exportTo.setLabelFor(path);
            exportTo.setDisplayedMnemonic('E');
            // Shows the full target path; the settings listener below refreshes it whenever the
            // name or directory property fires, so typing in either field updates it live.
            final RecordableLabel feedback1 = pnl.addLabel(1, i++, getPath());

            settings.addChangeListener(evt -> {
                if ("xsaFilename".equals(evt.getPropertyName()) || "exportPath".equals(evt.getPropertyName())) {
                    feedback1.setText(getPath());
                }
            });

            return pnl;
        }

        private String getPath() {
            return "The XSA will be written to: " + settings.getExportFilePath();
        }

        @Override
        protected boolean canAdvance() {
            // The name is validated before the file-existence check, so an invalid name never
            // leads to the overwrite prompt.
            if (!StringUtils2.isValidFileName(settings.getXsaFilename())) {
                HOptionPane.showTranslated(this, "Please enter a valid XSA file name.", "Invalid Entry", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // Check if the module has already been exported
            File file = settings.getExportFilePath();
            // Prompts only when a file already exists at the computed .xsa path; declining keeps
            // the user on this page.
            if (file != null && file.exists()) {
                if (HOptionPane.showChoice(this, "An exported file for this module was found at this location. Do you" +
                                        " want to overwrite it?", "Module Already Exported", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            installNextAction();
            setNextPage(exportPage);
            // Finish on this page skips the summary page but runs the same validation as Next, so
            // an export from here starts only after the name passes and any overwrite is
            // confirmed.
            setFinishAction(new AbstractAction("Finish") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (canAdvance()) {
                        runExport();
                    }
                }
            });
        }
    }

    /**
     * Builds a count phrase by adding "s" to the name for any count other than one: ("file", 0,
     * true) gives "No files", ("file", 1, false) gives "1 file", and ("file", 3, false) gives "3
     * files". Negative counts take the last branch.
     */
    private String pluralize(String name, int number, boolean capitalized) {
        if (number == 0) {
            return String.format(((capitalized)? "No" : "no") + " %ss", name);
        } else if (number == 1) {
            return String.format("1 %s", name);
        } else {
            return String.format("%s %ss", number, name);
        }
    }

    /**
     * Summary page. It extends WizardPage rather than BasePage, so its Finish runs the export with
     * no further canAdvance check; it is reached through Next on the files page, which runs that
     * page's check first.
     */
    protected class ExportPage extends WizardPage {
        protected static final String TITLE = "Exporting Hardware Platform";

        public ExportPage() {
            super(TITLE);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            fireButtonEvent(3299, "FINISH");
            // NEXT is disabled because this is the last page, and FINISH becomes the default
            // button.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
            setFinishAction(new AbstractAction("Finish") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    runExport();
                }
            });
        }

        @Override
        protected void onPageActivated() {
            // The content is cleared and rebuilt on every activation, so the text reflects
            // settings changed after going back to earlier pages.
            clearContent();
            addTitle(TITLE);
            addVerticalGap();
            addVerticalGap();

            addObjectPanel("A new fixed hardware platform named '" + settings.getXsaFilename() + "' will be written as " +
                    "'" + settings.getExportFilePath() + "'.");
            addVerticalGap();
            if (settings.isPreSynth()) {
                addObjectPanel("The platform will include a pre-synthesis model, describing the hardware for downstream software tools.");
            } else {
                // The inserted phrase follows the device-image flag, matching the label chosen on
                // the output page.
                addObjectPanel("The platform will include a post-implementation model, " +
                        ((settings.getPlatformUsesDeviceImage()) ? "including a device image, " : "including a bitstream description, ") +
                        "describing the hardware for downstream software tools.");
            }
            addVerticalGap();

            addVerticalGap();
            addVerticalGlue();
            this.addLabel("To export the platform, click Finish.");
        }
    }

    private void runExport() {
        // The state is saved before the task starts, and the dialog is then disposed; the task
        // reads the settings when it executes.
        PlatformExportController.saveSettings(settings);
        startExportTask();
        finishAndDispose();
    }

    private void startExportTask() {
        // Collects messages emitted during the export. It is registered with MessageManager just
        // before the progress dialog starts and removed in onFinished, which bounds what it
        // captures to the export run.
        MessageCollector messages = new MessageCollector(true);

        final Task task = new Task() {
            @Override
            public String getTitle() {
                return "Export Hardware Platform";
            }

            @Override
            public String getDescription() {
                return "Exporting hardware platform...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // The values are read at execution time, so they reflect the settings as they
                // stood when Finish was pressed.
                boolean useBitstream = settings.getIncludeBitstream();
                DesignActions.exportHardwareAsDsa(GuiActions.getDesignModel(), true, useBitstream,
                        settings.getExportPath(), settings.getXsaFilename());
            }

            @Override
            public void onFinished(int error) {
                // This cleanup runs whatever the error code. If any messages were collected, a
                // dialog for them opens, deferred through invokeLater onto the Swing event thread.
                TclCommandManager.getInstance().finishSourcing();
                MessageManager.getInstance().removeListener(messages);
                if (messages.hasAnyMessages()) {
                    MainViewManager container = GuiActions.getCommandContainer();
                    ExportHwPlatformDialog dlg = new ExportHwPlatformDialog(container, messages);
                    SwingUtilities.invokeLater(() -> dlg.showDialog());
                }
            }

            @Override
            public boolean isModal() {
                return true;
            }

            @Override
            public boolean isBackground() {
                return false;
            }
        };
        // Listener registration and the progress dialog both happen inside the callback given to
        // checkAndRun for unsaved changes; if that callback does not run, nothing is registered or
        // exported.
        new UnsavedChangesManager(GuiActions.getCommandContainer()).checkAndRun("exporting", new Runnable() {
            public void run() {
                MessageManager.getInstance().addListener(messages);
                new ProgressDialog(GuiActions.getTopView().getWindow(), task).start();
            }
        });
    }
}
