/*
 * Saves the current window layout under a user-chosen name in two parts: the docking layout from
 * the tab's layout manager, and the document-area layout from a DocumentPane's layout persistence.
 * submit validates the name, rejects default layout names and confirms overwrites. It then writes
 * the files and registers the paths, either with the report registry for a workspace or with the
 * current view's settings. In analyzer mode the docking save is skipped, and the active view is
 * treated as a workspace whose own document pane and subdirectory id are used. After a full save
 * the tab is hidden, switched to the new layout key and its options page refreshed, and the
 * superclass submit runs last.
 */
package ui.dlg;

import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.LayoutPersistence;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.w3c.dom.Document;

import ui.MainWindowUtils;
import ui.frank.ReportFileRegistry;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.frmwork.tcl.TclUtils;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.Settings;

public class SaveLayoutDialog extends SaveAsDialog
{
  /**
   * Taken from the tab in the constructor; both fields are transient, so they are not serialized
   * with the dialog.
   */
  private transient ResourceDockableFrame.ViewDockingManager layoutManager;
  private transient PlanaheadTab window;

  private static final String LAYOUT_EXTENSION = ".layout";

  public SaveLayoutDialog(PlanaheadTab window)
  {
    super(window.getWindow(), "Layout");
    this.window = window;
    layoutManager = window.getLayoutManager();
    init();
  }

  @Override
  protected String getTitleText()
  {
    return "Save the current window layout as custom layout.";
  }

  @Override
  public void submit()
  {
    String layoutName = nameField.getText();
    // An invalid name shows a message and returns before super.submit, so nothing is saved.
    if (!TclUtils.checkFileName(layoutName, null))
    {
      HOptionPane.showTranslated(window.getWindow(), "Invalid name '" + layoutName + "'. " + "Layout name should be a valid file name.",
                            "Save Layout As", 2);
      return;
    }

    Settings settings = MainWindowUtils.getCurrentView();
    // Names that belong to the application default layouts cannot be overwritten.
    if (settings.isDefaultLayout(layoutName))
    {
      HOptionPane.showTranslated(window.getWindow(), "Layout  '" + layoutName + "' is a part of application default layout and cannot " +
                        "be changed.", "Save Layout As", 2);
      return;
    }

    // For example, the name "mine" gives the layout directory, the separator and "mine.layout".
    String currentLayoutPath = layoutManager.getLayoutDirectory() + FileUtils3.SEPARATOR +
                               layoutName + LAYOUT_EXTENSION;

    // Declining this first prompt ends the save before any file is written.
    if (!FileUtils3.confirmOverwrite(window.getWindow(), "Theme",
                                   currentLayoutPath, null))
    {
      return;
    }

    if (!AppEnvironment.isVitisAnalyzer())
    {
      // The directory is set up with an empty id just before the docking layout is saved.
      LayoutUtils.setupLayoutDirectory(layoutManager, "");
      layoutManager.saveLayoutDataAs(layoutName);
    }
    
    LayoutPersistence layoutPersistence;
    String workspaceId = "workspace";
    TabbedLayoutWorkspace workspace = null;
    
    // Computed again after setupLayoutDirectory may have changed the manager's directory, so it
    // can differ from currentLayoutPath.
    String savedLayoutPath = layoutManager.getLayoutDirectory() + FileUtils3.SEPARATOR +
      layoutName + LAYOUT_EXTENSION;
    DocumentPane docPane = window.getDocumentArea().getDocumentPane();
    if (AppEnvironment.isVitisAnalyzer())
    {
      // Assumes the active view is an open workspace
      workspace = (TabbedLayoutWorkspace)window.getDocumentArea().getActiveView();
      docPane = workspace.getDocumentPane();
      // The workspace id becomes the registry's subdirectory name for the owner's file, replacing
      // the default "workspace".
      workspaceId = ReportFileRegistry.getInstance().getSubdirectoryName(workspace.getLayoutOwner().getFileHandle());
    }
    layoutPersistence = docPane.getLayoutPersistence();
    // Turns XML format off before any path is built or any layout is saved through this
    // persistence.
    layoutPersistence.setXmlFormat(false);
    // Used as is when document layouts are disabled; it is still passed to the registration below
    // in that case.
    String currentLayoutPath2 = layoutPersistence.getLayoutDirectory() + FileUtils3.SEPARATOR +
      layoutName + LAYOUT_EXTENSION;


    if (settings.isDocumentLayoutEnabled())
    {
      // The document layout directory is set up for the workspace id, so the path must be rebuilt
      // afterwards.
      LayoutUtils.setupLayoutDirectory(layoutPersistence, workspaceId);
      
      currentLayoutPath2 = layoutPersistence.getLayoutDirectory() + FileUtils3.SEPARATOR +
        layoutName + LAYOUT_EXTENSION;
    
      // A second prompt guards the document file. Outside analyzer mode, declining here returns
      // after the docking layout has already been saved.
      if (!FileUtils3.confirmOverwrite(window.getWindow(), "Theme",
                                     currentLayoutPath2, null))
      {
        return;
      }

      layoutPersistence.saveLayoutDataAs(layoutName);
    }
    
    
    // workspace is non-null only in analyzer mode, where the document layout path is tied to the
    // workspace owner's file.
    if (workspace != null)
    {
      ReportFileRegistry.getInstance().addReportFile(workspace.getLayoutOwner().getFileHandle(), currentLayoutPath2);
    }
    else
    {
      // Outside analyzer mode, the view settings record the name together with both saved paths.
      MainWindowUtils.getCurrentView().registerLayout(layoutName, savedLayoutPath, currentLayoutPath2);
    }

    window.onHide();
    // Hides the tab before switching its layout key, then refreshes the options page so the new
    // name appears in its layout list.
    window.setLayoutKey(layoutName);
    window.getOptionsPage().refreshLayouts();
    super.submit();
  }

  @Override
  protected Collection<String> getItemNames()
  {
    // Offers the tab's recent files as the names to choose from.
    return window.getRecentFiles();
  }
  
  /**
   * Layout persistence whose operations do nothing and whose loads report failure.
   */
  private class EmptyLayoutPersistence extends AbstractLayoutPersistence
  {

    /**
     * Builds the same directory, separator, name and ".layout" path form that submit uses.
     */
    public String layoutPathFor(String layoutName)
    {
      return getLayoutDirectory() + FileUtils3.SEPARATOR + layoutName + LAYOUT_EXTENSION;
    }

    public boolean loadLayoutFrom(InputStream stream)
    {
      return false;
    }

    @Override
    public boolean loadLayoutFrom(Document doc)
    {
      return false;
    }

    @Override
    public boolean isLoadDataSuccessful()
    {
      return false;
    }

    @Override
    public void saveLayoutTo(OutputStream stream)
    {
    }

    @Override
    public void saveLayoutTo(Document doc)
    {
    }

    @Override
    public void resetToDefault()
    {
    }

    @Override
    public void beginLoadLayoutData()
    {
    }

    @Override
    public void loadInitialLayout(Document doc)
    {
    }
  }
}
