/*
 * Base for the monitor log screens: a list of readings that grows one page at a time. loadPage
 * sets loading and calls the subclass's queryPage, which sends pageQueryParam and returns rows to
 * showPage or showError. showPage appends the rows, advances pageQueryParam and judges from the
 * page size whether more rows may follow. The scroll listener calls loadPage again only when the
 * last row is visible, no request is pending and hasMore holds.
 */
package com.hk1949.gdd.home.healthmonitor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseFragment;
import com.hk1949.gdd.factory.ToastFactory;
import com.hk1949.gdd.home.healthmonitor.ui.adapter.BaseListAdapter;
import com.hk1949.gdd.home.mysign.data.model.PageQueryParam;
import com.hk1949.gdd.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's readings, newest first, a page at a time: the next page is asked for when the list is
 * scrolled to its end and the last page was full.
 */
public abstract class HealthLogFragment<T> extends BaseFragment {

    /**
     * Rows per page; a page shorter than this is taken as the last page.
     */
    private static final int PAGE_COUNT = 20;

    private ListView lvLog;
    private TextView tvEmpty;
    protected int personIdNo;
    protected int doctorIdNo;
    /**
     * Shared with the subclasses' queries. It starts at page 1, and only showPage moves it on.
     */
    protected final PageQueryParam pageQueryParam = new PageQueryParam(1, PAGE_COUNT);
    /**
     * The adapter's list, held by reference; rows are only ever appended to it.
     */
    private final List<T> items = new ArrayList<>();
    private BaseListAdapter<T> adapter;
    /**
     * True from loadPage until showPage or showError, which keeps scroll events from sending a
     * second request.
     */
    private boolean loading;
    /**
     * Cleared by a short page or by any error; after that, scrolling loads nothing more for this
     * view.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_log, container, false);
        initView(view);
        initValue();
        initEvent();
        initRequest();
        // The first page is requested here, because the scroll check below skips an empty list.
        loadPage();
        return view;
    }

    @Override
    protected void initView(View rootView) {
        lvLog = (ListView) rootView.findViewById(R.id.lv_log);
        tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    protected void initValue() {
        personIdNo = getArguments().getInt("personIdNo");
        doctorIdNo = getArguments().getInt("doctorIdNo");
        adapter = new BaseListAdapter<T>(getActivity(), items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_log, parent, false);
                }
                T item = mDatas.get(position);
                // textsOf must return at least two strings, for the value row and the extra row.
                String[] texts = textsOf(item);
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getFormatDate(timeOf(item), "yyyy-MM-dd HH:mm"));
                ((TextView) convertView.findViewById(R.id.tv_value)).setText(texts[0]);
                ((TextView) convertView.findViewById(R.id.tv_extra)).setText(texts[1]);
                return convertView;
            }
        };
        lvLog.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        lvLog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, first visible row 12 and 8 rows visible, 12 + 8 >= 20
                // requests the next page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    loadPage();
                }
            }
        });
    }

    private void loadPage() {
        loading = true;
        queryPage();
    }

    /** Asks for page pageQueryParam; the answer goes to showPage or showError. */
    protected abstract void queryPage();

    protected abstract long timeOf(T item);

    /** The value line and the extra line of a row. */
    protected abstract String[] textsOf(T item);

    protected void showPage(List<T> result) {
        loading = false;
        items.addAll(result);
        // A full page of 20 still counts as possibly more, so when the total is a multiple of 20,
        // one extra empty page is requested before paging stops.
        hasMore = result.size() >= PAGE_COUNT;
        // Moves on even after an empty page, so the page number always follows the pages received.
        pageQueryParam.setPageNo(pageQueryParam.getPageNo() + 1);
        adapter.notifyDataSetChanged();
        // The empty text shows only when no rows have been loaded at all.
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showError(Exception e) {
        loading = false;
        // Any error ends paging, and clearing loading keeps the flag from staying set.
        hasMore = false;
        if (isAdded()) {
            ToastFactory.showToast(getActivity(), e.getMessage());
        }
    }
}
