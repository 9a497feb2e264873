package ui.dlg.busycursor;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import ui.data.coregen.Component2;

/**
 * Sends packager events to the panels of a packager page.
 */
public final class DialogHelper {

  /**
   * Kinds of change sent to the panels.
   */
  public enum ChangeKind {
    NEXT, PREV, FINISH, UPDATE, SELECTION, PACKAGE, SILENT;
  
  public static boolean isIgnorable(ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isPackageEvent(ChangeKind changeKind) {
    return changeKind == PACKAGE;
  }
  public static boolean isRelevant(ChangeKind changeKind) {
    return changeKind != SILENT;
  }
  public static boolean isSelectionChange(ChangeKind changeKind) {
    return changeKind == SELECTION;
  }
  public static boolean isSilent(ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isSkippable(ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isUpdate(ChangeKind changeKind) {
    return changeKind == UPDATE;
  }
  public static boolean shouldSkip(ChangeKind changeKind) {
    return changeKind == SILENT;
  }
}

  /**
   * Kinds of page event whose validity is tracked.
   */
  public enum PageEventKind {
    FORWARD, BACK, CANCEL, OK;
  
  public static boolean isBack(PageEventKind pageEventKind) {
    return pageEventKind == BACK;
  }
  public static boolean isCancel(PageEventKind pageEventKind) {
    return pageEventKind == CANCEL;
  }
  public static boolean isCancelKind(PageEventKind pageEventKind) {
    return pageEventKind == CANCEL;
  }
  public static boolean isNext(PageEventKind pageEventKind) {
    return pageEventKind == FORWARD;
  }
  public static boolean isOkKind(PageEventKind pageEventKind) {
    return pageEventKind == OK;
  }
}

  private DialogHelper() {
  }

  /**
   * Binds the pages in the container to the IP, when the dialog is built.
   */
  public static void bindIp(Container container, Component2 ip) {
    for (FacetDialogPage page : findPages(container)) {
      page.setIp(ip);
    }
  }

  /**
   * Binds the pages in the container to the IP and fills them from it, when the dialog is shown.
   */
  public static void refreshIp(Container container, Component2 ip) {
    for (FacetDialogPage page : findPages(container)) {
      page.setIp(ip);
      if (ip != null) {
        page.loadFromProject(ip);
      }
    }
  }

  /**
   * Binds the pages of a wizard page to the IP, when the wizard page is shown.
   */
  public static void setPageIp(AbstractDialogPage dialogPage, Component2 ip) {
    bindIp(dialogPage, ip);
  }

  /**
   * Binds the pages of a wizard page to the IP and refreshes them for it, when the wizard page is
   * set up.
   */
  public static void initPage(AbstractDialogPage dialogPage, Component2 ip) {
    for (FacetDialogPage page : findPages(dialogPage)) {
      page.setIp(ip);
      page.updateForIp(ip);
    }
  }

  /**
   * Tells the pages of a wizard page about a button pressed in the wizard.
   */
  public static void fireChange(AbstractDialogPage dialogPage, ChangeKind changeKind) {
    notifyChange(dialogPage, changeKind);
  }

  /**
   * Tells the pages in the container about a change of the dialog.
   */
  public static void notifyChange(Container container, ChangeKind changeKind) {
    for (FacetDialogPage page : findPages(container)) {
      page.onChange(changeKind);
    }
  }

  /**
   * The packager pages in the container, the container itself first when it is one, then those
   * among its components, depth first.
   */
  private static List<FacetDialogPage> findPages(Container container) {
    List<FacetDialogPage> pages = new ArrayList<FacetDialogPage>();
    if (container != null) {
      collectPages(container, pages);
    }
    return pages;
  }

  private static void collectPages(Component component, List<FacetDialogPage> pages) {
    if (component instanceof FacetDialogPage) {
      pages.add((FacetDialogPage) component);
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        collectPages(child, pages);
      }
    }
  }
}
