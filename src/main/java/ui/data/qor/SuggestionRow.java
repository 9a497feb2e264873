package ui.data.qor;

public class SuggestionRow {
}
