package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AndroidRuntimeException;

import java.util.HashMap;

public class AdShowLimiter {
    private AdShowLimiter(){

    }
    private volatile SharedPreferences sharedPref;
    private HashMap<String,Integer> showTimes = null;
    private SharedPreferences.Editor shaEditor;
    private static final AdShowLimiter instance = new AdShowLimiter();
    public static AdShowLimiter getInstance(){
        return instance;
    }

    /**
     * Runs only once; later calls, even with another context, keep the first preferences and
     * table.
     */
    public void init(Context context) {
        if (sharedPref == null) {
                sharedPref = context.getSharedPreferences(
                        "ad_show_times", Context.MODE_MULTI_PROCESS);
            shaEditor = sharedPref.edit();

            // store the show interval for each key
            showTimes = new HashMap<>();
            // Each value is an interval N: the ad is shown once every N rounds.
            showTimes.put("allapps_backad",7);
            showTimes.put("menu_backed",4);
            showTimes.put("search_view_backed",2);
            showTimes.put("folder_back",4);
            showTimes.put("wallpaper_click",2);
        }

    }

    /**
     * Checks whether the ad with this key should be shown in the current round.
     * you have to invoke init before any other method invoke
     * @param adKeyNamed the unique name you give; "defulat_key" and unknown keys are always shown
     * @return true when the ad should be shown
     */
    public boolean shouldShow(String adKeyNamed) {
        long numProgresses = 0;
        boolean shown = true;
        if( "defulat_key".equals(adKeyNamed)){
            return shown;
        }
        // Keys absent from the table skip counting and are always shown.
        if( showTimes.containsKey(adKeyNamed)){
            int t = showTimes.get(adKeyNamed);
            int timeIntervalWillShow = t;
            if(t < 0){
                throw new AndroidRuntimeException("the time inteval must be gt 0!");
            }
            // The stored count defaults to 1 and cycles through 1..N. With N = 4: counts 1, 2 and
            // 3 give nonzero remainders and no show; count 4 gives 4 % 4 = 0, so the ad shows.
            numProgresses = sharedPref.getLong(adKeyNamed, 1)%timeIntervalWillShow;
            shown = (numProgresses == 0)?true:false;
        }

        return shown;
    }

    /**
     * this method uses to record the time show
     */
    public void recordShow(String adKeyNamed) {
        if( "defulat_key".equals(adKeyNamed)){
            return;
        }
        int timeIntervalWillShow;
        if( showTimes.containsKey(adKeyNamed)){
            int t = showTimes.get(adKeyNamed);
            timeIntervalWillShow = t;
            if(t < 0){
                throw new AndroidRuntimeException("the time inteval must be gt 0!");
            }
        }else{
             // Unknown keys are never counted, matching shouldShow treating them as always shown.
             return;
        }


        // increment the count by 1 and record progress
        long numProgresses = sharedPref.getLong(adKeyNamed,1)%timeIntervalWillShow;
        // Storing (count % N) + 1 wraps 4 back to 1 when N = 4. apply() writes asynchronously.
        shaEditor.putLong(adKeyNamed, numProgresses + 1).apply();
    }
}
