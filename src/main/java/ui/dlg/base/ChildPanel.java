package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

/**
 * Base of the property panels: a set of pages, one for each aspect of the shown object. Each
 * page is a tab made by {@link #createItemPanel(int)}; the tabs are built again whenever an
 * object is set.
 */
public abstract class ChildPanel extends JPanel {

  /** The window the panel belongs to. */
  protected ProjectDesignWindow viewContext;
  /** The component the panel is shown in, used as parent of its dialogs. */
  protected Component parentComponent;
  /** The tabs of the pages. */
  protected ResourceTabbedPane context;

  private SelectableObject object;

  public ChildPanel(ProjectDesignWindow viewContext, Component parentComponent) {
    super(new BorderLayout());
    this.viewContext = viewContext;
    this.parentComponent = parentComponent;
    context = new ResourceTabbedPane((Resource2) null);
    context.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        int index = context.getSelectedIndex();
        if (index >= 0) {
          onItemSelected(index);
        }
      }
    });
    add(context, BorderLayout.CENTER);
  }

  /**
   * The number of pages.
   */
  public int getItemCount() {
    return 0;
  }

  /**
   * Makes the page of the given index.
   */
  public JPanel createItemPanel(int index) {
    return new JPanel();
  }

  public String getItemTitle(int index) {
    return "";
  }

  public Resource2 getItemLabelKey(int index) {
    return null;
  }

  public boolean isItemModified(int index) {
    return false;
  }

  public void onItemChanged(int index) {
  }

  public void onItemSelected(int index) {
  }

  public void onItemClosed(int index) {
  }

  /**
   * Whether the values of the pages may be applied to the object now.
   */
  public boolean canApply() {
    return true;
  }

  /**
   * Shows the given object: the pages are built again for it.
   */
  public void setObject(SelectableObject object) {
    this.object = object;
    int selected = context.getSelectedIndex();
    context.removeAll();
    for (int i = 0; i < getItemCount(); i++) {
      context.addTab(getItemTitle(i), createItemPanel(i));
    }
    if (selected >= 0 && selected < context.getTabCount()) {
      context.setSelectedIndex(selected);
    }
    onObjectSet(object);
  }

  /**
   * Called once the pages show a newly set object.
   */
  protected void onObjectSet(SelectableObject object) {
  }

  public SelectableObject getObject2() {
    return object;
  }

  /**
   * Builds the fixed content of the panel; the base has none.
   */
  protected void initContent() {
  }

  /**
   * Stops the refresh timers of the pages; the base has none.
   */
  protected void stopTimers() {
  }

  public String[] getHelpTopics() {
    return null;
  }

  /**
   * Removes the pages and forgets the object.
   */
  public void clear() {
    object = null;
    context.removeAll();
  }

  public void cleanup() {
    clear();
    viewContext = null;
    parentComponent = null;
  }
}
