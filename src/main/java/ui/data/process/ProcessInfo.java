package ui.data.process;

import java.util.Objects;

/**
 * A snapshot of the progress of a run's process: its state, how far it got and its last message.
 * The state monitor compares snapshots to see whether to redraw.
 */
public class ProcessInfo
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
