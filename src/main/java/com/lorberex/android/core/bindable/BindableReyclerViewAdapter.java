/*
 * Feeds items from an IQueryable into a RecyclerView and inflates one fixed layout for every row.
 * Each row's root view binds itself: onBindViewHolder checks whether the inflated view implements
 * IBindableView or IBindableListItemView. It then hands that view the item at its position, plus
 * the position for the list-item variant. Every bind attaches a click handler that sends the view
 * and position to the one registered BindableItemClickListener, which is read when the click
 * happens.
 */
package com.lorberex.android.core.bindable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberex.android.core.collections.IQueryable;

public class BindableReyclerViewAdapter<M>  extends RecyclerView.Adapter<BindableRecyclerViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int mLayoutResourceId;
    /**
     * Stays null when the two-argument constructor is used and no collection is set; getItemCount
     * then reports 0, so nothing is bound.
     */
    private IQueryable<M>  mData;
    private BindableItemClickListener clickListener;


    public BindableReyclerViewAdapter(Context context, int layoutResourceId){
        this.mContext=context;
        this.mLayoutResourceId=layoutResourceId;
        init();
    }


    public BindableReyclerViewAdapter(Context context, int layoutResourceId,IQueryable<M> data){
        this.mContext=context;
        this.mLayoutResourceId=layoutResourceId;
        this.mData=data;
        init();
    }

    private void init(){
        mLayoutInflater= LayoutInflater.from(mContext);
    }

    /**
     * Assigning a new collection redraws every row, because the adapter has no finer information
     * about which items changed.
     */
    public void setCollection(IQueryable<M> data){
        this.mData=data;
        this.notifyDataSetChanged();
    }

   @Override
    public BindableRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mLayoutInflater.inflate(this.mLayoutResourceId, parent, false);
        BindableRecyclerViewHolder holder=new BindableRecyclerViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.mData==null? 0 : this.mData.getCount();
    }

    public M getItem(int position){
        return this.mData.getItem(position);
    }

    @Override
    public void onBindViewHolder(BindableRecyclerViewHolder holder, final int position) {
        if (holder.itemView instanceof IBindableView){
            IBindableView bindableView=(IBindableView) holder.itemView;
            bindableView.bind(this.getItem(position));
        }else if (holder.itemView instanceof IBindableListItemView){
            IBindableListItemView bindableListItemView=(IBindableListItemView) holder.itemView;
            bindableListItemView.bind(this.getItem(position),position);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireclickListener(v,position);
            }
        });
    }

    public void setBindableItemClickListener(BindableItemClickListener clickListener){
        this.clickListener=clickListener;
        // Rows are rebound only when there are items to show.
        if (this.getItemCount()>0)
            this.notifyDataSetChanged();
    }

    private void fireclickListener(View v,int position){
        if (this.clickListener!=null){
            this.clickListener.onItemClicked(v,position);
        }
    }


}
