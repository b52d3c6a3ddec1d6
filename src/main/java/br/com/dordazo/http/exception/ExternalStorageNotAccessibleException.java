/*
 * Checked exception with no state; callers must catch or declare it.
 */
package br.com.dordazo.http.exception;

public class ExternalStorageNotAccessibleException extends Exception {
}
