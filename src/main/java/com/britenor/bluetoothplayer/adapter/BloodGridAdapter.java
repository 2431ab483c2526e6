/*
 * Feeds a RecyclerView grid whose rows are seven cells wide. The first cell of each row (positions
 * 0, 7, 14, ...) is a date header filled from the date list. The other six cells show readings
 * from the content list of the first bean in the supplied list. getItemViewType picks the cell
 * kind from position % 7, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * maps the grid position back to a date or content index. Content cells show an add marker when
 * the reading is empty, and otherwise color it red or black against fixed bounds. Tapping a
 * content cell reports its grid position to the registered OnItemClickListener.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.bean.GriadAdapterBean;

import java.util.List;

public class BloodGridAdapter extends RecyclerView.Adapter {
    /**
     * View type of the date header cell at every position divisible by 7; TYPE2 marks the six
     * reading cells between headers.
     */
    private final int TYPE1 = 1;
    private final int TYPE2 = 2;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Only element 0 is ever read: its date list feeds the header cells, and its content list
     * feeds the reading cells and the item count.
     */
    private List<GriadAdapterBean> list;
    private Context context;

    public BloodGridAdapter(Context context, List<GriadAdapterBean> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields TYPE1 or TYPE2, so the null holder is returned only for a
        // view type this adapter never produces.
        if (viewType == TYPE1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false);
            holder = new DateViewHolder(view);
        } else if (viewType == TYPE2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
            holder = new ContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the type the holder was created for, which getItemViewType derived from this
        // same position.
        int type = holder.getItemViewType();
        if (type == TYPE1) {
            DateViewHolder viewHolder = (DateViewHolder) holder;
            // The row index is position / 7, so the header at position 14 reads date entry 2.
            viewHolder.tv_day.setText(list.get(0).getDateListBeanList().get(position / 7).getDay());
            // Appends the month character to the month number, so a month of 3 is shown as 3月.
            viewHolder.tv_month.setText(list.get(0).getDateListBeanList().get(position / 7).getMonth() + "月");
        } else if (type == TYPE2) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Positions 1 to 6 have no earlier header to skip, so the content index is simply
            // position - 1. The else branch's formula position - position / 7 - 1 gives the same
            // result for these positions.
            if (position < 7) {
                // An empty content string means no reading, and the add marker replaces the value
                // text. This check has to come before parsing, because Float.parseFloat throws
                // NumberFormatException on an empty string.
                if (list.get(0).getContentListBeanList().get(position - 1).getContent().equals("")) {
                    viewHolder.tv_add.setVisibility(View.VISIBLE);
                    viewHolder.tv_data.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_add.setVisibility(View.GONE);
                    viewHolder.tv_data.setVisibility(View.VISIBLE);
                    // Odd columns (1, 3, 5) use an upper bound of 6.1 and even columns (2, 4, 6)
                    // use 7.8; both share the lower bound 3.9. For example, 6.5 in column 1 turns
                    // red, while 6.5 in column 2 stays black.
                    if (position == 1 || position == 3 || position == 5) {
                        // Any non-empty content that is not a number makes Float.parseFloat throw
                        // NumberFormatException here, so the content list must hold only numeric
                        // strings or empty ones.
                        if(!list.get(0).getContentListBeanList().get(position - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - 1).getContent()) > 6.1){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        } else if(!list.get(0).getContentListBeanList().get(position - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - 1).getContent()) < 3.9){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        } else {
                            // Values inside the bounds, including exactly 3.9, are drawn in black.
                            // The color is set on every bind because holders are recycled and
                            // would otherwise keep an earlier cell's red.
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        }
                    } else if (position == 2 || position == 4 || position == 6) {
                        if(!list.get(0).getContentListBeanList().get(position - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - 1).getContent()) > 7.8f){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        } else if(!list.get(0).getContentListBeanList().get(position - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - 1).getContent()) < 3.9){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        } else {
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - 1).getContent());
                        }
                    }
                }
            } else {
                // Each earlier header takes one grid position but no content entry, so position /
                // 7 headers are subtracted along with the leading one. Position 9 gives 9 - 1 - 1
                // = 7, the second reading of the second row.
                if (list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent().equals("")) {
                    viewHolder.tv_add.setVisibility(View.VISIBLE);
                    viewHolder.tv_data.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_add.setVisibility(View.GONE);
                    viewHolder.tv_data.setVisibility(View.VISIBLE);
                    // The column within the row is position % 7, and the same odd/even bounds as
                    // the first row apply. Position 10 is column 3 and uses the 6.1 upper bound.
                    if (position % 7 == 1 || position % 7 == 3 || position % 7 == 5) {
                        if(!list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent()) > 6.1){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        } else if(!list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent()) < 3.9){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        } else {
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        }
                    } else if (position % 7 == 2 || position % 7 == 4 || position % 7 == 6) {
                        if(!list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent()) > 7.8f){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        } else if(!list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent().equals("") && Float.parseFloat(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent()) < 3.9){
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        } else {
                            viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black));
                            viewHolder.tv_data.setText(list.get(0).getContentListBeanList().get(position - position / 7 - 1).getContent());
                        }
                    }
                }
            }
            // Only content cells get a click handler, and the position it reports is the one bound
            // here. The listener field is read at click time, so a listener registered after
            // binding still receives clicks.
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewHolder.rl_item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the content list's size. It returns 0 when the list is null or empty, when its
        // first bean is null, or when that bean has no content list.
        return ((list != null && list.size() > 0 && list.get(0) != null && list.get(0).getContentListBeanList() != null) ? list.get(0).getContentListBeanList().size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Position 0 and every multiple of 7 start a row and are headers; every other position is
        // a content cell. For example, 7 and 14 are TYPE1, and 8 and 13 are TYPE2.
        if (position < 7) {
            if (position == 0) {
                type = TYPE1;
            } else {
                type = TYPE2;
            }
        } else {
            if (position % 7 == 0) {
                type = TYPE1;
            } else {
                type = TYPE2;
            }
        }
        return type;
    }

    /**
     * Holder for header cells, keeping the day and month text views looked up once at creation.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_day;
        private TextView tv_month;

        public DateViewHolder(View view) {
            super(view);
            this.tv_day = view.findViewById(R.id.tv_day);
            this.tv_month = view.findViewById(R.id.tv_month);
        }
    }

    /**
     * Holder for reading cells: tv_data shows the value, tv_add is shown in its place when the
     * reading is empty, and rl_item receives the clicks.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_data;
        private TextView tv_add;
        private RelativeLayout rl_item;

        public ContentViewHolder(View view) {
            super(view);
            this.tv_data = view.findViewById(R.id.tv_data);
            this.tv_add = view.findViewById(R.id.tv_add);
            this.rl_item = view.findViewById(R.id.rl_item);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks, since onClick checks the field
     * for null.
     */
    public void setOnItemClickListeners(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked cell's root layout and its grid position, which counts header cells as
     * well.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
