package com.zenlanor.cma.cleanmemory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Memory figures of a clean, in bytes, as sent in the "memoryInfo" extra of a clean report.
 */
public class MemInfo implements Parcelable {
    private final long cleanedMemory;
    private final long freeMemory;
    private final long totalMemory;

    public MemInfo(long cleanedMemory, long freeMemory, long totalMemory) {
        this.cleanedMemory = cleanedMemory;
        this.freeMemory = freeMemory;
        this.totalMemory = totalMemory;
    }

    public Long getCleanedMemory() {
        return cleanedMemory;
    }

    public Long getFreeMemory() {
        return freeMemory;
    }

    public Long getTotalMemory() {
        return totalMemory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cleanedMemory);
        dest.writeLong(freeMemory);
        dest.writeLong(totalMemory);
    }

    public static final Creator<MemInfo> CREATOR = new Creator<MemInfo>() {
        @Override
        public MemInfo createFromParcel(Parcel in) {
            return new MemInfo(in.readLong(), in.readLong(), in.readLong());
        }

        @Override
        public MemInfo[] newArray(int size) {
            return new MemInfo[size];
        }
    };
}
