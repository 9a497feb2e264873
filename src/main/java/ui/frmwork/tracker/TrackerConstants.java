package ui.frmwork.tracker;

public class TrackerConstants {
}
