/*
 * Combines a graphical summary, a SummaryTreeView built when an .rpv source exists, and a text
 * viewer built when an .rpt source exists, as cards of one CardPanel. init builds the cards before
 * the toolbar, because the toolbar is only made when both views exist. In that case the text
 * viewer's own toolbar is hidden, its find and copy buttons move onto this view's toolbar, and a
 * toggle button flips between cards, showing those buttons only while text is shown.
 */
package app.timing.summary;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.panels.transition.CardPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.editor.CodeEditorPanel;

/**
 * Container class for the timing report text and custom reports.
 */
public class TimingSummaryReportView extends BasePanel implements ActionListener
{
  private TimingSummaryReport report;
  private CodeEditorPanel viewer;
  /**
   * Set only when an .rpv source exists; the toolbar needs it and viewer both non-null.
   */
  SummaryTreeView summaryTab;
  private ResourceToggleButton toolbar;
  private AbstractButton findButton;
  private AbstractButton copyButton;
  private ToolBarPanel toolbarView;
  private CardPanel cardPanel;
  /**
   * Tracks which card toggleView last switched to; it starts false with the GUI card added ahead
   * of the text card.
   */
  private boolean showingText = false;
  
  private static final String TEXT_TAB = "TEXT";
  private static final String GUI_TAB = "GUI";

  /**
   * Container of a timing summary report text.
   *
   * @param report the timing summary report
   */
  public TimingSummaryReportView(TimingSummaryReport report)
  {
    super(report);
    this.report = report;
    init();
  }
  
  // initialize the view
  private void init()
  {
    setLayout(new BorderLayout());
    buildCards();
    buildToolbar();
  }
  
  // build the card layout for text and gui cards
  private void buildCards() 
  {
    cardPanel = new CardPanel();

    // The GUI card is added before the text card, so with both present the GUI card comes first
    // and next() alternates between them.
    if (report.findRpvFile() != null)
      cardPanel.addCard(createGuiPanel(), GUI_TAB);
    
    File txtReport = report.findRptFile();
    if (txtReport != null)
      cardPanel.addCard(createTextPanel(txtReport), TEXT_TAB);
    
    add(cardPanel, BorderLayout.CENTER);
  }
  
  // build toolbar
  private void buildToolbar()
  {
    // With only one view there is nothing to toggle, so no toolbar is added.
    if (viewer == null || summaryTab == null)
      return;
    toolbarView = new ToolBarPanel(report.getReportType(), this, ReportActions.getSessionContext());
    
    toolbar = ReportActions.createTextViewItem(toolbarView);
    
    toolbar.addActionListener((ActionEvent event) ->
    {    
      toggleView();
    });
    
    toolbarView.addSeparator();

    // Adding the buttons here moves them out of the hidden text-viewer toolbar, since a Swing
    // component has only one parent.
    if (findButton != null)
      toolbarView.addButton(findButton);
    
    if (copyButton != null)
      toolbarView.addButton(copyButton);

    toolbarView.refreshAll();
    
    add(toolbarView, BorderLayout.NORTH);
    
    // Applies the initial visibility, which hides find and copy while the GUI card shows.
    updateToolbarButtons();
  }
  
  @Override
  public Container getContainer()
  {
    return this;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
  }

  private TextPanel createTextPanel(File txtFile)
  {
    TextPanel panel = new TextPanel(new BorderLayout());
    viewer = ReportActions.newReportView(report.getReportType(), txtFile);
    // Find and copy are taken from the viewer only when a GUI report exists; otherwise the viewer
    // keeps its own visible toolbar and both fields stay null.
    if (hasGuiReport())
    {
      ToolBarPanel toolbar = viewer.getToolbar();
      toolbar.updateSeparatorVisibility();
      findButton = toolbar.getButton("find");
      copyButton = toolbar.getButton("copy");
      toolbar.setVisible(false);
    }
    panel.add(viewer, BorderLayout.CENTER);
    return panel;
  }
  
  private TextPanel createGuiPanel()
  {
    TextPanel panel = new TextPanel(new BorderLayout());
    summaryTab =  new SummaryTreeView(report); 
    panel.add(summaryTab, BorderLayout.CENTER);
    return panel;
  }
  
  private void toggleView()
  {
    showingText = !showingText;
    // The flag and the card change together; with exactly two cards, next() keeps them in step.
    cardPanel.next();
    updateToolbarButtons();
  }
  
  private void updateToolbarButtons()
  {
    if (toolbarView == null)
      return;
    
    if (findButton != null)
      findButton.setVisible(showingText);
    
    if (copyButton != null)
      copyButton.setVisible(showingText);
    
    // In text mode every separator is shown; in GUI mode separators are recomputed for the buttons
    // left visible.
    if (showingText) 
      toolbarView.showAllSeparators();
    else
      toolbarView.updateSeparatorVisibility();
  }
  
  private boolean hasGuiReport()
  {
    return (report.findRpvFile() != null);
  }
  
  @Override
  public ReportBase getOwner()
  {
    return report;
  }

  @Override
  public void rebuild()
  {
  }

  @Override
  public void installListeners()
  {
  }

  @Override
  public void uninstallListeners()
  {
  }

  @Override
  public DockableView getPanel()
  {
    // The dockable panel belongs to the owning report, not to this view.
    return getOwner().getPanel();
  }
}
