/*
 * Stand-in for a Fabric kit (see Fabric.java).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
