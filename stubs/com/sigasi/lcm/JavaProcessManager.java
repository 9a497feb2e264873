/*
 * Stand-in for the HDL language server's process launcher: manages a server process on a Java
 * VM. This stand-in starts none.
 */
package com.sigasi.lcm;

/**
 * Manages one Java VM process.
 */
public class JavaProcessManager implements IProcessManager {

  /** The process managed, null while none runs; callers read it by reflection. */
  private JavaProcess process;
}
