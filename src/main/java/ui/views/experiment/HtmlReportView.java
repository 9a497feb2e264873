package ui.views.experiment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.data.SelectableObject;
import ui.data.common.ProjectContext;
import ui.data.experiment.Experiment;
import ui.data.experiment.ReportUtils;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.html.view.HtmlPanel;
import ui.views.FileBackedView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows an HTML report file and reloads it through the file monitor when the file changes.
 */
public class HtmlReportView
  extends FileBackedView
  implements ActionListener {

  private HtmlPanel htmlViewer;
  private SelectableObject report = null;

  /**
   * Standard constructor to display the given report.
   * 
   * @param f The frame this view is part of.
   * @param report The report to show.
   */
  public HtmlReportView(ProjectDesignWindow f, SelectableObject report) {
    super(ViewType2.HTML_REPORT, f, false);

    setLayout(new BorderLayout());
 
    // report must be set before loadReport, which reads its path.
    this.report = report;
    
    // create visual elements
    createHtmlViewer();
    // initReadOnlyBar creates readOnlyPanel, which is added below.
    initReadOnlyBar();
    loadReport();

    // add visual elements to view
    add(htmlViewer, BorderLayout.CENTER);
    
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(readOnlyPanel, BorderLayout.NORTH);
    panel.add(getChangeBar(), BorderLayout.SOUTH);

    add(panel, BorderLayout.NORTH);

    // startup  
    startFileMonitor();
  }
  

  public SelectableObject getReport() {
    return report;
  }
  
  
  public Experiment getRun() {
    return ReportUtils.getRun(report);
  }
 
  
  public String getRunName() {
    Experiment r = getRun();
    // Falls back to a placeholder name when the report has no run.
    return r == null ? "Dummy Run" : r.getName();
  }  


  public String getReportName() {
    return report != null ? report.getName() : "My Report";
  }
  

  /**
   * Returns the report file.
   * 
   * @return File descriptor
   */
  @Override
  protected File getFile() {
    return ReportUtils.getReportFile(report);
  }
  
 
  protected String getReportPath() {
    return ReportUtils.getReportPath(report);
  }


  /**
   * Create the HTML editor pane
   */
  private void createHtmlViewer() {
    
    htmlViewer = new HtmlPanel(PAResource.ExpHtmlReportView_HTML_VIEWER);
    htmlViewer.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          ProjectContext proj = AppEnvironment.getProject();

          // Only the file name of the link is kept. It is resolved in the report file's directory,
          // and the link is ignored when there is no report file.
          File file = new File(e.getDescription());
          String name = file.getName();

          // the linked file is looked up next to the report file
          File file2 = getFile();
          if (file2 != null) {
            String fname = file2.getParent() + FileUtils3.PATH_SEPARATOR + name;

            proj.openFile(host.getWindow(), fname);
          }
        }
      }
    });
  }


  /**
   * Load the report file into the HTML editor pane and show it
   */
  private void loadReport() {
    if (htmlViewer != null) {
      String reportText = null;
      try {
        reportText = readFile(getReportPath());

      } catch (IOException e) {
        // After a read failure the viewer shows the read error instead of the report.
        e.printStackTrace();
        reportText = "Report could not be read: " + e.getMessage();
      }
      htmlViewer.setText(reportText);
    }
  }
  
  
  /**
   * Lines are rejoined with the platform separator, including one after the last line. An empty
   * file gives an empty string, and the reader is closed even on failure.
   */
  private String readFile(String filename) throws IOException {
    BufferedReader br = null;
    StringBuilder sb = null;
    String line = null;
    
    try {
      br = new BufferedReader(new FileReader(filename));
      sb = new StringBuilder();
      
      String newLine = System.lineSeparator();

      while ((line = br.readLine()) != null) {
        sb.append( line );
        sb.append( newLine );
      }

    } finally {
      if (br != null) {
        br.close();
      }
    }

    return sb.toString();
  }
  
  
  @Override
  protected void reload() {
    // Reload re-reads the whole file.
    loadReport();
  }


  @Override
  public void actionPerformed(ActionEvent e) {
  }
  
}
