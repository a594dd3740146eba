/*
 * A list view that shows search suggestions (hot-word rows and one history row, joined by
 * separator rows) and a delete mode for the history. Rows are built from VIPPreData delivered
 * through LiveData by setPreData, or rebuilt on demand by prepareToShow. The history row's clear
 * button calls startDeleting, which sets mDeleting, shows the delete container and rebinds rows so
 * the adapter renders them in their deleting look. onLayout then places the delete tip just above
 * that button. Tapping the tip hands the clear-all to Callback, drops the history rows locally and
 * leaves delete mode. Tapping the container or bare list space leaves it.
 */
package com.velrono.android.module.vip.main.view.search.pre;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velrono.android.basicarc.model.bean.HotWordsElement;
import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;
import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.model.HistoryBean;
import com.velrono.android.module.mainsearch.input.model.HotWordsBean;
import com.velrono.android.module.vip.bean.VIPSearchInputBean;
import com.velrono.android.module.vip.bean.VIPSearchInputItemBean;
import com.velrono.android.module.vip.main.VIPMainSearchRecorder;
import com.velrono.android.module.vip.main.view.search.OnVIPSearchListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 存在历史搜索记录时，输入时显示的界面
 **/
public class VIPSearchPreView extends FrameLayout {

    public static final String TAG = VIPSearchPreView.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private VIPPreData mVipPreData;
    /**
     * Shared with the adapter, which reads it on every bind, and with onLayout. Only startDeleting
     * sets it true.
     */
    private boolean mDeleting = false;
    private View mDeletingView;
    private View mDeleteTipView;
    /**
     * The clear button that opened delete mode; onLayout measures the tip position from it, and
     * endDeleting clears it.
     */
    private View mDeletingAnchorView;
    private Callback mCallback;
    private OnVIPSearchListener mSearchListener;
    /**
     * Reused on every layout pass as the x/y output of getDeletingAnchorPosition, so no array is
     * allocated per pass.
     */
    private final int[] mTempCoords = new int[2];

    /**
     * Compares by identity only: re-posting the same VIPPreData instance is ignored here, and
     * prepareToShow is what rebuilds from the stored instance.
     */
    private final Observer<VIPPreData> mPreDataObserver = preData -> {
        VelronoLog.d(TAG, "VIPPreData onChanged: ");
        if (this.mVipPreData == preData) {
            return;
        }
        this.mVipPreData = preData;
        updateView(this.mVipPreData);
    };

    public VIPSearchPreView(Context context) {
        this(context, null);
    }

    public VIPSearchPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_vip_search_pre, this, false);
        // The explicit MATCH_PARENT size given here overrides whatever size the layout root
        // declares.
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView(contentView);
    }

    private void initView(View contentView) {
        mDeleteTipView = contentView.findViewById(R.id.deleteTip);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        // With reverseLayout, index 0 sits at the bottom and rows fill upward. updateView reverses
        // its list, so rows still read top to bottom in layout order while hugging the bottom
        // edge.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        mAdapter = new MyAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mDeletingView = contentView.findViewById(R.id.deleteContainer);
        // Hidden until startDeleting shows it; a tap on it leaves delete mode with a full rebind.
        mDeletingView.setVisibility(GONE);
        mDeletingView.setOnClickListener(view -> endDeleting());
        // A single tap that reaches the RecyclerView itself, such as on space outside the rows,
        // cancels the search and leaves delete mode. Row taps get the same cancel from the
        // listener set in convert.
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mCallback != null) {
                    mCallback.cancelSearch();
                }
                endDeleting();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Order: the host is told first, then the rows are dropped locally, the click is recorded,
        // and delete mode ends. The adapter removals above stand in for a full
        // notifyDataSetChanged, hence false.
        mDeleteTipView.setOnClickListener(view -> {
            VelronoLog.d(TAG, "delete tip view onClick: ");
            if (mCallback != null) {
                mCallback.onDeleteAll();
            }
            removeHistoryItem();
            VIPMainSearchRecorder.clickClearHistory();
            endDeleting(false);
        });
    }

    /**
     * Removes every history row plus the separator that joins it to its neighbour. Example: [K, S,
     * H] collects indices 1 and 2 and leaves [K]; [H, S, K] collects 0 and 1 and leaves [K].
     */
    private void removeHistoryItem() {
        try {
            List<Integer> indexList = new ArrayList<>();
            List<MultiItemEntity> entities = mAdapter.getData();
            for (int i = 0; i < entities.size(); i++) {
                MultiItemEntity entity = entities.get(i);
                if (entity.getItemType() == VIPSearchPreViewType.TYPE_HISTORY) {
                    int sIndex = i - 1;
                    // Strictly greater than zero; a separator never comes first, since updateView
                    // only adds one between two rows.
                    if (sIndex > 0) {
                        MultiItemEntity suspected = entities.get(sIndex);
                        if (suspected.getItemType() == VIPSearchPreViewType.TYPE_SEPARATOR) {
                            indexList.add(sIndex);
                        }
                    }
                    indexList.add(i);
                    // A history row at index 0 has its separator after it instead.
                    if (i == 0 && entities.size() > 1
                            && entities.get(1).getItemType() == VIPSearchPreViewType.TYPE_SEPARATOR) {
                        indexList.add(1);
                    }
                }
            }
            // Removing from the last collected index back keeps the earlier, smaller indices
            // pointing at the same rows.
            for (int i = indexList.size() - 1; i >= 0; i--) {
                mAdapter.remove(indexList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each null or empty level returns early and leaves the current rows untouched. Only the first
     * input item is used, and its layout entries decide which rows appear and in what order.
     */
    private void updateView(VIPPreData preData) {
        if (preData == null) {
            return;
        }
        VIPSearchInputBean inputData = preData.getInputData();
        if (inputData == null) {
            return;
        }
        List<VIPSearchInputItemBean> items = inputData.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        final VIPSearchInputItemBean currentItem = items.get(0);
        if (currentItem == null) {
            return;
        }
        final List<VIPSearchInputItemBean.Layout> layoutList = currentItem.getLayout();
        if (layoutList == null) {
            return;
        }
        // Becomes false only once a row is actually added, so skipped entries never cause a
        // leading or doubled separator. Example: [history with no items, keyword k1, keyword not
        // found, keyword k2] builds [k1, S, k2].
        boolean isFirstItem = true;
        final List<MultiItemEntity> viewItemList = new ArrayList<>();
        for (VIPSearchInputItemBean.Layout layout : layoutList) {
            String type = layout.getType();
            String name = layout.getName();
            if (TextUtils.equals(type, "keyword")) {
                HotWordsBean item = CollectionUtils.find(currentItem.getKeyword(), hotWordsBean -> TextUtils.equals(name, hotWordsBean.getName()));
                if (item == null) {
                    continue;
                }
                if (!isFirstItem) {
                    viewItemList.add(new SeparatorViewItem());
                }
                viewItemList.add(new HotWordViewItem(item));
            } else if (TextUtils.equals(type, "history")) {
                // The history bean found here supplies only the title; the tags come from
                // preData.getHistoryItems(), and the row is skipped when that list is empty.
                final HistoryBean item = CollectionUtils.find(currentItem.getHistory(), historyBean -> TextUtils.equals(name, historyBean.getName()));
                if (item != null) {
                    List<VIPSearchHistoryItem> historyItems = preData.getHistoryItems();
                    if (historyItems == null || CollectionUtils.isEmpty(historyItems)) {
                        VelronoLog.d(TAG, "updateView: no history items");
                        continue;
                    }
                    if (!isFirstItem) {
                        viewItemList.add(new SeparatorViewItem());
                    }
                    viewItemList.add(new HistoryViewItem(item.getTitle(), historyItems));
                } else {
                    continue;
                }
            } else {
                continue;
            }
            isFirstItem = false;
        }
        // Reversed to suit the reverse layout set in initView.
        Collections.reverse(viewItemList);
        mAdapter.setNewData(viewItemList);
    }

    /**
     * If a value is already set, LiveData delivers it to the observer once the owner is active.
     * Without a LifecycleOwner context, observeForever keeps the observer registered regardless of
     * lifecycle.
     */
    public void setPreData(MutableLiveData<VIPPreData> preData) {
        if (preData == null) {
            return;
        }
        Context context = getContext();
        if (context instanceof LifecycleOwner) {
            VelronoLog.d(TAG, "setPreData: has lifecycle owner");
            preData.observe((LifecycleOwner) context, mPreDataObserver);
        } else {
            VelronoLog.d(TAG, "setPreData: has no lifecycle owner");
            preData.observeForever(mPreDataObserver);
        }
    }

    public void setSearchListener(OnVIPSearchListener listener) {
        mSearchListener = listener;
    }

    /**
     * Resets delete mode without a notify of its own, because updateView's setNewData rebinds
     * every row anyway. That rebind does not happen if no data has arrived yet.
     */
    public void prepareToShow() {
        mDeleting = false;
        mDeletingView.setVisibility(GONE);
        updateView(mVipPreData);
    }

    public static class HotWordViewItem implements MultiItemEntity {

        /**
         * Supplies the row title and, through getList, the tag texts shown by convertHotWord.
         */
        public final HotWordsBean hotWordsBean;

        public HotWordViewItem(HotWordsBean hotWordsBean) {
            this.hotWordsBean = hotWordsBean;
        }

        @Override
        public int getItemType() {
            return VIPSearchPreViewType.TYPE_HOT_WORD;
        }
    }

    public static class HistoryViewItem implements MultiItemEntity {

        public String title;
        /**
         * Holds the list passed in, not a copy. The row shows each entry's getInput() as a tag.
         */
        public final List<VIPSearchHistoryItem> historyItems;

        public HistoryViewItem(String title, List<VIPSearchHistoryItem> historyItems) {
            this.title = title;
            this.historyItems = historyItems;
        }

        @Override
        public int getItemType() {
            return VIPSearchPreViewType.TYPE_HISTORY;
        }
    }

    /**
     * Carries no data; only its type matters, which inflates the separator layout and lets
     * removeHistoryItem find it.
     */
    public static class SeparatorViewItem implements MultiItemEntity {
        @Override
        public int getItemType() {
            return VIPSearchPreViewType.TYPE_SEPARATOR;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class VIPSearchPreViewType {
        public static final int TYPE_HISTORY = 0;
        public static final int TYPE_HOT_WORD = 1;
        public static final int TYPE_SEPARATOR = 2;
    }

    private void startDeleting(View anchorView) {
        VelronoLog.d(TAG, "startDeleting: ");
        mDeletingAnchorView = anchorView;
        // requestLayout only schedules a pass, so the flag set after it is already true when
        // onLayout runs and positions the tip.
        requestLayout();
        mDeleting = true;
        mDeletingView.setVisibility(VISIBLE);
        // A full rebind is needed because every row's look depends on mDeleting: history rows get
        // setDeleting and hot-word rows get 0.3 alpha.
        mAdapter.notifyDataSetChanged();
    }

    public void endDeleting() {
        VelronoLog.d(TAG, "endDeleting: ");
        endDeleting(true);
    }

    /**
     * Pass false when the caller has already changed the rows through the adapter, as the tip's
     * click handler does.
     */
    public void endDeleting(boolean notify) {
        VelronoLog.d(TAG, "endDeleting: ");
        mDeleting = false;
        mDeletingAnchorView = null;
        mDeletingView.setVisibility(View.GONE);
        if (notify) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDeleting && mDeletingView != null) {
            getDeletingAnchorPosition(mDeletingAnchorView, mTempCoords);
            int l = mTempCoords[0];
            int t = mTempCoords[1] - mDeleteTipView.getHeight() - Utils.dip2px(2.0f);
            l += mDeletingAnchorView.getWidth() - mDeleteTipView.getWidth() - mDeletingAnchorView.getPaddingRight();
            int r = l + mDeleteTipView.getWidth();
            int b = t + mDeleteTipView.getHeight();
            mDeleteTipView.layout(l, t, r, b);
        }
    }

    /**
     * Adds the anchor's left/top to those of each ViewGroup ancestor until the next parent is this
     * view, turning child-relative offsets into coordinates within this view. If the anchor is not
     * a descendant, the walk runs up to the root.
     */
    private void getDeletingAnchorPosition(View anchorView, int[] coords) {
        ViewParent parent = anchorView.getParent();
        int left = anchorView.getLeft();
        int top = anchorView.getTop();
        while (parent != null) {
            if (parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                left = left + p.getLeft();
                top = top + p.getTop();
            }
            parent = parent.getParent();
            if (parent == this) {
                break;
            }
        }
        coords[0] = left;
        coords[1] = top;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * onDeleteAll runs before the rows are removed locally; cancelSearch runs on any row tap and
     * on a tap in bare list space.
     */
    public interface Callback {
        /**
         * 删除全部
         */
        void onDeleteAll();

        /**
         * 取消搜索
         */
        void cancelSearch();
    }

    /**
     * Binds the three row types registered in its constructor, reading mDeleting, mCallback and
     * mSearchListener from the enclosing view on every bind.
     */
    private class MyAdapter extends BaseRecyclerAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(VIPSearchPreViewType.TYPE_HISTORY, R.layout.vip_search_pre_history_item);
            addItemType(VIPSearchPreViewType.TYPE_HOT_WORD, R.layout.vip_search_pre_hot_word_item);
            addItemType(VIPSearchPreViewType.TYPE_SEPARATOR, R.layout.vip_search_pre_separator_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            super.convert(helper, item);
            // Set on every bind because holders are recycled. Taps on tags are routed by
            // VIPPreSearchItemView to the tag listener instead.
            helper.itemView.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.cancelSearch();
                }
            });
            final int itemType = item.getItemType();
            switch (itemType) {
                case VIPSearchPreViewType.TYPE_HISTORY:
                    convertHistory(helper, item);
                    break;
                case VIPSearchPreViewType.TYPE_HOT_WORD:
                    convertHotWord(helper, item);
                    break;
                case VIPSearchPreViewType.TYPE_SEPARATOR:
                    break;
                default:
                    break;
            }
        }

        private void convertHotWord(BaseViewHolder helper, MultiItemEntity item) {
            VIPPreSearchItemView searchItemView = helper.getView(R.id.searchItem);
            // Dimmed while in delete mode; this alpha is applied before the type check.
            searchItemView.setAlpha(mDeleting ? 0.3f : 1.0f);
            if (item instanceof HotWordViewItem) {
                HotWordsBean hotWordsBean = ((HotWordViewItem) item).hotWordsBean;
                searchItemView.setTitle(hotWordsBean.getTitle());
                searchItemView.setTags(CollectionUtils.transform(hotWordsBean.getList(), HotWordsElement::getContent));
                searchItemView.setDeleteButtonVisibility(false);
                // Rebuilt on each bind so it captures nothing from a previous row. Recording
                // follows the search dispatch, whether or not a search listener is set.
                searchItemView.setOnSearchTagClickListener(new VIPPreSearchItemView.OnSearchTagClickListener() {
                    @Override
                    public void onSearchTagClick(String keyword) {
                        VelronoLog.d(TAG, "onSearchTagClick: tag = " + keyword);
                        if (mSearchListener != null) {
                            mSearchListener.onSearch(keyword);
                        }
                        VIPMainSearchRecorder.clickHotWord(keyword);
                    }

                    @Override
                    public void onClearHistoryClick(View view) {
                        // ignore
                    }
                });
            }
        }

        private void convertHistory(BaseViewHolder helper, MultiItemEntity item) {
            VIPPreSearchItemView searchItemView = helper.getView(R.id.searchItem);
            if (item instanceof HistoryViewItem) {
                HistoryViewItem historyViewItem = (HistoryViewItem) item;
                // Passes delete mode to the row; the clear button below toggles it on and off.
                searchItemView.setDeleting(mDeleting);
                searchItemView.setTitle(historyViewItem.title);
                searchItemView.setTags(CollectionUtils.transform(historyViewItem.historyItems, VIPSearchHistoryItem::getInput));
                searchItemView.setDeleteButtonVisibility(true);
                searchItemView.setOnSearchTagClickListener(new VIPPreSearchItemView.OnSearchTagClickListener() {
                    @Override
                    public void onSearchTagClick(String keyword) {
                        VelronoLog.d(TAG, "onSearchTagClick: tag = " + keyword);
                        if (mSearchListener != null) {
                            mSearchListener.onSearch(keyword);
                        }
                        VIPMainSearchRecorder.clickHistory(keyword);
                    }

                    @Override
                    public void onClearHistoryClick(View view) {
                        VelronoLog.d(TAG, "onClearHistoryClick: ");
                        if (mDeleting) {
                            endDeleting();
                        } else {
                            // The tapped clear button becomes the anchor for the tip's position in
                            // onLayout.
                            startDeleting(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns single taps on a RecyclerView into a click callback without consuming any touch, so
     * scrolling and row clicks keep working.
     */
    private static class RecyclerMarginClickHelper {
        public static void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener onClickListener) {
            if (recyclerView != null && onClickListener != null) {
                GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Fires on the up event of a tap that was neither a scroll nor a long
                        // press.
                        if (onClickListener != null) {
                            onClickListener.onClick(recyclerView);
                        }
                        // Every callback returns false, so the touch listener never consumes
                        // events and the RecyclerView's own onTouchEvent still runs.
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });
                recyclerView.setOnTouchListener((view, motionEvent) -> {
                    if (view instanceof RecyclerView) {
                        return gestureDetector.onTouchEvent(motionEvent);
                    } else {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Delete mode as set by startDeleting and cleared by both endDeleting overloads and
     * prepareToShow.
     */
    public boolean isDeleting() {
        return mDeleting;
    }
}
