/*
 * Edits the keyboard shortcuts held by the shared ShortcutManager and uses a snapshot to make
 * edits undoable. Each time the page enters a component hierarchy it installs its change listener
 * and snapshots the schemas. When it leaves, it removes the listener, restores that snapshot and
 * resets the manager, so edits that were not applied are dropped. apply commits, re-snapshots and
 * saves, so the following restore keeps the applied state. Any shortcut or schema change fires the
 * page's reset events.
 */
package ui.dlg.strategy;

import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.shortcut.ShortcutListener;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaEvent;
import com.jidesoft.shortcut.ShortcutSchemaListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.base.DialogPage;
import ui.frmwork.shortcut.ShortcutEditorPanel;
import ui.frmwork.shortcut.ShortcutManager;
import ui.e.icon.Icons;

public class ShortcutsPage
    extends DialogPage
{
  private static final String TITLE = "Shortcuts";

  private ShortcutEditorPanel shortcutsPanel;
  private ShortcutChangeListener changeListener = new ShortcutChangeListener();

  public ShortcutsPage()
  {
    super(TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
    // The editor panel is built in the constructor rather than in initComponents, so refresh and
    // the focus setup work before components are laid out.
    ShortcutManager manager = ShortcutManager.getInstance();
    shortcutsPanel = new ShortcutEditorPanel(manager, false);
    shortcutsPanel.getQuickFilterTable().setFromStart(false);
    setDefaultFocusComponent(shortcutsPanel.getQuickFilterTable().getTextField());
  }

  @Override
  public void addNotify()
  {
    installListeners();
    // Taken on every showing; removeNotify restores exactly this state.
    ShortcutManager.getInstance().snapshotSchemas();
    setDefaultFocusComponent(shortcutsPanel.getQuickFilterTable().getTextField());
    super.addNotify();
  }

  @Override
  public void removeNotify()
  {
    // Listeners come off first, so the restore and reset below are not seen by this page's
    // listener.
    uninstallListeners();
    ShortcutManager.getInstance().restoreSnapshot();
    ShortcutManager.getInstance().reset();
    shortcutsPanel.refresh();
    setDefaultFocusComponent(null);
    super.removeNotify();
  }

  @Override
  public void initComponents()
  {
    super.initComponents();

    JPanel main = new JPanel();
    main.setLayout(new BorderLayout());
    main.add(shortcutsPanel, BorderLayout.CENTER);
    addContent(main);
  }

  public void refresh()
  {
    shortcutsPanel.refreshTable();
  }

  @Override
  protected boolean apply()
  {
    ShortcutManager.getInstance().commitChanges();
    // Taking a new snapshot after committing makes the restore in removeNotify keep the applied
    // shortcuts instead of undoing them.
    ShortcutManager.getInstance().snapshotSchemas();
    ShortcutManager.getInstance().saveSchemas();
    return true;
  }

  @Override
  protected void reset2()
  {

  }

  private void installListeners()
  {
    ShortcutManager manager = ShortcutManager.getInstance();
    ShortcutSchema[] schemes = manager.getShortcutSchemas();

    for (ShortcutSchema schema : schemes)
    {
      schema.addShortcutListener(changeListener);
    }

    // The manager-level listener lets schemas added later receive the shortcut listener as well.
    manager.addShortcutSchemaListener(changeListener);
  }

  private void uninstallListeners()
  {
    ShortcutManager manager = ShortcutManager.getInstance();
    manager.removeShortcutSchemaListener(changeListener);
    ShortcutSchema[] schemes = manager.getShortcutSchemas();

    for (ShortcutSchema schema : schemes)
    {
      schema.removeShortcutListener(changeListener);
    }
  }

  private class ShortcutChangeListener
      implements ShortcutListener, ShortcutSchemaListener
  {
    ShortcutChangeListener()
    {
    }

    @Override
    public void shortcutChanged(ShortcutEvent event)
    {
      fireResetEvents();
    }

    @Override
    public void shortcutSchemaChanged(ShortcutSchemaEvent event)
    {
      // Reset events fire for every schema change before the event type is checked.
      fireResetEvents();
      int type = event.getType();

      // a schema that was just added gets the listener as well
      if (type == 9100)
      {
        ShortcutSchema schema = ShortcutManager.getInstance().getShortcutSchema(event.getSchemaName());
        schema.addShortcutListener(this);
      }
    }
  }
}
