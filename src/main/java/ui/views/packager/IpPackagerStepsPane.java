/*
 * Shows the packager's step list under a "Packaging Steps" header and passes selection, enablement
 * and cleanup on to that list. The owning IpPackagerView is registered as the list's selection
 * listener, so picking a step here makes that view switch its card. The view also reads the
 * current step back through this pane.
 */
package ui.views.packager;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.views.DockableView;
import ui.views.ViewType2;

/**
 * Component that displays all the steps in the packager flow
 */

public class IpPackagerStepsPane extends DockableView {
  private ParameterStepsPanel stepList;

  private IpPackagerView ownerView;

  public IpPackagerStepsPane(IpPackagerView view) {
    super(ViewType2.IP_PACKAGER_VIEW, view.getViewContext());

    ownerView = view;

    setOpaque(false);
    setLayout(new BorderLayout());

    Border rightBorder = BorderFactory2.createSideBorder(true, false, false, true);
    setBorder(rightBorder);

    // The list is built before the header so that stepList is assigned before anything else in the
    // pane can reach it.
    add(createStepList(), BorderLayout.CENTER);
    add(createHeaderPanel(), BorderLayout.NORTH);
  }

  private JPanel createHeaderPanel() {
    return new SectionHeaderPanel("Packaging Steps");
  }

  @Override
  public void setEnabled(boolean newIsEnabled) {
    stepList.setEnabled(newIsEnabled);
    super.setEnabled(newIsEnabled);
  }

  private JPanel createStepList() {
    stepList = new ParameterStepsPanel(ownerView);
    // The owner view has to be listening before any step is selected, because its valueChanged is
    // what shows the matching step card.
    stepList.addListSelectionListener(ownerView);

    return stepList;

  }

  public void selectStep(String stepName) {
    if (stepList != null) {
      stepList.selectItemByName(stepName);
    }
  }

  public String getSelectedStepName() {
    // Falls back to an empty name, which IpPackagerView.valueChanged treats as no selection and
    // ignores.
    return stepList != null ? stepList.getSelectedName() : "";
  }

  public PackagerStep getCurrentStep() {
    // Returns null before the list exists, so callers such as refreshHelper compare against a null
    // step.
    return stepList != null ? stepList.getSelectedType() : null;
  }

  @Override
  public void cleanup() {
    stepList.cleanup();
    super.cleanup();
  }

}
