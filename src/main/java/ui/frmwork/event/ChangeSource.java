package ui.frmwork.event;

/**
 * An object whose changes observers follow.
 */
public interface ChangeSource {
}
