/*
 * Lists exam history rows, each showing a date, a start-to-end time span and a score followed by
 * 分. The adapter keeps the list passed to its constructor and appends later batches to it through
 * addExams. getView recycles row views through a holder stored as each row's tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonExamInfo;

import java.util.List;

public class ExamHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private List<CJsonExamInfo> exams;
	public ExamHistoryAdapter(Context context,List<CJsonExamInfo> exams) {
		this.context = context;
		this.exams = exams;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
	public int getCount() {
		return exams == null ? 0 : exams.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the exam record, so a caller must not cast
		// the result to CJsonExamInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addExams(List<CJsonExamInfo> exams){
		// A batch is appended only when it is non-null, non-empty and not already fully contained,
		// judged by CJsonExamInfo equality. A batch that partly overlaps is appended whole,
		// overlap included. Listeners are notified even when nothing was added.
		if(exams!=null&&!this.exams.containsAll(exams)&&exams.size()>0){
			this.exams.addAll(exams);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamViewHolder holder;
		if (convertView == null) {
			holder = new ExamViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_trainee_result_histroy_listitem, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.result_date_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.result_time_tv);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.result_score_tv);
			convertView.setTag(holder);
		} else{
			holder = (ExamViewHolder) convertView.getTag();
		}
		holder.dateView.setText(exams.get(position).getCrdate());
		// The span appears only when both bounds exist, as start, a dash, a line break, then end.
		// Otherwise the text is cleared so a recycled row does not show the previous exam's span.
		if(exams.get(position).getStartDate()!=null&&exams.get(position).getEndDate()!=null){
			holder.timeView.setText(exams.get(position).getStartDate()+"-\n"+exams.get(position).getEndDate());
		}else{
			holder.timeView.setText("");
		}
		// A missing score is shown as 0分 rather than left blank, for the same recycling reason.
		if(exams.get(position).getSocre()!=null){
			holder.scoreView.setText(exams.get(position).getSocre()+"分");
		}else{
			holder.scoreView.setText("0分");
		}
		return convertView;
	}
	static class ExamViewHolder{
		private TextView dateView,
		/**
		 * 考试时间
		 */
		timeView,
		/**
		 * 分数
		 */
		scoreView;
		
	}
	

}
