/*
 * Stand-in for the high-level synthesis tool's report model: a row that groups the operations
 * bound to one arithmetic block, a plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

/**
 * The operations that share one arithmetic block; its children are the operations.
 */
public class PragmaOpDspType extends PragmaOpType {
}
