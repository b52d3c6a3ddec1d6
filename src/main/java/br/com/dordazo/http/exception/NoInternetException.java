/*
 * Checked exception with no fields; its type alone signals the failure.
 */
package br.com.dordazo.http.exception;

public class NoInternetException extends Exception {
}
