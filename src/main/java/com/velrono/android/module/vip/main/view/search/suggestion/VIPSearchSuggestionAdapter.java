/*
 * Binds suggestion rows into a recycler list, shows each suggestion's text with every occurrence
 * of the typed input greyed, and reports taps through a Callback. The input comes from
 * setUserInput and the callback from setCallback. Neither setter triggers a rebind: a new input
 * only changes rows bound afterwards. The callback field is read at tap time, so it can be set
 * after rows are bound.
 */
package com.velrono.android.module.vip.main.view.search.suggestion;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.List;

public class VIPSearchSuggestionAdapter extends BaseRecyclerAdapter<MultiItemEntity, BaseViewHolder> {

    public static final String TAG = VIPSearchSuggestionAdapter.class.getSimpleName();

    public interface Callback {
        void onClick(String text);
    }

    private Callback mCallback;

    private String mUserInput;

    public VIPSearchSuggestionAdapter(List<MultiItemEntity> data) {
        super(data);
        // Only TYPE_TEXT gets a layout here, and convert binds nothing for any other type.
        addItemType(VIPSearchSuggestionViewType.TYPE_TEXT, R.layout.view_vip_search_suggestion_item);
    }

    /**
     * Each bind captures the row's text once and uses that same string for both the click listener
     * and the displayed, possibly highlighted, text.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        super.convert(helper, item);
        switch (item.getItemType()) {
            case VIPSearchSuggestionViewType.TYPE_TEXT:
                if(item instanceof VIPSearchSuggestionViewItem){
                    final String text = Utils.nullToBlank(((VIPSearchSuggestionViewItem) item).getText());
                    // A new listener is set on every bind, so a recycled row view always reports
                    // the text of the item it currently shows.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mCallback != null){
                                mCallback.onClick(text);
                            }
                        }
                    });

                    TextView textView = helper.getView(R.id.text);
                    // Highlighting is attempted only when some input was set; otherwise the text
                    // is shown as is.
                    if(!TextUtils.isEmpty(mUserInput)){
                        try{
                            // Only surrounding spaces are dropped. An all-space input leaves the
                            // trimmed string empty, so the spannable is shown with no spans.
                            String input = mUserInput.trim();
                            SpannableString spannableString = new SpannableString(text);

                            if(!TextUtils.isEmpty(input)){
                                // The match is case-sensitive. For text "red shoes red" and input
                                // "red": a match at 0 spans 0–3, the next search from 3 finds 10
                                // and spans 10–13, then the search returns -1. Searching from
                                // endIndex skips overlaps, so "aaa" with input "aa" gets one span,
                                // 0–2.
                                int startIndex = text.indexOf(input);
                                VelronoLog.d(TAG, "convert: 1 startIndex = " + startIndex);
                                while (startIndex != -1) {

                                    //找到关键词了
                                    int endIndex = startIndex + input.length();
                                    VelronoLog.d(TAG, "convert: 2 endIndex = " + endIndex + ", input = " + input + ", " +
                                            "fullText = " + text);

                                    // each occurrence needs its own span object, reusing one moves it
                                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex, endIndex, Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);

                                    startIndex = text.indexOf(input, endIndex);
                                    VelronoLog.d(TAG, "convert: 3 startIndex = " + startIndex);
                                }
                            }

                            textView.setText(spannableString);

                        }catch (Throwable e){
                            textView.setText(text);
                            e.printStackTrace();
                        }
                    }else{
                        textView.setText(text);
                    }
                }
                break;
            default:
        }
    }
    
    public void setUserInput(String userInput){
        mUserInput = userInput;
    }

    public void setCallback(Callback callback){
        mCallback = callback;
    }
}
