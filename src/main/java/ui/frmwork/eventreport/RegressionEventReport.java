/*
 * Scans Java sources under two fixed source directories for listener registrations on event-type
 * constants, and scans OUTPUT files under a user-chosen root for lines that name events, then
 * writes a text report that sorts the events into covered, uncovered and unregistered.
 * showEventReport shows the options dialog, reloads the skip prefixes, and starts a cancellable
 * Task in a ProgressDialog. The task's execute clears the shared map, calls
 * collectRegisteredEvents and then buildReport, and taskFinished opens EventReportDialog with the
 * text built. All of this state lives in static fields, and both scan methods read progressDialog,
 * so they depend on showEventReport having set it first.
 */
package ui.frmwork.eventreport;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.common.TaskStatus;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileSearch;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Regression Event Report
 *
 */
public class RegressionEventReport {

  /**
   * Assigned by showEventReport just before the task starts; collectRegisteredEvents and
   * buildReport read its task state for progress and cancellation.
   */
  private static ProgressDialog progressDialog = null;
  /**
   * Rebuilt from scratch by each buildReport as newline-separated lines, then read by taskFinished
   * to fill the details area of the result dialog.
   */
  private static StringBuilder reportBody;
  private static StringBuilder reportIntro;
  /**
   * Created lazily on the first call and then reused, so the root directory and checkbox chosen in
   * one run are still there in the next.
   */
  private static EventReportOptionsDialog optionsDialog;

  /**
   * Refilled before every run from the skip file; isSkippedEvent matches names against these
   * prefixes only while the Testable Only box is selected.
   */
  private static ArrayList<String> skipPrefixes = new ArrayList<String>();
  /**
   * Keyed by event name in a TreeMap, so every report section lists names in sorted order. The
   * first flag means the name was found in a source addListener call, and the second means it was
   * seen in an OUTPUT file. (true,false) is uncovered, (false,true) is unregistered and
   * (true,true) is covered; no code path stores (false,false).
   */
  private static TreeMap<String, Pair2<Boolean, Boolean>> eventStatuses = new TreeMap<String, Pair2<Boolean, Boolean>>();

  /**
   * Returns without scanning when isFinished is false after the options dialog comes back from
   * setVisible; otherwise it runs the two-phase scan inside a progress dialog.
   */
  public static void showEventReport(Frame parent) {
    AppEnvironment.loadFeatures();
    if (optionsDialog == null) {
      optionsDialog = new EventReportOptionsDialog(parent);
      optionsDialog.pack();
    }
    optionsDialog.setLocationRelativeTo(parent);
    optionsDialog.setVisible(true);
    if (!optionsDialog.isFinished()) {
      return;
    }

    // Cleared first, so the list holds only the prefixes read for this run and not ones left from
    // an earlier one.
    skipPrefixes.clear();
    RegressionReport.readSkipFile(skipPrefixes, "skipevent.txt");

    // The anonymous Task below reaches the parent frame through this final local when it opens the
    // result dialog.
    final Frame frame = parent;
    Task task = new Task() {
      @Override
      public String getTitle() {
        return "Regression Event Report";
      }

      @Override
      public String getInitialStatus() {
        return "Searching Files";
      }

      @Override
      public boolean isCancelable() {
        return true;
      }

      @Override
      public void execute() {
        // Clearing drops results from an earlier run. The order matters: registrations must be
        // recorded first so buildReport can mark those names as seen instead of adding them as
        // unregistered.
        eventStatuses.clear();
        collectRegisteredEvents();
        buildReport(optionsDialog.rootDirectoryField.getValidatedText(true));
      }

      @Override
      public void taskFinished(int id) {
        // A cancelled run shows no result dialog, even though buildReport may already have written
        // a partial report.
        if (id == TaskStatus.STATUS_CANCELED) {
          return;
        }

        EventReportDialog dlg = new EventReportDialog(frame, reportIntro.toString(), reportBody.toString());
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
      }

      @Override
      public boolean isIndeterminate() {
        return false;
      }

      @Override
      public boolean closesWhenDone() {
        return true;
      }
    };

    // The field must be set before start, because the scan methods fetch the task state through
    // it.
    progressDialog = new ProgressDialog(parent, task);
    progressDialog.start();

  }

  /**
   * Progress is indeterminate while files are being found, then determinate at index/count*100.
   * For example, file 3 of 12 reports 25.0. With no files the loop never runs, so the division is
   * never reached.
   */
  public static void collectRegisteredEvents() {
    TaskStatus ts = progressDialog.getTaskState();
    ts.setDeterminate(false);
    String sharedDirectory = AppEnvironment.getRdiBaseRoot() + "/../../src/shared/ui";
    String fileFilter = "*.java";
    ArrayList<File> files = FileSearch.findFiles(sharedDirectory, fileFilter);
    String planAheadDirectory = AppEnvironment.getRdiBaseRoot() + "/../../src/products/planAhead/ui";
    files.addAll(FileSearch.findFiles(planAheadDirectory, fileFilter));
    ts.setDeterminate(true);
    int count = files.size();
    int index = 0;
    for (File file : files) {
      if (ts.isCanceled()) {
        break;
      }
      ++index;
      double pc = (double) index / count * 100.0;
      ts.setPercentComplete(pc);
      ts.changeStatus("Parsing (" + index + " of " + count + ") " + FileUtils3.getFileDisplayName(file));

      FileInputStream fileInputStream = null;
      InputStreamReader inputStreamReader = null;
      BufferedReader bufferedReader = null;

      try {
        fileInputStream = new FileInputStream(file);
        inputStreamReader = new InputStreamReader(fileInputStream, Charset.forName("UTF-8"));
        bufferedReader = new BufferedReader(inputStreamReader);

        String line;
        while ((line = bufferedReader.readLine()) != null) {
          // Only lines that call addListener with one of the two event-type classes are
          // considered; any other line is ignored.
          if (line.contains("addListener(RDITclEventType") ||
                  line.contains("addListener(SharedTclEventType")) {
            int startsAt = line.indexOf("TclEventType") + 13; // skip "TclEventType" and the following dot
            // Example: in "x.addListener(RDITclEventType.SEL_CHANGED, this);" the name starts
            // right after the dot, and the first comma ends it, giving "SEL_CHANGED".
            int delimiterAt = line.indexOf(",");
            int commentAt = line.indexOf("//");
            // Skips calls whose argument list has no comma on this line, and lines whose first
            // comma comes before the event name.
            if (startsAt < 0 || delimiterAt < 0 || startsAt >= delimiterAt) {
              continue;
            }
            // A name is accepted when the line has no "//" or the name starts before it, so a call
            // that sits entirely behind a line comment is ignored.
            if (commentAt < 0 || startsAt <= commentAt) {
              String eventName = line.substring(startsAt, delimiterAt);
              // Cuts off anything after a space. For example, "SEL_CHANGED " from "SEL_CHANGED ,"
              // becomes "SEL_CHANGED".
              if (eventName.contains(" ")) {
                eventName = eventName.substring(0, eventName.indexOf(" "));
              }
              // The same event registered in several files keeps a single (true,false) entry.
              if (!eventStatuses.containsKey(eventName)) {
                eventStatuses.put(eventName, new Pair2<Boolean, Boolean>(true, false));
              }
            }
          }
        }

        // close the file
        bufferedReader.close();
      } catch (IOException ex) {
        // A read error is printed and the scan moves on to the next file; names already taken from
        // the lines read before the error stay in the map.
        ex.printStackTrace();
      } finally {
        // Each of the three readers is closed through the FileUtils3 helpers whenever it was
        // created, including after an exception.
        if (fileInputStream != null) {
          FileUtils3.closeStream(fileInputStream);
        }
        if (inputStreamReader != null) {
          FileUtils3.closeReader(inputStreamReader);
        }
        if (bufferedReader != null) {
          FileUtils3.closeReader(bufferedReader);
        }
      }
    }
  }

  /**
   * base is the validated root directory text. Progress and cancellation work as in
   * collectRegisteredEvents, and if the run is cancelled, the report is still written from the
   * files read so far.
   */
  public static void buildReport(String base) {
    TaskStatus ts = progressDialog.getTaskState();
    ts.setDeterminate(false);
    ArrayList<File> files = FileSearch.findFiles(base, "*.OUTPUT");
    ts.setDeterminate(true);
    int totalFiles = files.size();
    int filesRead = 0;
    for (File file : files) {
      if (ts.isCanceled()) {
        break;
      }
      ++filesRead;
      double pc = (double) filesRead / totalFiles * 100.0;
      ts.setPercentComplete(pc);
      ts.changeStatus("Parsing (" + filesRead + " of " + totalFiles + ") " + FileUtils3.getFileDisplayName(file));

      FileInputStream fileInputStream = null;
      InputStreamReader inputStreamReader = null;
      BufferedReader bufferedReader = null;

      try {
        fileInputStream = new FileInputStream(file);
        inputStreamReader = new InputStreamReader(fileInputStream, Charset.forName("UTF-8"));
        bufferedReader = new BufferedReader(inputStreamReader);

        String line;
        while ((line = bufferedReader.readLine()) != null) {
          // Only lines that begin with three asterisks and two spaces name an event.
          if (!line.startsWith("***  ")) {
            continue;
          }
          int startsAt = line.indexOf("***  ") + 5;
          // Example: for "***  create_project (x)" the name runs from index 5 up to the space
          // before "(" at index 20, giving "create_project". A line with no "(" yields -2 and is
          // skipped.
          int delimiterAt = line.indexOf("(") - 1;
          if (startsAt < 0 || delimiterAt < 0 || startsAt >= delimiterAt) {
            continue;
          }
          String eventName = line.substring(startsAt, delimiterAt);
          // A name already registered from source is marked as seen. A name not registered is
          // stored as (false,true), and a repeat sighting of it just overwrites that entry with
          // the same flags.
          if(eventStatuses.containsKey(eventName)) {
            Pair2<Boolean, Boolean> value = eventStatuses.get(eventName);
            value.setSecond(true);
            eventStatuses.put(eventName, value);
            continue;
          };
          eventStatuses.put(eventName, new Pair2<Boolean, Boolean>(false, true));
        }

        // close the file
        bufferedReader.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        if (fileInputStream != null) {
          FileUtils3.closeStream(fileInputStream);
        }
        if (inputStreamReader != null) {
          FileUtils3.closeReader(inputStreamReader);
        }
        if (bufferedReader != null) {
          FileUtils3.closeReader(bufferedReader);
        }
      }
    }

    // Skipped names are left out of every count. Registered names are split into covered or not,
    // and every name that is not registered counts as unregistered.
    Integer coveredEvents = 0;
    Integer registeredEvents = 0;
    Integer unregisteredEvents = 0;

    Set set2 = eventStatuses.entrySet();
    Iterator iterator2 = set2.iterator();
    while (iterator2.hasNext()) {
      Map.Entry me2 = (Map.Entry) iterator2.next();
      String eventName = (String) me2.getKey();
      if (isSkippedEvent(eventName)) {
        continue;
      }
      Pair2<Boolean, Boolean> value = (Pair2<Boolean, Boolean>) me2.getValue();
      if (value.getFirst()) {
        registeredEvents++;
        if (value.getSecond()) {
          coveredEvents++;
        }
      }
      else {
        unregisteredEvents++;
      }
    }

    reportBody = new StringBuilder();
    appendLine(reportBody, "Top Directory:    " + base);
    String filesSearched = "Files Searched:   " + filesRead;
    // Shows how far a cancelled run got, for example "40 of 120"; a run that reads every file
    // shows only the count.
    if (filesRead != totalFiles) {
      filesSearched += " of " + totalFiles;
    }
    appendLine(reportBody, filesSearched);
    int coveredPercentage = 0;
    if (registeredEvents > 0) {
      // Guarded against zero registered events. The int cast truncates, so 2 of 3 prints 66.
      coveredPercentage = (int) ((double) coveredEvents / ((double) registeredEvents) * 100.0);
    }
    appendLine(reportBody, "Events Covered: " + coveredEvents + " of " + registeredEvents + " (" + coveredPercentage + "%)");
    appendLine(reportBody, "Unregistered events: " + unregisteredEvents);
    appendLine(reportBody, "");
    appendLine(reportBody, "Uncovered events (registered but not tested)");
    appendLine(reportBody, "--------------------------------------------");
    // Each section walks the same sorted map again, applying the skip filter and picking entries
    // by their two flags.
    set2 = eventStatuses.entrySet();
    iterator2 = set2.iterator();
    while (iterator2.hasNext()) {
      Map.Entry me2 = (Map.Entry) iterator2.next();
      String eventName = (String) me2.getKey();
      if (isSkippedEvent(eventName)) {
        continue;
      }
      Pair2<Boolean, Boolean> value = (Pair2<Boolean, Boolean>) me2.getValue();
      if (value.getFirst() && !value.getSecond()) {
        appendLine(reportBody, eventName);
      }
    }
    appendLine(reportBody, "");
    appendLine(reportBody, "Unregistered events (sent to GUI but GUI isn't listening)");
    appendLine(reportBody, "---------------------------------------------------------");
    set2 = eventStatuses.entrySet();
    iterator2 = set2.iterator();
    while (iterator2.hasNext()) {
      Map.Entry me2 = (Map.Entry) iterator2.next();
      String eventName = (String) me2.getKey();
      if (isSkippedEvent(eventName)) {
        continue;
      }
      Pair2<Boolean, Boolean> value = (Pair2<Boolean, Boolean>) me2.getValue();
      if (!value.getFirst() && value.getSecond()) {
        appendLine(reportBody, eventName);
      }
    }
    appendLine(reportBody, "");
    appendLine(reportBody, "Covered events (registered and tested)");
    appendLine(reportBody, "--------------------------------------");
    set2 = eventStatuses.entrySet();
    iterator2 = set2.iterator();
    while (iterator2.hasNext()) {
      Map.Entry me2 = (Map.Entry) iterator2.next();
      String eventName = (String) me2.getKey();
      if (isSkippedEvent(eventName)) {
        continue;
      }
      Pair2<Boolean, Boolean> value = (Pair2<Boolean, Boolean>) me2.getValue();
      if (value.getFirst() && value.getSecond()) {
        appendLine(reportBody, eventName);
      }
    }
    // This section is added only when the prefixes were actually applied to the names above.
    if (optionsDialog.testableOnlyCheckBox.isSelected()) {
      appendLine(reportBody, "");
      appendLine(reportBody, "Skipped events (from skipevents.txt)");
      appendLine(reportBody, "--------------------------------------------");
      for (String prefix : skipPrefixes) {
        appendLine(reportBody, prefix);
      }
    }

    reportIntro = new StringBuilder();
    // Becomes the summary text at the top of the result dialog; the details area holds reportBody.
    String intro = "The report below lists the Tcl events found in all OUTPUT files under " + base;
    reportIntro.append(intro);
  }
  
  private static void appendLine(StringBuilder sb, String line) {
    sb.append(line).append("\n");
  }

  /**
   * Prefix match: with prefix "debug_", "debug_dump" is skipped. When the checkbox is cleared, no
   * name is ever skipped.
   */
  private static boolean isSkippedEvent(String eventName) {
    if (optionsDialog.testableOnlyCheckBox.isSelected()) {
      for (String prefix : skipPrefixes) {
        if (eventName.startsWith(prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Collects the root directory and the Testable Only choice; OK stays disabled while the
   * directory text is empty.
   */
  private static class EventReportOptionsDialog extends StandardDialog2 {

    private FilePathField rootDirectoryField;
    private CheckBox testableOnlyCheckBox;

    public EventReportOptionsDialog(Frame parent) {
      super(parent, "Run Event Report");
      initDialog();
      // Disabled at start because the directory field is created with empty text.
      okButton.setEnabled(false);
    }

    @Override
    protected String getTitleText() {
      return "This utility will scan a regression tree and report on the Vivado events that appear in them. ";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel form = createTitledForm("Root Directory");
      rootDirectoryField = new FilePathField(getParent(), "Root Directory", "", true, true, (Resource2) null);
      form.addComponentRow(0,0,rootDirectoryField, true);
      // Insertions, removals and attribute changes all re-check the text, so the OK button follows
      // every edit.
      rootDirectoryField.getEditor().getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void removeUpdate(DocumentEvent e) {
          updateRunButton();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
          updateRunButton();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          updateRunButton();
        }
      });

      int row = 0;
      FormPanel mainPanel = new FormPanel(false, new Insets(3, 0, 0, 0));
      // row is 0 here and 1 after this call, so the directory form sits above the checkbox.
      mainPanel.addComponentRow(0, row++, form, true);
      testableOnlyCheckBox = mainPanel.addCheckBox(0, row, "Testable Only - only include events that can be tested ", true, (Resource2) null, true, true);
      return mainPanel;
    }

    private void updateRunButton() {
      // Only emptiness is checked here; the directory is validated later, when the task reads it
      // with getValidatedText.
      okButton.setEnabled(!rootDirectoryField.getEditor().getText().isEmpty());
    }
  }

  /**
   * Shows the summary with an information icon, a button row, and below it a resizable read-only
   * area holding the full report.
   */
  static class EventReportDialog extends StandardDialog implements ClipboardOwner {
    public JComponent detailsPanel;
    JTextArea detailsTextArea;
    private String reportText;
    private String summaryText;

    public EventReportDialog(Frame parent, String summaryText, String reportText) {
      super(parent, "Event Report");
      this.summaryText = summaryText;
      this.reportText = reportText;
    }

    @Override
    public JComponent createBannerPanel() {
      return null;
    }

    public JComponent createDetailsPanel() {

      // Tracking the viewport width sizes the area to the visible width. Not tracking the height
      // lets it grow taller than the viewport, so the vertical scroll bar can scroll it.
      detailsTextArea = new JTextArea(reportText) {

        @Override
        public boolean getScrollableTracksViewportWidth() {
          return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
          return false;
        }

      };

      detailsTextArea.setRows(100);
      detailsTextArea.setFont(LookAndFeelFonts.getFontByName("Monospaced"));
      detailsTextArea.setEditable(false);
      detailsTextArea.setBackground(Color.white);
      detailsTextArea.addMouseListener(new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
          // Only a right-button press opens the menu, and the menu is built fresh each time with a
          // single item that copies the whole report.
          if (SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu popup = new ResourcePopupMenu();
            JMenuItem copy = new ResourceMenuItem("Copy Content", (Resource2) null);
            copy.addActionListener(new ActionListener() {

              @Override
              public void actionPerformed(ActionEvent event) {
                copyDetailsToClipboard();
              }
            });
            popup.add(copy);
            ComponentUtils.showPopupAtEvent(popup, detailsTextArea, e);
          }
        }
      });

      RecordableLabel label = new RecordableLabel("Details:");

      // This local shadows the detailsPanel field; the field is assigned from the return value in
      // layoutComponents.
      JPanel detailsPanel = new JPanel(new BorderLayout(6, 6));
      JScrollPane scroller = new ScrollPane(detailsTextArea);
      final JScrollPane pane = scroller;
      pane.getViewport().setBackground(Color.white);
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      detailsPanel.add(pane);
      detailsPanel.add(label, BorderLayout.PAGE_START);
      label.setLabelFor(detailsTextArea);
      detailsPanel.setPreferredSize(new Dimension(600, 500));
      detailsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 10, 10));
      return detailsPanel;
    }

    @Override
    protected StandardDialogPane createStandardDialogPane() {
      return new DefaultStandardDialogPane() {

        @Override
        protected void layoutComponents(Component bannerPanel, Component contentPanel, ButtonPanel buttonPanel) {
          setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
          if (bannerPanel != null) {
            add(bannerPanel);
          }
          if (contentPanel != null) {
            add(contentPanel);
          }
          add(buttonPanel, JideBoxLayout.FIX);

          // Assigning the field here is what makes it available to the Details toggle action.
          detailsPanel = createDetailsPanel();
          add(detailsPanel, JideBoxLayout.VARY);
          detailsPanel.setVisible(true);
        }
      };
    }

    @Override
    public JComponent createContentPanel() {
      JPanel p = new JPanel(new BorderLayout(10, 10));
      p.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
      MultilineBindingLabel label = new MultilineBindingLabel(summaryText);
      Icon icon = UIManager.getIcon("OptionPane.informationIcon");
      p.add(new RecordableLabel(icon), BorderLayout.WEST);
      p.add(label, BorderLayout.CENTER);
      return p;
    }

    @Override
    public ButtonPanel createButtonPanel() {
      ButtonPanel buttonPanel = new ButtonPanel();
      ResourceJButton okButton = new ResourceJButton("OK", (Resource2) null);
      ResourceJButton detailsButton = new ResourceJButton((Resource2) null);

      buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
      buttonPanel.addButton(detailsButton, ButtonPanel.OTHER_BUTTON);
      detailsButton.setVisible(false);

      String continueShortDes = "Continue";
      // Closes and disposes the dialog. This same action is also set as the default and cancel
      // action further down.
      okButton.bindAction(new AbstractAction(continueShortDes) {

        public void actionPerformed(ActionEvent e) {
          setVisible(false);
          dispose();
        }
      }, (Resource2) null);

      String detailsShortDes = "Details";
      detailsButton.setAction(new AbstractAction("Details >>") {

        @Override
        public void actionPerformed(ActionEvent e) {
          if (detailsPanel.isVisible()) {
            detailsPanel.setVisible(false);
            putValue(Action.NAME, "Details >>");
            putValue(Action.LONG_DESCRIPTION, "");
            putValue(Action.SHORT_DESCRIPTION, "");
            pack();
          }
          else {
            detailsPanel.setVisible(true);
            putValue(Action.NAME, "Details <<");
            putValue(Action.LONG_DESCRIPTION, "");
            putValue(Action.SHORT_DESCRIPTION, "");
            pack();
          }
        }
      });

      ToolTipUtils.setTipRecursive(detailsButton, "Show regression test m_details");

      setDefaultCancelAction(okButton.getAction());
      setDefaultAction(okButton.getAction());
      getRootPane().setDefaultButton(okButton);
      buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
      buttonPanel.setSizeConstraint(1);
      return buttonPanel;
    }

    final void copyDetailsToClipboard() {
      // Copies the whole report text and registers this dialog as the clipboard owner.
      Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
      clpbrd.setContents(new StringSelection(detailsTextArea.getText()), this);
    }

    /**
     * Losing clipboard ownership needs no action, since the copied string lives in the
     * StringSelection.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
  }

}
