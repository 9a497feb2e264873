/*
 * Builds the tool options dialog from page objects held in static fields. The pages are created
 * once and reused by every later dialog, so their state carries over between openings.
 * Constructing a dialog closes any dialog still registered as the instance. closeDialog stores the
 * current page, location and size in statics, and showDialog restores them and registers itself.
 * The show... and configure... methods only prepare a page and set pendingPage, which takes effect
 * on the next showDialog call, so they belong before it. Which pages are built and which are
 * listed depend on the lab edition, the Linux run check and feature flags, tested the same way in
 * both places.
 */
package ui.dlg.strategy;

import static ui.resources.PaResourceKey.ToolOptionsDialog_RESTORE;
import static ui.resources.PaResourceKey.ToolOptionsDialog_TOOL_OPTIONS_LIST;
import static ui.utils.AppEnvironment.getProductName;
import static ui.utils.AppEnvironment.isFlagR;
import static ui.utils.AppEnvironment.isHelpAllowed;
import static ui.utils.AppEnvironment.isLabEdition;
import static ui.utils.AppEnvironment.isLinuxRun;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.ScrollableButtonPanel;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.DialogPage;
import ui.dlg.base.PageDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.str.STRLog;
import ui.utils.filter.FilterPanel;
import ui.utils.help.QuickHelp;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Tool options dialog. The pages are created once and reused; some pages are left out
 * when {@code isLabEdition()} is set.
 */
public class OptionsDialog
    extends PageDialog
{
  /**
   * Shared by all dialogs. Each is null until ensurePagesCreated builds it, and some stay null
   * when their edition, platform or flag condition is not met.
   */
  private static GeneralOptionsPage generalPage;
  private static ColorOptionsPage themesPage;
  private static SelectionRulesPage selectionRulesPage;
  private static RemoteHostsOptionsPage schematicPage;
  private static ShortcutsPage shortcutsPage;
  private static RunStrategiesPage runStrategiesPage;
  private static ReportStrategiesPage reportStrategiesPage;
  private static WindowBehaviorPage fontsPage;
  private static TextEditorOptionsPage windowBehaviorPage;

  /**
   * The dialog last shown by showDialog; closeDialog clears it again, and prepareApply and
   * getInstance read it.
   */
  private static OptionsDialog instance;
  /**
   * Page to select on the next showDialog, set by the show... methods or, on close, to the page
   * that was current.
   */
  private static AbstractDialogPage pendingPage;
  /**
   * Both are set together in closeDialog, so a non-null location means the size is also present.
   */
  private static Point savedLocation = null;
  private static Dimension savedSize = null;
  /**
   * True once ensurePagesCreated has built the pages; the static refresh and save methods do
   * nothing while it is false.
   */
  private static boolean pagesCreated = false;

  /**
   * Switches initComponents, getOkButton and showDialog to a filterable page list instead of the
   * PageDialog layout.
   */
  private boolean listMode = false;

  public OptionsDialog(Component parent)
  {
    super(parent, getProductName() + " Options", false);
    // A new dialog replaces any open one. Closing it first also stores its page, location and
    // size, which this dialog picks up in showDialog.
    if (instance != null)
    {
      instance.closeDialog();
    }

    // Pages reused from an earlier dialog make this dialog skip the focus-on-show step.
    if (pagesCreated)
    {
      setFocusOnShow(false);
    }

    init();
    setOkOnShow(true);
  }

  @Override
  public void initComponents()
  {
    if (!listMode)
    {
      super.initComponents();
    }
    else
    {
      String listTitle = "Tool Options List";

      // The list shows the pages by name. Picking one displays it through the filter panel, whose
      // quick filter field also drives match highlighting.
      FilterableList pagesList = new FilterableList(ToolOptionsDialog_TOOL_OPTIONS_LIST);
      pagesList.setModel(createPageModel());
      pagesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      pagesList.setSelectedIndex(0);
      FilterPanel filterPanel = new FilterPanel(pagesList, pagesList.getResource());
      pagesList.addListSelectionListener(new ListSelectionListener()
      {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
          // On each selection event, every page is re-highlighted against the current quick filter
          // text, not only the selected one.
          for (Object o : pagesList.getItems())
          {
            // Entries are the ScrollPane wrappers from createPageModel, so the HighlightPanel
            // inside the viewport is unwrapped before the cast.
            if (o instanceof ScrollPane)
            {
              o = ((ScrollPane)o).getViewport().getView();
            }
            ((FilterPanel.HighlightPanel)o).collectMatches(pagesList.getQuickFilterField());
            // The shown content is swapped only once the selection has settled, not while it is
            // still adjusting.
            if (!e.getValueIsAdjusting())
            {
              Object selected = pagesList.getSelectedValue();
              Component selectedPanel = (selected instanceof Component) ? (Component)selected : new JLabel("hi");

              filterPanel.setContent(selectedPanel);
            }
          }
        }
      });

      this.getContentPane().add(filterPanel);

      RecordableLabel dummyLabel = new RecordableLabel("Select item in left panel to edit settings");
      dummyLabel.setHorizontalAlignment(SwingConstants.CENTER);

      pagesList.setSelectedIndex(0);
    }
  }

  /**
   * Wraps the general, themes, windowBehaviorPage and shortcuts pages, in that order, each in a
   * HighlightPanel inside a ScrollPane named after the page. The pages must already exist, since
   * each one is cast and added.
   */
  private ListModel createPageModel()
  {
    Object[] pages =
        { generalPage, themesPage, windowBehaviorPage, shortcutsPage };
    DefaultListModel<Component> m = new DefaultListModel<>();

    for (Object obj : pages)
    {
      JComponent comp = (JComponent)obj;
      FilterPanel.HighlightPanel panel = new FilterPanel.HighlightPanel();
      panel.add(comp);
      ScrollPane scroll = new ScrollPane(panel);
      scroll.setName(comp.getName());
      m.addElement(scroll);
    }
    return m;
  }

  @Override
  public JButton getOkButton()
  {
    // In list mode a new button is built on each call instead of returning the one from
    // PageDialog.
    if (!listMode)
    {
      return super.getOkButton();
    }
    else
    {
      return new JButton("ok");
    }
  }

  /**
   * Same steps as the Component constructor, for a dialog owned by another dialog.
   */
  public OptionsDialog(Dialog parent)
  {
    super(parent, getProductName() + " Options", false);
    if (instance != null)
    {
      instance.closeDialog();
    }

    if (pagesCreated)
    {
      setFocusOnShow(false);
    }

    init();
    setOkOnShow(true);
  }

  /**
   * Returns the pages that are available under the current conditions.
   */
  @Override
  protected Collection<DialogPage> createPages()
  {
    // Builds the pages on the first call and only reloads them on later ones.
    ensurePagesCreated(this);

    // the general and themes pages are always shown
    ArrayList<DialogPage> data = new ArrayList<>();
    data.add(generalPage);
    data.add(themesPage);

    // List order is the page order. For example, on Linux outside the lab edition with report
    // strategies on there are nine pages: general, themes, selection rules, shortcuts, run
    // strategies, report strategies, schematicPage, windowBehaviorPage, fontsPage. In the lab
    // edition only five remain.
    if (!isLabEdition())
    {
      data.add(selectionRulesPage);
    }
    data.add(shortcutsPage);
    if (!isLabEdition())
    {
      data.add(runStrategiesPage);
      if (FeatureFlags.isReportStrategiesEnabled())
      {
        data.add(reportStrategiesPage);
      }
    }

    // Uses the same test under which ensurePagesCreated builds schematicPage.
    if (isLinuxRun() && !isLabEdition())
    {
      data.add(schematicPage);
    }
    data.add(windowBehaviorPage);
    data.add(fontsPage);

    return data;
  }

  public ColorOptionsPage getThemesPage()
  {
    return themesPage;
  }

  /**
   * The next createPages call then builds fresh page objects instead of reloading the existing
   * ones.
   */
  public static void resetPagesCreated()
  {
    pagesCreated = false;
  }

  /**
   * Create page objects only if needed.
   */
  private static void ensurePagesCreated(OptionsDialog parent)
  {
    // avoid recreation
    if (pagesCreated)
    {
      // Reused pages reload their settings, except in the lab edition.
      if (!isLabEdition())
      {
        refreshPages();
      }
      return;
    }
    // Set before any page is built.
    pagesCreated = true;

    themesPage = new ColorOptionsPage();
    if (!isLabEdition())
    {
      selectionRulesPage = new SelectionRulesPage();
      if (isLinuxRun())
      {
        schematicPage = new RemoteHostsOptionsPage();
      }
    }

    shortcutsPage = new ShortcutsPage();
    if (!isLabEdition())
    {
      runStrategiesPage = new RunStrategiesPage();
      if (FeatureFlags.isReportStrategiesEnabled())
      {
        reportStrategiesPage = new ReportStrategiesPage();
      }
    }

    // These two pages receive the dialog that first triggered creation; later dialogs reuse them
    // with that same reference.
    generalPage = new GeneralOptionsPage(parent);
    fontsPage = new WindowBehaviorPage();
    windowBehaviorPage = new TextEditorOptionsPage(parent);
    // Of the pages built here, only this one has its components initialized at once.
    windowBehaviorPage.initComponents();
  }

  @Override
  public Dimension getPreferredSize()
  {
    // The unscaled size is 1000 x 800 when isFlagR() is true, otherwise 810 x 625, and is then
    // passed through scaledDimension.
    return ComponentUtils.scaledDimension(isFlagR() ? 1000 : 810, isFlagR() ? 800 : 625);
  }

  @Override
  public void showDialog()
  {
    // List mode stops after showing; the steps below apply only to the page layout.
    super.setVisible(true);
    if (listMode)
    {
      return;
    }
    applyMnemonics();
    // schematicPage is built only under this same condition, so the check also keeps a null page
    // from being used.
    if (isLinuxRun() && !isLabEdition())
    {
      schematicPage.updateLsfTab();
    }
    instance = this;
    // Selects the page set by a show... method or kept from the previous close.
    if (pendingPage != null)
    {
      setCurrentPage(pendingPage);
    }

    // Reopens at the place and size of the previous dialog. On the first opening the default
    // placement is kept.
    if (savedLocation != null)
    {
      setLocation(savedLocation);
      setSize(savedSize);
    }

    if (!listMode)
    {
      getOkButton().addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // The save is queued with invokeLater so it runs after the current click has been fully
          // handled.
          SwingUtilities.invokeLater(() -> ColorScheme.getInstance().saveIfEnabled());
        }
      });
      getApplyButton().addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          SwingUtilities.invokeLater(() -> ColorScheme.getInstance().saveIfEnabled());
        }
      });
    }

    super.showDialog();
  }

  public static void refreshThemes()
  {
    if (pagesCreated)
    {
      // themesPage is built unconditionally as soon as pagesCreated is set, so this guard is
      // enough to reach a non-null page.
      themesPage.revertColors();
    }
  }

  public static void refreshPages()
  {
    if (pagesCreated)
    {
      // Reloads only pages that are built in every edition; the edition-specific pages are not
      // touched here.
      generalPage.reloadSettings();
      fontsPage.loadValues();
      windowBehaviorPage.reloadIfInitialized();
      if (shortcutsPage != null)
      {
        shortcutsPage.refresh();
      }
    }
  }

  public static void saveThemes()
  {
    if (pagesCreated)
    {
      themesPage.refreshIoModel();
    }
  }

  public void showRunStrategiesPage()
  {
    // runStrategiesPage exists only outside the lab edition.
    pendingPage = runStrategiesPage;
    runStrategiesPage.initialize();
  }

  public void showRunStrategiesFor(Experiment2 experiment)
  {
    if (experiment == null)
    {
      showRunStrategiesPage();
    }
    pendingPage = runStrategiesPage;
    runStrategiesPage.initialize();
    // The experiment is selected on the page after the page is initialized.
    runStrategiesPage.showExperiment(experiment);
  }

  public void showReportStrategiesPage()
  {
    pendingPage = reportStrategiesPage;
    reportStrategiesPage.initialize();
  }

  public void showReportStrategiesFor(Experiment2 experiment)
  {
    if (experiment == null)
    {
      showReportStrategiesPage();
    }
    pendingPage = reportStrategiesPage;
    reportStrategiesPage.initialize();
    reportStrategiesPage.showExperiment(experiment);
  }

  protected static OptionsDialog getInstance()
  {
    return instance;
  }

  /**
   * Readies the pages for an apply: the value still pending in the focused field of the shown
   * dialog is committed, so the pages apply what was typed last.
   */
  public static void prepareApply()
  {
    Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    // Focus inside another window is left alone, and nothing happens when no options dialog is
    // shown.
    if (instance != null && instance.isVisible() && focused != null
        && SwingUtilities.isDescendingFrom(focused, instance))
    {
      STRLog.commitFocusedField();
    }
  }

  public void configureRunStrategy(Experiment2 flow, ExpStrategy strategy)
  {
    // The page is selected and initialized before the flow and strategy are chosen in it.
    showRunStrategiesPage();
    runStrategiesPage.configureRun(flow, strategy);
  }

  public void configureReportStrategy(Experiment2 flow, ReportSpecStore reportSpec)
  {
    showReportStrategiesPage();
    reportStrategiesPage.configureReport(flow, reportSpec);
  }

  public void showSchematicPage()
  {
    if (isLinuxRun() && !isLabEdition())
    {
      pendingPage = schematicPage;
      schematicPage.initialize();
      // Opens the schematic page on its non-LSF tab; showSchematicPageIfAllowed is the LSF-tab
      // counterpart.
      schematicPage.setLsfTabSelected(false);
    }

  }

  public void showSchematicPageIfAllowed()
  {
    // This selects the schematic page with the LSF tab selected, when running on Linux outside the
    // lab edition with the LSF flag on.
    if (isLinuxRun() && !isLabEdition() && FeatureFlags.isLsfEnabled())
    {
      pendingPage = schematicPage;
      schematicPage.initialize();
      schematicPage.setLsfTabSelected(true);
    }
  }

  public void showWindowBehaviorPage()
  {
    pendingPage = windowBehaviorPage;
    // Unlike the other show methods, this one selects a tab on the page instead of calling
    // initialize.
    windowBehaviorPage.selectTab(1);
  }

  public void showShortcutsPage()
  {
    pendingPage = shortcutsPage;
    shortcutsPage.initialize();
  }

  public RemoteHostsOptionsPage getSchematicPage()
  {
    return schematicPage;
  }

  @Override
  protected void closeDialog()
  {
    // Stores the state that the next showDialog restores. The current page is read before the
    // superclass closes the dialog.
    instance = null;
    pendingPage = getCurrentPage();
    savedLocation = getLocation();
    savedSize = getSize();
    super.closeDialog();
  }

  private void applyMnemonics()
  {
    // Gives the page buttons keyboard mnemonics by matching their exact text, so a renamed page
    // title loses its mnemonic.
    ScrollableButtonPanel scrollableButtonPanel = (ScrollableButtonPanel)ComponentFinder.findDescendant((Component)this,
        ScrollableButtonPanel.class);
    if (scrollableButtonPanel != null)
    {
      for (int i = 0; i < scrollableButtonPanel.getComponentCount(); i++) // Find specific button
      {
        if (scrollableButtonPanel.getComponent(i) instanceof JideButton)
        {
          JideButton tmpButton = (JideButton)scrollableButtonPanel.getComponent(i);
          if (tmpButton.getText().equals("General"))
          {
            tmpButton.setMnemonic('G');
          }
          else if (tmpButton.getText().equals("Themes"))
          {
            tmpButton.setMnemonic('T');
          }
          else if (tmpButton.getText().equals("Selection Rules"))
          {
            tmpButton.setMnemonic('S');
          }
          else if (tmpButton.getText().equals("Shortcuts"))
          {
            // The letters are unique among these titles. Shortcuts uses 'h' because 'S' belongs to
            // Selection Rules, and Report Strategies uses 'o' because 'R' belongs to Run
            // Strategies.
            tmpButton.setMnemonic('h');
          }
          else if (tmpButton.getText().equals("Schematic"))
          {
            tmpButton.setMnemonic('c');
          }
          else if (tmpButton.getText().equals("Run Strategies"))
          {
            tmpButton.setMnemonic('R');
          }
          else if (tmpButton.getText().equals("Report Strategies"))
          {
            tmpButton.setMnemonic('o');
          }
          else if (tmpButton.getText().equals("Fonts"))
          {
            tmpButton.setMnemonic('F');
          }
          else if (tmpButton.getText().equals("Window Behavior"))
          {
            tmpButton.setMnemonic('W');
          }
        }
      }
    }
  }

  @Override
  public ButtonPanel createButtonPanel()
  {
    final ButtonPanel panel = super.createButtonPanel();
    // Restore opens RestoreOptionsDialog with this dialog as its owner.
    ResourceJButton _restoreButton = new ResourceJButton("Restore...", ToolOptionsDialog_RESTORE);
    _restoreButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        new RestoreOptionsDialog(OptionsDialog.this).showDialog();
      }
    });
    panel.addButton(_restoreButton, "ALTERNATIVE");
    // The help button is added only when help is allowed and the created button has help content.
    if (isHelpAllowed())
    {
      final AbstractButton b = QuickHelp.createJHelpButton(this, false);
      if (QuickHelp.hasHelp(b))
      {
        panel.addButton(b, "HELP");
      }
    }
    return panel;
  }

  public void showGeneralPage()
  {
    // The general page is initialized and scrolled to its messages before showDialog displays it.
    pendingPage = generalPage;
    generalPage.initialize();
    generalPage.scrollToMessagesAndFocus();
  }
}
