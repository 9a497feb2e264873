/*
 * Property dialog pages for one selected source file. The general tab shows location, type,
 * library, size, copy history, attributes and used-in flags. A third IP tab is counted only when
 * the file's type is an IP type. onObjectSet stores the SrcFile, fills the controls from it in
 * refreshControls and updates the IP panel. The choosers, the change checks and the info actions
 * in this package all read that same sourceFile field. Edits stay in the controls until
 * applySettings, which runs when the general tab is selected. applySettings compares each showing
 * control with the file and sends every difference through FileTypeChanger or DesignActions.
 */
package ui.dlg.sourcefiles;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.DesignActions;
import ui.data.ComponentDisplay;
import ui.data.SelectableObject;
import ui.data.coregen.IpInstance;
import ui.data.design.CompositeFile;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.design.SetLibraryDialog;
import ui.dlg.design.SetTypeDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.time.Clock;
import ui.utils.i.i.render.SizeCellRenderer;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.fileset.SourceTreeModel;

public class SourceFilePropertiesPanel extends PropertyPanelsDialog
{
  /**
   * Tab indices. Only the general and IP tabs supply their own panels and titles here; every other
   * index is delegated to the base dialog.
   */
  public static final int TAB_GENERAL = 0;
  public static final int TAB_LOCATION = 1;

  public static final int TAB_IP = 2;
  public static final int TAB_OTHER = 3;

  private StatisticsTablePanel generalPanel;
  private JLabel missingFileLabel;
  private ResourceTextField locationField;
  private JLabel partLabel;
  private ResourceTextField partField;
  private TypeChooser typeChooser;
  private ResourceTextField typeField;
  private JLabel libraryLabel;
  private LibraryChooser libraryChooser;

  /**
   * One listener shared by every check box. It only tells the parent dialog that something was
   * modified; it changes nothing in the file.
   */
  private ActionListener changeListener;

  /**
   * The file being shown. It is package-private so the info actions and reason providers can reach
   * its composite file. It is null before the first onObjectSet and after clear, and most methods
   * below then return false or fall back.
   */
  SrcFile sourceFile;
  private ResourceTextField sizeField;
  private ResourceTextField modifiedField;

  private ResourceTextField copiedFromField;
  private ResourceTextField copiedOnField;
  private JLabel copiedFromLabel;
  private JLabel copiedOnLabel;
  private ResourceTextField readOnlyField;
  private ResourceTextField encryptedField;
  private ResourceTextField coreContainerField;
  private ResourceTextField copiedToField;
  private JLabel copiedToLabel;

  private CheckBox globalIncludeBox;
  private CheckBox enabledBox;
  private CheckBox externalMemoryBox;
  private CheckBox synthesisBox;
  private CheckBox implementationBox;
  private CheckBox simulationBox;
  private FormPanel usedInPanel;

  private IpPropertiesPanel ipPanel;
  /**
   * Becomes true the first time onRefresh switches to the IP tab, so later refreshes leave the
   * user's tab choice alone.
   */
  private boolean tabRedirected = false;

  public SourceFilePropertiesPanel(ProjectDesignWindow context,
      Component parentComponent)
  {
    super(context, parentComponent);
  }

  @Override
  protected void initContent()
  {
    // Builds the controls and the IP panel up front. refreshControls and the change checks
    // dereference these fields without null checks.
    buildControls();
    createPanel(TAB_LOCATION);
    createIpPanel();
  }

  /**
   * Type field with a browse button. A chosen type stays only in the text until applySettings
   * compares it with the file's current type.
   */
  private class TypeChooser extends BrowsableTextField
  {
    public TypeChooser(Component parentComponent, Resource2 columnTitle,
        boolean focused)
    {
      super(parentComponent, columnTitle, focused);
    }

    @Override
    protected boolean isBrowseAccepted()
    {
      // Requires sourceFile to be set. On cancel the text reverts to the file's current type, so a
      // half-made choice does not look like a pending change.
      SetTypeDialog dlg =
          new SetTypeDialog(SourceFilePropertiesPanel.this.context2, sourceFile.getFileType().name());
      dlg.showCentered();
      if (dlg.isFinished())
      {
        setText(dlg.getSelectedType());
        SourceFilePropertiesPanel.this.notifyParentModified();
      }
      else
      {
        setText(sourceFile.getFileType().name());
      }
      return true;
    }

    @Override
    protected String getObjectName()
    {
      return sourceFile != null ? sourceFile.getFileType().name() : null;
    }
  }

  /**
   * Library field with a browse button. Its text is compared with the file's library name by
   * libraryChanged.
   */
  private class LibraryChooser extends BrowsableTextField
  {
    public LibraryChooser(Component parentComponent, Resource2 columnTitle,
        boolean focused)
    {
      super(parentComponent, columnTitle, focused);
    }

    @Override
    protected boolean isBrowseAccepted()
    {
      SetLibraryDialog dlg = new SetLibraryDialog(SourceFilePropertiesPanel.this.context2);
      dlg.setLibrary(sourceFile.getLibraryName());
      dlg.showCentered();
      if (dlg.isFinished())
      {
        setText(dlg.getLibrary());
        SourceFilePropertiesPanel.this.notifyParentModified();
      }
      else
      {
        // On cancel the text is reset to the file's library, so libraryChanged reports no change.
        setText(sourceFile.getLibraryName());
      }
      return true;
    }

    @Override
    protected String getObjectName()
    {
      return sourceFile != null ? sourceFile.getLibraryName() : null;
    }
  }

  /**
   * Lays out the general tab one grid row at a time. n counts rows in the general table and m
   * counts rows in the used-in box; each row advances its counter once so no two rows share a grid
   * line.
   */
  private void buildControls()
  {
    // GENERAL TAB
    generalPanel = new StatisticsTablePanel();
    FormPanel p1 = generalPanel.getTable();
    int n = 0;

    enabledBox = new CheckBox("Enabled", false, Strings2.SrcFilePropPanels_ENABLED);
    // The enabled box is always created because refreshControls and enabledChanged use it. It is
    // only placed outside the lab environment; when it is not placed it never shows, and
    // enabledChanged stays false.
    if (!AppEnvironment.isVivadoLab())
    {
      p1.placeComponentX(0, n++, 2, GridBagConstraints.WEST, GridBagConstraints.NONE, 1.0,
          enabledBox);
    }

    missingFileLabel = new RecordableLabel("This file can not be found.");
    missingFileLabel.setForeground(Color.RED);
    p1.placeComponentX(0, n++, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0,
        missingFileLabel);

    String locationTitle = "Location" + ": ";
    locationField = p1.addTextFieldWithLabel(0, n, locationTitle, "", false);
    n++;

    typeChooser = new TypeChooser(null, Strings2.SrcFilePropPanels_TYPE, false);
    // In the lab environment the type appears in a plain text field instead of the chooser. The
    // chooser is still built because refreshControls sets its text; since it is not placed,
    // nameChanged stays false there.
    if (AppEnvironment.isVivadoLab())
    {
      typeField = p1.addTextFieldWithLabelKey(0, n, "Type:", "", Strings2.SrcFilePropPanels_TYPE, false, false);
    }
    else
    {
      p1.addLabel(0, n, "Type: ");
      p1.addComponentRow(1, n, typeChooser, false);
    }
    n++;

    // Part row; refreshControls shows it only for files with a composite extension.
    partLabel = p1.addLabel(0, n, "Part: ");
    String partKey = "Part";
    partField = p1.addTextFieldWithLabelKey(1, n++, null, "N/A", Strings2.SrcFilePropPanels_PART,
        false, false);

    libraryLabel = p1.addLabel(0, n, "Library: ");
    String libraryKey = "Library";
    libraryChooser = new LibraryChooser(null, Strings2.SrcFilePropPanels_LIBRARY, false);
    p1.addComponentRow(1, n, libraryChooser, false);
    n++;

    sizeField = p1.addTextFieldWithLabel(0, n, "Size: ", "", false);
    n++;

    modifiedField =
        p1.addTextFieldWithLabel(0, n, "Modified: ", "", false);
    n++;

    // Copied-to row; refreshControls shows it only for local files.
    copiedToLabel = p1.addLabel(0, n, "Copied to: ");
    copiedToField = p1.addTextFieldWithLabel(1, n, null, "", false);
    n++;

    copiedFromLabel = p1.addLabel(0, n, "Copied from: ");
    copiedFromField = p1.addTextFieldWithLabel(1, n, null, "", false);
    n++;
    copiedFromLabel.setLabelFor(copiedFromField);

    copiedOnLabel = p1.addLabel(0, n, "Copied on: ");
    copiedOnField = p1.addTextFieldWithLabel(1, n, null, "", false);
    n++;
    copiedOnLabel.setLabelFor(copiedOnField);

    JLabel ll = p1.addLabel(0, n, "Read-only: ");
    readOnlyField = p1.addTextFieldWithLabel(1, n, null, "", false);
    ll.setLabelFor(readOnlyField);
    n++;

    ll = p1.addLabel(0, n, "Encrypted: ");
    encryptedField = p1.addTextFieldWithLabel(1, n, null, "", false);
    ll.setLabelFor(encryptedField);
    n++;

    ll = p1.addLabel(0, n, "Core Container: ");
    coreContainerField = p1.addTextFieldWithLabel(1, n, null, "", false);
    ll.setLabelFor(coreContainerField);
    n++;

    globalIncludeBox = new CheckBox("Global include", false, Strings2.SrcFilePropPanels_GLOBAL_INCLUDE);
    // Starts hidden. refreshControls shows it only for an available Verilog or Verilog header file
    // whose file set type supports global includes.
    globalIncludeBox.setVisible(false);
    p1.placeComponentX(0, n++, 2, GridBagConstraints.WEST, GridBagConstraints.NONE, 1.0,
        globalIncludeBox);

    externalMemoryBox =
        new CheckBox("Enable external memory simulation", false,
            Strings2.SrcFilePropPanels_ENABLE_EXTERNAL_MEMORY_SIMULATION);
    p1.placeComponentX(0, n++, 2, GridBagConstraints.WEST, GridBagConstraints.NONE, 1.0,
        externalMemoryBox);

    // USED IN
    usedInPanel = new FormPanel(new TitledBorder2("Used In"));
    int m = 0;

    synthesisBox = new CheckBox("Synthesis", false, Strings2.SrcFilePropPanels_SYNTHESIS);
    usedInPanel.placeComponentX(0, m++, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0,
        synthesisBox);

    implementationBox = new CheckBox("Implementation", false, Strings2.SrcFilePropPanels_IMPLEMENTATION);
    usedInPanel.placeComponentX(0, m++, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0,
        implementationBox);

    simulationBox = new CheckBox("Simulation", false, Strings2.SrcFilePropPanels_SIMULATION);
    usedInPanel.placeComponentX(0, m++, 2, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0,
        simulationBox);

    // The used-in box takes a whole row of the general table, under all the single-line fields.
    p1.addComponentRow(0, n++, usedInPanel, true);

    changeListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SourceFilePropertiesPanel.this.notifyParentModified();
      }
    };
  }

  private void createIpPanel()
  {
    ipPanel = new IpPropertiesPanel(context2);
  }

  /**
   * A null result for any index other than the general and IP tabs makes the base dialog create
   * that page.
   */
  @Override
  public JPanel createItemPanel(int index)
  {
    JPanel panel = null;
    switch (index)
    {
      case TAB_IP:
        panel = ipPanel;
        break;
      case TAB_GENERAL:
        panel = generalPanel;
        break;
    }
    return panel == null ? super.createItemPanel(index) : panel;
  }

  /**
   * Returns null for any index other than the general and IP tabs.
   */
  StatisticsTablePanel getPanel(int index)
  {
    StatisticsTablePanel result = null;
    switch (index)
    {
      case TAB_IP:
        result = ipPanel;
        break;
      case TAB_GENERAL:
        result = generalPanel;
        break;
    }
    return result;
  }

  /**
   * Uses the panels' own names for the general and IP tabs; any other index, or a null name, falls
   * back to the base title.
   */
  @Override
  public String getItemTitle(int index)
  {
    String name = null;
    switch (index)
    {
      case TAB_IP:
        name = ipPanel.getName();
        break;
      case TAB_GENERAL:
        name = generalPanel.getName();
        break;
    }
    return name == null ? super.getItemTitle(index) : name;
  }

  @Override
  public Resource2 getItemLabelKey(int index)
  {
    Resource2 label = null;
    String labelStr = "";
    switch (index)
    {
      case TAB_GENERAL:
      {
        labelStr = "General";
        label = Strings2.SrcFilePropPanels_GENERAL;
        break;
      }
      case TAB_IP:
      {
        labelStr = "IP";
        label = Strings2.SrcFilePropPanels_IP;
        break;
      }
    }
    return label == null ? super.getItemLabelKey(index) : label;
  }

  /**
   * Two pages normally. A third page, the IP tab at index 2, is counted only when a source file is
   * set and its type is IP. For example, a non-IP file gives 2, so index 2 is not counted.
   */
  @Override
  public int getItemCount()
  {
    if (sourceFile == null)
      return 2;
    if (!isIpSource())
      return 2;
    return 3;
  }

  private boolean isIpSource()
  {
    return sourceFile != null && sourceFile.getFileType().isIp();
  }

  /**
   * The cast has no check, so the object must be a SrcFile. ensureInitialized is called before
   * refreshControls, which dereferences the controls.
   */
  @Override
  public void onObjectSet(SelectableObject object)
  {
    sourceFile = (SrcFile) object;
    ensureInitialized();
    refreshControls();
    // The panel content comes from the project's IP instance only when the source view is in its
    // IP section, the file is an IP type and an instance exists. In every other case the file
    // itself is used.
    if (context2.getConsoleFrame().getSourceView().getSelectedViewType() == SourceTreeModel.ViewSection.IP
        && isIpSource())
    {
      IpInstance instance = project.getIpMgr().getIpInstance(sourceFile);
      if (instance != null)
      {
        updatePanelContent(instance);
      }
      else
      {
        updatePanelContent(sourceFile);
      }
    }
    else
    {
      updatePanelContent(sourceFile);
    }
    refreshIpPanel();
  }

  @Override
  public void onRefresh()
  {
    // Switches once to the IP tab for an IP file, and only when the tab container already holds
    // more than TAB_IP tabs. With 2 tabs the check fails and the selection is unchanged.
    if (sourceFile != null && isIpSource()
        && getContext().getTabCount() > TAB_IP
        && tabRedirected == false)
    {
      tabRedirected = true;
      getContext().setSelectedIndex(TAB_IP);
    }
  }

  /**
   * Requires a non-null sourceFile. It runs from onObjectSet, and again through onItemClosed when
   * edits are discarded, so every control is reset to the file's values.
   */
  private void refreshControls()
  {
    missingFileLabel.setVisible(!sourceFile.isAvailable());
    File file = new File(sourceFile.getFullPath());
    locationField.setText(FileUtils3.toDisplayPath(file.getParent()));
    if (sourceFile.isLocal())
    {
      // Shows the copy location relative to the project by replacing the project directory text
      // with a placeholder. For example, a project at /work/p and a parent of /work/p/src give
      // <Project Directory>/src.
      String s = file.getParent().replace(project.getProjectDirectory(),
          "<" + "Project Directory" + ">");
      copiedToField.setText(FileUtils3.toDisplayPath(s));
    }
    copiedToField.setVisible(sourceFile.isLocal());
    copiedToLabel.setVisible(sourceFile.isLocal());

    String lib = sourceFile.getLibraryName();
    if (typeField != null)
    {
      typeField.setText(sourceFile.getFileType().name());
    }
    typeChooser.setText(sourceFile.getFileType().name());
    // The type can be edited only when the type allows changes, the file is not physical, the file
    // is available and the dialog is editable.
    typeChooser.setEnabled(sourceFile.getFileType().isTypeChangeable()
        && !sourceFile.isPhysicalFile()
        && sourceFile.isAvailable()
        && isEditable());

    if (sourceFile.hasCompositeExtension())
    {
      // A null sub-design part is shown as "No part found" rather than leaving the previous file's
      // part in the field.
      DeviceInfo di = sourceFile.getCompositeFile().getSubDesignPart();
      String ps = (di == null) ? "No part found" : ComponentDisplay.getDisplayText(di);
      partField.setText(ps);
      partLabel.setVisible(true);
      partField.setVisible(true);
    }
    else
    {
      partLabel.setVisible(false);
      partField.setVisible(false);
    }

    libraryLabel.setVisible(sourceFile.getFileType().hasLibrary());
    libraryChooser.setText(lib);
    libraryChooser.setVisible(sourceFile.getFileType().hasLibrary());
    // The library is editable under the same file conditions as the type, and only if the file's
    // library is not locked.
    libraryChooser.setEnabled(!sourceFile.isPhysicalFile() &&
        sourceFile.isAvailable() &&
        isEditable() &&
        !sourceFile.getAttrs().isLibraryLocked());

    // File size and last modification time
    sizeField.setText("N/A");
    // Both fields stay "N/A" unless the file exists on disk; they are overwritten further down.
    modifiedField.setText("N/A");
    // The listener is removed before setSelected and added back afterwards. This keeps
    // programmatic updates from calling notifyParentModified and keeps repeated refreshes from
    // registering the listener twice; each check box below follows the same pattern.
    globalIncludeBox.removeActionListener(changeListener);
    globalIncludeBox.setSelected(sourceFile.isGlobalInclude());
    FileSet fs = sourceFile.getFileSet();
    boolean visible = fs != null &&
        fs.getFileSetType().supportsGlobalInclude() &&
        sourceFile.isAvailable() &&
        (sourceFile.getFileType().isVerilogType() || sourceFile.getFileType()
            .isVerilogHeaderType());
    globalIncludeBox.setVisible(visible);
    globalIncludeBox.addActionListener(changeListener);
    enabledBox.removeActionListener(changeListener);
    enabledBox.setSelected(sourceFile.isEnabled());
    enabledBox.addActionListener(changeListener);
    enabledBox.setEnabled(!sourceFile.isPhysicalFile() &&
        sourceFile.isAvailable() &&
        sourceFile.getAttrs().isEnableEditable() &&
        isEditable());

    externalMemoryBox.setVisible(false);
    // Attributes
    readOnlyField.setText(sourceFile.isReadOnly() ? "Yes" : "No");
    encryptedField.setText(sourceFile.isEncrypted() ? "Yes" : "No");
    coreContainerField.setText(sourceFile.residesInCoreContainer(false) ?
        "Yes" : "No");

    // Used in
    boolean physicalFile = sourceFile.isPhysicalFile();

    boolean fileAvailable = sourceFile.isAvailable();

    // Disable checkboxes if the file is from a locked IP
    boolean notLockedIp = !isLockedIp(project, sourceFile) && !isFromLockedParent(sourceFile);

    // The used-in boxes are editable only for non-physical, available, editable files. The file
    // must also be neither a locked IP nor a child of a parent whose type locks its children.
    boolean enableCheckboxes = !physicalFile && fileAvailable && notLockedIp && isEditable();

    synthesisBox.removeActionListener(changeListener);
    synthesisBox.setSelected(sourceFile.getAttrs().isUsedInSynthesis());
    synthesisBox.addActionListener(changeListener);
    synthesisBox.setEnabled(enableCheckboxes);
    // Each used-in box is visible only if the file type says that flow applies. Hidden boxes are
    // then ignored by the change checks, because those require isShowing.
    synthesisBox.setVisible(sourceFile.getFileType().isSynthesisApplicable());

    implementationBox.removeActionListener(changeListener);
    implementationBox.setSelected(sourceFile.getAttrs().isUsedInImplementation());
    implementationBox.addActionListener(changeListener);
    implementationBox.setEnabled(enableCheckboxes);
    implementationBox.setVisible(sourceFile.getFileType().isImplementationApplicable());

    simulationBox.removeActionListener(changeListener);
    simulationBox.setSelected(sourceFile.getAttrs().isUsedInSimulation());
    simulationBox.addActionListener(changeListener);
    simulationBox.setEnabled(enableCheckboxes);
    simulationBox.setVisible(sourceFile.getFileType().isSimulationApplicable());

    // The whole used-in box is hidden when none of its check boxes applies, or when the file has
    // the "other" type.
    boolean bb = (synthesisBox.isVisible() || implementationBox.isVisible()
        || simulationBox.isVisible())
        && sourceFile.getFileType() != FileType.getOtherType();
    usedInPanel.setVisible(bb);

    // File.length and the last-modified time are only read for an existing file, so a missing file
    // keeps "N/A".
    if (file.exists())
    {
      sizeField.setText(SizeCellRenderer.formatSize(file.length()));
      modifiedField.setText(FileUtils3.formatLastModified(file, true));
    }

    // The copied-from and copied-on rows appear only for files with imported info; their text is
    // set only in that case.
    boolean hasImported = sourceFile.hasImportedInfo();
    copiedFromLabel.setVisible(hasImported);
    copiedFromField.setVisible(hasImported);

    copiedOnLabel.setVisible(hasImported);
    copiedOnField.setVisible(hasImported);
    if (hasImported)
    {
      copiedFromField.setText(FileUtils3.toDisplayPath(sourceFile.getImportedPath()));

      Date date = sourceFile.getImportedTime();
      copiedOnField.setText(Clock.formatDate(date, true));
    }
  }

  private void refreshIpPanel()
  {
    ipPanel.updateFromDesign(sourceFile);
  }

  /**
   * Only the location tab triggers activation. It calls the base onPanelActivated directly,
   * bypassing the override below.
   */
  @Override
  public void onItemChanged(int index)
  {
    if (index == TAB_LOCATION)
    {
      super.onPanelActivated();
    }
  }

  /**
   * Adds banner items only for IP files with a composite extension. A locked file gets the locked
   * message and its info action. Otherwise a non-empty locked reason gets the restricted message
   * and its action. Both actions show the same locked-reason text.
   */
  @Override
  public ArrayList<ActionItem> getToolbarItems()
  {
    ArrayList<ActionItem> items = super.getToolbarItems();
    if (isIpSource() && sourceFile.hasCompositeExtension())
    {
      if (sourceFile.getAttrs().isLocked())
      {
        items.add(new ActionItem("IP is locked", Strings2.SrcFilePropPanels_IP_LOCKED));
        items.add(new ActionItem("more info", new IpLockedInfoAction(this),
            Strings2.SrcFilePropPanels_MORE_INFO));
      }
      else if (!sourceFile.getCompositeFile().getLockedReason().isEmpty())
      {
        items.add(new ActionItem("IP is Restricted", Strings2.SrcFilePropPanels_IP_RESTRICTED));
        items.add(new ActionItem("more info", new IpRestrictedInfoAction(this),
            Strings2.SrcFilePropPanels_MORE_INFO));
      }
    }
    return items;
  }

  /**
   * Every IP-type file gets a warning-style banner, whether or not it is locked or restricted.
   */
  @Override
  public BannerPanel2.BannerStyleKind getMessageType()
  {
    if (isIpSource())
    {
      return BannerPanel2.BannerStyleKind.WARNING;
    }
    else
    {
      return super.getMessageType();
    }
  }

  /**
   * Refreshes the properties only once the panel container and action bar exist.
   */
  @Override
  protected void onPanelActivated()
  {
    if (panelContainer != null && actionBar != null)
    {
      propertiesPanel.refreshContent();
    }
  }

  @Override
  public boolean isItemModified(int itemIndex)
  {
    // The general tab's modified state comes from comparing its controls with the file, not from
    // the base dialog.
    if (itemIndex == TAB_GENERAL)
      return hasChanges2();
    return super.isItemModified(itemIndex);
  }

  boolean hasChanges2()
  {
    // The field is copied into a local so every check compares against the same file object.
    SrcFile sourceFile = this.sourceFile;

    // Each check returns false when sourceFile is null or its control is not showing, so hidden
    // controls never count as changes.
    return nameChanged(sourceFile)
        || libraryChanged(sourceFile)
        || globalIncludeChanged(sourceFile)
        || enabledChanged(sourceFile)
        || externalMemoryChanged(sourceFile)
        || synthesisChanged(sourceFile)
        || implementationChanged(sourceFile)
        || simulationChanged(sourceFile);
  }

  /**
   * Despite its name, this compares the type chooser's text with the file's current type name.
   */
  private boolean nameChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && typeChooser.isShowing()
        && !typeChooser.getText().equals(sourceFile.getFileType().name());
  }

  private boolean libraryChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && libraryChooser.isShowing()
        && !libraryChooser.getText().equals(sourceFile.getLibraryName());
  }

  private boolean globalIncludeChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && globalIncludeBox.isShowing()
        && globalIncludeBox.isSelected() != sourceFile.isGlobalInclude();
  }

  private boolean enabledChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && enabledBox.isShowing()
        && enabledBox.isSelected() != sourceFile.isEnabled();
  }

  private boolean externalMemoryChanged(SrcFile sourceFile)
  {
    // Like the other checks, this one requires the box to be showing.
    return sourceFile != null
        && externalMemoryBox.isShowing()
        && externalMemoryBox.isSelected() != sourceFile.getAttrs()
            .isExternalMemorySimulation();
  }

  private boolean synthesisChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && synthesisBox.isShowing()
        && synthesisBox.isSelected() != sourceFile.getAttrs().isUsedInSynthesis();
  }

  private boolean implementationChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && implementationBox.isShowing()
        && implementationBox.isSelected() != sourceFile.getAttrs()
            .isUsedInImplementation();
  }

  private boolean simulationChanged(SrcFile sourceFile)
  {
    return sourceFile != null
        && simulationBox.isShowing()
        && simulationBox.isSelected() != sourceFile.getAttrs().isUsedInSimulation();
  }

  @Override
  protected boolean supportsEditing()
  {
    return false;
  }

  /**
   * Returns false for a null file or in the lab environment. Otherwise it is true only for an
   * IP-type file whose IP instance exists and reports locked. The IP manager is queried before the
   * type test, so project must be non-null.
   */
  public static boolean isLockedIp(ProjectManager project, SrcFile srcFile)
  {
    if (srcFile == null || AppEnvironment.isVivadoLab())
    {
      return false;
    }
    IpInstance instance = project.getIpMgr().getIpInstance(srcFile);
    return srcFile.getFileType().isIp() && instance != null
        && instance.isLocked();
  }

  /**
   * Whether the file's parent composite file belongs to a source file of a locking type.
   */
  public static boolean isFromLockedParent(SrcFile srcFile)
  {
    // Walks up two links: from the file to its parent composite file, then to that composite
    // file's owning source file. A missing link at either step gives false.
    if (srcFile == null)
    {
      return false;
    }
    CompositeFile cf = srcFile.getParentCompFile();
    if (cf != null)
    {
      SrcFile ipiFile = cf.getParentSrcFile();
      if (ipiFile != null)
      {
        return ipiFile.getFileType().locksChildren();
      }
    }
    return false;
  }

  @Override
  public void onItemClosed(int itemIndex)
  {
    // Closing the general tab discards edits by reloading every control from sourceFile through
    // onObjectSet.
    if (itemIndex == TAB_GENERAL)
    {
      onObjectSet(sourceFile);
      onItemChanged(itemIndex);
    }
    super.onItemClosed(itemIndex);
  }

  @Override
  public void onItemSelected(int itemIndex)
  {
    // Selecting the general tab applies its pending edits.
    if (itemIndex == TAB_GENERAL)
    {
      applySettings(itemIndex);
    }
    if (itemIndex == TAB_LOCATION)
    {
      // For the location tab, onItemClosed runs only when checkReadOnlyProject returns false.
      if (!context2.checkReadOnlyProject())
      {
        onItemClosed(itemIndex);
      }
    }
    super.onItemSelected(itemIndex);
  }

  /**
   * All change flags are read before anything is written. The type change and the DesignActions
   * calls alter the file, and checks made later would compare against the new values. Nothing is
   * applied when checkReadOnlyProject returns false.
   */
  void applySettings(int tabIndex)
  {

    if (!context2.checkReadOnlyProject())
    {
      return;
    }
    SrcFile sourceFile = this.sourceFile;
    boolean libChanged = libraryChanged(sourceFile);
    boolean globalChanged = globalIncludeChanged(sourceFile);
    boolean enabledChanged = enabledChanged(sourceFile);
    boolean externalMemChanged = externalMemoryChanged(sourceFile);
    // A hidden box counts as cleared, so the flag passed on is false when the flow does not apply.
    boolean synBox = synthesisBox.isVisible() && synthesisBox.isSelected();
    boolean synChanged = synthesisChanged(sourceFile);
    boolean implBox = implementationBox.isVisible()
        && implementationBox.isSelected();
    boolean implChanged = implementationChanged(sourceFile);
    boolean simBox = simulationBox.isVisible()
        && simulationBox.isSelected();
    boolean simChanged = simulationChanged(sourceFile);
    // The DesignActions calls take lists, so the single file is wrapped in one.
    ArrayList<SrcFile> fileList = new ArrayList<SrcFile>();
    fileList.add(sourceFile);
    if (nameChanged(sourceFile))
    {
      String type = typeChooser.getText();
      // If the type change is refused, the tab is reloaded from the file and none of the other
      // edits is applied.
      boolean ok = FileTypeChanger.changeFileType(parentComponent, context2, fileList,
          type);
      if (!ok)
      {
        onItemClosed(tabIndex);
        return;
      }
      // After a type change the library chooser is reloaded from the file, unless the user edited
      // the library as well.
      if (!libChanged)
      {
        libraryChooser.setText(sourceFile.getLibraryName());
      }
    }
    if (libChanged)
    {
      String lib = libraryChooser.getText();
      // An invalid name shows an error and returns before the global-include, enabled and used-in
      // changes are applied, so those edits stay pending.
      if (!StringUtils2.isValidLibraryName(lib))
      {
        String message =
            "Illegal library name: " + lib + ". Please "
                + "choose another name.";
        HOptionPane.showTranslated(parentComponent, message, "Illegal Library Name",
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      DesignActions.setLibraryForFile(project, sourceFile, lib);
    }
    if (globalChanged)
    {
      DesignActions.setGlobalIncludeFiles(globalIncludeBox.isSelected(), project, fileList);
    }
    if (enabledChanged)
    {
      DesignActions.setEnabledFiles(enabledBox.isSelected(), project, fileList);
    }
    if (externalMemChanged)
    {
      DesignActions.visitFiles(externalMemoryBox.isSelected(), project, fileList);
    }
    if (synChanged)
    {
      DesignActions.setUsedInSynthesis(project, fileList, synBox);
    }
    if (implChanged)
    {
      DesignActions.setUsedInImplementation(project, fileList, implBox);
    }
    if (simChanged)
    {
      DesignActions.setUsedInSimulation(project, fileList, simBox);
    }
  }

  @Override
  public void clear()
  {
    // The file is dropped first, so the change checks and getItemCount treat the panel as empty.
    sourceFile = null;
    super.clear();
  }
}
