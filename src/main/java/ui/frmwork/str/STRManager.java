package ui.frmwork.str;

public class STRManager {
}
