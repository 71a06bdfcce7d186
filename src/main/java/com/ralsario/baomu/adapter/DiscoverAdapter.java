/*
 * Feeds a RecyclerView with two article sections, pinned articles and featured articles, each
 * shown under its own header row. getItemViewType works out which of four view types a position
 * has from the sizes of the two lists. onCreateViewHolder inflates either a header layout or an
 * article row for that type, and onBindViewHolder fills the row from the matching list, loading
 * pictures with Picasso. setData has to supply both lists before rows appear, because getItemCount
 * returns 0 while either one is null. Each article row carries its bean as a view tag, and one
 * shared static click listener reads that tag back to open ArticleDetailsActivity with the bean as
 * an extra.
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

/**
 * Maps the two article lists onto one flat run of positions, with a header row placed in front of
 * each non-empty section and always in front of the featured section.
 */
public class DiscoverAdapter extends RecyclerView.Adapter {

    public LayoutInflater mLayoutInflater;
    /**
     * dataTop holds the pinned articles and dataRecommend the featured ones. They are stored as
     * given rather than copied, and every counting and binding call reads them again.
     */
    public ArrayList<ArticleInfoBean> dataTop,dataRecommend;
    /**
     * Static, so every instance shares it and each new adapter overwrites it. The static click
     * listener uses it to start the detail activity, which means clicks launch from the context of
     * the most recently built adapter.
     */
    private static Context mContext;

    /**
     * Replaces both lists at once. getItemCount reports no rows while either argument is null.
     */
    public void setData(ArrayList<ArticleInfoBean> dataTop,ArrayList<ArticleInfoBean> dataRecommend){
        this.dataTop = dataTop;
        this.dataRecommend = dataRecommend;
    }

    public DiscoverAdapter(Context mContext) {
        DiscoverAdapter.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * The ordinals 0 to 3 serve as the integer view types. Reordering the constants changes those
     * integers, and the fallback 0 in getItemViewType always equals ITEM_TYPE_1.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_1,
        ITEM_TYPE_2,
        ITEM_TYPE_3,
        ITEM_TYPE_4
    }
    @Override
    public int getItemViewType(int position) {

        // With n pinned and m featured articles, the order is: pinned header at 0, pinned rows at
        // 1..n, featured header at n+1, then featured rows. For example, with n=2 and m=3: header
        // 0, pinned 1-2, header 3, featured 4-6, which gives the 7 rows that getItemCount reports
        // (2+3+2).
        if(dataTop!=null && dataTop.size()!=0){
            //置顶显示
            if (position==0){
                // header置顶标题
                return ITEM_TYPE.ITEM_TYPE_1.ordinal();
            }else if (position<=dataTop.size()){
                // 置顶文章
                return ITEM_TYPE.ITEM_TYPE_2.ordinal();
            }else if (position==dataTop.size()+1){
                // header精选标题
                return ITEM_TYPE.ITEM_TYPE_3.ordinal();
            }else if (position>dataTop.size()+1 && position<=dataTop.size()+dataRecommend.size()+2){
                // 精选文章
                return ITEM_TYPE.ITEM_TYPE_4.ordinal();
            }
        }else if(dataTop.size()==0){
            // With no pinned articles, position 0 is the featured header and every later position
            // is a featured row. If both lists are empty, only position 0 exists, matching the
            // count of 1.
            if (dataRecommend!=null && dataRecommend.size()!=0){
                if (position==0){
                    // header精选标题
                    return ITEM_TYPE.ITEM_TYPE_3.ordinal();
                }else {
                    // 精选文章
                    return ITEM_TYPE.ITEM_TYPE_4.ordinal();
                }
            }else if(dataRecommend.size()==0 && position==0){
                // header精选标题
                return ITEM_TYPE.ITEM_TYPE_3.ordinal();
            }

        }
        // Any position that no branch covers falls back to type 0, so it gets bound as the pinned
        // header.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 3 inflate the same header layout and differ only in the text and icon set
        // during binding. Types 2 and 4 share the article row layout.
        if (viewType==ITEM_TYPE.ITEM_TYPE_1.ordinal()){
            return new ViewHolder1(mLayoutInflater.inflate(R.layout.fragement_tops_title
                    ,parent,false));
        }else if (viewType==ITEM_TYPE.ITEM_TYPE_2.ordinal()){
            return new ViewHolder2(mLayoutInflater.inflate(R.layout.fragement_discover_item,parent,false));
        }else if(viewType==ITEM_TYPE.ITEM_TYPE_3.ordinal())
            return new ViewHolder3(mLayoutInflater.inflate(R.layout.fragement_tops_title
                    ,parent,false));
        else if(viewType==ITEM_TYPE.ITEM_TYPE_4.ordinal())
            return new ViewHolder4(mLayoutInflater.inflate(R.layout.fragement_discover_item,parent,false));
        // Reached only for a viewType outside ordinals 0-3, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the view type, so each holder class must
        // stay tied to exactly one type.
        if (holder instanceof ViewHolder1){
            ((ViewHolder1) holder).mTextView.setText("热门置顶");
            ((ViewHolder1) holder).mImageView.setImageResource(R.drawable.tops);
        }else if (holder instanceof ViewHolder2){
            // Pinned rows begin after the header, so the row at position p binds dataTop index
            // p-1. For example, position 2 binds index 1. Exactly one iteration matches.
            for (int i=0;i<dataTop.size();i++){
                if (position-1==i){
                    ((ViewHolder2) holder).mTextViewTime.setText(dataTop.get(i).getCreatetime());
                    ((ViewHolder2) holder).mTextViewTitle.setText(dataTop.get(i).getTitle());
                    ((ViewHolder2) holder).mTextViewRead.setText(dataTop.get(i).getSubscribe() + "次阅");
                    ((ViewHolder2) holder).mTextViewReview.setText(dataTop.get(i).getComment() + "评论");
                    ((ViewHolder2) holder).mTextViewlike.setText(dataTop.get(i).getLike() + "点赞");
                    // A haspic value of 1 shows the image and loads the bean's picture, scaled by
                    // fit() to the ImageView's size. Any other value hides the image view
                    // entirely.
                    if (dataTop.get(i).getHaspic()==1){
                        ((ViewHolder2) holder).mImage.setVisibility(View.VISIBLE);
                        RequestCreator imageRequest;
                        Picasso imageLoader = Picasso.with(mContext);
                        imageRequest = imageLoader.load(dataTop.get(i).getPic());
                        imageRequest.fit();
                        imageRequest.into(((ViewHolder2) holder).mImage, null);
                    }else {
                        ((ViewHolder2) holder).mImage.setVisibility(View.GONE);
                    }
                    ((ViewHolder2) holder).mRelativeLayout.setTag(dataTop.get(i));
                    ((ViewHolder2) holder).mRelativeLayout.setOnClickListener(myListener);

                }
            }
        }else if (holder instanceof ViewHolder3){
            ((ViewHolder3) holder).mTextView.setText("精选文章");
            ((ViewHolder3) holder).mImageView.setImageResource(R.drawable.recommend);
        }else if (holder instanceof ViewHolder4){
            // Featured index: when pinned rows exist, it is position minus n minus 2, which skips
            // both headers and the n pinned rows. For example, with n=2, position 4 gives index 0.
            // Without pinned rows it is position minus 1, which skips only the featured header.
            for (int i=0;i<dataRecommend.size();i++){
                if (dataTop.size()!=0) {
                    if (position - dataTop.size() - 2 == i) {
                        ((ViewHolder4) holder).mTextViewTime.setText(dataRecommend.get(i).getCreatetime());
                        ((ViewHolder4) holder).mTextViewTitle.setText(dataRecommend.get(i).getTitle());
                        ((ViewHolder4) holder).mTextViewRead.setText(dataRecommend.get(i).getSubscribe() + "次阅");
                        ((ViewHolder4) holder).mTextViewReview.setText(dataRecommend.get(i).getComment() + "评论");
                        ((ViewHolder4) holder).mTextViewlike.setText(dataRecommend.get(i).getLike() + "点赞");
                        if (dataRecommend.get(i).getHaspic()==1){
                            ((ViewHolder4) holder).mImage.setVisibility(View.VISIBLE);
                            RequestCreator imageRequest;
                            Picasso imageLoader = Picasso.with(mContext);
                            imageRequest = imageLoader.load(dataRecommend.get(i).getPic());
                            imageRequest.fit();
                            imageRequest.into(((ViewHolder4) holder).mImage, null);
                        }else {
                            ((ViewHolder4) holder).mImage.setVisibility(View.GONE);
                        }
                        ((ViewHolder4) holder).mRelativeLayout.setTag(dataRecommend.get(i));
                        ((ViewHolder4) holder).mRelativeLayout.setOnClickListener(myListener);

                    }
                }else{
                    if (position - 1== i) {
                        ((ViewHolder4) holder).mTextViewTime.setText(dataRecommend.get(i).getCreatetime());
                        ((ViewHolder4) holder).mTextViewTitle.setText(dataRecommend.get(i).getTitle());
                        ((ViewHolder4) holder).mTextViewRead.setText(dataRecommend.get(i).getSubscribe() + "次阅");
                        ((ViewHolder4) holder).mTextViewReview.setText(dataRecommend.get(i).getComment() + "评论");
                        ((ViewHolder4) holder).mTextViewlike.setText(dataRecommend.get(i).getLike() + "点赞");
                        if (dataRecommend.get(i).getHaspic()==1){
                            ((ViewHolder4) holder).mImage.setVisibility(View.VISIBLE);
                            RequestCreator imageRequest;
                            Picasso imageLoader = Picasso.with(mContext);
                            imageRequest = imageLoader.load(dataRecommend.get(i).getPic());
                            imageRequest.fit();
                            imageRequest.into(((ViewHolder4) holder).mImage, null);
                        }else {
                            ((ViewHolder4) holder).mImage.setVisibility(View.GONE);
                        }
                        ((ViewHolder4) holder).mRelativeLayout.setTag(dataRecommend.get(i));
                        ((ViewHolder4) holder).mRelativeLayout.setOnClickListener(myListener);

                    }
                }
            }
        }

    }

    /**
     * Adds one row for each header. The featured header counts even when m is 0, so two empty
     * lists still give 1 row, while pinned-only data gives n+2.
     */
    @Override
    public int getItemCount() {
        if (dataTop!=null && dataRecommend!=null) {
            if (dataTop.size()!=0) {
                return dataTop.size() + dataRecommend.size() + 2;
            } else {
                return dataRecommend.size() + 1;
            }
        }
        return 0;
    }
    /**
     * Caches the title text and icon of the pinned-section header.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public ImageView mImageView;

        public ViewHolder1(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_tops);
            mImageView = (ImageView) view.findViewById(R.id.iv_tops);
        }
    }
    /**
     * Caches the article row views. rl_root is the clickable root that receives the bean tag and
     * the listener.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder{
        public RelativeLayout mRelativeLayout;
        public TextView mTextViewTime,mTextViewTitle,mTextViewRead,
                mTextViewReview,mTextViewlike;
        public ImageView mImage;

        public ViewHolder2(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            mTextViewTime = (TextView) view.findViewById(R.id.tv_item_time);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_itme_title);
            mTextViewRead = (TextView) view.findViewById(R.id.tv_item_readcount);
            mTextViewReview = (TextView) view.findViewById(R.id.tv_item_review);
            mTextViewlike = (TextView) view.findViewById(R.id.tv_itme_like);
            mImage = (ImageView) view.findViewById(R.id.iv_item_imageview);
        }
    }
    /**
     * Same views as ViewHolder1, bound with the featured header text and icon.
     */
    public static class ViewHolder3 extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;

        public ViewHolder3(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_tops);
            mImageView = (ImageView) view.findViewById(R.id.iv_tops);
        }
    }
    /**
     * Same views as ViewHolder2, bound from dataRecommend.
     */
    public static class ViewHolder4 extends RecyclerView.ViewHolder{
        public RelativeLayout mRelativeLayout;
        public TextView mTextViewTime,mTextViewTitle,mTextViewRead,
                mTextViewReview,mTextViewlike;
        public ImageView mImage;

        public ViewHolder4(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            mTextViewTime = (TextView) view.findViewById(R.id.tv_item_time);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_itme_title);
            mTextViewRead = (TextView) view.findViewById(R.id.tv_item_readcount);
            mTextViewReview = (TextView) view.findViewById(R.id.tv_item_review);
            mTextViewlike = (TextView) view.findViewById(R.id.tv_itme_like);
            mImage = (ImageView) view.findViewById(R.id.iv_item_imageview);
        }
    }

    /**
     * One static listener shared by every article row. It depends on onBindViewHolder having set
     * an ArticleInfoBean as the row root's tag.
     */
    static View.OnClickListener myListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ArticleInfoBean articleInfoBean = (ArticleInfoBean) view.getTag();

            String articleInfo = articleInfoBean.getId() + "   " + articleInfoBean.getArticleurl();
            Intent intent = new Intent();
            intent.setClass(mContext,ArticleDetailsActivity.class);
            // The whole bean travels under the key "articlebean", so ArticleDetailsActivity must
            // read it back with that same key.
            intent.putExtra("articlebean",articleInfoBean);
            mContext.startActivity(intent);
        }
    };
}
