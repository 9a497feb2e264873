/*
 * A summary section pane whose content is an experiment settings panel tied to the host tab's
 * console frame. The panel is recreated on each initContent with a scaled preferred height of 150.
 */
package ui.views.summary;

import java.awt.Dimension;

import ui.PlanAheadTab;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.experiment.ExperimentSettingsPanel;

class SummaryPanel extends TitledGadgetPanel {
  private ExperimentSettingsPanel settingsView;

	public SummaryPanel(final ViewType viewType, final DockableView host) {
		super(viewType, host);
	}

	@Override
    protected void init() {
	    // place holder
	}

  @Override
  protected void initContent() {
    this.contentScroll.clear();
    // Any previous settings panel is cleaned up before it is replaced.
    if (settingsView != null) {
      settingsView.cleanup();
    }
    settingsView = new ExperimentSettingsPanel(((PlanAheadTab) host.getHost()).getConsoleFrame());
    settingsView.setPreferredSize(new Dimension(settingsView.getPreferredSize().width, ComponentUtils.scaleFloat(150.0F)));
    this.contentScroll.addComponent(0, 0, settingsView, true);
  }
	
  @Override
  public void cleanup() {
    // settingsView is set by initContent, so that method must have run before cleanup.
    settingsView.cleanup();
    settingsView = null;
    super.cleanup();
  }
}
