package ui.dlg.busycursor;

/**
 * Sends packager events to the panels of a packager page.
 */
public final class DialogHelper {

  /**
   * Kinds of change sent to the panels.
   */
  public enum ChangeKind {
    NEXT, PREV, FINISH, UPDATE, SELECTION, PACKAGE, SILENT;
  
  public static boolean isIgnorable(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isPackageEvent(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == PACKAGE;
  }
  public static boolean isRelevant(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind != SILENT;
  }
  public static boolean isSelectionChange(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == SELECTION;
  }
  public static boolean isSilent(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isSkippable(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == SILENT;
  }
  public static boolean isUpdate(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == UPDATE;
  }
  public static boolean shouldSkip(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return changeKind == SILENT;
  }
}

  /**
   * Kinds of page event whose validity is tracked.
   */
  public enum PageEventKind {
    FORWARD, BACK, CANCEL, OK;
  
  public static boolean isBack(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return pageEventKind == BACK;
  }
  public static boolean isCancel(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return pageEventKind == CANCEL;
  }
  public static boolean isCancelKind(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return pageEventKind == CANCEL;
  }
  public static boolean isNext(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return pageEventKind == FORWARD;
  }
  public static boolean isOkKind(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return pageEventKind == OK;
  }
}

  private DialogHelper() {
  }

  public static void fireChange(com.jidesoft.dialog.AbstractDialogPage abstractDialogPage, ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
  }
  public static void notifyChange(java.awt.Container container, ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
  }
}
