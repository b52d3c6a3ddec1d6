/*
 * Reports network state from ConnectivityManager and estimates wifi traffic from TrafficStats.
 * Each call gets the service again from the application context, and context is the only field.
 * verifyInternetConnection turns the hasInternetConnection check into a NoInternetException for
 * callers that prefer an exception.
 */
package br.com.dordazo.http.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.dordazo.http.exception.NoInternetException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ConnectionController {

    private Context context;

    public ConnectionController(Context context) {
        this.context = context;
    }

    /**
     * Returns "" when there is no active network or its type is neither wifi nor mobile. Wifi
     * gives the type name and mobile gives the subtype name.
     */
    public String getActiveConnectionType() {
        String type = "";

        // The application context is used, so no activity is needed for this lookup.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = activeNetworkInfo.getTypeName();
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = activeNetworkInfo.getSubtypeName();
            }
        }

        return type;
    }

    /**
     * Obtem resultado da transferencia de dados feito para o wifi
     * @return
     */
    public long getTransferredBytesOverWifi() {

        try {
            // The class, methods and field are looked up by name; any lookup or invoke failure is
            // caught below, and the method returns 0.
            Class<?> trafficStatsClass = Class.forName("android.net.TrafficStats");

            Method methodTotalTxBytes = trafficStatsClass.getMethod("getTotalTxBytes");
            Method methodTotalRxBytes = trafficStatsClass.getMethod("getTotalRxBytes");
            Method methodMobileTxBytes = trafficStatsClass.getMethod("getMobileTxBytes");
            Method methodMobileRxBytes = trafficStatsClass.getMethod("getMobileRxBytes");

            Field fieldUnsupported = trafficStatsClass.getField("UNSUPPORTED");

            // The members are static, so the Object passed as the target is ignored.
            int unsupported = fieldUnsupported.getInt(new Object());

            // Each boxed result is turned into a string and parsed back into a long.
            long totalTxBytes = Long.valueOf(methodTotalTxBytes.invoke(new Object()).toString());
            long totalRxBytes = Long.valueOf(methodTotalRxBytes.invoke(new Object()).toString());
            long mobileTxBytes = Long.valueOf(methodMobileTxBytes.invoke(new Object()).toString());
            long mobileRxBytes = Long.valueOf(methodMobileRxBytes.invoke(new Object()).toString());

            // Only totalTxBytes is checked against UNSUPPORTED. Wifi traffic is total minus mobile
            // in each direction: total tx 1000, mobile tx 300, total rx 5000 and mobile rx 2000
            // give 700 + 3000 = 3700.
            if (totalTxBytes != unsupported) {
                long wifiTxBytes = totalTxBytes - mobileTxBytes;
                long wifiRxBytes = totalRxBytes - mobileRxBytes;

                return wifiTxBytes + wifiRxBytes;
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // An unsupported device, a reflection failure and no traffic all return the same 0.
        return 0;

    }

    public boolean hasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // True only when an active network exists and is connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean hasWifiInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks about wifi specifically, so it can be true even when another network is the active
        // one.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return networkInfo != null && networkInfo.isConnected();
    }

    public void verifyInternetConnection() throws NoInternetException {
        if (!hasInternetConnection()) {
            throw new NoInternetException();
        }
    }

}
