/*
 * Orders app models newest install first: an installTime of 200 sorts before 100, and equal times
 * compare as 0.
 */
package com.zenlanor.elegant.appmarket;

import com.zenlanor.elegant.model.AppInfoModel;

import java.util.Comparator;

class InstallTimeComparator implements Comparator<AppInfoModel> {

    @Override
    public int compare(AppInfoModel o1, AppInfoModel o2) {
        long lt = o1.installTime;
        long rt = o2.installTime;
        if (lt > rt) {
            return -1;
        } else if (lt < rt) {
            return 1;
        }
        return 0;
    }
}
