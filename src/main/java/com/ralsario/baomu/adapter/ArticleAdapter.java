/*
 * Shows a list of articles in a RecyclerView, one row per bean, with time, title, read, comment
 * and like counts and an optional picture. setData supplies the list, onBindViewHolder fills each
 * recycled row from its bean, and tapping a row hands that bean to ArticleDetailsActivity. The
 * adapter never notifies itself, so callers refresh it after changing the data.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.bean.ArticleInfoBean;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until setData is called; getItemCount treats null as an empty list.
     */
    private ArrayList<ArticleInfoBean> articleInfoBean;
    /**
     * Keeps the caller's list object rather than a copy and does not notify the RecyclerView, so
     * visible rows change only after the caller calls notifyDataSetChanged.
     */
    public void setData(ArrayList<ArticleInfoBean> articleInfoBean){
        this.articleInfoBean=articleInfoBean;

    }

    public ArticleAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.activity_article_item, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder){
            ArticleInfoBean bean =articleInfoBean.get(position);
            ((ViewHolder) holder).mTextViewTime.setText(bean.getCreatetime());
            ((ViewHolder) holder).mTextViewTitle.setText(bean.getTitle());
            ((ViewHolder) holder).mTextViewRead.setText(bean.getSubscribe()+"次阅");
            ((ViewHolder) holder).mTextViewReview.setText(bean.getComment()+"评论");
            ((ViewHolder) holder).mTextViewlike.setText(bean.getLike()+"点赞");
            // Only haspic == 1 shows and loads the picture; any other value hides it with GONE,
            // which also clears an image a recycled holder may still show from an earlier row.
            if (bean.getHaspic()==1){
                ((ViewHolder) holder).mImage.setVisibility(View.VISIBLE);
               // fit() scales the picture to the ImageView's measured size, and into() with a null
               // callback skips any load result notice.
               RequestCreator request = Picasso.with(mContext).load(bean.getPic());
                request.fit();
                request.into(((ViewHolder) holder).mImage,null);
            }else{
                ((ViewHolder) holder).mImage.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).mRelativeLayout.setTag(bean);
            ((ViewHolder) holder).mRelativeLayout.setOnClickListener(myListener);
        }

    }
    /**
     * One listener serves every row: it reads the bean stored as the clicked view's tag and passes
     * it under the "articlebean" extra to the details activity.
     */
    View.OnClickListener myListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            ArticleInfoBean data=(ArticleInfoBean) v.getTag();
            Intent intent=new Intent();
            intent.setClass(mContext,ArticleDetailsActivity.class);
            intent.putExtra("articlebean",data);
            mContext.startActivity(intent);

        }
    };
    @Override
    public int getItemCount() {
        // Null and empty lists both give 0; otherwise one row per bean, so 5 beans give 5 rows.
        return  articleInfoBean==null?0:articleInfoBean.size()==0?0:articleInfoBean.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewTime;
        public TextView mTextViewTitle;
        public TextView mTextViewRead;
        public TextView mTextViewReview;
        public TextView mTextViewlike;
        public ImageView mImage;
        public RelativeLayout mRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mRelativeLayout=(RelativeLayout) itemView.findViewById(R.id.rl_root);
            mTextViewTime = (TextView) itemView.findViewById(R.id.tv_item_time);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.tv_itme_title);
            mTextViewRead= (TextView) itemView.findViewById(R.id.tv_item_readcount);
            mTextViewReview = (TextView) itemView.findViewById(R.id.tv_item_review);
            mTextViewlike = (TextView) itemView.findViewById(R.id.tv_itme_like);
            mImage = (ImageView) itemView.findViewById(R.id.iv_item_imageview);
        }
    }
}
