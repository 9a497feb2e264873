package ui.data.hd;

public class HdCache {
}
