/*
 * Stand-in for the HDL language server's process launcher: hears of a server process that can't
 * go on.
 */
package com.sigasi.lcm;

/**
 * Told when a server process fails beyond recovery.
 */
public interface IProcessManagerListener {

  void unrecoverableErrorOccurred(IProcessManager processManager, Throwable unrecoverableThrowable);
}
