/*
 * Reads a MemInfo parcelable from the broadcast's "memoryInfo" extra, derives used memory and
 * percentage into MemoryStats static fields, then calls the subclass hook onMemoryReceived, even
 * when the extra is missing and the stats keep their earlier values.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class CMBroadcastReceiver extends BroadcastReceiver {

    private Long totalMemory;
    private Long freeMemory;
    private Long cleanedMemory;

    @Override
    public void onReceive(Context context, Intent intent) {
        MemInfo info = intent.getParcelableExtra("memoryInfo");
        if(info != null) {
            cleanedMemory = info.getCleanedMemory();
            freeMemory = info.getFreeMemory();
            totalMemory = info.getTotalMemory();
            int which = intent.getIntExtra("which", 1);
            // Integer percent from longs, e.g. total 4000 and free 1000 gives 3000*100/4000 = 75;
            // a total of zero throws ArithmeticException.
            MemoryStats.usedPercent = (int)((totalMemory - freeMemory) * 100 / totalMemory);
            MemoryStats.cleanedMemory = Math.abs(cleanedMemory);
            MemoryStats.usedMemory = totalMemory - freeMemory;
            MemoryStats.freeMemory = freeMemory;
            MemoryStats.totalMemory = totalMemory;
        }
        onMemoryReceived();
    }

    protected abstract void onMemoryReceived();
}
