/*
 * Binds a list of items to RecyclerView rows. onCreateViewHolder inflates the row and attaches
 * click and long-click handlers that pass the row's current adapter position to whichever
 * listeners are set at that moment. onBindViewHolder hands the holder, cast to H, and the item at
 * that position to convert. getItemCount follows the list size.
 */
package com.britenor.bluetoothplayer.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************************
 * RecyclerView adapter base: one row layout, the caller's own list (changes to it show after
 * notifyDataSetChanged), item click and long-click listeners. Subclasses fill a row in convert.
 ********************************************************************************************/

public abstract class BaseAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder. It is protected, so subclasses can
     * change it in place before notifying the adapter.
     */
    protected List<T> datas;
    protected Context context;
    protected int layoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public BaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes a new empty ArrayList, so getItemCount and onBindViewHolder never
        // meet null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself. The parent is passed only
        // so the layout's own layout params are applied.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The position is read at click time, so rows moved by later changes report their own.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition gives NO_POSITION while the row is being removed or while
                // adapter changes wait for layout. Such clicks are dropped rather than reported
                // with a stale index.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press. With no listener, false lets the
                    // event go on as an ordinary press.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // onCreateViewHolder builds each holder as a plain BaseViewHolder, and convert receives
        // that object. A subclass H only works if onCreateViewHolder is overridden to build it.
        convert((H) holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** Fills one row from its item. */
    protected abstract void convert(H viewHolder, T item, int position);

    /**
     * The click handlers read this field when the click happens, so a listener may be set or
     * replaced after rows exist. Setting null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
