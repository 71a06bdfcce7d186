/*
 * Shows the user's sign-in statistics and a paged calendar of signed days, fetched again from the
 * server each time the screen resumes. onCreate finds the views once. onResume calls loadSignInfo,
 * which posts the stored sid. Its success callback copies three counts into text views and hands
 * each month's list of days to the calendar. A button opens a permission panel through CommonUtil.
 */
package com.ralsario.baomu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.calendar.CalendarPageView;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.utils.CommonUtil;
import com.ralsario.baomu.utils.ViewUtils;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.views.CommonTitleView;
import com.ralsario.baomu.views.UserPermissionShowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoActivity extends BaseActivity
{
    private TextView historySignView;
    private TextView totalSignView;
    private TextView continuousSignView;
    private Button checkRecordButton;
    private CalendarPageView calendarView;
    private View loadView;
    private CommonTitleView titleView;
    /**
     * Panel handed to CommonUtil.showPermissionView when the record button is tapped.
     */
    private UserPermissionShowView checkRecordView;

    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the record button is routed here; any other id falls through to default and
            // does nothing.
            switch (v.getId())
            {
                case R.id.btn_ckjl:
                    CommonUtil.showPermissionView(checkRecordView, SignInfoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the counts and calendar every time the
        // activity returns to the foreground, not just on first open.
        loadSignInfo();
    }

    private void initViews()
    {
        loadView = findViewById(R.id.load_view);
        continuousSignView = (TextView) findViewById(R.id.tv_bylxts);
        totalSignView = (TextView) findViewById(R.id.tv_byljts);
        historySignView = (TextView) findViewById(R.id.tv_lsljts);
        checkRecordButton = (Button) findViewById(R.id.btn_ckjl);
        calendarView = (CalendarPageView) findViewById(R.id.calendarview);
        titleView = (CommonTitleView)findViewById(R.id.titleview);
        titleView.setTitleStr("签到记录");
        ViewUtils.setPressedColor(0x33000000, new View[]{checkRecordButton});
        checkRecordView = (UserPermissionShowView) findViewById(R.id.rl_ckjl);
        checkRecordButton.setOnClickListener(onClickListener);
    }

    public void loadSignInfo(){
        UI_Helper.showLoading(loadView);

        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string turns the numeric sid into the String the params map
        // requires.
        params.put("sid", UserUtil.getSID(getApplicationContext()) + "");
        NetworkProxy.getInstance().getProxy(this,
                params,
                "https://service.example//api/sys/hissigns",
                null, new OnSuccessListener() {
                    @Override
                    public void onSuccess(CommonBean obj) {
                        // The loading view is hidden for every response, so a null bean or a
                        // non-zero code leaves the previous texts and calendar in place.
                        UI_Helper.hideLoad_Helper(loadView);
                        if (obj != null && obj.getCode() == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(obj.getsHttpResult()).getJSONObject("data");
                               historySignView.setText(jsonObject.getString("hissigns"));
                                totalSignView.setText(jsonObject.getString("leijimonthsigns"));
                                continuousSignView.setText(jsonObject.getString("lianxumonthsign"));
                                JSONArray dayArray = jsonObject.getJSONArray("signsdata");
                                // Entries beyond PAGE_COUNT are ignored, so at most one entry per
                                // calendar page is applied; an empty array selects nothing.
                                if(dayArray!=null&&dayArray.length()>0)
                                    for(int i=0;i<Math.min(dayArray.length(),CalendarPageView.PAGE_COUNT);i++){
                                        // Entry i goes to page PAGE_COUNT - i - 1: entry 0 lands
                                        // on the last page, entry 1 on the page before it, and so
                                        // on backward.
                                        JSONObject dataObject = dayArray.getJSONObject(i);
                                        // Gson turns the JSON array of day numbers into a list of
                                        // Integer through the TypeToken; for example, [1,2,15]
                                        // marks days 1, 2 and 15 on that page.
                                        ArrayList<Integer> selectDayArray = new Gson().fromJson(dataObject.getJSONArray("days").toString(), new TypeToken<List<Integer>>() {
                                        }.getType());
                                        // newest month first in the response, last page in the view
                                        calendarView.setSelectDays(CalendarPageView.PAGE_COUNT - i - 1 , selectDayArray);
                                    }

                            } catch (JSONException e) {
                                // A missing key or malformed body stops parsing here, and any
                                // fields or pages already set keep their new values.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
