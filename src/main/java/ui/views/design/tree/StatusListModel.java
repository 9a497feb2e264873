package ui.views.design.tree;

import javax.swing.DefaultListModel;
import javax.swing.Icon;

import ui.data.coregen.Component2;
import ui.data.coregen.Connection;
import ui.data.common.FeatureFlags;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.packager.busycursor.MessageIndex;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.utils.AppEnvironment;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

/**
 * List model of the packager steps, each with a visit state and a validation status.
 */
public class StatusListModel extends DefaultListModel {
  private final IpPackagerView view;

  public static enum ValidationStatus { OK, HAS_WARNINGS, HAS_CRITICAL_WARNINGS, HAS_ERRORS }
  public static enum VisitState { UNVISITED, VISITED }

  public StatusListModel(IpPackagerView view) {
    this.view = view;
    createModel();
  }

  private void createModel() {
    // Rebuilding starts from an empty list, so steps are not listed twice. The order follows
    // PackagerStep.values().
    removeAllElements();

    for (PackagerStep section : PackagerStep.values()) {
      // The checks run in sequence. An ip that is both files-only and review-only lists only
      // identification and review.
      if ((!FeatureFlags.isSecurityEnabled()) && section == PackagerStep.SECURITY) {
        // listed only when security is enabled
        continue;
      } else if (section == PackagerStep.INTERFACES) {
        // never listed
        continue;
      } else if (view.getCurrentIp().isFilesOnly() &&
                 (section != PackagerStep.IDENTIFICATION &&
                  section != PackagerStep.FILES &&
                  section != PackagerStep.REVIEW)) {
        // only identification, files and review are listed
        continue;
      } else if (view.getCurrentIp().isReviewOnly() &&
                 (section != PackagerStep.IDENTIFICATION &&
                  section != PackagerStep.REVIEW)) {
        // only identification and review are listed
        continue;
      }
      addElement(new StatusItem(section));
    }
  }

  /**
   * The ip is checked for validation status. If the ip is null, then the current ip is checked;
   * otherwise the given ip is checked only when it belongs to this view. The messages are retrieved
   * per step, and the counts for each severity class decide the status of the step.
   */
  public void updateStatuses(Component2 ip) {
    if (ip == null) {
      ip = view.getCurrentIp();
    } else {
      // Ips are matched by name. An ip belonging to another view changes nothing.
      if (!view.getIpName(false).equals(ip.getIpName())) return;
    }
    Connection logFile;
    try {
      logFile = MessageCounts.buildReport(ip);
    } catch(Exception e) {
      // Logged; the statuses are still updated without it.
      AppEnvironment.logExceptionWithFlag(e, true);
      // With no report every listed step becomes unvisited, so every status is reset to OK.
      logFile = null;
    }
    for (int idx = 0; idx < getSize(); ++idx) {
      if (get(idx) instanceof StatusItem) {
        StatusItem item = (StatusItem)get(idx);
        int step = item.getIndex();
        MessageSourceHandle msgHandle = null;
        // A step with index -1 keeps its previous visit state and has no message handle.
        if (step != -1) {
          msgHandle = ip.getMessageHandle(step);
          if (logFile != null && logFile.hasStep(step)) {
            item.setVisit(VisitState.VISITED);
          } else {
            item.setVisit(VisitState.UNVISITED);
          }
        }
        // Precedence is errors, then critical warnings, then warnings. A failed layout counts as
        // an error, whatever other messages the step has.
        if (item.getVisit() == VisitState.VISITED) {
          long count = MessageCounts.countOfSeverity(msgHandle, MessageIndex.ERROR);
          if (count > 0 || item.isLayoutFailed()) {
            item.setValidation(ValidationStatus.HAS_ERRORS);
          } else {
            count = MessageCounts.countOfSeverity(msgHandle, MessageIndex.CRITICAL_WARNING);
            if (count > 0) {
              item.setValidation(ValidationStatus.HAS_CRITICAL_WARNINGS);
            } else {
              count = MessageCounts.countOfSeverity(msgHandle, MessageIndex.WARNING);
              if (count > 0)
                item.setValidation(ValidationStatus.HAS_WARNINGS);
              else
                item.setValidation(ValidationStatus.OK);
            }
          }
        } else {
          // Unvisited steps are always reset to OK, whatever status they held before.
          item.setValidation(ValidationStatus.OK);
        }
      }
    }
    fireContentsChanged(this, 0, getSize() - 1);
  }

  /**
   * Updates the status of the layout step. A failed layout marks the step with errors and is kept
   * as a flag on the item, so that updateStatuses reports it as an error as well.
   */
  public void updateLayoutStatus(Component2 layoutIp, boolean failed) {
    if (layoutIp != null) {
      if (!view.getIpName(false).equals(layoutIp.getIpName())) return;
    }
    // The step is found by name. When the layout step is not listed, nothing changes and no event
    // fires.
    StatusItem li = findItem(PackagerStep.LAYOUT.getName());
    if (li != null) {
      // The flag is kept, so the next updateStatuses still derives the error.
      li.setLayoutFailed(failed);
      if (failed) {
        // The visit state is left unchanged, so an unvisited layout step still shows the null
        // icon.
        li.setValidation(ValidationStatus.HAS_ERRORS);
      }
      else {
        li.setValidation(ValidationStatus.OK);
      }
      fireContentsChanged(this, 0, getSize() - 1);
    }
  }

  public StatusItem findItem(String step) {
    for (int idx = 0; idx < getSize(); ++idx) {
      if (get(idx) instanceof StatusItem) {
        StatusItem item = (StatusItem)get(idx);
        if (item.getName().equals(step)) {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Not static, so getIcon can reach the view.
   */
  public class StatusItem {
    private final PackagerStep section;
    ValidationStatus validation;
    VisitState visit;
    private boolean layoutFailed;

    public StatusItem(PackagerStep section) {
      this.section = section;
      validation = ValidationStatus.OK;
      visit = VisitState.UNVISITED;
      layoutFailed = false;
    }

    public CommandId getCommandId() { return section.getStep(); }

    public String getName() { return section.getName(); }

    public int getIndex() { return section.getIndex(); }

    public PackagerStep getSection() { return section; }

    /** The packager view the list belongs to. */
    public IpPackagerView getView() { return view; }

    public void setValidation(ValidationStatus state) { validation = state; }

    public ValidationStatus getValidation() { return validation; }

    public void setVisit(VisitState state) { visit = state; }

    public VisitState getVisit() { return visit; }

    /**
     * An unvisited step shows the null icon. A visited step shows the icon of its stored
     * validation status.
     */
    public Icon getIcon() {
      Icon icon = null;
      switch (getVisit()) {
        case VISITED:
          switch (getValidation()) {
            case OK:
              icon = getCheckIcon();
              break;
            case HAS_ERRORS:
              icon = getErrorIcon();
              break;
            case HAS_CRITICAL_WARNINGS:
              icon = getCriticalIcon();
              break;
            case HAS_WARNINGS:
              icon = getWarningIcon();
              break;
            default:
              break;
          }
          break;
        default:
          icon = getNullIcon();
          break;
      }
      // Both checks run after the status icon is chosen and replace it with the options icon.
      if (getSection() == PackagerStep.REVIEW && view.isReviewRefreshPending()) {
        return Icons.TEXT_EDITOR_OPTIONS.getIcon();
      }
      else {
        if (MessageCounts.isNamedAt(view.getViewContext().getProject(),
                                    view.getCurrentIp(),
                                    getIndex()) == true) {
          return Icons.TEXT_EDITOR_OPTIONS.getIcon();
        }
        else {
          return icon;
        }
      }
    }

    public Icon getErrorIcon() { return Icons.ERROR.getIcon(); }
    public Icon getCriticalIcon() { return Icons.CRITICAL_WARNING.getIcon(); }
    public Icon getWarningIcon() { return Icons.WARNING.getIcon(); }
    public Icon getCheckIcon() { return Icons.CHECKMARK_GREEN.getIcon(); }
    public Icon getNullIcon() { return Icons.NULL_WIZARD.getIcon(); }

    @Override
    public String toString() { return getName(); }

    // Set when the layout was unsuccessful.
    public void setLayoutFailed(boolean layoutFailed) {
      this.layoutFailed = layoutFailed;
    }

    public boolean isLayoutFailed() {
      return layoutFailed;
    }
  }
}
