/*
 * Stand-in for the HDL language server's process launcher: a manager of a server process.
 */
package com.sigasi.lcm;

/**
 * Starts, watches and stops a language server process.
 */
public interface IProcessManager {
}
