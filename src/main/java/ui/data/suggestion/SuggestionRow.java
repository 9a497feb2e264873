package ui.data.suggestion;

public class SuggestionRow {
}
