/*
 * Wrapper for a native task status that holds a state, a message, a percent complete and a
 * determinate flag, each read or written by one native call. The STATUS constants are read from
 * the native layer at class load and are compared in markDoneIfStarted. Many setters are aliases:
 * the message setters all call changeStatus, and the busy, interactive and indeterminate setters
 * store the inverse of their argument as the determinate flag.
 */
package ui.data.common;

import ui.frmwork.guistatus;
import ui.frmwork.tcltasksi;

/**
 * Handle to a native TaskStatus.
 */
public class TaskStatus extends OwnedWrapper
{
  public static final int STATUS_INIT     = types.get_TaskStatus_GS_INIT();
  public static final int STATUS_RUNNING  = types.get_TaskStatus_GS_RUNNING();
  public static final int STATUS_QUEUED   = types.get_TaskStatus_GS_QUEUED();
  public static final int STATUS_DONE     = types.get_TaskStatus_GS_DONE();
  public static final int STATUS_CANCELED = types.get_TaskStatus_GS_CANCELED();
  public static final int STATUS_FAILED   = types.get_TaskStatus_GS_FAILED();

  public TaskStatus(long handle, boolean own)
  {
    super(handle, own);
  }

  /**
   * Attaches to the handle from guistatus.getGuiStatus without owning it, so finalizing this
   * wrapper never deletes it. The message is then replaced and progress is reset to 0.
   */
  public TaskStatus(String s)
  {
    handle = guistatus.getGuiStatus();
    owned = false;
    changeStatus(s);
    setPercentComplete(0);
  }

  @Override
  public void releaseNative()
  {
    types.delete_TaskStatus(handle);
  }

  public void setState(int status)
  {
    types.TaskStatus_setState(handle, status);
  }

  public int getState()
  {
    return types.TaskStatus_getState(handle);
  }

  public void changeStatus(String text)
  {
    types.TaskStatus_changeStatus(handle, text);
  }

  public String getStatusMessage()
  {
    return types.TaskStatus_getStatusMessage(handle, "");
  }

  public String getStatusMessageFormatted(boolean formatted)
  {
    // With formatted true the message is lowercased, so "Running Synthesis" becomes "running
    // synthesis".
    return (formatted ? getStatusMessage().toLowerCase() : getStatusMessage());
  }

  public String getAbbrevStatusMessage()
  {
    return types.TaskStatus_getAbbrevStatusMessage(handle, "");
  }

  public void setPercentComplete(double percent)
  {
    types.TaskStatus_changePercentComplete(handle, percent);
  }

  public double getPercentComplete()
  {
    return types.TaskStatus_getPercentComplete(handle);
  }

  /**
   * Calls tcltasksi.tclSendSigInt and leaves the state held by this handle unchanged.
   */
  public void cancel()
  {
    tcltasksi.tclSendSigInt();
  }

  public boolean isCanceled()
  {
    return types.TaskStatus_isCanceled(handle) == types.get_HDTRUE();
  }

  public boolean isDeterminate()
  {
    return types.TaskStatus_isDeterminate(handle);
  }

  public void setDeterminate(boolean determinate)
  {
    types.TaskStatus_setDeterminate(handle, determinate);
  }

  public boolean canCancel()
  {
    return types.TaskStatus_canCancel(handle);
  }

  /**
   * Only INIT and RUNNING move to DONE. QUEUED, CANCELED, FAILED and DONE are left as they are.
   */
  public void markDoneIfStarted()
  {
    int state = getState();
    if (state == STATUS_RUNNING || state == STATUS_INIT)
      setState(STATUS_DONE);
  }

  public boolean isCancelled()
  {
    return isCanceled();
  }

  public void setMessage(String text)
  {
    changeStatus(text);
  }

  public void setStatusMessage(String text)
  {
    changeStatus(text);
  }

  public void setStatusText(String text)
  {
    changeStatus(text);
  }

  public void showStatus(String text)
  {
    changeStatus(text);
  }

  /**
   * The int is widened to double, so setProgress(40) stores 40.0.
   */
  public void setProgress(int percent)
  {
    setPercentComplete(percent);
  }

  public void setIndeterminate(boolean indeterminate)
  {
    setDeterminate(!indeterminate);
  }

  /** A busy status shows activity without a percentage. */
  public void setBusy(boolean busy)
  {
    setDeterminate(!busy);
  }

  /** An interactive status waits on the user and shows no percentage. */
  public void setInteractive(boolean interactive)
  {
    setDeterminate(!interactive);
  }

  /** Shows or hides the percentage. */
  public void setProgressVisible(boolean visible)
  {
    setDeterminate(visible);
  }

  /** Applies the message with the percentage shown or hidden. */
  public void applyStatus(boolean showProgress)
  {
    setDeterminate(showProgress);
  }
}
