package ui.data.memdata;

public class MemAssocIter {
}
