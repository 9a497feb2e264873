/*
 * Stand-in for the HDL language server's project file model: the VHDL language versions.
 */
package com.sigasi.hdt.project.schema;

/**
 * The VHDL versions, by the names the project settings give them.
 */
public enum VhdlLanguageLevel {
  VHDL_93, VHDL_2002, VHDL_2008
}
