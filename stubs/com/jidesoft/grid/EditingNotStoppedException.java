/*
 * Stand-in for the vendor's editing exception: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.ValidationResult;

/**
 * Thrown when an editor cannot stop because its value is not valid.
 */
public class EditingNotStoppedException extends RuntimeException {
    private final transient ValidationResult validationResult;

    public EditingNotStoppedException(ValidationResult validationResult) {
        super(validationResult == null ? null : validationResult.getMessage());
        this.validationResult = validationResult;
    }

    public EditingNotStoppedException(String message) {
        this(new ValidationResult(0, false, message));
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }
}
