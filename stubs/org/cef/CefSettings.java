/*
 * Stand-in for the embedded web browser runtime: its start settings, a plain data class.
 */
package org.cef;

/**
 * Settings for starting the browser runtime.
 */
public class CefSettings {

  /** How much the runtime logs. */
  public enum LogSeverity {
    LOGSEVERITY_DISABLE
  }

  public LogSeverity log_severity;
  public boolean windowless_rendering_enabled;
}
