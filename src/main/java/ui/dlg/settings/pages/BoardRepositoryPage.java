package ui.dlg.settings.pages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ui.dlg.base.FileListDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.XHubUtils;
import ui.utils.check.FileFilters;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.components.IconTextPanel;

/**
 * Edits the list of board repository paths stored under boardStoreKey. The page counts as changed
 * only while the list differs from the stored paths.
 */
public class BoardRepositoryPage extends XhubSettingsPage {
  static private final String title = "Board Repository";
  static private final String boardStoreKey = "xilinx_board_store";
  private BoardStoreList boardList;
  
  private IconTextPanel noteLabel;
  
  //----------------------------------------------------------------------
  // Board repository path list
  //----------------------------------------------------------------------
  /** Editable list of board repository paths. */
  private class BoardStoreList extends FileListDialog {
    /**
     * One-shot 300 ms timer. Restarting it on every model event merges a burst of edits into a
     * single onStoreChanged call, made 300 ms after the last event.
     */
    private Timer refreshTimer = new Timer(300, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onStoreChanged();
      }
    }) {{
      setRepeats(false);
    }};
    public BoardStoreList() {
      super(BoardRepositoryPage.this, null, null, null, true);
      // track changes of repo paths...
      getListModel().addListDataListener(new ListDataListener() {
        @Override
        public void intervalAdded(ListDataEvent e) {
          refreshTimer.restart();
        }
        @Override
        public void intervalRemoved(ListDataEvent e) {
          refreshTimer.restart();
        }
        @Override
        public void contentsChanged(ListDataEvent e) {
          refreshTimer.restart();
        }
      });
      // Doubles the default list height, for example from 100 to 200 pixels.
      Dimension d = getScroller().getPreferredSize();
      getScroller().setPreferredSize(new Dimension(d.width, d.height*2));
    }
    @Override
    protected DefaultListCellRenderer createCellRenderer() {
      return new DefaultListCellRenderer() {
        private FileFilters iconProvider = new FileFilters();
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          // List values must be path strings; any other type throws ClassCastException here.
          File f = new File((String)value);
          // Paths that do not exist on disk are drawn in red. Existing ones keep the colour the
          // base renderer set, including the selection colour.
          setForeground(f.exists() ? getForeground() : Color.red);
          setIcon(iconProvider.getIcon(f));
          return this;
        }
      };
    }
  }
  
  
  
  /**
   * The parameters are:
   * @param owner - the dialog handle that opened the page
   */

  public BoardRepositoryPage(SettingsDialog owner) {
    super(owner, title);
  }

  @Override
  protected void initContent() {
    StatisticsTablePanel bodyPanel2 = new StatisticsTablePanel();
    FormPanel bodyPanel = bodyPanel2.getTable();
    
    int rowIndex = 0;
    // create the board store list
    boardList = new BoardStoreList();
    bodyPanel.addComponentRow(0, rowIndex++, boardList, true);     
    // Show note label with board download location
    String downloadDir = XHubUtils.getBoardStoreDownloadDir();
    noteLabel = (IconTextPanel)LayoutUtils.createInfoPanel("Note: Download location for boards from " + AppEnvironment.getProductName() + " Store  is \"" + downloadDir + "\".");
    bodyPanel.addComponentRow(0, rowIndex++, noteLabel, true);
      
    // set the final panel
    this.bodyPanel = bodyPanel2;
    syncBoardStore();
  }
  
  /**
   * Builds the page on first use and refreshes it from the board store settings.
   */
  @Override
  public void refresh5() {
    // built is set before ensureBuilt, so the page is built at most once through this path.
    if (!built) {
      built = true;
      ensureBuilt();
    }
    // Re-reads the stored paths on every refresh, so changes made outside this page appear in the
    // list.
    syncBoardStore();
    String downloadDir = XHubUtils.getBoardStoreDownloadDir();
    if (noteLabel != null) {
      noteLabel.setText("Note: Download location for boards from " + AppEnvironment.getProductName() + " Store is \"" + downloadDir + "\".");
    }
  }
  
  
  @Override
  protected String getDescription() {
    return "Specify a list of board repository paths.";
  }

  /**
   * Commits the board list to the Board Store.
   */
  @Override
  protected boolean saveSettings() {
    return commitBoardStore();
  }

  @Override
  protected void resetSettings() {
    // must re-copy the value from settings to GUI 
    syncBoardStore();
  }

  /** update changes to Baord Store */
  private boolean commitBoardStore() {
    ProjectManager project = host.getProject();
    // The same key and arguments are used in syncBoardStore and onStoreChanged, so all three
    // compare against the same list.
    List<String> pcStoreList = XHubUtils.getRepoPaths(boardStoreKey, null/*unused*/);
    if (boardList != null) {
      // List.equals is order-sensitive, so the same paths in a different order count as a change
      // and are written back.
      if (!boardList.getItems().equals(pcStoreList)) {
        // modify repoPaths of the local board store; cannot be done when a task runs...
        if (AppEnvironment.isTaskRunning()) {
          return false;
        }
        XHubUtils.setRepoPaths(this, project, boardStoreKey, boardList.getItems());
      }
    }
    return true;
  }
  
  /** copy the Board Store paths into the board list */
  private void syncBoardStore() {
    List<String> pcStoreList = XHubUtils.getRepoPaths(boardStoreKey, null/*unused*/);
    if (boardList != null) {
      // Entries are replaced only when they differ, so an equal list generates no model events.
      if (!boardList.getItems().equals(pcStoreList)) {
        // the underlying store changed; update the board list
        boardList.replaceEntries(pcStoreList);
      }
    }
  }
  /** marks the page as changed when the board list differs from the Board Store */
  private void onStoreChanged() {
    List<String> pcStoreList = XHubUtils.getRepoPaths(boardStoreKey, null/*unused*/);
    // If the list matches the store again, for example after an edit is undone, onCancel() is
    // called instead of onOk().
    boolean valid = boardList.getItems().equals(pcStoreList);
    if (!valid) {
      onOk();
    } else {
      onCancel();
    }
  }
}
