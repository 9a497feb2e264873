package ui.data.me.types;

public class MeTypes {

    public enum MeElementType {
    }

    public static class MeSite {
    }

    public static class PathRef {
    }

    public static class ShimMasterPort {
    }

    public static class ShimSlavePort {
    }
}
