package ui.utils.swing.navigation;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.dlg.chooser.FileDialogs;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.PlanaheadTab;

/**
 * Base class for report tabs. Adds an info bar for the out of date state with a rerun action,
 * and saving of the report.
 *
 */
public abstract class BaseReportTab extends TextPanel implements ResourceTabbedPane.CleanableTab {
  /** True if this report needs to be rerun */
  protected boolean outOfDate = false;
  
  /** True if this report's tab can be closed */
  protected boolean closable;
  
  /** True if this tab is already generated */
  protected boolean generated;
  
  /** Path to the source file from which this report was generated */
  protected String sourcePath;
  
  /** Info bar holding the out of date status and rerun action */
  protected BannerPanel2 infoBar;
  
  /**
   * Construct a new report tab.
   * @param addCloseButton True if a close button should be added for this tab. If false
   * then the tab can not be removed from the console tree.
   */
  public BaseReportTab(boolean addCloseButton) {
    // A tab starts neither generated nor out of date.
    closable = addCloseButton;
    generated = false;
  }
  
  /**
   * Subclasses should call this method to allow keeping the info bar messages up to date.
   * @param state New out of date state
   */
  public void setOutOfDate(boolean state) {
    // updateInfoBar uses infoBar, so initInfoBar must have run before the first call.
    outOfDate = state;
    updateInfoBar();
  }
  
  /** @return True if this report has out of date data that should be rerun */
  public boolean isOutOfDate() {
    return outOfDate;
  }
  
  /**
   * @return True if this report tab contains generated content.
   */
  public boolean isGenerated() {
    return generated;
  }
  
  /** Clear the generated flag. */
  public void clearGenerated() {
    generated = false;
  }
  
  /**
   * Subclasses should override this method to track whether a rerun is currently in progress
   * @return True if a rerun of this report is in progress.
   */
  public boolean isRerunning() {
    return false;
  }
  
  /**
   * Subclasses can override this method to enable saving.
   * @return True if saving this report is enabled.
   */
  public boolean isSaveEnabled() {
    return false;
  }
  
  /**
   * Subclasses must call this method on startup to initialize the report info bar.
   */
  protected void initInfoBar() {
    // The bar starts hidden, and updateInfoBar shows it only while the tab is out of date.
    infoBar = new BannerPanel2(false);
    infoBar.setVisible(false);
    updateInfoBar();
  }
  
  /**
   * Subclasses can override this value. By default it is set at
   * construction time.
   * @return True if this tab can be closed by the user
   */
  public boolean isClosable() {
    return closable;
  }
  
  /**
   * @return Path to the source this report was generated from, or null.
   */
  public String getSourcePath() {
    return sourcePath;
  }
  
  /**
   * Create a default instance of the out of date message to be added to the info
   * bar (if the tab is out of date).
   * @return Out of date message item
   */
  protected ActionItem createOutOfDateMessage() {
    String text = "Report is out of date because data has been modified.";
    ActionItem item = new ActionItem(text, Messages.BaseReportTab_REPORT_OUT_OF_DATE_BECAUSE_DATA_HAS);
    return item;
  }
  
  /**
   * Create the rerun link button. Subclasses can override this to assign a new rerun action
   * @return Rerun link button
   */
  protected ActionItem createRerunAction() {
    String label = "Rerun";
    // Clicking Rerun first asks canRerun. When allowed, rerun runs only if a source path is known;
    // otherwise a warning dialog is shown instead.
    ActionItem item = new ActionItem(label, new BannerAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (!canRerun()) {
          return; // cancelled out
        }
        if (getSourcePath() != null) {
          rerun(); // custom rerun action
        } else {
          HOptionPane.showTranslated(BaseReportTab.this, "Rerunning this report is not yet supported.", "Rerun Not Supported", JOptionPane.WARNING_MESSAGE);
        }
      }
    }, Messages.BaseReportTab_RERUN);
    return item;
  }
  
  /**
   * Updates the info bar by filling the list with the out of date text if the
   * tab is out of date. Subclasses can override to change this behavior.
   */
  protected void updateInfoBar() {
    if (isOutOfDate()) {
      // A new list is built on every update, holding the out of date message followed by the Rerun
      // link.
      ArrayList<ActionItem> messages = new ArrayList<ActionItem>();
      messages.add(createOutOfDateMessage());
      messages.add(createRerunAction());
      infoBar.setActions(messages);
      infoBar.setVisible(true);
    } else {
      infoBar.setVisible(false);
    }
  }
  
  /**
   * Subclasses should override this method if there is a confirm before rerun requirement.
   * @return True if this tab is allowed to be rerun based on the current state.
   */
  protected boolean canRerun() {
    // Rerun is refused whenever AppEnvironment.warnIfBusy returns true for this tab.
    if (AppEnvironment.warnIfBusy(this)) {
      return false; // do not allow rerun at this time
    }
    return true;
  }
  
  /**
   * Subclasses should implement this method to provide report rerun capabilities. It is
   * only called if {@link #getSourcePath} is not null.
   */
  public void rerun() {}

  /**
   * Subclasses should override this method if there is a confirm before save requirement.
   * @return True if this tab is allowed to be saved based on the current state.
   */
  protected boolean canSave() {
    if (AppEnvironment.warnIfBusy(this)) {
      return false;
    }
    return true;
  }
  
  /**
   * Asks the user for a file and saves this report to it.
   */
  public void saveReport() {
    if (!canSave()) {
      return;
    }
    // The dialog is parented on the report model's window and proposes the report name plus
    // ".rpx", for example "summary.rpx" for a report named "summary".
    ArrayList filters = new ArrayList(1);
    filters.add(FileFilters.reportFilter());
    String path = FileDialogs.selectFileWithFilters(getReportModel().getWindow(), "Save " + getReportType() + " Report", filters, getReportName() + ".rpx", true);
    // A null or empty path, as from a cancelled dialog, writes nothing.
    if (StringUtils2.hasValue(path)) {
      writeReportTo(path);
    }
  }
  
  /**
   * Subclasses should implement this method to provide report save capabilities.
   * @param path Output path for the report
   */
  public void writeReportTo(String path) {}
  
  /**
   * @return The proper name to use for this tab
   */
  public abstract String getReportName();
  
  /**
   * @return The generic type that this report represents
   */
  protected abstract String getReportType();

  /**
   * @return The report model for this tab
   */
  public abstract PlanaheadTab getReportModel();
  
}
