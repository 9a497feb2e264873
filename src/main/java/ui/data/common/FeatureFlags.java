package ui.data.common;

public class FeatureFlags {
}
