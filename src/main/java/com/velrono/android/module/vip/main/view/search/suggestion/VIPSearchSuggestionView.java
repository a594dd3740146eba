/*
 * Shows the live suggestion list under a search box. It inflates a layout holding a RecyclerView
 * fed by VIPSearchSuggestionAdapter. Each change of the observed LiveData is turned into one text
 * row per result entry, and the list is replaced wholesale. A tapped row sends its keyword to the
 * OnVIPSearchListener, if one is set, and to VIPMainSearchRecorder. updateInput passes the typed
 * text to the adapter for greying matches. Nothing is shown until setData connects a LiveData.
 */
package com.velrono.android.module.vip.main.view.search.suggestion;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.vip.VIPUtils;
import com.velrono.android.module.vip.bean.VIPSearchSuggestionBean;
import com.velrono.android.module.vip.main.VIPMainSearchRecorder;
import com.velrono.android.module.vip.main.view.search.OnVIPSearchListener;

import java.util.ArrayList;
import java.util.List;

public class VIPSearchSuggestionView extends FrameLayout {
    
    public static final String TAG = VIPSearchSuggestionView.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private VIPSearchSuggestionAdapter mAdapter;
    private OnVIPSearchListener mOnVIPSearchListener;

    public VIPSearchSuggestionView(Context context) {
        this(context, null);
    }

    public VIPSearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated without attaching and then added with MATCH_PARENT both ways, so
        // its root fills this frame.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_search_association, this, false);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        initViews(rootView);
    }
    
    private void initViews(View rootView){
        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        
        // The list's top margin is set from the status bar height so the list is positioned
        // relative to the status bar.
        VIPUtils.setViewMarginTop(mRecyclerView, 0f, statusBarHeight);

        // With reverseLayout true, position 0 sits at the bottom and later rows stack upward, so
        // the first suggestion lands nearest the bottom edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(layoutManager);

        List<MultiItemEntity> data = new ArrayList<>();
        mAdapter = new VIPSearchSuggestionAdapter(data);
        mAdapter.setCallback(new VIPSearchSuggestionAdapter.Callback() {
            @Override
            public void onClick(String keyword) {
                if(mOnVIPSearchListener != null){
                    mOnVIPSearchListener.onSearch(keyword);
                }

                VIPMainSearchRecorder.clickSearchSuggestion(keyword);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }
    
    /**
     * mAdapter is assigned during construction. The new input greys text only in rows bound
     * afterwards, for example after the next data change rebinds the list.
     */
    public void updateInput(String input){
        if(mAdapter != null){
            mAdapter.setUserInput(input);
        }
    }

    public void setOnVIPSearchListener(OnVIPSearchListener onVIPSearchListener){
        mOnVIPSearchListener = onVIPSearchListener;
    }

    /**
     * With a LifecycleOwner context, LiveData delivers changes only while that owner is active and
     * drops the observer when it is destroyed. Otherwise observeForever keeps delivering
     * regardless of lifecycle. Either way the current value, if any, is delivered on registration.
     */
    public void setData(MutableLiveData<VIPSearchSuggestionBean> data){
        VelronoLog.d(TAG, "setData: ");

        Context context = getContext();
        if(context instanceof LifecycleOwner){
            VelronoLog.d(TAG, "setData: has lifecycle owner");
            data.observe((LifecycleOwner) context, mSuggestionObserver);
        }else{
            VelronoLog.d(TAG, "setData: has no lifecycle owner");
            data.observeForever(mSuggestionObserver);
        }
    }

    /**
     * Field initializers run before the constructor body, so this observer already exists when
     * setData is called.
     */
    private final Observer<VIPSearchSuggestionBean> mSuggestionObserver = new Observer<VIPSearchSuggestionBean>() {
        @Override
        public void onChanged(@Nullable VIPSearchSuggestionBean data) {
            VelronoLog.d(TAG, "setData: searchSuggestionData changed");
            // A null bean clears the list.
            if(data != null){
                // This is null when the bean has no result list, and the adapter then receives
                // null, as in the clear branch.
                List<MultiItemEntity> multiItemEntities = buildSuggestionList(data.getResult());
                if(mAdapter != null){
                    mAdapter.setNewData(multiItemEntities);
                }

                // The scroll runs only when rows exist. With the reversed layout, position 0 is
                // the bottom-most row.
                if(multiItemEntities != null && multiItemEntities.size() > 0 && mRecyclerView != null){
                    mRecyclerView.scrollToPosition(0);
                }
            }else{
                if(mAdapter != null){
                    mAdapter.setNewData(null);
                }
            }
        }
    };
    
    /**
     * Only the first string of each inner list becomes a row. For [["shoe","x"], null, [], [""],
     * ["bag"]], the rows are "shoe" and "bag": null lists, empty lists and empty first strings are
     * all skipped.
     */
    private List<MultiItemEntity> buildSuggestionList(List<List<String>> data){
        if(data == null){
            return null;
        }

        List<MultiItemEntity> multiItemEntities = new ArrayList<>();

        for(List<String> list : data){
            if(list == null){
                continue;
            }
            
            if(list.size() > 0){
                String text = list.get(0);
                if(!TextUtils.isEmpty(text)){
                    multiItemEntities.add(new VIPSearchSuggestionViewItem(text));
                }
            }
        }
        
        return multiItemEntities;
    }
}
