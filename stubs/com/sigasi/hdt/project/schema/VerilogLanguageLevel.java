/*
 * Stand-in for the HDL language server's project file model: the Verilog language versions.
 */
package com.sigasi.hdt.project.schema;

/**
 * The Verilog and SystemVerilog versions, by the names the project settings give them.
 */
public enum VerilogLanguageLevel {
  VERILOG_2005, SYSTEM_VERILOG_2012
}
