/*
 * Base section panel for the utilization views, which puts subclass-built content inside a titled
 * scroll wrapper. The constructor stores the owner and model, then calls createContent and
 * installs any non-null result into scrollPane. The model is assigned before createContent runs,
 * so subclasses can call getUtilizationModel while building content. scrollPane must already be
 * set by createSectionView when the constructor reaches the install step, or it throws
 * NullPointerException.
 */
package ui.views.utilization;

import java.awt.Component;
import java.awt.Container;

import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.ScrollableTreePanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

abstract class AbstractUtilizationWindow extends SectionPanel {
  protected FloorplanView owner;
  protected LabeledPanel scrollPane;
  private PercentageAwareModel model;

  public AbstractUtilizationWindow(FloorplanView owner, String compName,
								   String sectionName,
								   PercentageAwareModel model) {
	super(owner, compName, sectionName);
	this.owner = owner;
	this.model = model;
	Container content = (Container)createContent();
	if (content != null) {
	  scrollPane.setContentContainer(content);
	}
  }

  /*---------------------------------------------------------------------*/
  protected PercentageAwareModel getUtilizationModel() {
	return model;
  }

  /*---------------------------------------------------------------------*/
  public ScrollableTreePanel getContentPanel() {
	if (scrollPane.getContentContainer() instanceof ScrollableTreePanel)
	  return (ScrollableTreePanel)scrollPane.getContentContainer();
	return null;
  }

  /*---------------------------------------------------------------------*/
  protected DeviceInfo getDeviceModel() {
	return owner.getProjectBase().getDeviceInfo();
  }

  /*---------------------------------------------------------------------*/
  @Override
  protected Component createSectionView() {
	// The anonymous wrapper reports a name built from the section name, for example section
	// "Summary" gives "Summary_scrollPane".
	scrollPane =
	  new ScrollPaneWrapper(displayName,
							false,
							false) {
		@Override
		public String getName() {
		  return AbstractUtilizationWindow.this.sectionName + "_scrollPane";
		}
	  };
	return (Component)scrollPane;
  }
}
