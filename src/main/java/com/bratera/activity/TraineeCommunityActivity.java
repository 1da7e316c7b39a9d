/*
 * Shows a pull-to-refresh list of community topics loaded page by page from a SOAP web service,
 * with a header that holds a paged grid menu built from the static menuItems list. initViews
 * adjusts that list to whether a school name is stored and then builds the menu pages. initData,
 * pull-down, pull-up and a successful return from a child screen each start TopicListTask, which
 * turns the JSON body into CJsonTopicInfo objects. pageTopics holds only the newest page while
 * allTopics collects every page since the last reload, and list clicks index into allTopics.
 * loadMode 1 means reload from page 1 and 2 means append, and pageNumber advances only after a
 * non-empty page arrives.
 */
package com.bratera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.TopicAdapter3;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.indicator.CirclePageIndicator;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.model.ComunityMenuItem;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyViewPager;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeCommunityActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private View headerView;
    private ImageButton addTopicButton;
    private MyViewPager menuViewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * One inflated grid page per entry, filled by initMenuPages in the same order as
     * menuGridAdapters, so index i in both lists is menu page i.
     */
    private List<View> menuPageViews = new ArrayList<View>();
    private MenuPagerAdapter menuPagerAdapter;
    private List<MenuGridAdapter> menuGridAdapters = new ArrayList<MenuGridAdapter>();

    private FrameLayout listContainer;
    PullToRefreshListView pullToRefreshList;
    private ListView listView;
    /**
     * 1 replaces the list from page 1 and 2 appends the next page; onPostExecute and
     * onLoadFinished branch on it.
     */
    private int loadMode;

    private TopicAdapter3 topicAdapter;

    /**
     * Only the most recently received page; it is cleared before each fill and handed to
     * topicAdapter.updateTopics.
     */
    private List<CJsonTopicInfo> pageTopics = new ArrayList<CJsonTopicInfo>();
    /**
     * Every topic loaded since the last page-1 load; onItemClick maps list positions into this
     * list.
     */
    private List<CJsonTopicInfo> allTopics = new ArrayList<CJsonTopicInfo>();
    /**
     * The next page to request: it starts at 1, is reset on reload and is incremented only after a
     * non-empty page.
     */
    private int pageNumber = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static, so it outlives this activity and is shared by every instance; index 1 is the school
     * slot that initViews removes, renames or reinserts, which is why it checks for sizes 11 and
     * 10.
     */
    public static List<ComunityMenuItem> menuItems = new ArrayList<ComunityMenuItem>();

    static {
        menuItems.add(new ComunityMenuItem(R.drawable.new_topic, "最新话题"));
        menuItems.add(new ComunityMenuItem(R.drawable.my_school, ""));
        menuItems.add(new ComunityMenuItem(R.drawable.mine_ridicule, "吐槽"));
        menuItems.add(new ComunityMenuItem(R.drawable.show_pic, "晒图"));
        menuItems.add(new ComunityMenuItem(R.drawable.find_school, "找驾校"));
        menuItems.add(new ComunityMenuItem(R.drawable.subject_one, "科目一"));
        menuItems.add(new ComunityMenuItem(R.drawable.subject_two, "科目二"));
        menuItems.add(new ComunityMenuItem(R.drawable.subject_three, "科目三"));
        menuItems.add(new ComunityMenuItem(R.drawable.subject_four, "科目四"));
        menuItems.add(new ComunityMenuItem(R.drawable.take_book, "拿本"));
        menuItems.add(new ComunityMenuItem(R.drawable.best_wish, "许愿"));
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainee_community_layout);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_community_list_pulltofresh);
        addTopicButton = (ImageButton) findViewById(R.id.add_new_topic_ib);

        listView = pullToRefreshList.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView = inflater.inflate(R.layout.activity_trainee_communicate_headview_item, listView, false);
        menuViewPager = (MyViewPager) headerView.findViewById(R.id.top_menu_viewpager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.ad_pager_indicator);
        listContainer = (FrameLayout) findViewById(R.id.community_list_fl);

        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // 判断没有department的情况，去掉菜单
        if ("".equals(sharedPrefs.getString("schoolName", ""))) {
            // Because the list is static, the size check makes the removal happen once: 11 items
            // drop to 10, and a later visit with 10 items leaves the list alone.
            if (menuItems.size() == 11) {
                menuItems.remove(1);
            }
        }
        // 如果有department则补回菜单。
        else {
            // 11 items means the school slot exists and only needs the current name; 10 means an
            // earlier visit removed it, so it is put back at index 1 to keep the original order.
            if (menuItems.size() == 11) {
                menuItems.get(1).setName(sharedPrefs.getString("schoolName", ""));
            } else if (menuItems.size() == 10) {
                menuItems.add(1, new ComunityMenuItem(R.drawable.my_school, sharedPrefs.getString("schoolName", "")));
            }
        }
        // Must run after menuItems is adjusted, because the page count and each grid's item count
        // are derived from its size.
        initMenuPages(inflater);

        // The header goes in before setAdapter; together with the list's other leading rows it
        // shifts topic positions, which onItemClick offsets by 2.
        listView.addHeaderView(headerView);
        listView.setSelector(getResources().getDrawable(R.drawable.bg_common_selector));
        topicAdapter = new TopicAdapter3(this);
        // The list shows the SlideInAdapter wrapper, while data updates go to topicAdapter
        // directly.
        SlideInAdapter adapter = new SlideInAdapter(topicAdapter);
        adapter.setAbsListView(listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        pullToRefreshList.setOnRefreshListener(this);
        addTopicButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitleText("驾考社区");
        sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
        // 如果未在显示，显示加载中
        if (!loadingHelper.isLoading()) {
            loadingHelper.showLoading(this, listContainer);
        }
        // First load always starts from page 1 and replaces whatever is shown.
        loadMode = 1;
        pageNumber = 1;
        new TopicListTask().execute();
    }

    private void initMenuPages(LayoutInflater inflater) {
        // 每页显示5个菜单项
        final int pageNum = (menuItems.size() + 5 - 1) / 5;

        for (int i = 0; i < pageNum; i++) {
            View view = inflater.inflate(R.layout.community_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.popup_gridview);
            // The page index tells the adapter which slice of menuItems it shows.
            MenuGridAdapter menuGridAdapter = new MenuGridAdapter(this, i);
            gridView.setAdapter(menuGridAdapter);
            menuGridAdapter.notifyDataSetChanged();

            menuGridAdapters.add(menuGridAdapter);

            menuPageViews.add(view);
        }

        menuPagerAdapter = new MenuPagerAdapter();
        menuViewPager.setAdapter(menuPagerAdapter);

        // The indicator is bound after the pager has its adapter, so it can read the page count.
        pageIndicator.setViewPager(menuViewPager);
        menuPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        Intent intent = null;
        switch (v.getId()) {
            case R.id.add_new_topic_ib: // 点击进入发布话题界面
                // 如果用户未登录，显示登录界面
                if ("".equals(getLoginUser())) {
                    showLoginRequired();
                }
                // 否则，进入发布话题界面
                else {
                    intent = new Intent(this, TraineeSendNewTopicActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("isexam", false);
                    // Request code 0 is shared with the detail screen; onActivityResult reloads
                    // the list when either returns RESULT_OK.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
        }
    }

    /**
     * Serves the prebuilt pages in menuPageViews instead of creating views on demand.
     */
    private class MenuPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return menuPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the menuViewPager field rather than the container argument;
            // both are the same pager here.
            menuViewPager.removeView((View) object);
        }

        /**
         * Uses the View-based overload and returns the page view itself, so the identity test in
         * isViewFromObject matches it.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(menuPageViews.get(arg1), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return menuPageViews.get(arg1);

        }
    }

    class MenuGridAdapter extends BaseAdapter {
        final TraineeCommunityActivity activity = TraineeCommunityActivity.this;

        private Context context;
        private LayoutInflater inflater;
        private int page;

        private MenuGridAdapter(Context context, int page) {
            this.context = context;
            this.page = page;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Items left for this page are the total minus five for each earlier page, clamped to
            // 0..5; with 11 items, pages 0 and 1 get 5 each and page 2 gets 11 - 10 = 1.
            int total = menuItems == null ? 0 : (menuItems.size() - (page * 5));
            if (total > 5) {
                total = 5;
            } else if (total <= 0) {
                total = 0;
            }
            return total;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Converts the grid position into an absolute index into menuItems, e.g. page 1,
            // position 2 gives 7.
            int curIndex = page * 5 + position;
            MenuItemHolder holder;
            // Recycled rows reuse the holder stored in the view tag; new rows are inflated and
            // tagged once.
            if (null != convertView) {
                holder = (MenuItemHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.community_menu_item, null);
                holder = new MenuItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.c_menu_item);
                convertView.setTag(holder);
            }

            holder.label.setText(menuItems.get(curIndex).getName());
            holder.label.setCompoundDrawablesWithIntrinsicBounds
                    (0, menuItems.get(curIndex).getIcon(), 0, 0);
            // A new listener is attached on every bind so a recycled row always carries its
            // current index.
            holder.label.setOnClickListener(new TraineeCommunityGroupClickListener(this, curIndex));
            return convertView;
        }

        class MenuItemHolder {
            TextView label;
        }

    }

    /**
     * Called when the server returns an empty page. The refresher is posted 100 ms later either
     * way. An empty first page clears both lists so the view empties, and an empty later page
     * shows the last-page message and keeps the list. pageNumber is not advanced, so the next
     * pull-up requests the same page again.
     */
    private void onLoadFinished() {
        new Handler().postDelayed(new TraineeCommunityRefresher(this),
                100);
        if (loadMode == 1) {
            pageTopics.clear();
            allTopics.clear();
            topicAdapter.updateTopics(pageTopics, loadMode);
        } else {
            MessageDialog.create(TraineeCommunityActivity.this, "已经是最后一页了", true).show();
        }
        loadingHelper.hideLoading();
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down restarts from page 1 and later replaces the list.
        pageNumber = 1;
        loadMode = 1;
        new TopicListTask().execute();
    }

    /**
     * 上拉加载回调
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNumber is left as is because it already points one past the last loaded page.
        loadMode = 2;
        new TopicListTask().execute();
    }

    /**
     * 列表项点击回调
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 and 1 are not topic rows; position 2 maps to allTopics index 0, position 5
        // to index 3.
        if (position < 2) {
            return;
        }
        Intent detailIntent = new Intent(TraineeCommunityActivity.this, TraineeTopicDetailActivity.class); // 进入话题详情页面
        detailIntent.putExtra("id", allTopics.get(position - 2).getID());
        detailIntent.putExtra("headimg", allTopics.get(position - 2).getHEADIMG());
        detailIntent.putExtra("path", allTopics.get(position - 2).getPICTURES());
        detailIntent.putExtra("content", allTopics.get(position - 2).getCONTENT());
        detailIntent.putExtra("city", allTopics.get(position - 2).getCITY());
        detailIntent.putExtra("jxmc", allTopics.get(position - 2).getJXMC());
        detailIntent.putExtra("ispoint", allTopics.get(position - 2).getISPOINT());
        detailIntent.putExtra("user", allTopics.get(position - 2).getTI_CRUSER());
        detailIntent.putExtra("name", allTopics.get(position - 2).getTI_CRUSERNAME());
        detailIntent.putExtra("pointnum", allTopics.get(position - 2).getPOINTNUMFROM());
        detailIntent.putExtra("groupname", allTopics.get(position - 2).getGROUPNAME());
        detailIntent.putExtra("commentnum", allTopics.get(position - 2).getCOMMENTNUM());
        detailIntent.putExtra("date", allTopics.get(position - 2).getTI_CRDATE());
        detailIntent.putExtra("type", allTopics.get(position - 2).getTI_TYPE());
        detailIntent.putExtra("isfav", allTopics.get(position - 2).getISFAV());
        detailIntent.putExtra("istop", allTopics.get(position - 2).getISTOP());
        detailIntent.putExtra("isask", false);
        detailIntent.putExtra("isEdit", false);
        detailIntent.putExtra("isfap", false);
        detailIntent.putExtra("isself", false);
        startActivityForResult(detailIntent, 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from either child screen triggers a full reload from page 1.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // 如果未在显示，显示加载中
            if (!loadingHelper.isLoading()) {
                loadingHelper.showLoading(this, listContainer);
            }
            loadMode = 1;
            pageNumber = 1;
            new TopicListTask().execute();
            // The task runs asynchronously, and onPostExecute clears pageTopics again before
            // filling it.
            pageTopics.clear();
        }
    }

    class TopicListTask extends BaseAsyncTask<String, Void, SoapObject> {
        final TraineeCommunityActivity activity = TraineeCommunityActivity.this;

        @Override
        protected SoapObject doInBackground(String... args) throws Exception {
            SoapObject response = null;
            // Asks for 10 topics at the current pageNumber for the stored user name; pageNumber is
            // read when the background work runs, not when the task is created.
            response = WebServiceApi.queryByIdAndUser("getTopicInfos", null, "1",
                    sharedPrefs.getString("userName", ""), "1", 10, pageNumber, "");
            return response;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            // A null response throws on getProperty and lands in the catch block, which shows the
            // retry view and the generic error.
            try {
                Gson gson = new Gson();
                String string = response.getProperty("return") == null ? "" : response.getProperty("return").toString();
                JSONObject json = NBSJSONObjectInstrumentation.init(string);

                String code = json.getString("code");
                // Code "1" carries a server message in body that is shown as is; code "0" carries
                // the topic array.
                if ("1".equals(code)) {
                    MessageDialog.create(TraineeCommunityActivity.this, json.getString("body"), true).show();
                    loadingHelper.hideLoading();
                    new Handler().postDelayed(
                            new TraineeCommunityInnerRefresher(this),
                            100);
                } else if ("0".equals(code)) {
                    if (json.getJSONArray("body") == null) {
                        MessageDialog.create(TraineeCommunityActivity.this, "数据错误，请稍后重试", true).show();
                    } else {
                        JSONArray jsonArray2 = json.getJSONArray("body");
                        if (jsonArray2.length() != 0) {
                            // 如果是加载第一页，清空所有话题列表项数据
                            if (loadMode == 1) {
                                allTopics.clear();
                            }
                            // 如果本页话题数据列表不为空，清空本页话题数据列表
                            if (pageTopics.size() > 0) {
                                pageTopics.clear();
                            }
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject json2 = jsonArray2.getJSONObject(i);
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into a CJsonTopicInfo.
                                CJsonTopicInfo topicInfo = gson.fromJson(json2 instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json2) : json2.toString(),
                                        CJsonTopicInfo.class);
                                pageTopics.add(topicInfo);
                            }
                            // The page is appended to allTopics before pageNumber advances, so
                            // click positions and the next request both follow the data just
                            // shown.
                            allTopics.addAll(pageTopics);
                            pageNumber++;
                            topicAdapter.updateTopics(pageTopics, loadMode);
                            loadingHelper.hideLoading();

                            new Handler().postDelayed(
                                    new TraineeCommunityInnerRefresher(this),
                                    100);
                        } else {
                            // 完成此次刷新
                            onLoadFinished();
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception while parsing swaps the list area for the retry state, still posts
                // the refresher so the pull gesture can finish, and shows the generic error.
                loadingHelper.showRetryNoData();
                new Handler().postDelayed(new TraineeCommunityInnerRefresher(this), 100);
                MessageDialog.create(TraineeCommunityActivity.this, "数据错误，请稍后重试", true).show();
                return;
            }

        }
    }

}
