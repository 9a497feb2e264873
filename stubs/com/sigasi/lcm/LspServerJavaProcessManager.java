/*
 * Stand-in for the HDL language server's process launcher: manages the language server's process.
 * This stand-in starts none.
 */
package com.sigasi.lcm;

/**
 * Manages the language server's Java VM process.
 */
public class LspServerJavaProcessManager extends JavaProcessManager {
}
