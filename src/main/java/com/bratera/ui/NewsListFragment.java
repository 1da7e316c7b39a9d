/*
 * Shows the news titles for one card of the news page in a pull-to-refresh list. onAttach finds
 * the holding NewsFragment, whose news cache is keyed by card position. onCreateView reads the
 * page id and card position, then either fills the list from that cache or shows a loading
 * indicator and starts LoadNewsTask. The task queries the web service by page id, parses the JSON
 * reply into newsItems, shows their titles and stores the list in the cache.
 * NewsItemClickListener2 passes row taps to the NewsItemListener.
 */
package com.bratera.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.activity.MainActivity;
import com.bratera.adapter.PlaceholderAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.NewsItems;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：资讯列表
 */
public class NewsListFragment extends BaseFragment {

	private PullToRefreshListView pullToRefreshList;
	private ListView listView;
    /**
     * Key into the holder's news cache; each card position has its own list.
     */
    private int cardPosition = 0;
    /**
     * Page id sent to the web service when this card has nothing cached.
     */
    private int pageId = 0;
    /**
     * Set in onAttach; onCreateView reads its cache, so the fragment must be attached to
     * MainActivity before its view is built.
     */
    private NewsFragment newsHolder;

    /**
     * Package-private so NewsItemClickListener2 can read it; while null, row taps are ignored.
     */
    NewsItemListener itemClickListener;
    private FrameLayout newsItemContainer;
    /**
     * Kept in the same order as the adapter's titles so that a row position can index it; after a
     * cache hit or a load it is the same list object the cache holds.
     */
    List<NewsItems> newsItems = new ArrayList<NewsItems>();

    public interface NewsItemListener {
        void onNewsItemClick(NewsItems item);
    }

    /**
     * Puts the page id and card position under the same keys that onCreateView and
     * onSaveInstanceState use.
     */
    public static NewsListFragment newInstance(int pid, int cpos) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("pid", pid);
        args.putInt("cpos", cpos);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(NewsItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pid", pageId);
        outState.putInt("cpos", cardPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // The last entry of MainActivity's page fragments is cast to NewsFragment and used as
            // the cache holder.
            int size = ((MainActivity)getActivity()).getPageFragments().size();
            newsHolder = (NewsFragment) ((MainActivity)getActivity()).getPageFragments().get(size-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments, when present, replace the saved bundle, so the values saved in
        // onSaveInstanceState are read only when the fragment has no arguments.
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            pageId = savedInstanceState.getInt("pid");
            cardPosition = savedInstanceState.getInt("cpos");
        }

        View view = inflater.inflate(R.layout.activity_news_item_layout, container, false);
        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.plv_dlg_news_item_list_pulltofresh);
        newsItemContainer = (FrameLayout) view.findViewById(R.id.news_item_fl);
        listView = pullToRefreshList.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(getActivity().getResources().getDrawable(R.drawable.bg_common_selector));
        listView.setOnItemClickListener(new NewsItemClickListener2(this));

        // A cached list for this card skips the network: the titles are rebuilt from it, and
        // newsItems becomes that same list.
        if (newsHolder.getNewsCache().get(cardPosition) != null) {
            newsItems = newsHolder.getNewsCache().get(cardPosition);
            List<String> a = new ArrayList<String>();
            for (NewsItems nn : newsItems) {
                a.add(nn.getNAME());
            }
            showTitles(a);
        } else {
            // The indicator covers newsItemContainer until handleResponse hides it.
            helper.showLoading(getActivity(), newsItemContainer);
            new LoadNewsTask().execute();
        }

        return view;
    }

    private void showPlaceholder() {
        PlaceholderAdapter adapter = new PlaceholderAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Titles appear in the order given, one item_text row each, which keeps row positions aligned
     * with newsItems.
     */
    private void showTitles(List<String> a) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_text, a);
        listView.setAdapter(adapter);
    }

    /**
     * Runs the query off the UI thread and hands the resulting SoapObject to handleResponse in
     * onPostExecute.
     */
    private class LoadNewsTask extends BaseAsyncTask {
        protected SoapObject fetchNewsItems(Object... objects) throws Exception {
            return WebServiceApi.queryByPid("getNewsItemByPidAndType", pageId, 0);
        }

        protected void handleResponse(SoapObject res) {
            // The indicator is hidden first, so it goes away on every path, including a parse
            // failure.
            helper.hideLoading();
            try {
                Gson gson = new Gson();
                String s = (res.getProperty("return") == null ? "" : res.getProperty("return").toString());
                JSONObject obj = NBSJSONObjectInstrumentation.init(s);
                String code = obj.getString("code");
                // Code "1" carries an error text in body, which is shown as a dialog. Code "0"
                // carries the item array. Any other code leaves the list as it was.
                if ("1".equals(code)) {
                    final MessageDialog dlg = MessageDialog.create(getActivity(), obj.getString("body"), true);
                    dlg.show();
                } else if ("0".equals(code)) {
                    JSONArray ary = obj.getJSONArray("body");
                    if (ary.length() == 0) {
                        // An empty array swaps in the placeholder adapter and leaves newsItems and
                        // the cache untouched.
                        showPlaceholder();
                    } else {
                        // newsItems is cleared before it is refilled. If it came from the cache,
                        // this empties and rewrites that cached list as well.
                        newsItems.clear();
                        List<String> a = new ArrayList<String>();
                        for (int i = 0; i < ary.length(); i++) {
                            NewsItems newsItem = gson.fromJson(ary.get(i).toString(), NewsItems.class);
                            newsItems.add(newsItem);
                            a.add(newsItem.getNAME());
                        }

                        showTitles(a);
                        // The same list object is stored, so later changes to newsItems are also
                        // seen through the cache.
                        newsHolder.getNewsCache().put(cardPosition, newsItems);
                    }
                }
            } catch (Exception e) {
                Log.e("NewsListFragment", "Failed to load news items", e);
                // The task can finish after the fragment has been detached, so the dialog is shown
                // only while an activity is present.
                if (getActivity() != null) {
                    MessageDialog.create(getActivity(), "数据错误，请稍后重试", true).show();
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) throws Exception {
            return fetchNewsItems(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((SoapObject) result);
        }
    }
}
