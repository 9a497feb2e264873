/*
 * Shows the Bitstream settings page of the project settings dialog: a status banner above a
 * property table that starts with the option set of the primary run's current flow stage. The
 * table is kept in step with the implementation page's run form. Edits made here are copied into
 * the implementation table through syncOptions and syncProperties(false). refreshCheckpoint and
 * syncProperties(true) copy the implementation values back into this table. The updating and
 * refreshingCheckpoint flags stop one page's reload from being pushed back as an edit. Nothing is
 * loaded or synced until initComponents has created optionsPage, because refresh and
 * syncProperties both return early while it is null.
 */
package ui.dlg.project.settings;

import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.utils.BasicTransferable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.DataTransferUtils;
import ui.data.common.CommonOptionSet;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.support.DeviceSupport;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentStage;
import ui.dlg.OptionPanel;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

////////////////////////////////
// Bitstream Page Settings
/////////////////////////////
public class BitstreamSettingsPage extends DialogPage {

  // ////// ATTRIBUTES ////////////////////////////////////////////
  protected ProjectManager project;
  protected ProjectSettingsDialog settingsDialog;
  protected FormPanel form;
  /**
   * While true, the table's change listener ignores property changes; refreshCheckpoint raises it
   * around reloads and then restores its earlier value.
   */
  protected boolean updating;
  /**
   * Set by the run pages while they refresh this page, so the refresh is not pushed back to them.
   */
  protected boolean refreshingCheckpoint;
  /** True once the run pages of the dialog have been built. */
  private boolean runPagesReady;
  /**
   * Primary run of the project; refresh reassigns it each time, so it follows changes made after
   * construction.
   */
  private Experiment config;
  /**
   * Stays null until initComponents runs; refresh, syncProperties and refreshCheckpoint treat null
   * as "page not built yet".
   */
  private OptionPanel optionsPage;
  /**
   * Holds only the banner, so refresh can swap in a new one and show whether an implemented design
   * is open now.
   */
  private Container statusHolder;

  // ////// METHODS //////////////////////////////////////////////

  /**
   * Constructor
   * 
   * @param dialog The parent dialog
   * @param title The page title
   */
  public BitstreamSettingsPage(ProjectSettingsDialog dialog, String title) {
    super(title, Icons.RUN_BITGEN.getIcon());
    this.settingsDialog = dialog;
    this.project = dialog.getProject();
    // initComponents reads this run's current flow stage to choose the first option set loaded
    // into the table.
    config = project.getPrimaryRun();
  }

  /**
   * Pairs rows of the implementation run form's table with rows of this page's table by equal
   * category and equal name after StringUtils2.trimChar with '*'. With fromOptions true it reloads
   * this page and writes implementation values into it; with false it writes this page's values
   * into the implementation table. Values go to column 1, at the row index counted by position in
   * the property list. It does nothing until both the run form and optionsPage exist.
   */
  public void syncProperties(boolean fromOptions) {
    if ((settingsDialog.implementationPage.getRunForm() == null) || (optionsPage == null)) {
      return;
    }

    PropertyTableModel impTable = settingsDialog.implementationPage.getRunForm().getPropertyTable().getPropertyTableModel();
    List<Property> implProps = impTable.getProperties();
    if (fromOptions) {
      // Reload first so the implementation values are written over freshly loaded option sets, not
      // over stale rows.
      refresh();
    }

    // Read after the refresh so the list reflects the settings that were just loaded.
    PropertyTableModel optTable = optionsPage.getPropertyTable().getPropertyTableModel();
    List<Property> optProps = optTable.getProperties();

    if (fromOptions) {
      for (Property impProp : implProps) {
        // Position of optProp in the list, used as the table row passed to setValueAt.
        int row = 0;
        for (Property optProp : optProps) {
          if (!optProp.getCategory().equals(impProp.getCategory()) || !StringUtils2.trimChar(optProp.getName(), '*').equals(StringUtils2.trimChar(impProp.getName(), '*'))) {
            row++;
            continue;
          }

          // A match with a null on either side is passed over and the search goes on, so a later
          // row with the same name can still match. The first match with both values set ends the
          // search.
          if ((optProp.getValue() != null) && (impProp.getValue() != null)) {
            if (!optProp.getValue().equals(impProp.getValue())) {
              optTable.setValueAt(impProp.getValue(), row, 1);
              // The name is copied as well, so the implementation page's '*' marking carries over
              // to this row.
              optProp.setName(impProp.getName());
            }
            break;
          }
          row++;
        }
      }
    } else {
      // Reverse direction: for each option row, find the implementation row with the same category
      // and trimmed name, and overwrite it.
      for (Property optProp : optProps) {
        int row = 0;
        for (Property impProp : implProps) {
          if (optProp.getCategory().equals(impProp.getCategory()) && StringUtils2.trimChar(optProp.getName(), '*').equals(StringUtils2.trimChar(impProp.getName(), '*'))) {
            Object optValObj = optProp.getValue();
            Object impValObj = impProp.getValue();
            // Non-String values, such as booleans, are copied only when both sides are non-null
            // and unequal. A null on either side skips that row and the search continues.
            if (!(optValObj instanceof String) && (optValObj != null)
                || !(impValObj instanceof String) && (impValObj != null)) {
              if ((optValObj != null) && (impValObj != null)) {
                if (!optValObj.equals(impValObj)) {
                  impTable.setValueAt(optValObj, row, 1);
                }
                break;
              }
              row++;
              continue;
            }

            // For String or null values, a non-empty option value replaces a different
            // implementation value. An empty option value clears a non-empty implementation one.
            // For example, option "" against implementation "-x" writes "" into the implementation
            // table. If both are empty, nothing is written.
            if (StringUtils2.isNotEmpty(optValObj)) {
              if (!optValObj.equals(impValObj)) {
                impTable.setValueAt(optValObj, row, 1);
              }
            } else if (StringUtils2.isNotEmpty(impValObj)) {
              impTable.setValueAt(optValObj, row, 1);
            }
            break;
          }
          row++;
        }
      }
    }
  }

  /**
   * Initialize the page
   */
  @Override
  public void initComponents() {
    super.initComponents();
    // If the Implementation page has no run form yet, that page is selected and then this one
    // again, so the Implementation page is shown before this table is built.
    if (settingsDialog.implementationPage.runForm == null) {
      settingsDialog.selectPage("Implementation");
      settingsDialog.selectPage("Bitstream");
    }
    ExperimentStage stage = config.getFlow().getCurrentStage();
    CommonOptionSet set = config.getStageOptions(stage);

    PropertyChangeListener changeListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent changeEvent) {
        // Changes caused by a reload are ignored. A real edit schedules a deferred push into the
        // implementation table.
        if (updating || refreshingCheckpoint) {
          return;
        }

        syncOptions(true);
        fireResetEvents();
      }
    };

    // The menu is checked on both press and release because platforms differ in which mouse event
    // reports isPopupTrigger.
    MouseAdapter mouseAdapter = new MouseAdapter() {
      public void mouseReleased(final MouseEvent evt) {
        showMenu(evt);
      }

      public void mousePressed(final MouseEvent evt) {
        showMenu(evt);
      }

      private void showMenu(final MouseEvent evt) {
        if (evt.isPopupTrigger()) {
          TreeTable table = optionsPage.getPropertyTable();
          if (table.equals(evt.getSource())) {
            JPopupMenu copyPasteMenu = new ResourcePopupMenu();
            Point p = evt.getPoint();
            int selRow = table.rowAtPoint(p);
            int selCol = table.columnAtPoint(p);
            // The right-clicked cell is selected first, so the copy and paste actions act on it.
            // Paste is offered only when that cell is editable.
            if ((selRow >= 0) && (selRow < table.getRowCount()) && (selCol >= 0) && (selCol < table.getColumnCount())) {
              table.changeSelection(selRow, selCol, false, true);
              String copyString = "Copy";
              copyPasteMenu.add(new ResourceMenuItem(DataTransferUtils.createCopyActionFor(table), PAResource3.ProjectSettingsBitstreamPage_COPY));

              if (table.isCellEditable(selRow, selCol)) {
                String pasteString = "Paste";
                copyPasteMenu.add(new ResourceMenuItem(DataTransferUtils.createPasteActionFor(table), PAResource3.ProjectSettingsBitstreamPage_PASTE));
              }
            }

            // Clicks outside any cell leave the menu empty, so nothing is shown.
            if ((copyPasteMenu.getComponentCount() > 0)) {
              copyPasteMenu.show(table, p.x, p.y);
            }
          }
        }
      }
    };

    // When a cell edit is committed, the value is pushed into the implementation table at once
    // (not deferred). This way, the dialog's OK handler, which calls stopCellEditing3, leaves both
    // tables in step.
    optionsPage = new OptionPanel(changeListener, mouseAdapter, PAResource3.ProjectSettingsBitstreamPage_OPTIONS_TABLE) {
      @Override
      public void onEditingChanged() {
        fireResetEvents();
        super.onEditingChanged();
      }

      @Override
      public void stopCellEditing3() {
        super.stopCellEditing3();
        syncOptions(false);
        fireResetEvents();
      }

    };
    final PropertyTable propertyTable = optionsPage.getPropertyTable();
    // Copy exports the lead-selected cell as its display string, both as plain text and wrapped in
    // html tags. With no valid lead cell, the handler's default copy is used.
    // setAcceptImport(true) lets the table accept pasted data.
    propertyTable.setTransferHandler(new ContextSensitiveTableTransferHandler() {
      {
        setAcceptImport(true);
      }

      protected Transferable createTransferable(JComponent y) {
        int row = propertyTable.getSelectionModel().getLeadSelectionIndex();
        int col = propertyTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if ((row >= 0) && (row < propertyTable.getRowCount()) && (col >= 0) && (col < propertyTable.getColumnCount())) {
          Object value = propertyTable.getValueAt(row, col);
          String stringValue = convertElementToString(propertyTable, row, col, value);

          return new BasicTransferable(stringValue, "<html>" + stringValue + "</html>");
        } else {
          return super.createTransferable(y);
        }
      }
    });

    // loadSettings takes an iterator, so the single stage option set is wrapped in a list.
    ArrayList<CommonOptionSet> al = new ArrayList<CommonOptionSet>();
    al.add(set);
    optionsPage.loadSettings(al.iterator(), true);

    form = new FormPanel();

    statusHolder = new Container();
    statusHolder.setLayout(new BorderLayout());
    statusHolder.add(createStatusPanel());
    // The banner takes row 0 of the form, above the options table.
    form.addComponentRow(0, 0, statusHolder, true, true);

    form.addComponentWithInsets(optionsPage, 4, 4, 4, 4);
    settingsDialog.implementationPage.refreshCheckpointLater();
    addContent(form);
  }

  /**
   * Builds a status banner with exactly one item. If the active design window has a current design
   * with a floorplan handle, the item carries a configure action; otherwise it is a plain note.
   * The check happens at build time, so refresh rebuilds the banner to pick up designs opened
   * later.
   */
  private Component createStatusPanel() {
    final BannerAction noteAction = new BannerAction() {
      @Override
      public void actionPerformed(final ActionEvent actionEvent) {
        final ProjectDesignWindow win = PlanAhead.getInstance().getActiveDesign();
        final FloorplanView main = win != null ? win.asDebuggableView() : null;
        final Design d = main != null && main.getProject() != null ? main.getCurrentDesign() : null;
        final AppWindow c = win != null ? win.getAppWindow() : null;
        // The device architecture comes from the open design's package, or else from the active
        // window project's device architecture.
        final ArchitectureRef arch = d != null ? d.getPackage() : win != null && win.getProject() != null ? win.getProject().getDeviceArch() : null;

        // The state is checked again when clicked: an unsupported device family gets an
        // information message. A design with a floorplan runs the CONFIG_BITSTREAM command.
        // Anything else asks the user to open a design.
        if ((arch != null) && !DeviceSupport.isBitstreamConfigurable(arch)) {
          HOptionPane.showTranslated(c, "Cannot change netlist-related bitstream properties for '" + arch.getFamilyName() + "' devices. Try a different device family.", "Cannot Configure Bitstream Design Properties", JOptionPane.INFORMATION_MESSAGE);
        } else if ((d != null) && (d.getFloorplanHandle() != null)) {
          final CommandHandler ch2 = main.getCommandHandler(CommandId.CONFIG_BITSTREAM);
          assert ch2 != null && ch2.isExecutable() && ch2.isVisibleState() : "should never hit this";
          ch2.execute();
        } else {
          HOptionPane.showTranslated(c, "Open a design with a netlist before changing these bitstream properties.", "Unable to find open Design", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    };

    final ProjectDesignWindow win = PlanAhead.getInstance().getActiveDesign();
    final FloorplanView wcf = win != null ? win.asDebuggableView() : null;
    final Design d = wcf != null && wcf.getProject() != null ? wcf.getCurrentDesign() : null;
    boolean configurable = d != null && d.getFloorplanHandle() != null;
    BannerPanel2 bgc = new BannerPanel2(false);
    ActionItem item;
    if (configurable) {
      item = new ActionItem("Configure additional bitstream settings.", noteAction, PAResource3.ProjectSettingsBitstreamPage_CONFIGURE_ADDITIONAL_BITSTREAM_SETTINGS);
    } else {
      item = new ActionItem("Note: Additional bitstream settings will be available once you open an implemented design.", PAResource3.ProjectSettingsBitstreamPage_NOTE_ADDITIONAL_BITSTREAM_SETTINGS);
    }
    ;
    List<ActionItem> itemList = new ArrayList<ActionItem>(Arrays.asList(item));
    bgc.setItems(itemList);
    bgc.setStyle(BannerPanel2.BannerStyleKind.STATUS);
    return bgc;
  }

  /**
   * Apply the new settings
   * 
   * @return true if new settings successfully applied
   */
  @Override
  protected boolean apply() {
    // Writes nothing and always reports success. This page's edits reach the implementation table
    // through syncOptions instead.
    final boolean ret = true;
    return ret;
  }

  public OptionPanel getOptionsPage() {
    return optionsPage;
  }

  /** The panel holding this page's option settings; null until the page is initialized. */
  public OptionPanel getSettingsPanel() {
    return optionsPage;
  }

  /** Called by the run pages once they are built, so this page may read their run form. */
  public void setRunPagesReady(boolean ready) {
    runPagesReady = ready;
  }

  /**
   * Reloads this page after the implementation run changed. With fromOptions the page takes the
   * implementation page's values. Does nothing until the run pages exist and this page is built.
   */
  public void refreshCheckpoint(boolean fromOptions) {
    if (!runPagesReady || optionsPage == null) {
      return;
    }
    // The earlier flag value is saved and restored in finally, so a nested call does not clear an
    // outer caller's suppression, and an exception does not leave the flag set.
    boolean wasUpdating = updating;
    updating = true;
    try {
      if (fromOptions) {
        syncProperties(true);
      } else {
        refresh();
      }
    } finally {
      updating = wasUpdating;
    }
  }

  /**
   * Rebuilds the banner, even before the table exists. It then reloads every option set, taken
   * from the implementation run form when that form is built (so edits not yet applied there are
   * shown), or else from the primary run's stored run options.
   */
  protected void refresh() {
    if (statusHolder != null) {
      statusHolder.removeAll();
      statusHolder.add(createStatusPanel());
    }
    if (optionsPage == null) {
      return;
    }

    config = project.getPrimaryRun();

    Iterator iter;
    if (settingsDialog.implementationPage != null && settingsDialog.implementationPage.runForm != null) {
      iter = settingsDialog.implementationPage.runForm.getOptions().getOptionSets();
    } else {
      iter = config.getRunOptions().getOptionSets();
    }
    optionsPage.loadSettings(iter, true);
  }

  @Override
  protected void reset2() {
    // Reset here means reloading from the current sources, not restoring values saved when the
    // page opened.
    refresh();
  }

  /**
   * With asyncOk true the push waits until the current event has been handled. With false it runs
   * immediately.
   */
  protected void syncOptions(boolean asyncOk) {
    if (!asyncOk) {
      syncOptionsQuietly();
      return;
    }

    // Sync once the current event has been handled
    SwingUtilities.invokeLater(() -> syncOptionsQuietly());
  }

  private void syncOptionsQuietly() {
    // The implementation page's refreshingCheckpoint flag is raised for the whole push and cleared
    // afterward, in the same way that this page's own flag mutes its listener.
    settingsDialog.implementationPage.refreshingCheckpoint = true;
    syncProperties(false);
    settingsDialog.implementationPage.refreshingCheckpoint = false;
  }
}
