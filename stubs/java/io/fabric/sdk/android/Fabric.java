/*
 * Stand-in for Fabric (crash reporting service), which can't be had here: with() starts no kit
 * and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
