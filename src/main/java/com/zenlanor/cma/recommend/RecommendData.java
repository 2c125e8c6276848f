/*
 * Holds a card list and an item list, each created empty on the first getter call, so the getters
 * never return null and callers fill the returned lists in place.
 */
package com.zenlanor.cma.recommend;

import java.util.ArrayList;
import java.util.List;

public class RecommendData {

    private List<RecommendCard> entries;
    private List<RecommendItem> items;

    public List<RecommendCard> getEntries(){
        if(entries == null){
            entries = new ArrayList<RecommendCard>();
        }
        return entries;
    }

    public List<RecommendItem> getItems(){
        if(items == null){
            items = new ArrayList<RecommendItem>();
        }
        return items;
    }
}
