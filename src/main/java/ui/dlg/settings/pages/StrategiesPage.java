package ui.dlg.settings.pages;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ui.data.common.FeatureFlags;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.utils.swing.ComponentUtils;

/**
 * This page encapsulates the strategies table.
 * 
 */
public class StrategiesPage extends PreferencesPage {
  public static final String title = "Strategies";
  /**
   * Static field: every initContent call replaces it with a listener tied to the most recently
   * built page.
   */
  protected static StrategyKeyListener keyListener;
  
  
  //----------------------------------------------------------------------
  private class StrategyKeyListener implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {}
		@Override
		public void keyPressed(KeyEvent e) {}

    // any key release marks the page as changed
    @Override
    public void keyReleased(KeyEvent e) {
  	    // Every key release calls onOk(), whatever the key and whether or not anything changed.
  	    onOk();
    }
  }; 

  
  /**
   * Constructor - set window title to "Strategies"
   */
  public StrategiesPage(SettingsDialog owner) {
    super(owner, title);
  }
  /**
   * @param heading - heading for the page
   */
  public StrategiesPage(SettingsDialog owner, String heading) {
    super(owner, heading, title);
  }
  /** the flag is unused */
  public StrategiesPage(SettingsDialog owner, String heading, boolean arch /*unused*/) {
    // Passes only the heading, without the fixed "Strategies" title; arch is ignored.
    super(owner, heading);
  }

  @Override
  protected void initContent() {
    keyListener = new StrategyKeyListener();
    StatisticsTablePanel ptab = new StatisticsTablePanel();
    ptab.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
    // All content comes from addChildButtons. The page holds no state of its own, so saveSettings
    // writes nothing and returns true.
    addChildButtons(ptab.getTable(), 0, "Strategies");
    bodyPanel = ptab;
  }
  
  @Override
  protected String getDescription() {
    // The description names report strategies only when that feature flag is set.
    if (FeatureFlags.isReportStrategySupported()) {
      return "Customize run and report strategies.";      
    } else {
      return "Customize run strategies.";
    }
  }

  @Override
  protected boolean saveSettings() {
	  return true;
  }

  @Override
  protected void resetSettings() {
  }

  /** Reloads the listed strategies; the run and report strategy pages list them, this one none. */
  public void reloadStrategies() {
  }

  /** Called when a flow was added, since the strategies listed depend on the flows. */
  public void refreshFlows() {
    reloadStrategies();
  }
}
