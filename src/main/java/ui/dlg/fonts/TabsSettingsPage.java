/*
 * Hosts a TabOptionsPanel inside a form. Listeners on the panel's alwaysTabLineIfSelection,
 * useTabs and tabSize properties call onOk when the new value is true. isActive saves the panel's
 * settings and refresh5 loads them back, so the panel itself owns reading and writing the tab
 * options.
 */
package ui.dlg.fonts;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.TabOptionsPanel;

public class TabsSettingsPage extends TextEditorSettingsPage {
  public static final String TITLE = "Tabs";

  private TabOptionsPanel tabsPanel;
  
  public TabsSettingsPage(SettingsDialog dlg) {
    super(dlg, TITLE);
  }

  @Override
  protected void initContent() {
    Insets inset = new Insets(5, 5, 0, 0);
    StatisticsTablePanel p = new StatisticsTablePanel(false, false, inset);
    p.getScrollPane().setBorder(null);
    FormPanel statsTable = p.getTable();
    int row = 0;
    // ++row places the panel at row 1 rather than row 0.
    statsTable.addComponentRow(0, ++row, buildTabsPanel(), false);

    bodyPanel = p;
  }

  @Override
  protected String getDescription() {
    return "Specify tabs settings for Vivado text editor.";
  }

  private JComponent buildTabsPanel() {
    tabsPanel = new TabOptionsPanel();

    // onOk runs only when the new value is true; a change to false does not call it.
    tabsPanel.addPropertyChangeListener("alwaysTabLineIfSelection", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if ((Boolean)e.getNewValue()) {
          onOk();
        }
      }
    });
    tabsPanel.addPropertyChangeListener("useTabs", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if ((Boolean)e.getNewValue()) {
          onOk();
        }
      }
    });
    tabsPanel.addPropertyChangeListener("tabSize", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if ((Boolean)e.getNewValue()) {
          onOk();
        }
      }
    });
    return tabsPanel;
  }

  /**
   * Saves the panel's settings on every call before returning true.
   */
  @Override
  protected boolean isActive() {
    tabsPanel.saveSettings();
    return true;
  }

  @Override
  protected void refresh5() {
    tabsPanel.loadSettings();
  }
}
