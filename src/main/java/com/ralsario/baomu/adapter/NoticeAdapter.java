/*
 * Lists notices as a date plus a title, and colors each row by whether its id appears in the
 * read-state map from NoticeDataBase. Callers can replace the list, read it back, or clear it in
 * place. Because the same reference is held, clearing also empties any list that was passed to
 * setNoticeBeanList. The read map is queried again on every getView call, so a notice marked read
 * takes the read colors the next time its row is bound.
 */
package com.ralsario.baomu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.NoticeBean;
import com.ralsario.baomu.db.NoticeDataBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<NoticeBean> noticeBeanList;
    private NoticeDataBase noticeDataBase;
    /**
     * Keyed by notice id. Only key presence matters here; the values are never read.
     */
    private Map<Long,Long> map;

    public NoticeAdapter(Context context){
        this.mContext = context;
        noticeBeanList = new ArrayList<NoticeBean>();
        noticeDataBase = NoticeDataBase.getInstance();
    }

    public List<NoticeBean> getNoticeBeanList() {
        return noticeBeanList;
    }

    public void setNoticeBeanList(List<NoticeBean> noticeBeanList) {
        this.noticeBeanList = noticeBeanList;
    }

    /**
     * Empties the current list object itself rather than swapping in a new one.
     */
    public void cleanNoticeBeanList(){
        noticeBeanList.clear();
    }

    @Override
    public int getCount() {
        return noticeBeanList.size()==0?0:noticeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Queries on each row bind, so read state is always current, at the cost of one lookup per
        // row.
        map = noticeDataBase.queryIsRead(mContext);
        if (convertView==null){
            inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.fragement_notice_item,parent
                    ,false);
            mHolder = new ViewHolder();
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.notice_time);
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.notice_name);
            mHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.notice_item);
            mHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Formats the notice time as year-month-day using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale
                .getDefault());
        mHolder.tvTime.setText(sdf.format(noticeBeanList.get(position).getTime()));
        mHolder.tvTitle.setText(noticeBeanList.get(position).getTitle());

        // Read notices use notice_read for both title and time. Unread notices use separate colors
        // for the title and the time.
        if (map.containsKey(noticeBeanList.get(position).getId())){
            mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_read));
            mHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.notice_read));
        }else{
            mHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.notice_notread));
            mHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.notice_notread_time));
        }

        return convertView;
    }

    /**
     * Caches row views so a recycled convertView skips the findViewById calls.
     */
    class ViewHolder{
        TextView tvTime,tvTitle;
        RelativeLayout relativeLayout;
        View line;
    }

}
