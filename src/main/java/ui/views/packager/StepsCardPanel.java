/*
 * Holds one card per packager step panel, keyed by the step's name, and switches between them with
 * a CardLayout. IpPackagerView adds the panels, looks them up by name through findStep, and shows
 * one when its step is selected. Enablement and cleanup are passed down to the step panels.
 */
package ui.views.packager;

import java.awt.CardLayout;
import java.awt.Component;

import org.jdesktop.swingx.JXPanel;

import ui.utils.swing.theme.ThemeColors;
import ui.views.packager2.PackagerStepPanel;

/**
 * Panel that loads all of the packager steps as cards. The panel uses a CardLayout to manage
 * displaying the steps
 */
class StepsCardPanel extends JXPanel {
  private CardLayout cardLayout;

  private final ThemeColors.Palette backgroundColors = new ThemeColors.Palette();

  public StepsCardPanel() {
    init();
  }

  private void init() {
    setBackground(backgroundColors.getBackgroundColor());

    cardLayout = new CardLayout();
    setLayout(cardLayout);

  }

  // whenever this enable is set, we send it down to all visible PackagerStepPanels in the
  // container to set as well
  @Override
  public void setEnabled(boolean newIsEnabled) {
    int componentCount = getComponentCount();
    for (int index = 0; index < componentCount; index++) {
      Component component = getComponent(index);

      if (component instanceof PackagerStepPanel) {
        PackagerStepPanel view = (PackagerStepPanel) component;
        if (view.isVisible()) {
          view.setEnabled(newIsEnabled);
        }
      }
    }
    super.setEnabled(newIsEnabled);
  }

  /**
   * Linear search over the cards, comparing getStepName with the given name; returns null when no
   * card matches, for example a step that was never added.
   */
  PackagerStepPanel findStep(String name) {
    int componentCount = getComponentCount();
    for (int index = 0; index < componentCount; index++) {
      Component component = getComponent(index);

      if (component instanceof PackagerStepPanel) {
        PackagerStepPanel view = (PackagerStepPanel) component;
        if (view.getStepName().equals(name)) {
          return view;
        }
      }
    }
    return null;
  }

  public void addStep(PackagerStepPanel step) {
    if (step != null) {
      // The step name doubles as the CardLayout key, so showStep and findStep must be given the
      // same name; a null panel is not added.
      add(step, step.getStepName());
    }
  }

  public void showStep(String step) {
    // Calls onRefreshComplete on the chosen panel before CardLayout brings its card to the front.
    findStep(step).onRefreshComplete();

    cardLayout.show(this, step);
  }

  public void cleanup() {
    int componentCount = getComponentCount();
    for (int index = 0; index < componentCount; index++) {
      Component component = getComponent(index);
      // Only PackagerStepPanel children are cleaned up; the cards stay attached to the panel.
      if (component != null && component instanceof PackagerStepPanel) {
        ((PackagerStepPanel) component).cleanup();
      }
    }

  }
}
