package ui.data.memdata;

public class MemData {
}
