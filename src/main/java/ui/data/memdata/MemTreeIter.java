package ui.data.memdata;

public class MemTreeIter {
}
