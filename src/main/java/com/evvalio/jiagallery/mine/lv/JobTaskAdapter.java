/*
 * Shows each UserTask as a row with its name, its description and a right-hand label. The label
 * reads either the completed text or the points the task gives. Rows come from the list held by
 * AbsAdapter. Inflated rows are reused through a ViewHolder kept in the view's tag.
 */
package com.evvalio.jiagallery.mine.lv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.model.UserTask;

import java.util.ArrayList;

/**
 * Rows of the task list on the user level page: the task name, its description, the points it
 * gives and whether it is done.
 */
public class JobTaskAdapter extends AbsAdapter<UserTask> {

    public JobTaskAdapter(Context context) {
        // The adapter starts with an empty list handed to AbsAdapter, whose getItem supplies each
        // row's task.
        super(context, new ArrayList<UserTask>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled view keeps its
        // holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_task, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_content);
            holder.score = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserTask task = getItem(position);
        holder.name.setText(task.getName());
        holder.description.setText(task.getDescription());
        // A completed task hides its points. For example, an open task with score 20 shows "+20",
        // and the same task once completed shows the task_completed string.
        holder.score.setText(task.isCompleted() ? context.getString(R.string.task_completed)
                : String.format("+%s", task.getScore()));
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView description;
        TextView score;
    }
}
