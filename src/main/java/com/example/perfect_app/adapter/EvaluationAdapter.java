/*
 * Shows the pictures chosen for an evaluation in a RecyclerView, followed by one add cell unless
 * exactly five are chosen. Each list entry is loaded as a local file path, and the add cell shows
 * the photo icon. Clicks are passed to the OnItemClicklistener; it must be set before binding,
 * because rows bound without one get no click handlers, and removing a picture is left to the
 * listener's onDelClick.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.perfect_app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价
 */
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {

    private List<String> list;
    private Context context;
    private OnItemClicklistener onItemClicklistener;

    /**
     * Takes a raw List, which is used as a list of file paths.
     */
    public EvaluationAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClicklistener(OnItemClicklistener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public EvaluationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluation, parent, false);
        EvaluationAdapter.ViewHolder holder = new EvaluationAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EvaluationAdapter.ViewHolder holder, final int position) {
        // Every bind resets all views first, because one holder can be reused for either a picture
        // cell or the add cell.
        holder.itemView.setTag(false);
        holder.ll_add_pic.setVisibility(View.VISIBLE);
        holder.iv_del_pic.setVisibility(View.GONE);
        holder.repair_pic_bg.setImageResource(R.mipmap.default_newmail_pic);

        // A position equal to the list size exists only as the trailing add cell, which
        // getItemCount adds when the size is not five.
        if (position == list.size()) {
            holder.ll_add_pic.setImageResource(R.mipmap.photo);
            holder.iv_del_pic.setVisibility(View.GONE);
        } else {
            //已选图片
            ImageLoader.getInstance().displayImage("file://" + list.get(position), holder.repair_pic_bg);
            //删除按钮显示
            holder.iv_del_pic.setVisibility(View.VISIBLE);
            holder.ll_add_pic.setVisibility(View.GONE);
        }
        if (onItemClicklistener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicklistener.onItemClick(holder.itemView, position);
                }
            });

            holder.iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.setTag(false);
                    // Rebinds from the deleted position to the end before the listener is told;
                    // for example, with 3 pictures and position 1, items 1 and 2 are rebound.
                    notifyItemRangeChanged(position, list.size() - position);
                    onItemClicklistener.onDelClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Exactly five pictures give no add cell; any other size adds one, so for example two
        // pictures give three items.
        return list.size() == 5 ? (list.size()) : (list.size() + 1);
    }

    /**
     * Null or empty data is ignored and the old list stays; this method never notifies the
     * adapter.
     */
    public void setData(List<String> data) {
        if (data != null && data.size() > 0) {
            this.list = data;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ll_add_pic;
        private ImageView repair_pic_bg;
        private ImageView iv_del_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_add_pic = (ImageView) itemView.findViewById(R.id.ll_add_pic);
            repair_pic_bg = (ImageView) itemView.findViewById(R.id.repair_pic);
            iv_del_pic = (ImageView) itemView.findViewById(R.id.iv_del_pic);
        }
    }

    /**
     * Callbacks for deleting the picture at a position and for tapping a cell.
     */
    public interface OnItemClicklistener {
        void onDelClick(int position);  //移除某个item

        void onItemClick(View itemView, int position);  //点击某个item
    }
}
