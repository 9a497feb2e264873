/*
 * Stand-in for the HDL language server's process launcher: a server process on a Java VM. This
 * stand-in starts none.
 */
package com.sigasi.lcm;

/**
 * A running Java VM process.
 */
public class JavaProcess {

  /** The operating system process; callers read it by reflection. */
  private Process process;

  /** @return a description of the process's state */
  public String getProcessState() {
    return process != null && process.isAlive() ? "running" : "not running";
  }
}
