/*
 * Operating system names a device can report; only ANDROID exists.
 */
package br.com.dordazo.http.model;

public enum OSNameEnum {
    ANDROID
}
