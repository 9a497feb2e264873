package ui.data.hd;

public class HierDesignManager {
}
