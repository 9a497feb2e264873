/*
 * Edits the store download location and the HTTP proxy, and writes both when the page is applied.
 * The controls are built lazily: ensureBuilt does nothing until loadSettings sets the built flag,
 * so loadSettings must be called before any other method touches the fields. Edits call onOk
 * through key, document, focus and radio listeners. isActive validates the inputs, refuses to
 * apply while a task runs, moves the download directory entries in the example and board
 * repository lists, reloads those two pages, and stores the proxy as "host:port" or as an empty
 * string.
 */
package ui.dlg.settings.pages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.ParseException;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.frmwork.resource.Resource2;

/** Base class for xhub settings pages. It is a SectionDialogPanel
 * which is used inside Settings dialog that can hold various entries.
 * */
public class XhubSettingsPage extends PreferencesPage {

  /**
   * The title is computed once when the class loads, from the product name at that moment.
   */
  private final static String storeTitle = AppEnvironment.getProductName() + " Store";

  /**
   * These bounds serve both as the spinner model limits and as the range checked in validatePort.
   */
  private static final int MIN_PORT = 1;
  private static final int MAX_PORT = 65535;

  protected ColorScheme settings = ColorScheme.getInstance();

  private FilePathField downloadLocationField;
  private String downloadLocation;

  private ResourceTextField proxyHostField;
  private ResourceSpinner proxyPortSpinner;
  private ResourceRadioButton noProxyButton;
  private ResourceRadioButton manualProxyButton;

  /**
   * Stays false until the first loadSettings call, which makes ensureBuilt start building;
   * subclasses use the same flag.
   */
  protected boolean built = false;

  protected transient ActionListener changeListener = new ActionListener() {

    @Override
    public void actionPerformed(ActionEvent e) {
      onOk();
    }
  };

  /** Creates the store settings page.
   * @param host The owner
   */
  public XhubSettingsPage(SettingsDialog host) {
    super(host, storeTitle);
  }

  /** Creates the store settings page.
   * @param host The owner
   * @param header The header name
   */
  public XhubSettingsPage(SettingsDialog host, String header) {
    super(host, header, storeTitle);
  }

  @Override
  public void ensureBuilt() {
    // Each call made while built is true runs buildPanel and initLayout again; loadSettings calls
    // it only on the call that sets the flag.
    if (built == true) {
      buildPanel();
      initLayout();
    }
  }

  @Override
  protected void buildPanel() {
    JPanel topPanel = new JPanel(new BorderLayout());
    topPanel.setBorder(FormPanel.createDefaultBorder());

    FormPanel form = new FormPanel();
    int row = 0;

    form.addComponentRow(0, row++, createLocationPanel(), true);
    form.addComponentRow(0, row, createProxyPanel(), true);

    topPanel.add(form);
    bodyPanel = topPanel;
  }

  /**
   * Setting the editor text fires the document listener, which calls onOk only when the text
   * differs from the stored location.
   */
  public void loadSettings() {

    if (built == false) {
      built = true;
      ensureBuilt();
    }

    downloadLocation = XHubUtils.getRepoStatus();
    downloadLocationField.getEditor().setText(downloadLocation);
  }

  /**
   * Creates the panel to add download location to settings dialog.
   * @return
   */
  private JPanel createLocationPanel() {

    FormPanel form = new TitledPanel("Configure Download Location");
    form.addLabel(0, 0, "Download location:", false);

    downloadLocation = XHubUtils.getRepoStatus();
    Resource2 tooltip = Strings2.SettingsXhubPage_SPECIFY_DOWNLOAD_LOCATION;

    downloadLocationField = new FilePathField(host, "Specify download location", downloadLocation, true, true, tooltip);
    form.addComponentRow(1, 0, downloadLocationField, true);
    // The width is set to 300 scaled for the screen, and the field keeps its own preferred height.
    downloadLocationField.setPreferredSize(ComponentUtils.scaledDimension(300, downloadLocationField.getPreferredSize().height));
    // Every key release calls onOk, even keys that leave the text unchanged, such as arrow keys.
    downloadLocationField.getEditor().addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        onOk();
      }
    });

    downloadLocationField.getEditor().getDocument().addDocumentListener(new DocumentListener() {

      public void changedUpdate(DocumentEvent e) {
        updateDownloadLocation();
      }

      public void removeUpdate(DocumentEvent e) {
        updateDownloadLocation();
      }

      public void insertUpdate(DocumentEvent e) {
        updateDownloadLocation();
      }

      // The stored location is read again on every edit and overwrites downloadLocation; onOk is
      // called only when the editor text differs from it.
      public void updateDownloadLocation() {
        downloadLocation = XHubUtils.getRepoStatus();
        String pathStr = downloadLocationField.getCheckedText(false, false);
        if (!downloadLocation.equals(pathStr)) {
          onOk();
        }
      }
    });

    return form;
  }

  private JPanel createProxyPanel() {

    String proxyUrl = XHubUtils.getHttpProxy();
    String host = "";
    String port = "";

    if (StringUtils2.isNotEmpty(proxyUrl)) {
      // A stored value such as "name:8080" splits into host "name" and port "8080"; tokens after
      // the second are ignored.
      String[] proxyTokens = proxyUrl.split(":");
      if (proxyTokens != null && proxyTokens.length > 1) {
        // proxyUrl keeps only the host name from here on
        proxyUrl = proxyTokens[0];
        port = proxyTokens[1];
      }
    }

    FormPanel form = new TitledPanel("Configure Proxy");
    int row = 0;
    ButtonGroup proxyGroup = new ButtonGroup();

    // The item listeners on both radios enable the host and port controls only while manual
    // configuration is selected.
    noProxyButton = form.addRadioButton(0, row++, "No proxy", Strings2.SettingsXhubPage_NO_PROXY, proxyGroup, true, true, false);
    noProxyButton.addActionListener(changeListener);
    noProxyButton.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        setProxyFieldsEnabled(!noProxyButton.isSelected());
      }
    });

    manualProxyButton = form.addRadioButton(0, row++, "Manual proxy configuration", Strings2.SettingsXhubPage_MANUAL_PROXY_CONFIGURATION, proxyGroup, true, false, false);
    manualProxyButton.addActionListener(changeListener);
    manualProxyButton.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        setProxyFieldsEnabled(manualProxyButton.isSelected());
      }
    });

    FormPanel hostPanel = new FormPanel();
    int hRow = 0;
    int hCol = 0;
    proxyHostField = hostPanel.addTextFieldWithLabel(0, hRow++, "Host Name:", "proxysg", Strings2.SettingsXhubPage_HOST_NAME, true, true);
    proxyHostField.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        onOk();
      }
    });

    hostPanel.addLabel(hCol++, hRow, "Port:", false);
    String tooltip = "Port";
    // The spinner starts at 8080 within 1 to 65535. Losing focus calls onOk and then validatePort,
    // which calls onOk again.
    proxyPortSpinner = new ResourceSpinner(new SpinnerNumberModel(8080, MIN_PORT, MAX_PORT, 1), Strings2.SettingsXhubPage_PORT) {

      @Override
      public void onFocusLost() {
        onOk();
        validatePort();
      }
    };
    // The "#" pattern shows no grouping separator, so 8080 displays as "8080" and not as "8,080".
    JSpinner.NumberEditor spinnerEditor = new JSpinner.NumberEditor(proxyPortSpinner, "#");
    proxyPortSpinner.setEditor(spinnerEditor);

    hostPanel.addComponentRow(1, hRow++, proxyPortSpinner, false);
    JPanel hostIndentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    hostIndentPanel.add(Box.createVerticalBox());

    hostIndentPanel.add(hostPanel);
    form.addComponentRow(0, row++, hostIndentPanel, true);

    // The stored proxy decides the starting state: a value fills host and port and selects manual
    // configuration, and no value selects no proxy.
    if (StringUtils2.isNotEmpty(proxyUrl)) {
      proxyHostField.setText(proxyUrl);
      Integer portNumber = Integer.parseInt(port);
      proxyPortSpinner.setValue(portNumber);
      manualProxyButton.setSelected(true);
    } else {
      noProxyButton.setSelected(true);
    }
    // noProxyButton is created already selected, so selecting it again fires no item event; this
    // call sets the enabled state directly for that case.
    setProxyFieldsEnabled(!noProxyButton.isSelected());

    return form;
  }

  /**
   * Utility to enable/disable textboxes.
   *
   * @param enabled
   */
  private void setProxyFieldsEnabled(boolean enabled) {
    proxyHostField.setEnabled(enabled);
    proxyPortSpinner.setEnabled(enabled);
  }

  private boolean validatePort() {
    boolean valid = true;
    Integer portNumber;
    try {
      // The raw editor text goes through the formatter, so text that fails to parse, such as
      // "8o80", is invalid; a value like 70000 falls outside the range and is also invalid.
      portNumber = Integer.valueOf(proxyPortSpinner.getTextField3().getFormatter().stringToValue(proxyPortSpinner.getTextField3().getText()).toString());
    } catch (NumberFormatException | ParseException nfe) {
      valid = false;
      portNumber = null;
    }
    if (portNumber != null && (portNumber > MAX_PORT || portNumber < MIN_PORT))
      valid = false;

    if (!valid) {
      proxyPortSpinner.getTextField3().setForeground(Color.RED);
      proxyPortSpinner.setToolTipText("Please enter a value between " + MIN_PORT + " and " + MAX_PORT);
    } else {
      proxyPortSpinner.getTextField3().setForeground(Color.black);
      proxyPortSpinner.setToolTipText(null);
    }
    // onOk runs whatever the result, and the focus-lost handler ignores the returned flag.
    onOk();
    return valid;
  }

  @Override
  protected String getDescription() {
    return "Configure download location for " + AppEnvironment.getProductName() + " store.";
  }

  /**
   * Validates and applies the settings of this page.
   */
  @Override
  protected boolean isActive() {

    // Validation runs first, then the running task check, and only after both pass is anything
    // written; an early false leaves location and proxy untouched.
    if (!validateInputs()) {
      return false;
    }

    if (AppEnvironment.isTaskRunning()) {
      return false;
    }

    // update the download location
    String pathStr;
    if (downloadLocationField != null) {
      pathStr = downloadLocationField.getCheckedText(false, false);
      if (StringUtils2.isNotEmpty(pathStr)) {
        File file = new File(pathStr);
        if (!file.exists() || !file.isDirectory() || !file.canRead()) {
          HOptionPane.showTranslated(host, "Invalid download location, choose a valid location.", AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      // The location is applied only when the field text differs from the stored location; an
      // equal value skips the list updates and the page reloads.
      downloadLocation = XHubUtils.getRepoStatus();
      if (!downloadLocation.equals(pathStr)) {
        // The store directories are read before isRepoAvailable is called, and replaceListValue
        // reads them again after that call, so each earlier directory entry can be swapped for the
        // later one.
        String storeDir1 = XHubUtils.getStoreDownloadDir(XHubUtils.exampleStoreName);
        String storeDir2 = XHubUtils.getStoreDownloadDir(XHubUtils.boardStoreName);
        String paths = pathStr;
        // An empty field is passed to isRepoAvailable as "{}".
        if (pathStr.equals("")) {
          paths = "{}";
        }
        XHubUtils.isRepoAvailable(paths);
        replaceListValue(XHubUtils.exampleStoreName, storeDir1);
        replaceListValue(XHubUtils.boardStoreName, storeDir2);
        downloadLocation = pathStr;

        // refresh panels if repolist changes
        host.exampleRepositoryPage.loadSettings();
        host.boardRepositoryPage.loadSettings();
      }
    }

    // update the proxy
    if (noProxyButton != null) {
      // With no proxy, the stored value is cleared only if it is not already empty. With manual
      // configuration, host "name" and port 3128 become "name:3128", written only when that
      // differs from the stored value.
      if (noProxyButton.isSelected()) {
        String proxy = XHubUtils.getHttpProxy();
        if (!proxy.isEmpty()) {
          XHubUtils.setHttpProxy("");
        }
      } else {
        String str = proxyHostField.getText() + ":" + proxyPortSpinner.getIntValue();
        String proxy = XHubUtils.getHttpProxy();
        if (!StringUtils2.areEqual(str, proxy)) {
          XHubUtils.setHttpProxy(proxyHostField.getText() + ":" + proxyPortSpinner.getIntValue());
        }
      }
    }
    return true;
  }

  /**
   * Update displayed repo paths list with download location.
   *
   * @param oldStr
   * @param newStr
   */
  private void replaceListValue(String oldStr, String newStr) {
    // oldStr is used as the store name key. Example: a list [A, D1, B] where D1 equals newStr and
    // D2 is the directory read now becomes [A, D2, B]; if newStr is absent, D2 goes in at index 0;
    // if D2 is already listed, nothing is added.
    List<String> repoPaths = XHubUtils.listRepoPaths(oldStr);
    String storeDir1 = XHubUtils.getStoreDownloadDir(oldStr);
    int index = 0;
    if (repoPaths.contains(newStr)) {
      index = repoPaths.indexOf(newStr);
      repoPaths.remove(newStr);
    }
    if (!repoPaths.contains(storeDir1)) {
      repoPaths.add(index, storeDir1);
    }
    XHubUtils.setRepoPaths(this, host.getProject(), oldStr, repoPaths);
  }

  /**
   * An empty location passes and is later applied as "{}"; the proxy port is not checked here,
   * only the host name when manual configuration is selected.
   */
  private boolean validateInputs() {
    // validate download path

    String pathStr;
    if (downloadLocationField != null) {
      pathStr = downloadLocationField.getCheckedText(false, false);
      if (StringUtils2.isNotEmpty(pathStr)) {
        File file = new File(pathStr);
        if (!file.exists() || !file.isDirectory() || !file.canRead()) {
          HOptionPane.showTranslated(host, "Invalid download location, choose a valid location", AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    }

    // validate proxy
    if (manualProxyButton != null) {
      if (manualProxyButton.isSelected()) {
        String proxy = proxyHostField.getText();
        if (!StringUtils2.isNotEmpty(proxy)) {
          HOptionPane.showTranslated(this, "Please enter valid proxy url.", "Invalid Proxy", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    }


    return true;
  }

  @Override
  protected void resetFields() {
    // Only the location field is reset, to the last value held in downloadLocation; the proxy
    // controls keep their current state.
    if (downloadLocationField != null) {
      downloadLocationField.getEditor().setText(downloadLocation);
    }
  }

  public void refresh() {
    // Refreshing is the same as loading, so the first call also builds the page.
    loadSettings();
  }
}
