package ui.frmwork;

/*
 * Marker interface without members.
 */
public interface EmptyMarker {
}
