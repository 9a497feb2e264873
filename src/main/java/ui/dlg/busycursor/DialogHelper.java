package ui.dlg.busycursor;

/**
 * Sends packager events to the panels of a packager page.
 */
public final class DialogHelper {

  /**
   * Kinds of change sent to the panels.
   */
  public enum ChangeKind {
    NEXT, PREV, FINISH;
  
  public static Object isIgnorable(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
  public static boolean isPackageEvent(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return false;
  }
  public static Object isRelevant(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
  public static Object isSelectionChange(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
  public static Object isSilent(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
  public static Object isSkippable(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
  public static boolean isUpdate(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return false;
  }
  public static Object shouldSkip(ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
    return null;
  }
}

  /**
   * Kinds of page event whose validity is tracked.
   */
  public enum PageEventKind {
    FORWARD;
  
  public static Object isBack(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return null;
  }
  public static Object isCancel(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return null;
  }
  public static Object isCancelKind(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return null;
  }
  public static Object isNext(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return null;
  }
  public static Object isOkKind(ui.dlg.busycursor.DialogHelper.PageEventKind pageEventKind) {
    return null;
  }
}

  private DialogHelper() {
  }

  public static void fireChange(com.jidesoft.dialog.AbstractDialogPage abstractDialogPage, ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
  }
  public static void notifyChange(java.awt.Container container, ui.dlg.busycursor.DialogHelper.ChangeKind changeKind) {
  }
}
