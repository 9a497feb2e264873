package ui.views.drc;

/**
 * Marks the components of the violation views: events whose source is one of them come from a
 * violation view rather than from the rest of the design views.
 */
public interface VioTableComponent {
}
