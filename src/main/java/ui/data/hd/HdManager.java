package ui.data.hd;

public class HdManager {
}
