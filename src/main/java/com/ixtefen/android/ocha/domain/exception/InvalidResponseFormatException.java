package com.ixtefen.android.ocha.domain.exception;

/**
 * Checked exception with only the implicit constructor, so it carries no message.
 */
public class InvalidResponseFormatException extends Exception {
}
