/*
 * Stand-in for the HDL language server's project file model: the indentation of a file.
 */
package com.sigasi.hdt.project.schema;

/**
 * The indentation that formatting uses.
 */
public enum WhiteSpace {
  SPACES
}
