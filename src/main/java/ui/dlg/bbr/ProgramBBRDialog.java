/*
 * Builds and drives a dialog that programs an AES key from an .nky file into a device's
 * battery-backed RAM, with optional DPA protection settings. The constructor records the device
 * and asks BitLookup whether DPA is supported. It then creates the AesKeyPanel and builds the
 * body: the key file row always, and the DPA options only when DPA is supported. Browsing to a new
 * valid .nky file runs NkyValidateAction. submit rechecks the file, reads and verifies the keys,
 * then hands the path and DPA choices to ProgramBBRTask, which a ProgressDialog runs to issue the
 * hardware commands.
 */
package ui.dlg.bbr;

import com.jidesoft.swing.JideBorderLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.timer.ActionTimer;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * This class implements the dialog to program the AES key into the Battery-Backed RAM (BBR).
 */
public class ProgramBBRDialog extends TargetWindowDialog {

    private static final String SEPARATOR = "_";
    /**
     * The first two names double as the DPA mode values offered by dpaModeItems and later passed
     * to HwCommands.setDpaMode; the last two name the cards of the count CardLayout.
     */
    private static final String INVALID_CONFIG_CARD = "INVALID_CONFIGURATIONS";
    private static final String ALL_CONFIG_CARD = "ALL_CONFIGURATIONS";
    private static final String ZERO_CARD = "ZERO";
    private static final String NON_ZERO_CARD = "NON_ZERO";

    private static final int MARGIN = 20;

    private static final Color DISABLED_COLOR = ThemeColors.getDisabledBackground();

    protected ProjectDesignWindow view;
    protected HwDevice project = null;
    protected TooltipBalloon hintPopup;

    /**
     * Input for the AES Key (.nky file).
     */
    private FilePathField keyFileChooser;

    /**
     * Starts as the key panel's .nky path and pre-fills the editor; submit overwrites it with the
     * chooser's file name, and ProgramBBRTask.run reads it when issuing commands.
     */
    private String keyFilePath;

    /**
     * Fixed once in initialize; when false the DPA controls below are never built and stay null,
     * and each method that touches them checks this flag first.
     */
    private boolean dpaEnabled;
    private CheckBox dpaProtectBox;
    private ResourceComboBox dpaCountCombo;
    private ResourceComboBox dpaModeCombo;

    /**
     * Holds two cards: ZERO_CARD with a text field preset to "0", and NON_ZERO_CARD with a 1 to
     * 255 combo; updateDpaControls picks the visible one.
     */
    private TextPanel cardPanel;
    private CardLayout cardLayout;

    private ResourceTextField dpaCountField;
    private JLabel dpaCountLabel;
    private JLabel dpaCountComboLabel;
    private JLabel dpaModeLabel;

    AesKeyPanel keyModel;
    private boolean keyPending = false;

    /**
     * Path last sent for validation; onBrowseEnd skips validation when the same path comes back.
     * It is null until the first validation, so the first good path always differs.
     */
    String lastKeyFile;

    /**
     * Constructs the dialog (modal).
     *
     * @param view the design window
     * @param project the project
     */
    public ProgramBBRDialog(ProjectDesignWindow view, HwDevice project) {
        super(view.getWindow(), project.getTarget(), "Program BBR Key");
        initialize(view, project);
        // _installListeners dereferences keyFileChooser and, with DPA, dpaProtectBox, which are
        // assigned only while the body is built, so the body must exist before this call.
        _installListeners();

        // Widens the content when the DPA options are shown: 750 becomes 825 before
        // ComponentUtils.scaleFloat scales it.
        float w = 750.0f;
        if (dpaEnabled)
            w = 825.0f;

        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(w));
    }

    private void initialize(ProjectDesignWindow view, HwDevice project) {
        this.view = view;
        this.project = project;

        // Set before keyModel and init so that everything built afterwards sees the final value.
        dpaEnabled = BitLookup.isDpaSupported(this.project);

        this.keyModel = new AesKeyPanel(this.project);
        keyFilePath = this.keyModel.getNkyPath();

        this.init();
    }

    private void _installListeners() {
        this.keyFileChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField sender) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField sender) {
                // Counts as good only for a path ending in .nky that FileUtils3 accepts; any
                // exception, including one from a null path, leaves it false. Validation runs only
                // when the path differs from lastKeyFile, so browsing to a.nky twice validates it
                // once.
                String keyFile = keyFileChooser.getResolvedText();
                keyPending = false;

                boolean isgood = false;
                try {
                    if (keyFile.endsWith(".nky")) {
                        isgood = FileUtils3.isValidFile(keyFile);
                    }
                } catch (Exception e) {
                    isgood = false;
                }

                if (isgood && !keyFile.equals(lastKeyFile)) {
                    NkyValidateAction action = new NkyValidateAction(project, keyFile, ProgramBBRDialog.this);
                    new ProgressDialog(ProgramBBRDialog.this, action).start();
                    lastKeyFile = keyFile;
                }
            }
        });

        if (this.dpaEnabled) {
            // Checking or unchecking DPA_PROTECT swaps the count card and enables or disables the
            // count and mode controls.
            this.dpaProtectBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg) {
                    if (dpaEnabled) {
                        updateDpaControls();
                    }
                }
            });
        }
    }

    /**
     * With false, first resets the choices: box unchecked, count field "0", mode index 0
     * (INVALID_CONFIGURATIONS). The box then follows value, but count and mode are enabled only
     * when value is true and the box is checked; true with an unchecked box enables only the box.
     */
    private void setDpaControlsEnabled(boolean value) {
        if (this.dpaEnabled) {
            if (value == false) {
                this.dpaProtectBox.setSelected(value);
                this.dpaCountField.setText("0");
                this.dpaModeCombo.setSelectedIndex(0);
            }

            if (this.dpaProtectBox != null) {
                this.dpaProtectBox.setEnabled(value);
                if (this.dpaProtectBox.isSelected() == false) {
                    value = false;
                }
                if (this.dpaCountCombo != null) {
                    this.dpaCountCombo.setEnabled(value);
                    this.dpaCountComboLabel.setEnabled(value);
                }
                if (this.dpaCountField != null) {
                    this.dpaCountLabel.setEnabled(value);
                    this.dpaCountField.setEnabled(value);
                }
                if (this.dpaModeCombo != null) {
                    this.dpaModeCombo.setEnabled(value);
                    this.dpaModeLabel.setEnabled(value);
                    if (value) {
                        // Colours the combo and its popup list explicitly: black on white when
                        // enabled, and the theme's disabled background with the look-and-feel's
                        // dark border colour when not.
                        this.dpaModeCombo.getPopupList().setForeground(Color.black);
                        this.dpaModeCombo.getPopupList().setBackground(Color.white);
                        this.dpaModeCombo.setBackground(Color.white);
                    } else {
                        this.dpaModeCombo.getPopupList().setForeground(UIManager.getDefaults().getColor("HSynthetica.darkBorderColor"));
                        this.dpaModeCombo.getPopupList().setBackground(DISABLED_COLOR);
                        this.dpaModeCombo.setBackground(DISABLED_COLOR);
                    }
                }
            }
        }
    }

    @Override
    protected String getTitleText() {
        String title = "To program the AES key into the Battery-Backed RAM (BBR), please select an AES key file.";
        // The heading mentions DPA options only when they are shown.
        if (this.dpaEnabled) {
            title = "To program the AES key into the Battery-Backed RAM (BBR), please select an AES key file and BBR-specific DPA resistance options.";
        }

        return title;
    }

    /**
     * Lays out two rows. Row 0 has the label in column 0 and the chooser across columns 1 to 3,
     * taking the extra width. Row 1 has keyModel across every column, taking spare width and
     * height. The dialog is passed both as the chooser's owner, for AesKeyFileField, and as its
     * parent.
     */
    private Component buildKeyFilePanel()
    {
        // Create input for key filename with label.
        JPanel panel = new TextPanel(new GridBagLayout());
        int row = 0;

        this.keyFileChooser = new AesKeyFileChooser(this, this, "Specify AES Key File",
                this.keyFilePath, "AES Key Files",
                false, FileFilters.getNkyExtensions(), PAResource3.ProgramBBRDialog_SPECIFY_AES_KEY_FILE);

        if (StringUtils2.isNotEmpty(this.keyFilePath)) {
            this.keyFileChooser.getEditor().setText(this.keyFilePath);
        }

        // The "AES key file (.nky)" label.
        RecordableLabel keyLab = new RecordableLabel("AES key file (.nky): ");
        // One constraints object is reused; each cell resets it with setConstraintsFull and sets
        // its own insets, with MARGIN above the first row.
        GridBagConstraints gbc = new GridBagConstraints();

        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(MARGIN, 0, 4, 0);
        panel.add(keyLab, gbc);

        // Browse field for the path.
        ComponentUtils.setConstraintsFull(gbc, 1, row, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(MARGIN, 6, 4, 0);
        gbc.weightx = 1.0;
        panel.add(this.keyFileChooser, gbc);
        row++;

        // Add the keyModel panel.
        ComponentUtils.setConstraintsFull(gbc, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gbc.insets.set(4, MARGIN, 4, MARGIN);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        panel.add(this.keyModel, gbc);

        return panel;
    }

    /**
     * Both cards use the same group and label resource, so the two count controls read as one row.
     * Only the combo's value reaches ProgramBBRTask; the zero card's field only ever shows "0".
     */
    private Component buildDpaCountPanel()
    {
        // Create and add the two dpaCount controls.
        this.cardLayout = new CardLayout();
        this.cardPanel = new TextPanel(this.cardLayout);

        FormPanel subPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
        String GROUP = "DPA_COUNT";
        String tooltip = "number of (failed) DPA configurations";

        subPanel.addIndent(0, 0, 1);
        this.dpaCountField = subPanel.addTextFieldWithLabel(1, 0, GROUP, "0", PAResource3.ProgramBBRDialog_NUMBER_OF, true, false);
        this.dpaCountField.setColumns(5);

        this.cardPanel.add(subPanel, ZERO_CARD);

        subPanel = new FormPanel(false, new Insets(3, 3, 3, 3));

        subPanel.addIndent(0, 0, 1);
        this.dpaCountCombo = subPanel.addComboBoxWithLabel(1, 0, GROUP, PAResource3.ProgramBBRDialog_NUMBER_OF,
                dpaCountItems(), false, false);

        this.cardPanel.add(subPanel, NON_ZERO_CARD);

        return this.cardPanel;
    }

    private Component buildDpaOptionsPanel()
    {
        // The heading is defined in getTitleText.
        FormPanel formPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
        int row = 0;

        // Create the dpa_protect controls.
        formPanel.addIndent(0, row, 1);
        // Rows 0 to 2 hold the checkbox, the count cards and the mode combo, each behind an
        // indent.
        this.dpaProtectBox = formPanel.addCheckBox(1, row++, "Enable DPA_PROTECT", false,
                PAResource3.ProgramBBRDialog_ENABLE_DPA_PROTECT, true, true);

        // Create and add the two dpaCount controls.
        formPanel.addIndent(0, row,1);
        formPanel.addComponentRow(2, row++, buildDpaCountPanel(),false);

        // Create and add the dpaMode control.
        formPanel.addIndent(0, row, 1);
        formPanel.addComponentRow(2, row++, buildDpaModePanel(), false);

        // Labels are looked up only after all three sub-panels exist. updateDpaControls below
        // dereferences them, so it must stay after these lookups.
        JComponent jc = this.dpaCountField;
        this.dpaCountLabel = ComponentFinder.findLabelFor(jc);

        jc = this.dpaCountCombo;
        this.dpaCountComboLabel = ComponentFinder.findLabelFor(jc);

        jc = this.dpaModeCombo;
        this.dpaModeLabel = ComponentFinder.findLabelFor(jc);

        // Set the initial enabling state correctly.
        updateDpaControls();

        return formPanel;
    }

    private Component buildDpaModePanel()
    {
        // Create and add the dpaMode control.
        FormPanel subPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
        int row = 0;
        subPanel.addIndent(0, row, 1);

        // Uses the literal label text "DPA_MODE:" with no help resource.
        this.dpaModeCombo = subPanel.addComboBoxWithLabel(1, row, "DPA_MODE" + ":",
                (Resource2)null, dpaModeItems(),
                false, false);

        return subPanel;
    }

    /**
     * Enables DPA controls based on the current state of the dpaProtectBox.
     */
    public void updateDpaControls()
    {
        // When keyModel reports keys from source, every DPA control is reset and disabled and the
        // zero card is shown. Otherwise the controls follow the checkbox: checked shows the 1 to
        // 255 combo with mode enabled, while unchecked shows the zero card, resets its field to
        // "0" and disables mode. Called at build time, from the checkbox listener and when the key
        // field is cleared.
        if (this.dpaEnabled) {
            if (this.keyModel.isKeysFromSource()) {
                setDpaControlsEnabled(false);
                this.cardLayout.show(this.cardPanel, ZERO_CARD);
            } else {
                // Enable all the DPA controls.
                setDpaControlsEnabled(true);
                if (this.dpaProtectBox.isSelected()) {
                    this.dpaCountComboLabel.setEnabled(true);
                    this.dpaCountCombo.setEnabled(true);
                    this.dpaModeLabel.setEnabled(true);
                    this.dpaModeCombo.setEnabled(true);
                    this.cardLayout.show(this.cardPanel, NON_ZERO_CARD);
                } else {
                    this.dpaCountLabel.setEnabled(false);
                    this.dpaCountField.setEnabled(false);
                    this.dpaCountField.setText("0");
                    this.dpaModeLabel.setEnabled(false);
                    this.dpaModeCombo.setEnabled(false);
                    this.cardLayout.show(this.cardPanel, ZERO_CARD);
                }
            }
        }
    }

    private Iterator<String> dpaModeItems()
    {
        // Index 0 is INVALID_CONFIGURATIONS, the value restored when the DPA controls are
        // disabled.
        Vector<String> allValues = new Vector<String>();

        allValues.add(INVALID_CONFIG_CARD);
        allValues.add(ALL_CONFIG_CARD);

        return allValues.iterator();
    }

    private Iterator<Integer> dpaCountItems()
    {
        Vector<Integer> allValues = new Vector<Integer>();

        // Yields 1 through 255, which is 255 items; a zero count is shown by the ZERO card's field
        // instead.
        for (int i = 1; i < 256; i++) {
            allValues.add(i);
        }

        return allValues.iterator();
    }

    // Performs the dialog layout. This is the body of the dialog.
    private JPanel buildContentPanel()
    {
        // Stacks the panels vertically: the key file panel always, the DPA options only when
        // supported.
        JPanel contentPanel = new TextPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        contentPanel.add(this.buildKeyFilePanel());
        if (this.dpaEnabled) {
            contentPanel.add(this.buildDpaOptionsPanel());
        }

        return contentPanel;
    }

    @Override
    protected Component createBodyComponent() {
        // Puts the content in the centre of a border layout so it fills the body.
        JPanel d = new JPanel(new JideBorderLayout());
        d.add(this.buildContentPanel(), BorderLayout.CENTER);

        return d;
    }

    @Override
    public void showCentered() {
        super.showCentered();
    }

    public TooltipBalloon getHintPopup()
    {
        // Created lazily with an empty label and hidden straight away; the one balloon is reused
        // by every hint, and showHint replaces its text.
        if (this.hintPopup == null) {
            this.hintPopup = new TooltipBalloon(new RecordableLabel(""));
            this.hintPopup.hide();
        }

        return this.hintPopup;
    }

    private void showHint(final String s, final Resource2 help, final JComponent c,
            final TooltipBalloon.BalloonPosition pos, final int x, final int y) {

        // The callback hides the balloon and then stops the timer, so each timer hides it once
        // after the 3000 delay.
        new ActionTimer(3000, true, false, "timer") {
            @Override
            public void timerActionPerformed() {
                getHintPopup().hide();
                this.stop();
            }
        };

        // Text and placement are applied later on the event thread. The help resource's
        // description wins over s. The balloon is placed relative to c only when x and y are both
        // negative; submit passes -1, -1, so its hints appear beside the chooser.
        SwingUtilities.invokeLater(() -> {
            if (help != null)
                ((JLabel) getHintPopup().getContent()).setText(Descriptions.describe(help));
            else
                ((JLabel) getHintPopup().getContent()).setText(s);
            TooltipBalloon hintPopup = getHintPopup();
            if (pos != null)
                hintPopup.setPosition(pos);
            if (x < 0 && y < 0)
                hintPopup.showRelativeTo(c);
            else
                hintPopup.show(c, x, y);
        });
    }

    @Override
    public void submit() {
        // Each failed check returns before super.submit: first an empty chooser, then a key panel
        // with no entries, each reported as a hint above the chooser.
        if (this.keyFileChooser.isEmpty()) {
            String s = "Please specify a AES key file (.nky).";
            showHint(s,
                    PAResource3.ProgramBBRDialog_SPECIFY_AES_KEY_FILE_NKY,
                    this.keyFileChooser,
                    TooltipBalloon.BalloonPosition.TOP, -1, -1);
            return;
        }

        if (this.keyModel.getEntryCount() <= 0) {
            String s = "Please specify a file (.nky) containing a valid AES key.";
            showHint(s,
                    PAResource3.ProgramBBRDialog_SPECIFY_FILE,
                    this.keyFileChooser,
                    TooltipBalloon.BalloonPosition.TOP, -1, -1);
            return;
        }

        this.keyFilePath = this.keyFileChooser.getFileName();
        boolean isgood = false;
        try {
            // Unlike onBrowseEnd, this requires only that the name end in nky, without the dot. A
            // path that fails here, or a key file that cannot be read, returns without any
            // message.
            if (this.keyFilePath.endsWith("nky")) {
                isgood = FileUtils3.isValidFile(this.keyFilePath);
            }
        } catch (Exception e) {
            isgood = false;
        }

        if (isgood) {
            // Check for validity - set keys.
            StringList lines = new StringList();
            if (BitLookup.readKeyFile(this.project, this.keyFilePath, lines)) {

                StringList report = new StringList();
                // A failed key check shows BitLookup's report and returns before anything is
                // programmed.
                if (BitLookup.verifyKeys(report) == false) {
                    BitLookup.showKeyReport(this, report);
                    return;
                }

                // Program them!
                if (this.keyModel.getEntryCount() > 0) {
                    ProgramBBRTask task = new ProgramBBRTask();
                    if (task != null) {
                        super.submit();

                        // Without DPA support, the task keeps dpaProtect false and run skips the
                        // DPA commands. With it, a checked box passes the combo's count and mode,
                        // and an unchecked box sends protection off explicitly.
                        if (this.dpaEnabled) {
                            // Set the DPA_PROTECT state before programming the BBR.
                            if (this.dpaProtectBox.isSelected()) {
                                task.setDpaOptions((Integer)this.dpaCountCombo.getSelectedItem(),
                                        (String)this.dpaModeCombo.getSelectedItem());
                            } else {
                                task.setDpaProtect(false);
                            }
                        }

                        new ProgressDialog(this, task).start();
                    }
                }
            }
        }
    }

    public AesKeyPanel getKeyModel() {
        return keyModel;
    }

    /**
     * Receives the DPA choices from submit and, when the ProgressDialog runs it, applies them to
     * the project before verifying the device with the key file and refreshing it. keyFilePath and
     * dpaEnabled are read from the dialog at run time.
     */
    protected class ProgramBBRTask extends MessageDialogBase   
    {
        private final char SEPARATOR_CHAR = SEPARATOR.charAt(0);

        private boolean enabled;        
        private boolean dpaProtect = false; 
        private int dpaCount;
        private String dpaMode;

        public ProgramBBRTask() {
            this(true);
        }

        public ProgramBBRTask(boolean _enabled) {
            this.enabled = _enabled;
        }

        public void setDpaProtect(boolean value) {
            this.dpaProtect = value;
        }

        /**
         * dpaProtect is turned on only after the count unboxes; a null count throws before the
         * mode is stored, and the catch leaves protection off.
         */
        public void setDpaOptions(Integer count, String mode) {
            try {
                this.dpaCount = count.intValue();
                this.dpaProtect = true;
                this.dpaMode = mode;
            } catch (Exception e) {
                this.dpaProtect = false;
            }
        }

        @Override
        public void run() {
            TclCommandManager.getCurrentStatus().setIndeterminate(false);

            // Nothing is sent without a project and a non-empty key path. DPA_PROTECT is set
            // first, and count and mode only when it is on; the device is then verified against
            // keyFilePath and refreshed.
            if (project != null) {
                if (StringUtils2.isNotEmpty(keyFilePath)) {
                    if (dpaEnabled) {
                        HwCommands.setDpaProtect(project, this.dpaProtect);
                        if (this.dpaProtect) {
                            HwCommands.setDpaCount(project, this.dpaCount);
                            HwCommands.setDpaMode(project, this.dpaMode);
                        }
                    }

                    HwCommands.verifyDevice(project, project.getActiveDevice(), keyFilePath);
                    HwCommands.refreshDevice(project, true);
                }
            }
        }

        @Override
        public String getTitle() {
            return "Program BBR Key";
        }

        @Override
        public String getDescription() {
            return "Program BBR Key";
        }
    }
}
