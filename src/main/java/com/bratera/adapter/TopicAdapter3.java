/*
 * Shows topic records as feed rows. updateTopics replaces or appends batches in the shared topics
 * list and notifies the list view. getView fills a recycled row through a cached ViewHolder,
 * choosing text, marker icons, up to three pictures and an avatar from each record's string
 * fields. Each bind attaches click handlers that carry the row position: one on the avatar, one on
 * the comment count and one on the like count. The handlers read topics and context straight from
 * this adapter, and the like handler writes its toggled state back into the same list.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.LoginActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.network.DateUtils;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter3  extends BaseAdapter
{

    /**
     * Changed in place only by updateTopics and the like handler. The click listeners index into
     * it when a click happens, so its order must match the rows on screen.
     */
    List<CJsonTopicInfo> topics = new ArrayList<CJsonTopicInfo>();
    /**
     * Used to inflate rows and start activities. When it is a BaseActivity, it also supplies the
     * login user and the like calls, so the listeners check its type before casting.
     */
    Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions;

    /**
     * Gap in pixels from the 4dip dimension. It is used in the width formula and as the left
     * margin of the later pictures.
     */
    private int spacing;

    private int itemWidth;
    private DisplayImageOptions pictureOptions;

    public TopicAdapter3(Context context)
    {
        this.avatarOptions=SysApplication.getInstance().getHomeHeadOptions();
        this.pictureOptions=SysApplication.getInstance().getDisplayOptions();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenW = NetworkUtils.getScreenWidth(context);
        final Resources res = context.getResources();
        spacing = res.getDimensionPixelSize(R.dimen.dimen_4_dip);
        // Five gaps come off the screen width, the rest is split in three, and one more gap is
        // removed. With a 1080-pixel screen and an 8-pixel gap, (1080 - 40) / 3 = 346 by integer
        // division, minus 8 gives 338.
        itemWidth = (screenW-spacing*5)/3-spacing;
    }

    @Override
    public int getCount()
    {
        if (topics!=null)
            return topics.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position)
    {

        if (topics!=null)
            return topics.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so a row's id changes whenever the list is replaced or
        // reordered.
        return position;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById. One is made per inflated
     * row and kept as the row's tag.
     */
    static class ViewHolder
    {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView typeText;
        private TextView cityText;
        private TextView favText;
        private TextView commentText;
        private LinearLayout picsLayout;
        private ImageView questionStatusImage;
        private ImageView questionTopImage;

    }
    /**
     * refreshflag 1 replaces the whole list, so an empty batch empties it, and 2 appends; any other
     * value changes nothing. A null batch, or one whose items all equal (by equals) items already
     * held, leaves the list as is. Listeners are notified in every case.
     */
    public void updateTopics(List<CJsonTopicInfo> ts,int refreshflag)
    {
        // This case is handled first because an empty batch cannot pass the check below.
        // containsAll of an empty collection is true, so a refresh with nothing would otherwise
        // keep the old rows.
        if (refreshflag == 1 && ts != null && ts.isEmpty())
            topics.clear();
        if (ts!=null && !topics.containsAll(ts))
        {
            if (ts!=null&&ts.size()>0)
            {
                switch (refreshflag)
                {
                    case 1:
                        //清空后重新填充
                        topics.clear();
                        topics.addAll(ts);
                        break;
                    case 2:
                        topics.addAll(ts);
                        break;
                    default:
                        break;
                }
            }

        }
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a fresh one is inflated and its
        // views are looked up once. Otherwise the holder from the tag is reused, and the row may
        // still show another topic's values.
        if (convertView == null)
        {
            // 通过inflater获取视图容器实例
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_topic_listitem,
                    null);
            holder.headImage = (CircleImageView) convertView
                    .findViewById(R.id.headtopic_iv);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.topic_name_tv);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.topic_time_tv);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.topic_content);
            holder.image1 = (ImageView) convertView
                    .findViewById(R.id.topic_img_1);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.topic_img_2);
            holder.image3 = (ImageView) convertView
                    .findViewById(R.id.topic_img_3);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.topic_type_tv);
            holder.favText = (TextView) convertView
                    .findViewById(R.id.topic_fav_tv);
            holder.cityText = (TextView) convertView
                    .findViewById(R.id.topic_city_tv);
            holder.commentText = (TextView) convertView
                    .findViewById(R.id.topic_comment_tv);
            holder.picsLayout = (LinearLayout) convertView
                    .findViewById(R.id.pics_layout);
            holder.questionStatusImage = (ImageView) convertView.findViewById(R.id.question_status_iv);
            holder.questionTopImage = (ImageView)convertView.findViewById(R.id.question_istop_iv);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        //填充用户名
        if((topics.get(position).getTI_CRUSERNAME() !=null) && (!"".equals(topics.get(position).getTI_CRUSERNAME())))
            holder.nameText.setText(topics.get(position).getTI_CRUSERNAME());


        //填充发贴时间
        if(topics.get(position).getTI_CRDATE() !=null && !"".equals(topics.get(position).getTI_CRDATE()))
            holder.timeText.setText(DateUtils.formatDate(topics.get(position).getTI_CRDATE()));
        else
            holder.timeText.setText("");

        // Content text and the two marker icons are set together. The text gets a leading run of
        // full-width spaces sized to the visible icons: seven when both the top and status icons
        // show, three when one shows, none when neither does.
        if ((topics.get(position).getCONTENT() !=null) && (!"".equals(topics.get(position).getCONTENT())))
        {
            boolean isTop = false;
            String istop = topics.get(position).getISTOP();
            // Only ISTOP equal to "1" shows the top icon; any other value, null included, hides
            // it.
            if("1".equals(istop))
            {
                isTop = true;
                holder.questionTopImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.questionTopImage.setVisibility(View.GONE);
            }
            if(isTop)
            {
                // TI_TYPE "4" rows show a status icon chosen by TI_IS_FINISH: "1" gives
                // ask_ques_solved and anything else gives ask_ques_unsolve.
                if("4".equals(topics.get(position).getTI_TYPE()))
                {
                    holder.questionStatusImage.setVisibility(View.VISIBLE);
                    if("1".equals(topics.get(position).getTI_IS_FINISH()))
                    {
                        holder.questionStatusImage.setBackgroundResource(R.drawable.ask_ques_solved);
                        holder.contentText.setText("　　　　　　　"+topics.get(position).getCONTENT());
                    }
                    else
                    {
                        holder.questionStatusImage.setBackgroundResource(R.drawable.ask_ques_unsolve);
                        holder.contentText.setText("　　　　　　　"+topics.get(position).getCONTENT());
                    }

                }
                else
                {
                    holder.questionStatusImage.setVisibility(View.GONE);
                    holder.contentText.setText("　　　"+topics.get(position).getCONTENT());

                }
            }
            else
            {
                // Same status choice as above, but with the shorter indent because the top icon is
                // hidden on this path.
                if("4".equals(topics.get(position).getTI_TYPE()))
                {
                    holder.questionStatusImage.setVisibility(View.VISIBLE);
                    if("1".equals(topics.get(position).getTI_IS_FINISH()))
                    {
                        holder.questionStatusImage.setBackgroundResource(R.drawable.ask_ques_solved);
                        holder.contentText.setText("　　　"+topics.get(position).getCONTENT());
                    }
                    else
                    {
                        holder.questionStatusImage.setBackgroundResource(R.drawable.ask_ques_unsolve);
                        holder.contentText.setText("　　　"+topics.get(position).getCONTENT());
                    }

                }
                else
                {
                    holder.questionTopImage.setVisibility(View.GONE);
                    holder.questionStatusImage.setVisibility(View.GONE);
                    holder.contentText.setText(topics.get(position).getCONTENT());
                }
            }
        }
        else
            holder.contentText.setText("暂无内容");


        // For the type label, "1" uses GROUPNAME when present and a fixed fallback otherwise. "2",
        // "3" and "4" each map to a fixed label, and other values set nothing here.
        if (topics.get(position).getTI_TYPE() != null
                && !"".equals(topics.get(position).getTI_TYPE()))
        {
            if ("1".equals(topics.get(position).getTI_TYPE()))
            {
                if (topics.get(position).getGROUPNAME() != null
                        && !"".equals(topics.get(position).getGROUPNAME()))
                    holder.typeText.setText(topics.get(position).getGROUPNAME());
                else
                    holder.typeText.setText("吐槽");
            }
            if ("2".equals(topics.get(position).getTI_TYPE()))
            {
                holder.typeText.setText("学车记录");
            }
            if ("3".equals(topics.get(position).getTI_TYPE()))
            {
                holder.typeText.setText("学车直播");
            }
            if ("4".equals(topics.get(position).getTI_TYPE()))
            {
                holder.typeText.setText("学车问答");
            }

        }
        //填充城市
        if(topics.get(position).getCITY() !=null && !"".equals(topics.get(position).getCITY()))
            holder.cityText.setText(topics.get(position).getCITY());
        else
            holder.cityText.setText("");
        //填充点赞数
        if(topics.get(position).getPOINTNUMFROM() !=null&&!"".equals(topics.get(position).getPOINTNUMFROM()))
            holder.favText.setText(topics.get(position).getPOINTNUMFROM());
        else
            holder.favText.setText("0");
        //填充评论数
        if(topics.get(position).getCOMMENTNUM() !=null&&(!"".equals(topics.get(position).getCOMMENTNUM())))
            holder.commentText.setText(topics.get(position).getCOMMENTNUM());
        else
            holder.commentText.setText("0");

        // A new listener is attached on every bind and replaces the one from this row's earlier
        // use, so the click follows the row's current position.
        holder.commentText.setOnClickListener(new TopicDetailClickListener3(TopicAdapter3.this,position));

        // All three cells are made visible first because earlier binds of this recycled row may
        // have hidden some of them.
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        if (topics.get(position).getPICTURES() != null
                && (!"".equals(topics.get(position).getPICTURES())))
        {

            holder.picsLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(itemWidth, itemWidth);

            // PICTURES holds one path or several comma-separated paths, each relative to
            // docBaseUrl.
            if(topics.get(position).getPICTURES().contains(","))
            {
                // String.split drops trailing empty strings, so "a.jpg," counts as 1 and reaches
                // case 1, while "a.jpg,b.jpg" counts as 2. Three or more paths fall to default,
                // which shows only the first three.
                int piccount = topics.get(position).getPICTURES().split(",").length;
                switch (piccount)
                {
                    case 2:
                        String[] urls2 = topics.get(position).getPICTURES()
                                .split(",");
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls2[0], holder.image1,pictureOptions);
                        // Paths after the first are trimmed, so the space in "a.jpg, b.jpg" is
                        // dropped.
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls2[1].trim(), holder.image2,pictureOptions);
                        // Only the two-picture case centers the cells. The third cell is INVISIBLE
                        // rather than GONE, so it keeps its space.
                        params.gravity= Gravity.CENTER;
                        holder.image1.setLayoutParams(params);
                        holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        params.leftMargin=spacing;
                        holder.image2.setLayoutParams(params);
                        holder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.image3.setVisibility(View.INVISIBLE);
                        break;
                    // Reached only when the string has a comma but splits to a single path. The
                    // picture is loaded without changing the cell's layout params.
                    case 1:
                        String[] urls1 = topics.get(position).getPICTURES()
                                .split(",");
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls1[0], holder.image1,pictureOptions);
                        break;
                    default:
                        String[] urls = topics.get(position).getPICTURES()
                                .split(",");
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls[0], holder.image1, pictureOptions);
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls[1].trim(), holder.image2, pictureOptions);
                        ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                                + urls[2].trim(), holder.image3, pictureOptions);
                        holder.image1.setLayoutParams(params);
                        holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        params.leftMargin=spacing;
                        holder.image2.setLayoutParams(params);
                        holder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.image3.setLayoutParams(params);
                        holder.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                }
            }
            else
            {
                // Without a comma the whole string is one path, and the other two cells become
                // INVISIBLE so the row keeps its width.
                ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
                        + topics.get(position).getPICTURES(), holder.image1,pictureOptions);
                holder.image1.setLayoutParams(params);
                holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            }

        }

        else
        {
            // Hiding the whole layout covers rows with no pictures, whatever the cells were set to
            // above.
            holder.picsLayout.setVisibility(View.GONE);
        }


        // A HEADIMG containing "http" anywhere is loaded as a full URL; anything else is treated
        // as a path under docBaseUrl.
        if (topics.get(position).getHEADIMG().contains("http"))
            ImageLoader.getInstance().displayImage(
                    topics.get(position).getHEADIMG(),
                    holder.headImage,avatarOptions);
        else
            ImageLoader.getInstance().displayImage(
                    WebServiceApi.docBaseUrl
                            + topics.get(position).getHEADIMG(),
                    holder.headImage,avatarOptions);


        holder.headImage.setOnClickListener(new DiaryClickListener(TopicAdapter3.this,position));

        //设置是否有点赞过的显示
        if("0".equals(topics.get(position).getISPOINT()))
        {
            holder.favText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_fav_normal, 0, 0, 0);
        }

        if("1".equals(topics.get(position).getISPOINT()))
        {
            holder.favText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_fav_press, 0, 0, 0);
        }

        //添加点赞点击事件
        holder.favText.setTag(topics.get(position));
        // The topic was stored as this view's tag just above, so the handler reads the object
        // bound here. The position lets it write the new like state back into topics.
        holder.favText.setOnClickListener(new FavoriteClickListener(position));

        return convertView;
    }

    /**
     * Toggles the like on a topic. It sends the change through the hosting BaseActivity, updates
     * the tapped view at once and records the new state in the list, so later binds show it.
     */
    private class FavoriteClickListener implements android.view.View.OnClickListener
    {
        private int position = 0;
        public FavoriteClickListener(int currentPosition)
        {
            position = currentPosition;
        }
        @Override
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);

            // This is the tag set in getView. It is the same object as topics.get(position) unless
            // the list changed after the bind.
            CJsonTopicInfo topic = (CJsonTopicInfo) v.getTag();

            //判断用户是否已登录
            if (context instanceof BaseActivity)
            {
                BaseActivity basecontext = ((BaseActivity)context);

                String userStr = basecontext.getLoginUser();
                // An empty user string means nobody is logged in. LoginActivity opens with a slide
                // animation and no like is sent.
                if("".equals(userStr))
                {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                    basecontext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                else
                {
                    // Only "0" and "1" are acted on; any other ISPOINT value makes the click do
                    // nothing.
                    if("0".equals(topic.getISPOINT()))
                    {
                        basecontext.pointTopic(userStr,  topic.getID());
                        if (v instanceof TextView)
                        {
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.topic_fav_press, 0, 0, 0);
                        }

                        // The count comes from the stored string, not from the view text: "5"
                        // becomes 6, which is then shown and stored.
                        Integer numinteger = Integer
                                .parseInt(topic.getPOINTNUMFROM()) + 1;
                        ((TextView) v).setText(String.valueOf(numinteger));

                        // Writing back to the list keeps the liked state when this row is rebound,
                        // because getView reads ISPOINT and POINTNUMFROM from it.
                        topics.get(position).setISPOINT("1");
                        topics.get(position).setPOINTNUMFROM(String.valueOf(numinteger));
                    }

                    else if ("1".equals(topic.getISPOINT()))
                    {
                        // Mirrors the like branch. The unlike is sent, topic_fav_normal is
                        // restored and the count drops by one, so "6" becomes 5.
                        basecontext.cancelPointTopic(userStr,topic.getID());
                        if (v instanceof TextView)
                        {
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.topic_fav_normal, 0, 0, 0);
                        }

                        Integer numinteger = Integer.parseInt(topic.getPOINTNUMFROM()) - 1;
                        ((TextView) v).setText(String.valueOf(numinteger));

                        topics.get(position).setISPOINT("0");
                        topics.get(position).setPOINTNUMFROM(String.valueOf(numinteger));
                    }
                }

            }
        }


    }

}
