/*
 * Feeds a list of topic posts, one row each, with author, formatted date, text, like and comment
 * counts, up to three pictures and an avatar. updateData fills the topics list, and getView binds
 * rows through a tag-held TopicHolder. Each bind attaches two listeners keyed by position.
 * TopicDetailClickListener reads context and topics directly to open the detail screen. The inner
 * TopicFavClickListener flips the like state on the same bean objects held in topics.
 * PicLayoutRunnable tasks size the picture views once per inflated row, later on the UI thread's
 * queue.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class TopicAdapter extends BaseAdapter {

    /**
     * Package-visible so TopicDetailClickListener can start activities from it; both click
     * listeners only act when it is a BaseActivity.
     */
    Context context;
    /**
     * Shared by index with TopicDetailClickListener and mutated by TopicFavClickListener when the
     * like state changes.
     */
    List<CJsonTopicInfo> topics = new ArrayList<CJsonTopicInfo>();
    private LayoutInflater inflater;
    private DisplayImageOptions avatarLoader = SysApplication
            .getInstance().getHomeHeadOptions();
    private DisplayImageOptions picLoader = SysApplication
            .getInstance().getDisplayOptions();

    /**
     * Posted through a Handler rather than run inline, so the container's width is read when the
     * task runs rather than while getView is still building the row.
     */
    private class PicLayoutRunnable implements Runnable {
        private int index;
        private ImageView image;
        private LinearLayout container;

        public PicLayoutRunnable(LinearLayout container, ImageView image,
                                 int index) {
            this.image = image;
            this.index = index;
            this.container = container;

        }

        // sizes the picture to a third of the row, square, with a gap before all but the first
        @Override
        public void run() {
            Resources myResources = context.getResources();
            NetworkUtils.getScreenWidth(context);
            int dip_5 = myResources.getDimensionPixelSize(R.dimen.dimen_5_dip);
            // Two gaps are taken off before dividing, e.g. container 1000 px and dip_5 10 px gives
            // (1000 - 20) / 3 = 326 px, so three pictures plus two gaps take 998 px.
            int image_width = (container.getWidth() - dip_5 * 2) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    image_width, image_width);
            layoutParams.gravity = Gravity.CENTER;
            // Index 1 is pic1, the leftmost picture, which gets no left gap.
            if (index != 1) {
                layoutParams.leftMargin = dip_5;
            }
            image.setLayoutParams(layoutParams);
            image.setScaleType(ScaleType.CENTER_CROP);
        }

    }

    /**
     * One per inflated row, kept in the row's tag so views are looked up only once.
     */
    static class TopicHolder {

        private CircleImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;

        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;

        private TextView favNumText;
        private TextView commentNumText;

        private LinearLayout picsLayout;
        private LinearLayout contentLayout;

    }

    public TopicAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Guards against a null list, though the field is initialised and only mutated in place
        // here.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics != null ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // type 1 replaces the current topics, type 2 appends to them
    public void updateData(List<CJsonTopicInfo> topicinfo, int type) {
        // Nothing changes for null, empty, or already-present data, but notifyDataSetChanged is
        // still called.
        if (topicinfo != null && !topics.containsAll(topicinfo)
                && topicinfo.size() > 0) {
            switch (type) {
                case 1:
                    topics.clear();
                    topics.addAll(topicinfo);
                    break;
                case 2:
                    // Append, e.g. a following page of results added below the existing rows.
                    topics.addAll(topicinfo);
                    break;
                default:
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicHolder holder = null;
        if (convertView == null) {
            holder = new TopicHolder();
            convertView = inflater.inflate(
                    R.layout.activity_trainee_diary_listitem, null);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.headtopic_iv);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.topic_name_tv);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.topic_time_tv);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.topic_content);

            holder.pic1 = (ImageView) convertView
                    .findViewById(R.id.topic_img_1);
            holder.pic2 = (ImageView) convertView
                    .findViewById(R.id.topic_img_2);
            holder.pic3 = (ImageView) convertView
                    .findViewById(R.id.topic_img_3);

            holder.favNumText = (TextView) convertView
                    .findViewById(R.id.topic_fav_tv);
            holder.commentNumText = (TextView) convertView
                    .findViewById(R.id.topic_comment_tv);

            holder.picsLayout = (LinearLayout) convertView
                    .findViewById(R.id.pics_layout);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.diary_content_ll);

            // Only on inflation: the sizing depends on the container alone, so recycled rows keep
            // the layout params set here.
            final Handler h1 = new Handler();
            h1.post(new PicLayoutRunnable(holder.contentLayout,
                    holder.pic1, 1));
            final Handler h2 = new Handler();
            h2.post(new PicLayoutRunnable(holder.contentLayout,
                    holder.pic2, 2));
            final Handler h3 = new Handler();
            h3.post(new PicLayoutRunnable(holder.contentLayout,
                    holder.pic3, 3));
            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }
        if (topics.get(position).getTI_CRUSERNAME() != null
                && !"".equals(topics.get(position)
                .getTI_CRUSERNAME())) {
            holder.nameText.setText(topics.get(position)
                    .getTI_CRUSERNAME());
        }

        // A missing date blanks the text so a recycled row does not keep another topic's time.
        if (topics.get(position).getTI_CRDATE() != null
                && !"".equals(topics.get(position).getTI_CRDATE())) {
            holder.timeText.setText(DateUtils.formatDate(topics
                    .get(position).getTI_CRDATE()));
        } else {
            holder.timeText.setText("");
        }

        if (topics.get(position).getCONTENT() != null
                && !"".equals(topics.get(position).getCONTENT())) {
            holder.contentText.setText(topics.get(position)
                    .getCONTENT());
        } else {
            // Placeholder shown when the topic has no text.
            holder.contentText.setText("暂无内容");
        }

        // Missing counts display as "0" rather than blank.
        if (topics.get(position).getPOINTNUMFROM() != null
                && !"".equals(topics.get(position)
                .getPOINTNUMFROM())) {
            holder.favNumText.setText(topics.get(position)
                    .getPOINTNUMFROM());
        } else {
            holder.favNumText.setText("0");
        }

        if (topics.get(position).getCOMMENTNUM() != null
                && !"".equals(topics.get(position).getCOMMENTNUM())) {
            holder.commentNumText.setText(topics.get(position)
                    .getCOMMENTNUM());
        } else {
            holder.commentNumText.setText("0");
        }
        // A fresh listener on every bind replaces the one from the row's previous position.
        holder.commentNumText.setOnClickListener(new TopicDetailClickListener(this, position));

        // PICTURES holds one or more comma-separated paths relative to WebServiceApi.docBaseUrl.
        if (topics.get(position).getPICTURES() != null
                && !"".equals(topics.get(position).getPICTURES())) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            // pic2 and pic3 are cancelled and cleared first so a recycled row does not keep an
            // earlier topic's pictures when this one has fewer; pic1 is overwritten in every
            // branch below.
            ImageLoader.getInstance().cancelDisplayTask(holder.pic2);
            holder.pic2.setImageDrawable(null);
            ImageLoader.getInstance().cancelDisplayTask(holder.pic3);
            holder.pic3.setImageDrawable(null);
            if (topics.get(position).getPICTURES().contains(",")) {
                // String.split drops trailing empty entries, so "a.jpg," has length 1 and
                // "a.jpg,b.jpg" has length 2; three or more paths take the default branch, which
                // shows only the first three.
                switch (topics.get(position).getPICTURES().split(",").length) {
                    case 1:
                        String[] strArr1 = topics.get(position)
                                .getPICTURES().split(",");
                        ImageLoader.getInstance()
                                .displayImage(WebServiceApi.docBaseUrl
                                                + strArr1[0], holder.pic1,
                                        picLoader);
                        break;
                    case 2:
                        String[] strArr2 = topics.get(position)
                                .getPICTURES().split(",");
                        ImageLoader.getInstance().displayImage(
                                WebServiceApi.docBaseUrl + strArr2[0],
                                holder.pic1, picLoader);

                        ImageLoader.getInstance()
                                .displayImage(WebServiceApi.docBaseUrl
                                        + strArr2[1].trim(), holder.pic2,
                                        picLoader);
                        break;
                    default:
                        String[] strArr3 = topics.get(position)
                                .getPICTURES().split(",");
                        ImageLoader.getInstance().displayImage(
                                WebServiceApi.docBaseUrl + strArr3[0],
                                holder.pic1, picLoader);

                        ImageLoader.getInstance()
                                .displayImage(WebServiceApi.docBaseUrl
                                        + strArr3[1].trim(), holder.pic2,
                                        picLoader);
                        ImageLoader.getInstance()
                                .displayImage(WebServiceApi.docBaseUrl
                                        + strArr3[2].trim(), holder.pic3,
                                        picLoader);
                        break;
                }

            } else {
                // No comma means the whole value is a single path.
                ImageLoader.getInstance().displayImage(
                        WebServiceApi.docBaseUrl
                                + topics.get(position).getPICTURES(),
                        holder.pic1, picLoader);
            }
        } else {
            // No pictures hides the whole picture strip.
            holder.picsLayout.setVisibility(View.GONE);
        }

        // A value containing "http" is used as a full URL; anything else is treated as a path
        // under docBaseUrl.
        if (topics.get(position).getHEADIMG() != null
                && topics.get(position).getHEADIMG().contains("http")) {
            ImageLoader.getInstance().displayImage(topics.get(position).getHEADIMG(),
                    holder.avatar, avatarLoader);
        } else {
            ImageLoader.getInstance().displayImage(
                    WebServiceApi.docBaseUrl
                            + topics.get(position).getHEADIMG(),
                    holder.avatar, avatarLoader);
        }
        // "0" shows the unliked icon and "1" the liked one.
        if ("0".equals(topics.get(position).getISPOINT())) {
            holder.favNumText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_fav_normal, 0, 0, 0);
        }
        if ("1".equals(topics.get(position).getISPOINT())) {
            holder.favNumText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_fav_press, 0, 0, 0);
        }

        // The tag is the same bean object held in topics, so the click listener reads its state
        // from the view and the writes through topics update that bean.
        holder.favNumText.setTag(topics.get(position));
        holder.favNumText
                .setOnClickListener(new TopicFavClickListener(position));

        return convertView;
    }

    /**
     * Inner class so it can use the adapter's context and topics; position is captured at bind
     * time.
     */
    private class TopicFavClickListener implements View.OnClickListener {
        private int position = 0;

        public TopicFavClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            CJsonTopicInfo bean = (CJsonTopicInfo) v.getTag();
            // Only a BaseActivity host can send the like requests or start login.
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                String userId = activity.getLoginUser();

                // An empty login id means nobody is signed in; the login screen opens and the like
                // state is untouched.
                if ("".equals(userId)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    // Values other than "0" or "1" match neither branch and the tap has no effect.
                    if ("0".equals(bean.getISPOINT())) {
                        activity.pointTopic(userId, bean.getID());
                        if (v instanceof TextView) {
                            ((TextView) v)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.topic_fav_press,
                                            0, 0, 0);
                        }
                        // Counted from the stored POINTNUMFROM, e.g. "7" becomes 8 on screen and
                        // in the bean.
                        Integer pointnum = Integer.parseInt(bean
                                .getPOINTNUMFROM()) + 1;
                        ((TextView) v).setText(String.valueOf(pointnum));
                        // Persisting the new state lets getView and TopicDetailClickListener see
                        // it later.
                        topics.get(position).setISPOINT("1");
                        topics.get(position).setPOINTNUMFROM(
                                String.valueOf(pointnum));
                    } else if ("1".equals(bean.getISPOINT())) {
                        activity.cancelPointTopic(userId,
                                bean.getID());
                        if (v instanceof TextView) {
                            ((TextView) v)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.topic_fav_normal,
                                            0, 0, 0);
                        }
                        // Unlike path, e.g. "8" becomes 7.
                        Integer pointnum = Integer.parseInt(bean
                                .getPOINTNUMFROM()) - 1;
                        ((TextView) v).setText(String.valueOf(pointnum));
                        topics.get(position).setISPOINT("0");
                        topics.get(position).setPOINTNUMFROM(
                                String.valueOf(pointnum));
                    }
                }
            }
        }
    }

}
