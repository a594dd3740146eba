/*
 * One suggestion row: it keeps its text and always reports TYPE_TEXT, the only type the adapter
 * registers a layout for and binds.
 */
package com.velrono.android.module.vip.main.view.search.suggestion;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VIPSearchSuggestionViewItem implements MultiItemEntity {
    
    private String mText;

    public VIPSearchSuggestionViewItem(String text){
        mText = text;
    }

    public String getText(){
        return mText;
    }

    @Override
    public int getItemType() {
        return VIPSearchSuggestionViewType.TYPE_TEXT;
    }
}
