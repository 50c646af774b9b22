package com.fenmevik.utils;

/**
 * Information about a volume available on a device,
 * with a user-visible description.
 */
public class StorageVolume
{
    /** The name of the volume. */
    public final String name;

    /** True if the volume is read-only. */
    public final boolean readOnly;

    /** True if the volume is emulated. */
    public final boolean emulated;

    /** Number of the volume, used in its display name. */
    public final int number;

    /**
     * Default StorageVolume constructor
     * @param name The name of the volume
     * @param readOnly True if the volume is read-only
     * @param emulated True if the volume is emulated
     * @param number Number of the volume
     */
    StorageVolume(String name, boolean readOnly, boolean emulated, int number) {
        this.name = name;
        this.readOnly = readOnly;
        this.emulated = emulated;
        this.number = number;
    }

    public String getDisplayName(){
        StringBuilder vol = new StringBuilder();

        // A volume that is not emulated is always shown as "sdcard0", whatever its number.
        if (emulated == false) {
            vol.append("sdcard0");
        } else {
            // Numbers above 1 get a suffix, e.g. 2 gives "external_sd2"; 0 and 1 give plain
            // "external_sd".
            if (number > 1){
                vol.append("external_sd" + Integer.toString(number));
            } else {
                vol.append("external_sd");
            }
        }

        if (readOnly) {
            vol.append(" (Read only)");
        }

        return vol.toString();
    }
}
