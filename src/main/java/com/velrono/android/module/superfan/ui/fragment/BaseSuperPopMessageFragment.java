/*
 * Shows brand names in a ListView: onViewCreated sets up the adapter and row clicks, then starts
 * an FLTask that calls getSuperfanBrands with the subclass's getListParam. A success replaces the
 * names; an error is only logged and leaves the list as it was. Rows and mBrands are filled in the
 * same order, so a row's position is its brand's index, whose action link opens on click.
 */
package com.velrono.android.module.superfan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.BrandStruct;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetSuperfanBrandsParam;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.task.FLTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The superfan pages' list: fetched from the backend with the page's own request, each row
 * opening its link.
 */
public abstract class BaseSuperPopMessageFragment extends BaseFragment {

    private static final String TAG = "BaseSuperPopMessage";

    /** The page that hosts a superfan fragment. */
    public interface IFragmentListener {
    }

    protected IFragmentListener mFragmentListener;
    /** Whether the host shows its bottom bar under this fragment. */
    protected boolean mHasBottomBar = true;

    private final List<BrandStruct.BrandBean> mBrands = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private FLTask<BrandStruct> mTask;

    public void setIFragmentListener(IFragmentListener listener) {
        mFragmentListener = listener;
    }

    public void setHasBottomBar(boolean hasBottomBar) {
        mHasBottomBar = hasBottomBar;
    }

    /** The request for this page's list. */
    protected abstract GetSuperfanBrandsParam getListParam();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_superfan_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_view);
        // The adapter holds only names; the brands themselves stay in mBrands for the click
        // handler.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            // position indexes mBrands directly, which holds because showList adds one row per
            // brand in list order; rows without an action do nothing.
            SuperfanActionBean action = mBrands.get(position).getAction();
            if (action != null) {
                Utils.openVelronoScheme(getActivity(), action.getLink());
            }
        });
        loadList();
    }

    private void loadList() {
        // getListParam is called on the main thread before the task starts, so subclasses may read
        // getActivity and arguments there; getContent only reads this final copy.
        final GetSuperfanBrandsParam param = getListParam();
        mTask = new FLTask<BrandStruct>(getActivity().getApplicationContext(), new AbstractController.IAdapter<BrandStruct>() {
            @Override
            public void requestSuccess(BrandStruct result) {
                showList(result);
            }

            @Override
            public void requestError(int status, String message) {
                VelronoLog.w(TAG, "superfan list: " + status + " " + message);
            }
        }) {
            @Override
            protected BrandStruct getContent() throws HttpException {
                return VelronoApi.getInstance(ctx).getSuperfanBrands(param);
            }
        };
        mTask.execute2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The task is cancelled along with the view, since showList writes to the adapter made for
        // that view.
        mTask.cancelAndClean();
    }

    private void showList(BrandStruct brands) {
        // A null result changes nothing, so the previous list stays.
        if (brands == null) {
            return;
        }
        // mBrands and the adapter are both cleared and refilled, so rows and brands stay
        // index-aligned.
        mBrands.clear();
        mBrands.addAll(brands.getBrands());
        mAdapter.clear();
        for (BrandStruct.BrandBean brand : mBrands) {
            mAdapter.add(brand.getName());
        }
    }
}
