package ui.core.reports.base.traits;

/**
 * Marks the reports made from the outputs of an AI Engine simulation (deadlock, simulator output
 * and state dump). Reports that carry it are linked with each other.
 */
public interface AieReport {
}
