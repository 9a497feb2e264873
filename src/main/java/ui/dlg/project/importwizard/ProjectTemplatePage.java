package ui.dlg.project.importwizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jidesoft.dialog.AbstractDialogPage;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.DockingLayout;
import ui.frmwork.TemplateObject;
import ui.frmwork.TemplateObjectIterator;
import ui.frmwork.TemplateObjectVector;

/**
 * Wizard page choosing the example-design template the project starts from. The templates are
 * loaded before the page is shown ({@link #loadTemplates(Runnable)}); the chosen template also
 * drives the design preset page.
 */
public class ProjectTemplatePage extends ProjectWizardPageBase {

  public static final String PAGE_TITLE = "Select Project Template";
  protected static final String PAGE_DESCRIPTION = "Choose the template design the project is created from.";

  private final List<TemplateObject> templates = new ArrayList<TemplateObject>();
  private final DefaultListModel<String> names = new DefaultListModel<String>();
  private JList<String> list;
  private boolean loaded;

  public ProjectTemplatePage(NewProjectWizard wizard) {
    super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
  }

  @Override
  public JComponent createWizardContent() {
    JPanel panel = new JPanel(new BorderLayout());
    list = new JList<String>(names);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        updateNextButton();
      }
    });
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    if (templates.isEmpty()) {
      panel.add(new JLabel("No template designs are available.", SwingConstants.CENTER), BorderLayout.NORTH);
    }
    return panel;
  }

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    addNextButton();
    updateNextButton();
  }

  /** Installs Next; it goes on once a template is chosen. */
  protected void addNextButton() {
    setPageNextAction(new AbstractAction("Next >") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (getSelectedTemplate() == null) {
          return;
        }
        AbstractDialogPage next = getNextPage();
        goToPage(next != null ? next : getBoardSelectionPage());
      }
    });
  }

  private void updateNextButton() {
    fireButtonEvent(getSelectedTemplate() != null ? 3301 : 3302, "NEXT");
  }

  /** Sets the templates offered. */
  public void setTemplates(List<TemplateObject> available) {
    templates.clear();
    names.clear();
    if (available != null) {
      for (TemplateObject template : available) {
        templates.add(template);
        names.addElement(template.getDisplayName());
      }
    }
    loaded = true;
  }

  /** Gets the engine's templates, then runs the given step (on the event thread). */
  public void loadTemplates(Runnable whenLoaded) {
    List<TemplateObject> available = new ArrayList<TemplateObject>();
    TemplateObjectVector vector = DockingLayout.getDesignTemplates();
    for (TemplateObjectIterator it = vector.createIterator(); it.hasNext();) {
      available.add(it.next());
    }
    setTemplates(available);
    if (whenLoaded != null) {
      javax.swing.SwingUtilities.invokeLater(whenLoaded);
    }
  }

  /** Same as {@link #loadTemplates(Runnable)}. */
  public void prepare(Runnable whenLoaded) {
    loadTemplates(whenLoaded);
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** The chosen template, or null. */
  public TemplateObject getSelectedTemplate() {
    int index = list != null ? list.getSelectedIndex() : -1;
    return index >= 0 && index < templates.size() ? templates.get(index) : null;
  }

  /** The controller of the chosen template's design presets (the template itself). */
  public TemplateObject getDesignController() {
    return getSelectedTemplate();
  }

  /** Whether a template is chosen, which brings its own part or board. */
  public boolean hasParts() {
    return getSelectedTemplate() != null;
  }

  /** Keeps the chosen template: Finish runs this while the project is still being made from it. */
  public void cleanup() {
    loaded = false;
  }
}
