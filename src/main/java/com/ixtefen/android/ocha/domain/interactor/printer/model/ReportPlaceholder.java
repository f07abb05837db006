/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

public class ReportPlaceholder {
}
