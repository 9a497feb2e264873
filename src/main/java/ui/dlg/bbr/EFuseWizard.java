/*
 * Collects eFuse settings page by page and hands them to a task that programs the device, writes
 * the export file, or both. Each page's setupWizardButtons installs the next action and names the
 * page that follows, so navigation runs intro, AES key, user registers, RSA digest, export,
 * summary. Pages keep their widgets in fields of the wizard itself, and the summary, the entry
 * checks and finish read those fields, so they rely on each earlier page having built its content.
 * Finish validates every entry, closes the wizard, and then runs an EFuseTask in a progress dialog
 * owned by the project window.
 */
package ui.dlg.bbr;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.bdcmd.HwCommands;
import ui.data.labtools.HwDevice;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Wizard for programming the eFuse registers of a device: the AES key taken from an NKY file, the
 * user registers and the RSA key digest, each programmed only when enabled on its page, and the
 * export file the settings are always written to. Finish hands the collected values to the
 * engine's eFuse programming command.
 */
public class EFuseWizard extends WizardDialogBase {

  /** Hex digits of an AES key: 64 for a 256-bit key. */
  public static final int AES_KEY_HEX_LENGTH = 64;

  /** Hex digits of the 32-bit and the 128-bit user registers. */
  private static final int USER_32_HEX_LENGTH = 8;
  private static final int USER_128_HEX_LENGTH = 32;

  /**
   * Shared by the wizard's title bar, the intro page, every error dialog and the progress dialog
   * of the task.
   */
  private static final String TITLE = "Program eFUSE Registers";

  /**
   * Owns the task's progress dialog, because the wizard is disposed before that dialog starts.
   */
  private final ProjectDesignWindow view;
  private final HwDevice device;

  /**
   * The pages are kept in fields so that each page's setupWizardButtons can name the page that
   * follows it.
   */
  private AesKeyPage aesPage;
  private UserBitsPage userPage;
  private RsaDigestPage rsaPage;
  private ExportPage exportPage;
  private SummaryPage summaryPage;

  // AES key page
  private CheckBox aesEnableBox;
  private FilePathField keyFileChooser;
  private AesKeyPanel keyPanel;
  private RecordableLabel nkyNameLabel;
  private RecordableLabel nkyDescriptionLabel;
  private RecordableLabel nkyVersionLabel;
  /**
   * Path last sent for NKY validation. A browse that ends on this same path starts no second
   * validation. It is reset to "" when the key is cleared, so the same file can be validated
   * again.
   */
  private String lastKeyFile = "";

  // user bits page
  private CheckBox userEnableBox;
  private CheckBox user32Box;
  private ResourceTextField user32Field;
  private CheckBox user128Box;
  private ResourceTextField user128Field;

  // RSA key digest page
  private CheckBox rsaEnableBox;
  private ResourceTextField rsaField;

  // export page
  private FilePathField exportFileChooser;
  private CheckBox overwriteBox;
  private ResourceRadioButton programAndExportButton;
  private ResourceRadioButton exportOnlyButton;

  public EFuseWizard(ProjectDesignWindow view, HwDevice device) {
    super(view.getWindow(), TITLE);
    this.view = view;
    this.device = device;
    initPageList();
  }

  @Override
  protected void configurePages(PageList pageList) {
    // The pages are made before any is appended, so the next-page fields are all set by the time a
    // page is shown.
    aesPage = new AesKeyPage();
    userPage = new UserBitsPage();
    rsaPage = new RsaDigestPage();
    exportPage = new ExportPage();
    summaryPage = new SummaryPage();

    pageList.append(new IntroPage());
    pageList.append(aesPage);
    pageList.append(userPage);
    pageList.append(rsaPage);
    pageList.append(exportPage);
    pageList.append(summaryPage);
  }

  /**
   * The panel of the AES keys read from the NKY file.
   */
  public AesKeyPanel getKeyEntryField() {
    // Made once and reused: the AES page places it in its layout, updateEnabled tints it, and
    // getAesKey reads the keys from this same instance.
    if (keyPanel == null) {
      keyPanel = new AesKeyPanel(device);
    }
    return keyPanel;
  }

  /**
   * Shows the description, name and version read from a valid NKY file.
   */
  public void loadSettings(String description, String name, String version) {
    // The labels may not exist yet when this is called before the AES page has built its content,
    // so they are made here first. A null value shows as an empty text.
    getInfoLabels();
    nkyNameLabel.setText("Name: " + (name == null ? "" : name));
    nkyDescriptionLabel.setText("Description: " + (description == null ? "" : description));
    nkyVersionLabel.setText("Version: " + (version == null ? "" : version));
  }

  /**
   * Clears the AES key taken from an invalid NKY file, and the file's description.
   */
  public void clearAesKeyField() {
    // The panel is emptied before lastKeyFile is reset, so a later browse to the same file
    // validates it again.
    getKeyEntryField().removeKeyEntries();
    lastKeyFile = "";
    loadSettings("", "", "");
  }

  /**
   * Only the name label is tested, because all three labels are always made together here.
   */
  private void getInfoLabels() {
    if (nkyNameLabel == null) {
      nkyNameLabel = new RecordableLabel("Name: ");
      nkyDescriptionLabel = new RecordableLabel("Description: ");
      nkyVersionLabel = new RecordableLabel("Version: ");
    }
  }

  /** The AES key to program: the first valid key of the panel, without its digit separators. */
  private String getAesKey() {
    // The list may be null or hold empty entries. The first non-empty key wins and its underscores
    // are dropped, so "0a1b_2c3d" gives "0a1b2c3d". An empty result is what checkEntries treats as
    // no valid key.
    ArrayList<String> keys = getKeyEntryField().getKeys();
    if (keys != null) {
      for (String key : keys) {
        if (StringUtils2.isNotEmpty(key)) {
          return key.replace("_", "");
        }
      }
    }
    return "";
  }

  private static boolean isHex(String value, int maxDigits) {
    // The whole value must be 1 to maxDigits hex digits. With maxDigits 8, "1a2b" passes, while ""
    // and "123456789" (nine digits) fail.
    return value.matches("[0-9a-fA-F]{1," + maxDigits + "}");
  }

  private static boolean isNonZero(String value) {
    // Rejects values made only of zeros: "000" gives false and "0010" gives true. The callers test
    // isHex first, so an empty value never reaches this check.
    return !value.matches("0+");
  }

  private class IntroPage extends WelcomePage {

    IntroPage() {
      // With a null device, the sentence names no device.
      super(TITLE, "This wizard will guide you through eFUSE programming of the device "
          + (device == null ? "" : device.toString()) + ".");
    }

    @Override
    protected void initContentPane() {
      super.initContentPane();
      addText("A bit that has been eFUSE programmed cannot be reverted to 0. The eFUSE settings "
          + "will always be exported to a file.", null);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      // Finish is disabled on the intro and Next is made the default button. The next action then
      // leads to the AES key page.
      fireButtonEvent(3299, "NEXT");
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
      EFuseWizard.this.installNextAction();
      EFuseWizard.this.setNextPage(aesPage);
    }
  }

  private class AesKeyPage extends WizardPage2 {

    AesKeyPage() {
      super("AES Key", "Select an AES key file (.nky) which has a valid AES key.");
    }

    @Override
    public JComponent createWizardContent() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      FormPanel form = new FormPanel(false);
      int row = 0;
      aesEnableBox = form.addCheckBox(0, row++, "Enable AES key programming", false,
          PAResource.EFuseWizard_ENABLE_AES_KEY_PROGRAMMING, true, true);
      // Starts from the NKY path the key panel already holds.
      keyFileChooser = new FilePathField(EFuseWizard.this, "Specify AES Key File", getKeyEntryField().getNkyPath(),
          "AES Key Files", false, FileFilters.getNkyExtensions(), PAResource.EFuseWizard_SPECIFY_AES_KEY_FILE);
      keyFileChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
        @Override
        public void onBrowseStart(BrowsableTextField sender) {
        }

        @Override
        public void onBrowseEnd(BrowsableTextField sender) {
          // Validation runs only when a browse ends. Text typed into the field is not validated
          // here.
          validateKeyFile(keyFileChooser.getResolvedText());
        }
      });
      form.addLabel(0, row, "AES key file (.nky): ", false);
      form.addComponentRow(1, row++, keyFileChooser, true);
      getInfoLabels();
      form.addComponentRow(0, row++, nkyNameLabel, true);
      form.addComponentRow(0, row++, nkyDescriptionLabel, true);
      form.addComponentRow(0, row++, nkyVersionLabel, true);
      // The listener handles later clicks. The call to updateEnabled below sets the starting
      // state, which has the box unchecked.
      aesEnableBox.addActionListener(e -> updateEnabled());
      panel.add(form, BorderLayout.NORTH);
      panel.add(getKeyEntryField(), BorderLayout.CENTER);
      updateEnabled();
      return panel;
    }

    private void updateEnabled() {
      boolean on = aesEnableBox.isSelected();
      keyFileChooser.setEnabled(on);
      // The key panel stays usable either way; only its background shows whether AES programming
      // is on.
      getKeyEntryField().setBackgroundActive(on);
    }

    /** An existing .nky file other than the last one is validated; its keys then fill the panel. */
    private void validateKeyFile(String keyFile) {
      boolean isgood = false;
      try {
        // The extension test is case-sensitive, so "key.NKY" is never validated. Any exception
        // from the file check counts as an invalid file.
        isgood = keyFile != null && keyFile.endsWith(".nky") && FileUtils3.isValidFile(keyFile);
      } catch (Exception e) {
        isgood = false;
      }
      // An invalid path, or a path equal to the last one, does nothing and leaves lastKeyFile
      // unchanged.
      if (isgood && !keyFile.equals(lastKeyFile)) {
        NkyValidateAction action = new NkyValidateAction(device, keyFile, EFuseWizard.this);
        // The validation runs in a progress dialog owned by the wizard, and it receives the wizard
        // so that it can act on it.
        new ProgressDialog(EFuseWizard.this, action).start();
        lastKeyFile = keyFile;
      }
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      EFuseWizard.this.installNextAction();
      EFuseWizard.this.setNextPage(userPage);
    }
  }

  private class UserBitsPage extends WizardPage2 {

    UserBitsPage() {
      super("User Registers", "Specify the hex data to program into the user registers.");
    }

    @Override
    public JComponent createWizardContent() {
      FormPanel form = new FormPanel();
      int row = 0;
      userEnableBox = form.addCheckBox(0, row++, "Enable programming of user bits", false,
          PAResource.EFuseWizard_ENABLE_PROGRAMMING_OF_USER_BITS, true, true);
      user32Box = form.addCheckBox(0, row++, "User bits [31:0]", false, PAResource.EFuseWizard_USER_BITS_31_0, true, true);
      user32Field = form.addTextFieldWithLabel(0, row++, "Value (hex): ", "",
          PAResource.EFuseWizard_SPECIFY_PATTERN_FOR_USER_31_0, true, true);
      user128Box = form.addCheckBox(0, row++, "User bits [127:0]", false, PAResource.EFuseWizard_USER_BITS_127_0, true, true);
      user128Field = form.addTextFieldWithLabel(0, row++, "Value (hex): ", "",
          PAResource.EFuseWizard_SPECIFY_PATTERN_FOR_USER_127_0, true, true);
      userEnableBox.addActionListener(e -> updateEnabled());
      user32Box.addActionListener(e -> updateEnabled());
      user128Box.addActionListener(e -> updateEnabled());
      updateEnabled();
      return form;
    }

    /**
     * A value field is enabled only when both the master box and its own box are selected. With
     * the master box on and [31:0] unchecked, that field stays disabled. The sub-boxes keep their
     * selection while the master box is off, and finish ignores them through userOn.
     */
    private void updateEnabled() {
      boolean on = userEnableBox.isSelected();
      user32Box.setEnabled(on);
      user128Box.setEnabled(on);
      user32Field.setEnabled(on && user32Box.isSelected());
      user128Field.setEnabled(on && user128Box.isSelected());
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      EFuseWizard.this.installNextAction();
      EFuseWizard.this.setNextPage(rsaPage);
    }
  }

  private class RsaDigestPage extends WizardPage2 {

    RsaDigestPage() {
      super("RSA Key Digest", "Specify the RSA key digest to program.");
    }

    @Override
    public JComponent createWizardContent() {
      FormPanel form = new FormPanel();
      int row = 0;
      rsaEnableBox = form.addCheckBox(0, row++, "Enable RSA key digest", false,
          PAResource.EFuseWizard_ENABLE_RSA_KEY_DIGEST, true, true);
      rsaField = form.addTextFieldWithLabel(0, row++, "RSA key digest (hex): ", "",
          PAResource.EFuseWizard_RSA_KEY_REGISTER_ENTRY_FIELD, true, true);
      rsaEnableBox.addActionListener(e -> rsaField.setEnabled(rsaEnableBox.isSelected()));
      // Starts disabled to match the unchecked box; the listener keeps the two in step after that.
      rsaField.setEnabled(false);
      return form;
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      EFuseWizard.this.installNextAction();
      EFuseWizard.this.setNextPage(exportPage);
    }
  }

  private class ExportPage extends WizardPage2 {

    ExportPage() {
      super("Export File", "Specify the export file name. The eFUSE settings will always be exported.");
    }

    @Override
    public JComponent createWizardContent() {
      FormPanel form = new FormPanel();
      int row = 0;
      exportFileChooser = new FilePathField(EFuseWizard.this, "Specify Export File", "", "", true,
          (String[]) null, PAResource.EFuseWizard_SPECIFY_EXPORT_FILE);
      form.addLabel(0, row, "Export file: ", false);
      form.addComponentRow(1, row++, exportFileChooser, true);
      overwriteBox = form.addCheckBox(0, row++, "Overwrite file", false, PAResource.EFuseWizard_OVERWRITE_FILE, true, true);
      ButtonGroup group = new ButtonGroup();
      // Both radios share one ButtonGroup, so at most one is selected. Finish reads only
      // exportOnlyButton: the device is programmed unless "Export only" is chosen.
      programAndExportButton = form.addRadioButton(0, row++, "Program eFUSE and export",
          PAResource.EFuseWizard_PROGRAM_EFUSE_AND_EXPORT, group, true, true, true);
      exportOnlyButton = form.addRadioButton(0, row++, "Export only", PAResource.EFuseWizard_EXPORT_ONLY,
          group, true, false, true);
      return form;
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      EFuseWizard.this.installNextAction();
      EFuseWizard.this.setNextPage(summaryPage);
    }
  }

  private class SummaryPage extends WizardPage {

    SummaryPage() {
      super("eFUSE Summary");
    }

    @Override
    protected void onPageActivated() {
      // Rebuilt each time the page is shown, so it reflects any edits made after going back.
      clearContent();
      addTitle("eFUSE Summary");
      addVerticalGap();
      // Shows the file path as typed. Finish and checkEntries use the resolved path instead.
      addObjectPanel("AES key: " + (aesEnableBox.isSelected() ? "from " + keyFileChooser.getText() : "not programmed"));
      if (userEnableBox.isSelected()) {
        addObjectPanel("User bits [31:0]: " + (user32Box.isSelected() ? user32Field.getText() : "not programmed"));
        addObjectPanel("User bits [127:0]: " + (user128Box.isSelected() ? user128Field.getText() : "not programmed"));
      } else {
        addObjectPanel("User bits: not programmed");
      }
      addObjectPanel("RSA key digest: " + (rsaEnableBox.isSelected() ? rsaField.getText() : "not programmed"));
      addObjectPanel("Export file: " + exportFileChooser.getText()
          + (exportOnlyButton.isSelected() ? " (export only)" : ""));
      addVerticalGlue();
      addLabel("A bit that has been eFUSE programmed cannot be reverted to 0. To continue, click Finish.");
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      fireButtonEvent(3299, "FINISH");
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
      // Finish is routed through finish(), so every entry is checked before the wizard closes.
      EFuseWizard.this.setFinishAction(new AbstractAction(FINISH_BUTTON_TEXT) {
        @Override
        public void actionPerformed(ActionEvent e) {
          finish();
        }
      });
    }
  }

  /**
   * Returns false so each check can end with return fail(...).
   */
  private boolean fail(String message) {
    HOptionPane.showMessageDialog(this, message, TITLE, HOptionPane.ERROR_MESSAGE);
    return false;
  }

  /** Checks the entries of every page in page order; the first fault is shown. */
  private boolean checkEntries() {
    // The checks run in page order and stop at the first failure, so only one message is shown at
    // a time.
    if (aesEnableBox.isSelected()) {
      if (keyFileChooser.isEmpty()) {
        return fail("Please specify an AES key file (.nky).");
      }
      // A chosen file whose validation gave no non-empty key still fails here.
      if (getAesKey().isEmpty()) {
        return fail("Please select an AES key file which has a valid AES key.");
      }
    }
    if (userEnableBox.isSelected()) {
      if (!user32Box.isSelected() && !user128Box.isSelected()) {
        return fail("Select a checkbox to specify the user bits to program.");
      }
      // Values are trimmed before both tests. For [31:0], " 00ff " passes, while "0" and
      // "fffffffff" (nine digits) fail.
      if (user32Box.isSelected() && !(isHex(user32Field.getText().trim(), USER_32_HEX_LENGTH)
          && isNonZero(user32Field.getText().trim()))) {
        return fail("Please specify a non zero pattern of up to " + USER_32_HEX_LENGTH + " hex digits for user bits [31:0].");
      }
      if (user128Box.isSelected() && !(isHex(user128Field.getText().trim(), USER_128_HEX_LENGTH)
          && isNonZero(user128Field.getText().trim()))) {
        return fail("Please specify a non zero pattern of up to " + USER_128_HEX_LENGTH + " hex digits for user bits [127:0].");
      }
    }
    // Any count of hex digits is accepted, as long as there is at least one. A blank field fails.
    if (rsaEnableBox.isSelected() && !rsaField.getText().trim().matches("[0-9a-fA-F]+")) {
      return fail("Please specify the RSA key digest as hex digits.");
    }
    if (exportFileChooser.isEmpty()) {
      return fail("Please specify the export file name.");
    }
    // Uses the resolved path. An existing file passes only when Overwrite is selected.
    if (new File(exportFileChooser.getResolvedText()).exists() && !overwriteBox.isSelected()) {
      return fail("The export file exists. Please select Overwrite file, or specify another file.");
    }
    return true;
  }

  private void finish() {
    // On a failed check the wizard stays open with every entry intact.
    if (!checkEntries()) {
      return;
    }
    // Sections that are disabled pass an empty value. User bits need both the master box and their
    // own box; otherwise they pass "".
    boolean userOn = userEnableBox.isSelected();
    EFuseTask task = new EFuseTask(!exportOnlyButton.isSelected(),
        aesEnableBox.isSelected() ? getAesKey() : "",
        userOn && user32Box.isSelected() ? user32Field.getText().trim() : "",
        userOn && user128Box.isSelected() ? user128Field.getText().trim() : "",
        rsaEnableBox.isSelected() ? rsaField.getText().trim() : "",
        aesEnableBox.isSelected(), userOn,
        exportFileChooser.getResolvedText(), overwriteBox.isSelected(), rsaEnableBox.isSelected());
    // The wizard is disposed before the task starts, and the progress dialog is owned by the
    // project window instead.
    finishAndDispose();
    new ProgressDialog(view.getWindow(), task).start();
  }

  /**
   * Sends the collected values to the engine's eFuse programming entry, then refreshes the device
   * when it was programmed.
   * <p>
   * The engine entry names none of its arguments; they are passed in the order the wizard's pages
   * collect them: program (false for export only), AES key, user bits [31:0], user bits [127:0],
   * RSA key digest, an empty fifth value (the wizard has no page for it), AES key enabled, user
   * bits enabled, export file, overwrite, RSA key digest enabled.
   */
  private class EFuseTask extends MessageDialogBase {
    /**
     * Each value is copied out of the widgets at finish, so the task never reads a widget after
     * the wizard is disposed.
     */
    private final boolean program;
    private final String aesKey;
    private final String user32;
    private final String user128;
    private final String rsaDigest;
    private final boolean aesEnabled;
    private final boolean userEnabled;
    private final String exportFile;
    private final boolean overwrite;
    private final boolean rsaEnabled;

    EFuseTask(boolean program, String aesKey, String user32, String user128, String rsaDigest,
        boolean aesEnabled, boolean userEnabled, String exportFile, boolean overwrite, boolean rsaEnabled) {
      this.program = program;
      this.aesKey = aesKey;
      this.user32 = user32;
      this.user128 = user128;
      this.rsaDigest = rsaDigest;
      this.aesEnabled = aesEnabled;
      this.userEnabled = userEnabled;
      this.exportFile = exportFile;
      this.overwrite = overwrite;
      this.rsaEnabled = rsaEnabled;
    }

    @Override
    public String getTitle() {
      return TITLE;
    }

    @Override
    public String getProgressText() {
      // Export only is shown as exporting, because program is false only when "Export only" was
      // chosen.
      return program ? "Programming eFUSE registers..." : "Exporting eFUSE settings...";
    }

    @Override
    public void execute() {
      // The empty string is the fifth value, the one the wizard has no page for.
      HwCommands.programEFuse(device, program, aesKey, user32, user128, rsaDigest, "",
          aesEnabled, userEnabled, exportFile, overwrite, rsaEnabled);
      // An export-only run skips the device refresh.
      if (program) {
        HwCommands.refreshDevice(device, true);
      }
    }
  }
}
