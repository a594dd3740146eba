/*
 * Holds the item type constant shared by suggestion rows and their adapter.
 */
package com.velrono.android.module.vip.main.view.search.suggestion;

public class VIPSearchSuggestionViewType {

    public static final int TYPE_TEXT = 0;
    
}
