/*
 * Describes the time/weather widget as a launcher item one column wide and two rows tall, inflated
 * from time_weather_widget.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

/**
 * Item info of the time/weather widget.
 */
public class TimeWidget extends AbstractItemInfo {
    /**
     * The spans are set once here and returned unchanged by the getters.
     */
    public TimeWidget() {
        this.spanY = 2;
        this.spanX = 1;
    }

    @Override
    public int getSpanX() {
        return spanX;
    }

    @Override
    public int getSpanY() {
        return spanY;
    }

    @Override
    public int getContainerId() {
        return R.layout.time_weather_widget;
    }
}
