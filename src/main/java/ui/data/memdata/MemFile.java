package ui.data.memdata;

public class MemFile {
}
