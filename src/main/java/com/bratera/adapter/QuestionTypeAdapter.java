/*
 * Lists question categories for one subject, one row per menu item, each with the same icon and a
 * question count. For rows 0 to 4, the count comes from a saved preference when that value is
 * non-zero. Otherwise it comes from a database query on the subject plus an option_type or
 * media_type filter. Every bound row then reports its count to the OnCountChangedListener. Counts
 * are recomputed whenever a row is bound, so redraws rerun the queries for rows without saved
 * values.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.model.Question;
import com.bratera.network.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库 类型 适配器
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;    // 布局填充
    private Context context;
    private String[] menuItems;
    private int imageRes;
    /**
     * Scratch list replaced by each query; only its size is used.
     */
    private List<Question> questions = new ArrayList<Question>();
    private Integer subject;                // 课目标识
    private DatabaseHelper questionDao;        // 题库 数据库操作
    private SharedPrefs prefs;
    private OnCountChangedListener listener;

    /**
     * 构造函数
     *
     * @param context
     * @param menuItems 菜单项
     */
    public QuestionTypeAdapter(Context context, String[] menuItems, int imageRes, Integer subject, OnCountChangedListener listener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.menuItems = menuItems;
        this.imageRes = imageRes;

        this.subject = subject;

        questionDao = new DatabaseHelper(context);
        prefs = new SharedPrefs(context, SharedPrefs.PREFS_NAME);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped index itself, not a model object; for in-range positions this is the
        // position unchanged.
        position = position % menuItems.length;
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position % menuItems.length;
    }

    /**
     * 更新 题目数量
     * @param countView
     */
    private void updateCount(int position, TextView countView) {
        // 根据科目，选项或者多媒体类型查询

        StringBuffer whereSb = new StringBuffer();
        // The subject is concatenated into the where clause as text; a null Integer yields
        // "subject = null".
        whereSb.append(" subject = " + subject);
        // Rows map to filters: 0, 1 and 2 to option_type 0, 1 and 2; 3 and 4 to media_type 1 and
        // 2. Any other position leaves countView's text untouched.
        switch (position) {
            case 0:
                questions.clear();

                // A saved 0 reads the same as a missing key, so a category whose stored count is
                // zero queries the database on every bind.
                if (prefs.getInt("optionType0", 0) == 0) { // 未保存数量时查询数据库
                    whereSb.append(" and option_type = 0");
                    questions = questionDao.queryQuestions(whereSb.toString());
                    countView.setText(new StringBuilder(String.valueOf(questions.size())).toString());
                } else {
                    countView.setText(new StringBuilder(String.valueOf(prefs.getInt("optionType0", 0))).toString());
                }
                break;
            case 1:
                questions.clear();
                if (prefs.getInt("optionType1", 0) == 0) {
                    whereSb.append(" and option_type = 1");
                    questions = questionDao.queryQuestions(whereSb.toString());
                    countView.setText(new StringBuilder(String.valueOf(questions.size())).toString());
                } else {
                    countView.setText(new StringBuilder(String.valueOf(prefs.getInt("optionType1", 0))).toString());
                }
                break;
            case 2:
                questions.clear();
                if (prefs.getInt("optionType2", 0) == 0) {
                    whereSb.append(" and option_type = 2");
                    questions = questionDao.queryQuestions(whereSb.toString() + "");
                    countView.setText(new StringBuilder(String.valueOf(questions.size())).toString());
                } else {
                    countView.setText(new StringBuilder(String.valueOf(prefs.getInt("optionType2", 0))).toString());
                }
                break;
            case 3:
                questions.clear();
                if (prefs.getInt("mediaType1", 0) == 0) {
                    whereSb.append(" and media_type = 1");
                    questions = questionDao.queryQuestions(whereSb.toString());
                    countView.setText(new StringBuilder(String.valueOf(questions.size())).toString());
                } else {
                    countView.setText(new StringBuilder(String.valueOf(prefs.getInt("mediaType1", 0))).toString());
                }
                break;
            case 4:
                questions.clear();
                if (prefs.getInt("mediaType2", 0) == 0) {
                    whereSb.append(" and media_type = 2");
                    questions = questionDao.queryQuestions(whereSb.toString());
                    countView.setText(new StringBuilder(String.valueOf(questions.size())).toString());
                } else {
                    countView.setText(new StringBuilder(String.valueOf(prefs.getInt("mediaType2", 0))).toString());
                }
                break;
        }

        // Reads the count back from the view text. For a position above 4 this is whatever the row
        // view already held, and non-numeric text makes parseInt throw.
        listener.onCountChanged(position, Integer.parseInt(countView.getText().toString()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows carry no holder, so the child views are looked up on every bind.
            convertView = inflater.inflate(R.layout.activity_questype_listitem, null);
        }
        ImageView quesImageView = (ImageView) convertView.findViewById(R.id.ques_image_view);
        TextView quesMenuTv = (TextView) convertView.findViewById(R.id.ques_menu_tv);
        TextView quesCountTv = (TextView) convertView.findViewById(R.id.ques_number_tv);

        quesImageView.setImageResource(imageRes);
        quesMenuTv.setText(menuItems[position]);
        // Runs on every getView call, so a redraw can query again and call the listener again for
        // the same row.
        updateCount(position, quesCountTv);
        return convertView;
    }

    /**
     * 题目数量变化时 回调
     */
    public interface OnCountChangedListener {
        /**
         * Receives the row position and the count shown for it.
         */
        void onCountChanged(int position, int count);
    }

}
