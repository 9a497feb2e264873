/*
 * Lets the user pick IP core definitions from a CoreTreeTable with a search panel, and on submit
 * adds each one's VLNV key as a sub-core of the file group. Each tree refresh first copies the
 * user's flat-list and compatible-only settings from ColorScheme into fields. It then forces a
 * flat, show-all view. restoreSettings writes the saved values back on both submit and cancel, so
 * the forced view does not persist.
 */
package ui.dlg.businterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.FileGroup;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.frmwork.ColorScheme;
import ui.utils.swing.border.BorderFactory2;
import ui.views.ProjectDesignWindow;
import ui.views.catalog.CoreTreeTable;

/**
 * This dialog Select a list of IP design/statically defined IP that an be used as sub-core reference
 * under a IP package file group.
 */
public class AddSubCoreReferenceDialog extends StandardDialog2 {
  private final ProjectDesignWindow ipView;
  private CoreTreeTable ipTree;
  private final FileGroup fileGroup;
  private boolean showFlatList;
  private boolean showCompatibleOnly;
  /**
   * Constructor.
   * @param  _ipView        parent package ip view.
   * @param  fg             ip file group.
   */
  public AddSubCoreReferenceDialog(final ProjectDesignWindow _ipView, final FileGroup fg) {
    super(_ipView.getWindow(), "Add Sub-Core Reference");
    ipView = _ipView;
    fileGroup = fg;
  }

  /** {@inheritDoc} */  
  @Override
  protected Component createBodyComponent() {
    // The tree gets an empty popup menu, so right-clicking offers no actions inside this dialog.
    ipTree = new CoreTreeTable(ipView, null) {
      /** {@inheritDoc} */
      @Override
      protected void populateMenu(final JPopupMenu jPopupMenu) {
      }
      /** {@inheritDoc} */
      @Override
      protected void refreshTable() {
        // The settings are read before the view is forced, so the fields hold the user's values.
        // The tree's current state is used when a setting is absent.
        AddSubCoreReferenceDialog.this.showFlatList = ColorScheme.getInstance().getBoolSetting("SHOW_FLAT_IP_LIST", isFlatList());
        AddSubCoreReferenceDialog.this.showCompatibleOnly = ColorScheme.getInstance().getBoolSetting("SHOW_COMPATIBLE_IP_ONLY", isCompatibleOnly());
        setShowAll(true);
        setCompatibleOnly(false);
        setFlatList(true);
        super.refreshTable();
        table3.setShowsRootHandles(false);
        // Detaches the tree's usual mouse handler from the table while it is shown here.
        getTable3().removeMouseListener(mouseHandler);
      }
      // Overridden so the forced compatible-only change in refreshTable sets only the tree's field
      // and is not written to the settings.
      @Override
      public void setCompatibleOnly(boolean value) {
        //do not save user's settings.
        this.showCompatibleOnly = value;
      }
    };

    // The search box filters through the tree's own filter controller.
    final SearchPanel searchPanel = new SearchPanel(ipTree.getResource()) {
      /** {@inheritDoc} */
      @Override
      public FilterController getFilterController() {
        return ipTree.getFilterController();
      }
    }; 
    searchPanel.setSearchShown(true);
    if (ipTree.getScrollPane() != null) {
      ipTree.getScrollPane().setBorder(BorderFactory2.createContentBorder());
    }
    final JPanel pnl = new JPanel(new BorderLayout());
    pnl.add(ipTree, BorderLayout.CENTER);
    pnl.add(searchPanel, BorderLayout.NORTH);
    return pnl;
  }

  /** {@inheritDoc} */
  @Override
  protected String getTitleText() {
    return String.format("Select IP to be used as references in File Group: %s", IpCatalog.getGroupLabel(fileGroup));
  }

  /**
   * Initialize and show this dialog.
   */
  @Override
  public void showCentered() {
    this.init();
    super.showCentered();
  }

  /** {@inheritDoc} */
  @Override
  public void submit() {
    super.submit();
    final StringList list = new StringList();
    fileGroup.fillReferences(list);
    // The group's existing references are copied into a set, so each key is a single lookup.
    final HashSet<String> existiingItems = new HashSet<>();
    list.copyTo(existiingItems);
    // Only CoreDefinition objects are taken. For each one, addSubcore is called whether or not its
    // key was already referenced.
    for (SelectableObject t : ipTree.getAllObjects()) {
      if ((t != null) && (t instanceof CoreDefinition)) {
        final String key = ((CoreDefinition) t).getVLNV().getKey();
        if (!existiingItems.contains(key)) {
          list.addItem(key);
        }
        PackagerActions.addSubcore(fileGroup, key);
      }
    }
    // Writes the user's view settings back after the references have been added.
    restoreSettings();
  }

  /** {@inheritDoc} */
  @Override
  public void cancel() {
    restoreSettings();
    super.cancel();
  }
  
  /**
   * Writes back the values captured in refreshTable.
   */
  private void restoreSettings()   {
    ColorScheme.getInstance().setBoolSetting("SHOW_FLAT_IP_LIST", showFlatList);
    ColorScheme.getInstance().setBoolSetting("SHOW_COMPATIBLE_IP_ONLY", showCompatibleOnly);
  }
}
