package ui.frmwork.str;

public class Recorder {
}
