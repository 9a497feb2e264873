/*
 * Stand-in for the high-level synthesis tool's report model: a loop row of the binding tree, a
 * plain data class.
 */
package com.autoesl.autopilot.ui.models.bindinfo;

/**
 * A loop of the binding tree.
 */
public class PragmaLoop extends PragmaDetail {
}
