/*
 * Stand-in for the high-level synthesis tool's report model: builds the binding tree of a module.
 * This stand-in reads no binding data: the tree is the module's root row alone.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

import com.autoesl.autopilot.ui.models.module.ModuleInfo;

/**
 * Builds the binding trees of synthesized modules.
 */
public class PragmaDetailManager {

  private static final PragmaDetailManager INSTANCE = new PragmaDetailManager();

  private PragmaDetailManager() {
  }

  public static PragmaDetailManager getInstance() {
    return INSTANCE;
  }

  /**
   * @return the root row, the module's top function, with the bound rows below it
   */
  public PragmaFunction getAllPragmaDetailAsTree(ModuleInfo module) {
    return new PragmaFunction(module != null ? module.getName() : "");
  }
}
