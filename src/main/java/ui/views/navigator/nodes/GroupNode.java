package ui.views.navigator.nodes;

/**
 * A node of the navigator that groups other nodes; its row is shown as a group heading.
 */
public interface GroupNode {
}
