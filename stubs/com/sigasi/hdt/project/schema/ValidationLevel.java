/*
 * Stand-in for the HDL language server's project file model: how closely the server checks a file.
 */
package com.sigasi.hdt.project.schema;

/**
 * How closely the language server checks a file: indexing only, or full validation.
 */
public enum ValidationLevel {
  INDEXING, VALIDATING
}
