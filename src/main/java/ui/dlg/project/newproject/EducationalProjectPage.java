/*
 * Shows a single dialog that asks for a project name, location and board, then creates the project
 * and a block design in it. A board is preselected from the latest boards, and the default button
 * is enabled only while the name field holds a project name. On submit the dialog hides and runs
 * two progress tasks in turn. The first creates the project and sets its design mode and target
 * language, and the second adds a block design to that project and sets the message view filters.
 * A failed creation reports an error and cancels the dialog, which tries to delete a newly created
 * location folder.
 */
package ui.dlg.project.newproject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.Board;
import ui.data.ProductEnvironment;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.timer.ActionTimer;
import ui.views.boardchooser.PartChooserPanel;
import ui.views.messages2.MessageView;

public class EducationalProjectPage extends StandardDialog2 {

  protected static final String EDUCATIONAL_TITLE = "New Vivado Educational Edition Project";

  /**
   * Assigned by the project-creation task and read by the block-design task and bringToFrontLater.
   * It stays null unless creation returns a project.
   */
  protected ProjectManager project;
  protected ProjectNameChooser projectPanel;
  private PartChooserPanel boardPanel;

  public EducationalProjectPage() {
    super(GuiActions.getCurrentProject(), EDUCATIONAL_TITLE);
    initPanels();
  }

  private void initPanels() {
    setPreferredSize(ComponentUtils.scaledDimension(670, 340));

    projectPanel = new ProjectNameChooser(this, EDUCATIONAL_TITLE, false);
    boardPanel = new PartChooserPanel(null);

    // Preselects a board when one is found. With no boards the chooser is left without a
    // selection.
    Board defaultBoard = findDefaultBoard();

    if (defaultBoard != null) {
      boardPanel.setSelectedPart(defaultBoard);
    }

    init();
  }

  /**
   * Returns the first listed board whose display name contains the fixed model substring, else the
   * first board in the list, else null for an empty list. For example, with boards A, B, C where
   * only B matches, the result is B; with no match it is A.
   */
  private static Board findDefaultBoard() {
    List<?> parts = Board.listLatestBoards(null);

    // The list comes back untyped and is cast unchecked, so every element must be a Board for the
    // loop to run.
    for (Board b : (List<Board>) parts) {
      String name = b.getDisplayName();

      if (name.contains("ZC702")) {
        return b;
      }
    }

    if (!parts.isEmpty()) {
      return (Board) parts.get(0);
    }

    return null;
  }

  @Override
  protected String getTitleText() {

    return "Specify name, location and board for a new Vivado Educational Edition project.";

  }

  @Override
  protected Component createBodyComponent() {
    JPanel content = new JPanel(new BorderLayout());

    JPanel top = new JPanel(new BorderLayout());
    FormPanel firstPage = new FormPanel(false);

    projectPanel.addFields(firstPage, 0, 0);

    // Every insert, remove or attribute change in the name field re-evaluates the default button,
    // so the button tracks each keystroke.
    projectPanel.getNameField().getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void removeUpdate(DocumentEvent e) {
        updateFinishButton();
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        updateFinishButton();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        updateFinishButton();
      }

    });

    top.add(firstPage, BorderLayout.CENTER);
    top.add(Box.createVerticalStrut(3), BorderLayout.SOUTH);

    content.add(top, BorderLayout.NORTH);

    JPanel chooser = new JPanel(new BorderLayout());
    RecordableLabel boardLabel = new RecordableLabel();

    String boardTT = "Select Board";
    boardLabel.setBorder(ComponentUtils.createTitledBorder(boardTT));
    chooser.add(boardLabel, BorderLayout.NORTH);

    chooser.add(boardPanel, BorderLayout.CENTER);
    content.add(chooser, BorderLayout.CENTER);

    // The subdirectory option and the path preview are hidden, and only the board chooser is
    // shown, which limits the dialog to name, location and board.
    projectPanel.getSubdirCheckBox().setVisible(false);
    projectPanel.getPreviewLabel().setVisible(false);

    boardPanel.setFpgaVisible(false);
    boardPanel.setBoardVisible(true);

    boardPanel.setChoosersEnabled(true);

    return content;
  }

  /**
   * Enables the default button exactly when the chooser reports a project name, so an empty name
   * disables it.
   */
  private void updateFinishButton() {
    boolean canFinish = false;

    if (projectPanel.hasProjectName()) {
      canFinish = true;
    }

    getDefaultButton2().setEnabled(canFinish);
  }

  private String getProjectName() {
    return projectPanel.getProjectName();
  }

  /**
   * Passes the flag straight through to the chooser. The create task asks with true and cancel
   * asks with false.
   */
  private String getProjectDirectory(boolean checkForPreFix) {
    return projectPanel.getProjectLocation(checkForPreFix);
  }

  protected AppWindow getFrame() {
    return GuiActions.getCurrentProject();
  }

  /**
   * Raises the window holding the project at once, then once more when the timer fires.
   */
  private void bringToFrontLater() {
    PlanAhead pa = PlanAhead.getInstance();
    final AppWindow f = pa.findWindowFor(project);

    // Without a matching window there is nothing to raise and no timer is started.
    if (f == null) {
      return;
    }

    f.bringToFront();

    // The listener stops its own Swing timer on the first tick so the second raise happens once.
    // It flushes pending drawing with Toolkit.sync, then on the event thread raises and focuses
    // the window only if it is still visible, ignoring any exception.
    ActionListener toFront = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        Timer timer = (Timer) evt.getSource();
        timer.stop();
        Toolkit.getDefaultToolkit().sync();

        SwingUtilities.invokeLater(() -> {
          try {
            if (f.isVisible()) {
              f.bringToFront();
              f.requestFocus();
            }
          } catch (Exception ex) {
            // ignore
          }
        });

      }

    };

    // The timer is named after the dialog's component path.
    new ActionTimer(1000, toFront, true, ComponentUtils.getComponentPath(this, true) + " To Front Timer");
  }

  @Override
  public void cancel() {
    // The folder is deleted only when the chooser reports the location as new. File.delete removes
    // a directory only when it is empty and returns false otherwise, so a folder that holds files
    // stays.
    if (projectPanel.isNewLocation()) {
      String loc = projectPanel.getProjectLocation(false);
      new File(loc).delete();
    }

    super.cancel();
  }

  /**
   * The dialog is hidden before any work starts and the board selection is cleared after it. createBlockDesign
   * reads the project field that createProject's task assigns, so these two calls must stay in
   * this order.
   */
  @Override
  public void submit() {
    setVisible(false);

    createProject();
    createBlockDesign();
    boardPanel.clearSelections();
  }

  private void createProject() {
    // The handler carries the outcome from execute to onFinished in its failure field. A thrown
    // CommandFailedException is stored there instead of being propagated.
    DesignDialogHandler h = new DesignDialogHandler() {

      public CommandFailedException failure;

      @Override
      public String getTaskName() {
        return "Create Project";
      }

      @Override
      public String getProgressMessage() {
        return "Creating project...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
      }

      @Override
      public void execute() {
        Object selection = boardPanel.getSelectedPart();
        // Any selection that is not a Board, null included, makes execute return without creating
        // a project or recording a failure.
        Board b = selection instanceof Board ? (Board) selection : null;

        if (b == null) {
          return;
        }

        try {
          project = ProjectCommands.createProject(getProjectName(), getProjectDirectory(true), null, b, false);
          // A null result is turned into a CommandFailedException so it is reported through the
          // same failure path as a thrown one.
          if (project == null) {
            throw new CommandFailedException(null);
          }

          ProjectCommands.setDesignMode(project, FileSet.DesignMode.RTL);
        } catch (CommandFailedException e) {
          failure = e;
        }
      }

      @Override
      public void onFinished(int state) {
        if (failure != null) {
          // A failure without message text gets the generic advice. Otherwise the message lines
          // are joined with spaces into one line.
          if (!StringUtils2.hasText(failure.getMessage())) {
            HOptionPane.showTranslated(EducationalProjectPage.this.getFrame(), "Failed to create project. Please verify the project name, location and board.  " + "Also, try restarting " + ProductEnvironment.getInstance().getProductName() + ".",
                "New Project", JOptionPane.ERROR_MESSAGE);
          } else {
            HOptionPane.showTranslated(EducationalProjectPage.this.getFrame(), "Error encountered during project creation: " + StringUtils2.joinLines(failure.getMessage(), " "),"Project Error",
                JOptionPane.ERROR_MESSAGE);
          }
          // Cancelling after the error lets cancel remove a newly made location folder if it is
          // still empty.
          EducationalProjectPage.this.cancel();
        } else {
          // Only a successful creation sets the target language and brings the project window
          // forward.
          ProjectCommands.setTargetLang(project, "Verilog");

          bringToFrontLater();
        }
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isCancelOnError() {
        return true;
      }

    };

    new ProgressDialog(this, h).start();
  }

  private void createBlockDesign() {

    Task task = new Task() {

      @Override
      public String getTaskName() {
        return  "Create Block Design";
      }

      @Override
      public String getProgressMessage() {
        return  "Creating block design...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        // With no project from the first task, no block design is created.
        if (project == null) {
          return;
        }
        // The design is named design_1 and placed in the project's source file set.
        BlockDesignCommands.createDesign(project, "design_1", "", project.getDesigns().getSourceFileSet());
      }

      @Override
      public void onFinished(int state) {
        // The filters go to the current frame's message view, and a missing view is skipped.
        MessageView mv = EducationalProjectPage.this.getFrame().getSplitView().getMessageView();
        if (mv == null) {
          return;
        }

        mv.applySeverityFilters(true, true, false, false, false, false);
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isCancelOnError() {
        // Unlike the project task, errors here do not request cancellation.
        return false;
      }

    };

    new ProgressDialog(this, task).start();
  }

}
