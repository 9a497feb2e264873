package ui.data.engine.kernel;

public class MeTypes {

    public static class Buffer {
    }

    public static class Header {
    }

    public static class Location {
    }

    public static class Symbol {
    }
}
