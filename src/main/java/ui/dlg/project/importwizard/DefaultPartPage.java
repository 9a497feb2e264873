package ui.dlg.project.importwizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.Board;
import ui.data.BoardConnectionPairVector;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.utils.swing.HOptionPane;
import ui.views.boardchooser.PartChooserPanel;

/**
 * Wizard page choosing the project's default part or board. Next needs a selection; it leads to
 * the design preset page in a template flow and to the summary page otherwise.
 */
public class DefaultPartPage extends ProjectWizardPageBase {

  public static final String PAGE_TITLE = "Default Part";
  protected static final String PAGE_DESCRIPTION = "Choose a default part or board for your project.";

  private PartChooserPanel partChooser;

  public DefaultPartPage(NewProjectWizard wizard) {
    this(wizard, PAGE_TITLE);
  }

  public DefaultPartPage(NewProjectWizard wizard, String title) {
    super(wizard, title, PAGE_DESCRIPTION);
  }

  @Override
  public JComponent createWizardContent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(getPartChooser(), BorderLayout.CENTER);
    return panel;
  }

  /** The part and board chooser, made on first use. */
  public PartChooserPanel getPartChooser() {
    if (partChooser == null) {
      partChooser = new PartChooserPanel(true);
      partChooser.addSelectionChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          updateNextButton();
        }
      });
    }
    return partChooser;
  }

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    updateNextButton();
    setNextAction(new AbstractAction("Next >") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (getSelectedPart() == null) {
          HOptionPane.showTranslated(getDialogParent(), "Please select a part or a board.", getTitle(), JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (getFollowingPage() == wizard.getSummaryPage()) {
          // The design preset page names the chosen part to the template before it shows.
          wizard.getSummaryPage().update();
        }
        goToPage(getFollowingPage());
      }
    });
  }

  /** The design preset page in a template flow, otherwise the summary page. */
  protected com.jidesoft.dialog.AbstractDialogPage getFollowingPage() {
    ProjectTypePage type = getProjectSettings();
    if (type != null && type.isTemplateSelected() && wizard.getSummaryPage() != null) {
      return wizard.getSummaryPage();
    }
    return getFinalPage() != null ? getFinalPage() : getNextPage();
  }

  private void updateNextButton() {
    fireButtonEvent(partChooser != null && partChooser.hasSelection() ? 3301 : 3302, "NEXT");
  }

  /** Shows this page (the step that follows the constraints). */
  public void finish() {
    goToPage(this);
  }

  /** Reloads the board cards, for example after the board catalog changed. */
  public void refreshCards() {
    getPartChooser().refresh();
  }

  /** The chosen part; for a board, the board's part. */
  public DeviceInfo getSelectedPart() {
    return partChooser != null ? partChooser.getSelectedFpga() : null;
  }

  public Board getSelectedBoard() {
    return partChooser != null ? partChooser.getSelectedBoard() : null;
  }

  public Board getSelectedProjectData() {
    return getSelectedBoard();
  }

  /** The chosen connections of the board's components. */
  public BoardConnectionPairVector getConnections() {
    return partChooser != null ? partChooser.getBoardSelection() : new BoardConnectionPairVector();
  }

  public BoardConnectionPairVector getSelectedFlow() {
    return getConnections();
  }

  public void cleanup() {
    if (partChooser != null) {
      partChooser.cleanup();
    }
  }
}
