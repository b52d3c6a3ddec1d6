package br.com.dordazo.http.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import br.com.dordazo.http.model.DeviceInformation;
import br.com.dordazo.http.model.OSNameEnum;

import java.io.File;

public class DeviceController {

    private Context context;

    public DeviceController(Context context) {
        this.context = context;
    }

    /**
     * Builds a snapshot of the device. External memory comes from freeSpace in MB, while internal
     * memory is in bytes.
     */
    public DeviceInformation fillDeviceInformation() {

        // ExternalStorageController
        ExternalStorageController externalStorageController = new ExternalStorageController();
        long availableExternalMemorySize = externalStorageController.freeSpace();

        // ConnectionController
        ConnectionController connectionController = new ConnectionController(context);
        String connectionType = connectionController.getActiveConnectionType();

        // DeviceInformation
        DeviceInformation deviceInformation = new DeviceInformation();
        deviceInformation.setAvailableExternalMemorySize(availableExternalMemorySize);
        deviceInformation.setAvailableInternalMemorySize(getAvailableInternalMemorySize());
        deviceInformation.setBatteryLevel(getBatteryLevel());
        deviceInformation.setModel(getModel());
        deviceInformation.setOsName(OSNameEnum.ANDROID);
        deviceInformation.setOsVersion(Build.VERSION.RELEASE);
        deviceInformation.setConnectionType(connectionType);
        deviceInformation.setResolution(getResolution());
        deviceInformation.setTablet(isTablet());

        return deviceInformation;

    }

    /**
     * Obtem a quantidade, em Bytes, de armazenamento interno disponível
     * @return
     */
    public long getAvailableInternalMemorySize() {

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        // Both values are longs before multiplying, so large volumes fit. Example: 4096 *
        // 1,000,000 = 4,096,000,000 bytes, beyond the int range.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;

    }

    /**
     * Obtem o nível da carga da bateria do dispositivo
     * @return
     */
    public int getBatteryLevel() {

        // A null receiver returns the sticky battery intent without registering anything. The
        // level is the raw EXTRA_LEVEL, not scaled by EXTRA_SCALE, and is -1 when absent.
        Intent batteryStatusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

    }

    /**
     * Obtem o MAC Address do dispositivo
     * @return
     */
    public String getMobileMacAddress(Context context) {

        // Uses the context argument, not the field. A null MAC becomes "".
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifiMan.getConnectionInfo().getMacAddress();

        return macAddress != null ? macAddress : "";
    }

    /**
     * Obtem o nome real do modelo final do aparelho
     * @return
     */
    public String getModel() {

        String model = Build.MODEL;

        return model != null ? model : "";
    }

    /**
     * Obtem a resolução do dispositivo
     * @return
     */
    public String getResolution() {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Formatted as "WIDTHxHEIGHT" in pixels, e.g. "1080x1920".
        return displayMetrics.widthPixels+"x"+displayMetrics.heightPixels;
    }

    public boolean isTablet(){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 480 dp in pixels at the current density. At density 2.0 that is 960 px, so a smallest
        // side of 1080 counts as a tablet. The smallest side is compared, so a phone held in
        // landscape stays a phone.
        int minTabletPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, displayMetrics);
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) >= minTabletPixels;
    }

}
