package ui.frmwork.events;

/**
 * A location on a chart that a view moves to.
 */
public class Location2 {
}
