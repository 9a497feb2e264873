package ui.data.process;

import java.util.Objects;

import ui.data.changes.ChangeReport;

/**
 * A snapshot of the progress of a run's process: its state, how far it got and its last message,
 * over the engine's report of the changes that concern the run. The state monitor compares
 * snapshots to see whether to redraw, and shows the reports in its details view.
 */
public class ProcessInfo extends ChangeReport
{
  private String state = "";
  private int percentDone = 0;
  private String message = "";

  public ProcessInfo()
  {
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state == null ? "" : state;
  }

  public int getPercentDone()
  {
    return percentDone;
  }

  public void setPercentDone(int percentDone)
  {
    this.percentDone = percentDone;
  }

  @Override
  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message == null ? "" : message;
  }

  /** True when the other snapshot shows another state, progress or message; or is null. */
  public boolean differsFrom(ProcessInfo other)
  {
    return other == null || percentDone != other.percentDone || !Objects.equals(state, other.state)
        || !Objects.equals(message, other.message);
  }
}
