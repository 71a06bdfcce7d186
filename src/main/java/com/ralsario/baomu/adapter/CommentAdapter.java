/*
 * Builds an article detail screen as one RecyclerView whose rows come from a single CommentBean
 * list. Position 0 shows the activity's web view, position 1 the like and share bar, and every
 * later position a comment row. The entries at 0 and 1 act only as data carriers for those header
 * rows, so the list must hold them before any comments. The context must be an
 * ArticleDetailsActivity, because view creation and deletion read its fields. Deleting a comment
 * confirms in a dialog, calls the server, then removes the row and updates the comment count shown
 * in the like and share bar.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.articledetailsui.ArticleH5View;
import com.ralsario.baomu.articledetailsui.ArticleLikeAndShareUi;
import com.ralsario.baomu.bean.CommentBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.UserUtil;

import ralsario.customalertdialog.CustomAlertDialog;
import ralsario.loadingdialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int WEBVIEW_TYPE=1;
    private static final int LIKE_SHARE_TYPE=2;
    private static final int COMMENT_TYPE=3;
    private Context mContext;
    /**
     * Shares indexes with adapter positions: index 0 is the web view bean, index 1 the like and
     * share bean, and index 2 onward are comments.
     */
    private ArrayList<CommentBean> commentBeanList;
    private LayoutInflater inflater;


    public CommentAdapter(Context context) {
        this.mContext = context;
        commentBeanList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying or notifying, so later adds and removes change
     * the caller's list object.
     */
    public void setCommentBeanList(ArrayList<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
    }

    public void addCommentBeanList(ArrayList<CommentBean> commentBeanList) {
        this.commentBeanList.addAll(commentBeanList);
    }

    public void addCommentBean(CommentBean commentBean) {
        this.commentBeanList.add(commentBean);
    }

    /**
     * Inserting at index 0 or 1 would push the header beans to other positions, so comment inserts
     * need index 2 or higher.
     */
    public void addCommentBean(int position, CommentBean commentBean) {
        this.commentBeanList.add(position, commentBean);
    }

    /**
     * Also removes the two header beans, so they must be added back before the header rows bind
     * again.
     */
    public void cleanommentBeanList() {
        this.commentBeanList.clear();
    }

    /**
     * Returns the live list, which lets the delete callback reach the like and share bean at index
     * 1.
     */
    public ArrayList<CommentBean> getCommentBeanList() {
        return this.commentBeanList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if(viewType==WEBVIEW_TYPE){
            // The activity owns this web view, and every holder of this type wraps that same
            // instance.
            ArticleH5View articleH5View=((ArticleDetailsActivity)mContext).articleH5View ;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            articleH5View.setLayoutParams(layoutParams);
            holder = new H5ViewHolder(articleH5View);
        }else if(viewType==LIKE_SHARE_TYPE){
            // The like and share bar is built in code, so it gets layout parameters here instead
            // of from a layout file.
            ArticleLikeAndShareUi articleLikeAndShareUi=new ArticleLikeAndShareUi(mContext);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            articleLikeAndShareUi.setLayoutParams(layoutParams);
            holder = new ShareLikeViewHolder(articleLikeAndShareUi);

        }else{
            holder = new CommentViewHolder(inflater.inflate(R.layout.article_comment_item, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position reads its bean, header rows included, so getItemCount equal to the list
        // size needs an entry at indexes 0 and 1.
        final CommentBean bean = commentBeanList.get(position);
        if (holder instanceof CommentAdapter.CommentViewHolder) {
            ((CommentViewHolder) holder).tvName.setText(bean.getSname());
            ((CommentViewHolder) holder).tvTime.setText(bean.getCreatetime());
            ((CommentViewHolder) holder).tvContent.setText(bean.getContent());
            ((CommentViewHolder) holder).tvDel.setTag(R.string.comment_adapter_item_del_positon,position);
            ((CommentViewHolder) holder).tvDel.setTag(R.string.comment_adapter_item_del_bean,bean);
            // Only candel == 1 shows the delete button; the visibility is set on every bind so a
            // recycled row does not keep the previous row's state.
            if(bean.getCandel()==1){
                ((CommentViewHolder) holder).tvDel.setVisibility(View.VISIBLE);
            }else{
                ((CommentViewHolder) holder).tvDel.setVisibility(View.GONE);
            }
            ((CommentViewHolder) holder).tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag(R.string.comment_adapter_item_del_positon).toString());
                    final CommentBean commentBean =(CommentBean)v.getTag(R.string.comment_adapter_item_del_bean);
                    delData(commentBean,position);
                }
            });
        } else if (holder instanceof CommentAdapter.H5ViewHolder) {

        } else if (holder instanceof CommentAdapter.ShareLikeViewHolder) {
            //0未赞 1 赞过
            if(bean.getHaslike().equals("1")){
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.article_like_sel));
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.btnLikely.setEnabled(false);
            }else{
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.article_like_nor));
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.btnLikely.setEnabled(true);
            }
            ((ShareLikeViewHolder) holder).articleLikeAndShareUi.tvCommentCount.setText("评论("+bean.getCount()+")");
            // The comment count label shows only when cancomment == 1.
            if(bean.getCancomment()==1){
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.tvCommentCount.setVisibility(View.VISIBLE);
            }else{
                ((ShareLikeViewHolder) holder).articleLikeAndShareUi.tvCommentCount.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public int getItemViewType(int position) {
        // For example, a list of a web bean, a like bean and three comments gives types 1, 2, 3,
        // 3, 3.
        if (position == 0) return WEBVIEW_TYPE;
        else if (position == 1) return LIKE_SHARE_TYPE;
        return COMMENT_TYPE;
    }

    @Override
    public int getItemCount() {
        return commentBeanList == null ? 0 : commentBeanList.size();
    }

 /**
  * Shows a confirmation dialog, and only the confirm button sends the delete request for the
  * comment at the given adapter position.
  */
 public void delData(final CommentBean commentBean,final int position) {
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, (byte) 0);
        customAlertDialog.setTitle("提示");
        customAlertDialog.setMessage("是否删除评论？");

        customAlertDialog.show();
        // The button labelled "取消" only closes the dialog and sends nothing.
        customAlertDialog.setOkButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlertDialog.dismiss();
            }
        });

        customAlertDialog.setCancelButton("确认删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customAlertDialog.dismiss();
                // A loading dialog stays up until the server reply arrives and is dismissed first
                // in the callback.
                final LoadingDialog loadingDialog = new LoadingDialog(mContext);
                loadingDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("cid", "" + commentBean.getCid());
                params.put("sid", "" + UserUtil.getSID(mContext.getApplicationContext()));
                // The article id comes from the hosting ArticleDetailsActivity, and the city id
                // comes from the logged-in record in LoginDataBase.
                params.put("aid", ((ArticleDetailsActivity) mContext).articleid);
                params.put("cityid", "" + LoginDataBase.getInstance().queryIsLogin(mContext).getCityid());
                NetworkProxy.getInstance().getProxy(
                           mContext,
                        params,
                        "https://service.example/api/sys/deleteComment",
                        null,
                        new OnSuccessListener() {
                            @Override
                            public void onSuccess(CommonBean cb) {
                                loadingDialog.dismiss();
                                // Code 0 means success; only then is the row removed and the count
                                // updated.
                                if (cb != null && cb.getCode() == 0) {
                                    // Removes by the position captured at bind time, so deleting
                                    // the first comment removes index 2 and the next comment moves
                                    // up to position 2.
                                    commentBeanList.remove(position);
                                    //需要更新第二个item的评论数量
                                    try {
                                        // Reads the new total from the "data" object's "count"
                                        // field in the raw response and stores it on the like and
                                        // share bean at index 1.
                                        JSONObject job = new JSONObject(cb.getsHttpResult());
                                        job = job.getJSONObject("data");
                                        CommentBean likeShareBean = getCommentBeanList().get(1);
                                        likeShareBean.setCount(job.getLong("count"));
                                    } catch (Exception e) {
                                        // A parse failure is only printed, and the row removal and
                                        // refresh below still happen.
                                        e.printStackTrace();
                                    }
                                    // A full refresh is used because both the removed row and the
                                    // count in row 1 changed.
                                    notifyDataSetChanged();
                                }
                                if (cb != null) {
                                    // The server's message is shown for any non-null reply, on
                                    // success and on failure alike.
                                    MyHelp.ShowAlertMsg(mContext, cb.getCodeMsg());
                                }
                            }
                        }
                );

            }
        });
    }
    /**
     * Wraps the activity's web view; binding leaves it untouched.
     */
    public static class H5ViewHolder extends RecyclerView.ViewHolder {
        ArticleH5View  webView;

        H5ViewHolder(ArticleH5View view) {
            super(view);
            webView = view;
        }


    }

    /**
     * Wraps the like and share bar so binding can set its like icon, button state and comment
     * count.
     */
    public static class ShareLikeViewHolder extends RecyclerView.ViewHolder {
        ArticleLikeAndShareUi articleLikeAndShareUi;


        ShareLikeViewHolder(ArticleLikeAndShareUi view) {
            super(view);
            articleLikeAndShareUi = view;
        }

    }

    /**
     * Looks up the comment row's name, delete, time and content views once when the row is
     * inflated.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDel;
        TextView tvTime;
        TextView tvContent;

        CommentViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.article_comment_item_name);
            tvDel = (TextView) view.findViewById(R.id.article_comment_item_del);
            tvTime = (TextView) view.findViewById(R.id.article_comment_item_time);
            tvContent = (TextView) view.findViewById(R.id.article_comment_item_content);
        }


    }
}
