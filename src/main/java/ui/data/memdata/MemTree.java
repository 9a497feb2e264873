package ui.data.memdata;

public class MemTree {
}
