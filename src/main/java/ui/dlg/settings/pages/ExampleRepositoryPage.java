/*
 * Shows and edits the list of example project repository paths stored under one key and saves that
 * list when the page is applied. Edits to the list model restart a short one-shot timer, and when
 * it fires the list is compared with the stored paths to call onOk or onCancel. The page builds
 * itself on the first loadSettings call through the built flag it inherits, and then reloads the
 * list and the download location note.
 */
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
 * Settings page listing the example project repository paths.
 *
 */
public class ExampleRepositoryPage extends XhubSettingsPage {

  private static final String exampleTitle = "Example Project Repository";
  /**
   * The same key is used for reading and for writing the repository paths, so load, compare and
   * save always work on the same stored list.
   */
  private static final String REPOSITORY_KEY = "Vivado_example_project";

  private IconTextPanel noteLabel;

  /**
   * List of repository paths; changes are checked after a short delay.
   */
  private class RepositoryListPanel extends FileListDialog {

    public RepositoryListPanel() {
      super(ExampleRepositoryPage.this, null, null, null, true);

      // Each add, remove or change restarts the timer, so a burst of edits leads to a single
      // onListChanged call 300 ms after the last one.
      getListModel().addListDataListener(
          new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
              debounceTimer.restart();
            }

            public void intervalRemoved(ListDataEvent e) {
              debounceTimer.restart();
            }

            public void contentsChanged(ListDataEvent e) {
              debounceTimer.restart();
            }
          });

      Dimension dim = this.getScroller().getPreferredSize();
      // Keeps the default width and doubles the height, so more paths are visible at once.
      getScroller().setPreferredSize(new Dimension(dim.width, dim.height * 2));
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * the timer already exists when the list listener above is registered; setRepeats(false) makes
     * each restart fire only once.
     */
    private Timer debounceTimer = new Timer(300,
        new ActionListener() {

          @Override
          public void actionPerformed(ActionEvent e) {
            onListChanged();
          }
        }) {

      {
        setRepeats(false);
      }
    };

    @Override
    protected DefaultListCellRenderer createCellRenderer() {

      return new DefaultListCellRenderer() {

        FileFilters fileFilters = new FileFilters();

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          // Each entry is cast to String and treated as a file path; a path that does not exist on
          // disk is drawn in red.
          File file = new File((String) value);

          setForeground(file.exists() ? getForeground() : Color.red);
          setIcon(fileFilters.getIcon(file));

          return this;
        }
      };
    }
  }

  private RepositoryListPanel repositoryList;

  public ExampleRepositoryPage(SettingsDialog host) {
    super(host, exampleTitle);
  }

  @Override
  protected void buildPanel() {

    StatisticsTablePanel topPanel = new StatisticsTablePanel();
    FormPanel form = topPanel.getTable();

    int row = 0;

    repositoryList = new RepositoryListPanel();
    form.addComponentRow(0, row++, repositoryList, true);

    String downloadDir = XHubUtils.getExampleStoreDownloadDir();
    noteLabel = (IconTextPanel) LayoutUtils.createInfoPanel("Note: Download location for example projects from " + AppEnvironment.getProductName() + " Store is \"" + downloadDir + "\".");
    form.addComponentRow(0, row++, noteLabel, true);

    bodyPanel = topPanel;

    refreshList();
  }

  @Override
  public void loadSettings() {
    // built is set before ensureBuilt because the inherited ensureBuilt builds only when built is
    // true; later calls skip building and only reload.
    if (built == false) {
      built = true;
      ensureBuilt();
    }
    refreshList();

    String downloadDir = XHubUtils.getExampleStoreDownloadDir();
    // The note is rewritten on every load, so it shows the download directory that is current at
    // that point.
    noteLabel.setText("Note: Download location for example projects from " + AppEnvironment.getProductName() + " Store is \"" + downloadDir + "\".");
  }

  @Override
  protected String getDescription() {
    return "Specify a list of example projects repository paths.";
  }

  @Override
  protected boolean isActive() {
    return saveRepositories();
  }

  @Override
  protected void resetFields() {
    refreshList();
  }

  private boolean saveRepositories() {
    ProjectManager project = host.getProject();

    List<String> repoPaths = XHubUtils.getRepoPaths(REPOSITORY_KEY, null);

    // An unchanged list returns true without writing. A changed list while a task is running
    // returns false and saves nothing.
    if ((repositoryList != null) && (!repositoryList.getItems().equals(repoPaths))) {
      if (AppEnvironment.isTaskRunning()) {
        return false;
      }

      XHubUtils.setRepoPaths(this, project, REPOSITORY_KEY, repositoryList.getItems());
    }

    return true;
  }

  public void refreshList() {
    List<String> repoList = XHubUtils.getRepoPaths(REPOSITORY_KEY, null);
    // The list is replaced only when it differs from the stored paths, so an up to date list is
    // left untouched.
    if ((repositoryList != null) && (!repositoryList.getItems().equals(repoList))) {
      repositoryList.replaceEntries(repoList);
    }
  }

  /**
   * Marks the page as changed when the list differs from the stored
   * repository paths, otherwise as unchanged.
   */
  private void onListChanged() {
    List<String> projectRepositoryList = XHubUtils.getRepoPaths(REPOSITORY_KEY, null);

    if (!repositoryList.getItems().equals(projectRepositoryList)) {
      onOk();
    } else {
      onCancel();
    }
  }
}
