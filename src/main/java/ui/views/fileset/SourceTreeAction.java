package ui.views.fileset;

import java.util.Iterator;

import javax.swing.AbstractAction;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectionModel2;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.frmwork.shortcut.ShortcutManager;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;

/**
 * Base class for the source tree actions.
 */
public abstract class SourceTreeAction extends AbstractAction {

  /**
   * Creates an instance of {@code SourceTreeAction}
   * @param panel the current project design window
   * @param key   the unique action command key
   */
  public SourceTreeAction(ProjectDesignWindow panel, String key) {
    super(); 
    m_panel = panel;
    m_key = key;
    // The same key is the command key and the lookup key for the shortcut.
    putValue(ACTION_COMMAND_KEY, key);
  }

  /**
   * @return Action command key for the shortcut
   */
  public String getKey4() {
    return m_key;
  }

  /**
   * @return {@code true} (default) when the action should be enabled
   */
  @Override
  public boolean isEnabled() {
    // Subclasses override this; the base action is always enabled.
    return true;
  }

  /**
   * @return {@code true} (default) when the action should be visible 
   */
  public boolean isVisible() {
    return true;
  }

  /** 
   * Returns the registered shortcut as the accelerator key.
   */
  @Override
  public Object getValue(String key) {
    // The accelerator is not stored. It is looked up on every call, so a changed shortcut is
    // returned the next time it is asked for.
    if ((key != null) && key.equals(ACCELERATOR_KEY)) {
      return ShortcutManager.getInstance().getShortcut(getKey4());
    } else {
      return super.getValue(key);
    }
  }

  /**
   * @return selection count of source files
   */
  protected int countSourceFiles() {
    ObjectType2[] types = new ObjectType2[] { ObjectType.SRC_FILE };
    // Returns 0 when there is no selection.
    return (getSelection() != null) ? getSelection().getSelectedOfTypes(types).size() : 0;
  }

  /**
   * @return the current selection filter
   */
  protected SelectionModel2 getSelection() {
    // The assert checks the same panel that m_panel holds.
    ProjectDesignWindow panelAdapter = getPanel();
    assert panelAdapter != null;
    return m_panel.getProjectDataJ();
  }

  /**
   * @return the current project
   */
  protected ProjectManager getProject() {
    ProjectDesignWindow panelAdapter = getPanel();
    assert panelAdapter != null;
    return m_panel.getProject();
  }

  /**
   * @return the current tab adapter
   */
  protected ProjectDesignWindow getPanel() {
    return m_panel;
  }

  /**
   * @return {@code true} when the selected filesets have hierarchical items  
   */
  protected boolean hasHierarchyItems() {
    // Returns true as soon as one selected fileset type has a hierarchy or one selected source
    // file is hierarchical.
    for (Iterator i = getSelection().getSelectedOfClass(FileSet.class).iterator(); i.hasNext();) {
      FileSet fs = (FileSet)i.next();
      if (fs.getFileSetType().hasHierarchy())
        return true;
    }
    for (Iterator i = getSelection().getSelectedOfClass(SrcFile.class).iterator(); i.hasNext();) {
      SrcFile sf = (SrcFile)i.next();
      if (sf.getFileType().isHierarchical())
        return true;
    }
    return false;
  }

  private ProjectDesignWindow m_panel;
  private String m_key;
}
