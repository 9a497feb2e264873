/*
 * A Task that is always enabled, cancellable and visible; its sleep step blocks the calling thread
 * for the configured number of seconds and ignores progress reports.
 */
package ui.utils;

import ui.frmwork.Task;

public class SleepAction implements Task {
  private final int sleepSeconds;
  private final String name;
  private final String description;

  public SleepAction(String name, String description, int sleepSeconds) {
    this.sleepSeconds = sleepSeconds;
    this.name = name;
    this.description = description;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void sleep() {
    // Converts seconds to milliseconds in int arithmetic, so 3 becomes 3000; values above 2147483
    // overflow.
    ToolUtils.sleepMillis(sleepSeconds * 1000);
  }

  @Override
  public void onProgress(int progress) {

  }

  @Override
  public boolean isCancellable() {
    return true;
  }

  @Override
  public boolean isVisible() {
    return true;
  }
}
