/*
 * Reports paths and sizes for primary external storage through Environment and StatFs. Sizes are
 * whole megabytes and are 0 when the storage is not mounted or StatFs fails.
 */
package br.com.dordazo.http.device;

import android.os.Environment;
import android.os.StatFs;

import br.com.dordazo.http.exception.ExternalStorageNotAccessibleException;

public class ExternalStorageController {

    public String getDcimDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isExternalStorageAccessible() {
        String externalStorageState = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as inaccessible.
        return Environment.MEDIA_MOUNTED.equals(externalStorageState);
    }

    /**
     * Obtem o total do espaço existente em MB
     *
     * @return
     */
    public long totalSpace() {

        long cardMegabytes = 0;

        try {

            if (isExternalStorageAccessible()) {
                StatFs statFs = new StatFs(getExternalStorageDirectory());
                // The long cast keeps the product from overflowing int: 4096-byte blocks ×
                // 1,000,000 blocks is 4,096,000,000 bytes, which divides to 3906 MB after
                // truncation.
                cardMegabytes = ((long) statFs.getBlockSize() * statFs.getBlockCount()) / (1024 * 1024);
            }

        } catch (Exception ex) {

        }

        return cardMegabytes;

    }

    /**
     * Obtem o espaço disponível em MB
     *
     * @return
     */
    public long freeSpace() {

        long cardMegabytes = 0;

        try {

            if (isExternalStorageAccessible()) {
                StatFs statFs = new StatFs(getExternalStorageDirectory());
                // Counts available blocks, not free blocks, so space reserved by the system is
                // excluded.
                cardMegabytes = ((long) statFs.getBlockSize() * statFs.getAvailableBlocks()) / (1024 * 1024);
            }

        } catch (Exception ex) {

        }

        return cardMegabytes;

    }

    /**
     * Obtem o espaço utilizado em MB
     *
     * @return
     */
    public long usedSpace() {

        // Each size is read again from StatFs, and unmounted storage gives 0 − 0 = 0.
        return (totalSpace() - freeSpace());

    }

    public void verifyExternalStorageAccessibility() throws ExternalStorageNotAccessibleException {

        if (!isExternalStorageAccessible()) {
            throw new ExternalStorageNotAccessibleException();
        }

    }

}
