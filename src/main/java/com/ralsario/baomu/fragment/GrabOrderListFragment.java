/*
 * Shows a paged list of orders a worker can grab, loaded ten rows at a time, above a status panel
 * chosen by the pstate value that the same response returns. onResume, pull-to-refresh, a tap on
 * the failure view and a successful grab all restart at page 1 through getData. onLoadMore works
 * out the next page from the rows already held. Each response fills shared fields (pstate, status
 * texts, article data, phone) that switchView then reads to decide which views show. Grabbing is
 * handed to GrabOrderHelper, which reports back through the listener methods; click handlers open
 * order details, the article page, the info page or a phone call.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.ArticleDetailsActivity;
import com.ralsario.baomu.activity.UserInfoH5Activity;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.bean.GrabOrderBean;
import com.ralsario.baomu.helper.GrabOrderHelper;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.interfaceclass.CallDialogListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.ActivityInvokeUtil;
import com.ralsario.baomu.utils.LoadMoreUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.PhonePopWin;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.xlistview.XListView;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.RePlugin;
import com.zhy.quickdev.adapter.a;
import com.zhy.quickdev.adapter.d;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrabOrderListFragment extends BaseFragment implements
		GrabOrderHelper.GrabOrderHelperListener, XListView.IXListViewListener {

	/**
	 * Set to the host activity in onCreateView; the adapter, network callback and click handlers
	 * all use it, so they assume the view has been created.
	 */
	private Context mContext;

	private TextView tvPstatestr;

	private LinearLayout lyPstatestr;

	private TextView tvMsg;

	private View lineView;

	private String articleurl = "";

	private TextView tvPhoneStr;

	private BaseFragment baseFragment;

	private PhonePopWin phonePopWin;

	private XListView xListView;

	private View rootVeiw;

	/**
	 * Status text from the last successful response; it is shown both in tvMsg and in the status
	 * panel.
	 */
	private String pstatestr;

	/**
	 * Selects the layout in switchView: 0, 1, 2 and 4 have branches, and any other value leaves
	 * visibility as it was.
	 */
	private int pstate;

	private String phoneStr;

	/**
	 * Number dialled by onCallPhone, read from the response's tel field; phoneStr is only the
	 * label shown for it.
	 */
	private long phone;

	/**
	 * articleid, articleurl and cancomment are stored together only to build the ArticleInfoBean
	 * opened from the pstate 2 panel.
	 */
	private long articleid;

	private int cancomment;

	private GrabOrderHelper grabOrderHelper;

	private a commonAdapter;

	/**
	 * Acts as a guard against overlapping load-more requests: onLoadMore clears it before sending,
	 * and both branches of the response set it again.
	 */
	private LoadMoreUtil loadMoreUtil;

	/**
	 * Shared loading/failure view: each request shows its loading state first, and the response
	 * hides it or switches it to the failure state.
	 */
	private View failView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadMoreUtil = new LoadMoreUtil();
		baseFragment = this;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootVeiw = inflater.inflate(R.layout.grab_order_fragment, container, false);
		mContext = getActivity();
		loadMoreUtil = new LoadMoreUtil();
		initView();
		grabOrderHelper = new GrabOrderHelper(mContext);
		grabOrderHelper.setListener(this);
		return rootVeiw;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so the list and status panel are refetched after
		// returning from any screen opened here.
		rePageMethod();
	}

	private void rePageMethod() {
		// 显示加载
		UI_Helper.showLoading(failView);
		getData(1);
	}

	private void initView() {
		tvPstatestr = (TextView) rootVeiw.findViewById(R.id.grab_pstatestr);
		lyPstatestr = (LinearLayout)rootVeiw.findViewById(R.id.ly_grab_pstatestr);
		tvPhoneStr = (TextView) rootVeiw.findViewById(R.id.grab_phone);
		lineView = rootVeiw.findViewById(R.id.line_view);
		xListView = (XListView) rootVeiw.findViewById(R.id.listview);
		xListView.setXListViewListener(this);
		xListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		xListView.setPullLoadEnable(false);
		failView = rootVeiw.findViewById(R.id.ui_helper_view);
		// The failure text tells the user that tapping the image retries; ReloadListener, attached
		// on failure, does that reload.
		UI_Helper.changeFailText(failView, "获取抢单列表失败,可点击图片刷新");

		tvMsg = (TextView) rootVeiw.findViewById(R.id.tv_msg);
		commonAdapter = new a<GrabOrderBean>(mContext, R.layout.grab_list_item) {
			@Override
			public void convert(d holder, final GrabOrderBean bean) {
				holder.a(R.id.tv_ordertypestr_value, bean.getOrdertypestr());
				holder.a(R.id.tv_nannytypestr_value, bean.getNannytypestr());
				holder.a(R.id.tv_fuwuneirong_value, bean.getWorkcontent());
				holder.a(R.id.tv_fuwunianji_value,bean.getAge());
				holder.a(R.id.tv_fuwushichang_value, bean.getWorkduration());
				holder.a(R.id.tv_zuofankouwei_value, bean.getCookdesc());
				holder.a(R.id.tv_kehuyaoqiu_value, bean.getUserremark());
				holder.a(R.id.tv_address_value, bean.getAddress());
				holder.a(R.id.tv_distance_value, bean.getDistance());
				holder.a(R.id.tv_time_value, bean.getPushtime());

				// A grabstate of 1 marks the order as taken: the button gets the taken label and
				// false is passed, while any other value gets the grab label and true.
				if (bean.getGrabstate() == 1) {
					holder.a(R.id.btn_grab, "已抢光");
					holder.a(false);
				} else {
					holder.a(R.id.btn_grab, "抢单");
					holder.a(true);
				}

				// 点击抢单
				holder.a(R.id.btn_grab, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order id must be stored on the helper before its dialog opens; the
						// outcome comes back through grabSuccess or grabFail.
						grabOrderHelper.setOrderid(bean.getOrderid());
						grabOrderHelper.showToGrabDialog();
						// 上报列表 新订单-【抢单】按钮点击
						LogCollector.reportWidgetEvent("list_new_order_grab",
								new MyMapUtils().put("buttonName",
										"列表页 新订单 - 【抢单】按钮"), null , null);
					}
				});

				// 点击item
				holder.a(R.id.root_ly, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The detail screen is named by a component whose package is "baomu", and
						// the intent is handed to RePlugin.startActivity rather than mContext.startActivity.
						intent.setComponent(new ComponentName("baomu", 														"com.ralsario.baomu.activity.OrderDetailActivity"));
						// The extras carry the order id, a fixed isgrab marker and the row's grab
						// state.
						intent.putExtra("orderid", bean.getOrderid());
						intent.putExtra("isgrab", "isgrab");
						intent.putExtra("grabstate", bean.getGrabstate());
						RePlugin.startActivity(mContext, intent);
					}
				});
			}
		};
		xListView.setAdapter(commonAdapter);
	}

	private void getData(final int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", UserUtil.getSID(mContext) + "");
		params.put("page", String.valueOf(page));
		// The page size of 10 is also assumed by the short-page check below and by the page
		// arithmetic in onLoadMore, so all three must change together.
		params.put("pagesize", "10");
		params.put("mobile", UserUtil.getLoginPhone(mContext));
		NetworkProxy.getInstance().getProxy(mContext, params,
				"https://service.example/api/worker/order/grablist", null, new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean bean) {
						if (bean != null && bean.getCode() == 0) {
							try {
								// 停止加载更多
								stopLoadMore();
								loadMoreUtil.setCanLoadMore(true);

								JSONObject json = new JSONObject(
										bean.getsHttpResult());
								// Every key read here is required: a missing one throws, and the
								// catch only hides the loader, leaving the list and status panel
								// unchanged.
								JSONObject data = json.getJSONObject("data");
								pstate = data.getInt("pstate");
								pstatestr = data.getString("pstatestr");
								articleid = data.getLong("articleid");
								articleurl = data.getString("articleurl");
								cancomment = data.getInt("cancomment");
								phoneStr = data.getString("telStr");
								phone = data.getLong("tel");

								tvMsg.setText(pstatestr);
								tvPhoneStr.setText(phoneStr);

								JSONArray plist = data.getJSONArray("plist");
								ArrayList<GrabOrderBean> list = new Gson()
										.fromJson(
												plist.toString(),
												new TypeToken<ArrayList<GrabOrderBean>>() {
												}.getType());

								// A page with fewer than 10 rows is taken as the last one, so
								// pull-up loading is turned off; a full page turns it back on.
								if (list.size() < 10) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}
								// Page 1 replaces the adapter's data. A later page is appended,
								// or, if it is empty, only a message is shown and the data is
								// kept.
								if (page == 1) {

									commonAdapter.setData(list);
								} else {
									if (list.size() == 0) {
										MyHelp.ShowAlertMsg(mContext, "没有更多");
									} else {
										commonAdapter.addData(list);
									}
								}
								commonAdapter.notifyDataSetChanged();

								xListView.stopRefresh();
								xListView.stopLoadMore();

								// 隐藏加载
								UI_Helper.hideLoad_Helper(failView);
								// The status panel is refreshed only after fields such as pstate
								// have been set from this response.
								switchView();
							} catch (Exception e) {
								e.printStackTrace();
								// 隐藏加载
								UI_Helper.hideLoad_Helper(failView);
							}

							if (bean.getvCode() == 1 || bean.getvCode() == 2) {
							} else if (bean.getvCode() == 0) {
							}
						} else {
							// 停止加载更多
							stopLoadMore();
							loadMoreUtil.setCanLoadMore(true);

							// 隐藏加载，显示失败
							UI_Helper.hideLoad_Helper(failView);
							UI_Helper.showFaild(failView, new ReloadListener());
							// A null bean means no response came back, so the toast asks the user
							// to check the network; otherwise it shows the server's message.
							if (bean == null)
								Toast.makeText(mContext, "请检查你的网络连接",
										Toast.LENGTH_LONG).show();
							else
								Toast.makeText(mContext, bean.getCodeMsg(),
										Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public void grabSuccess() {
		// 抢到的订单已不在可抢列表中，重新加载第一页
		rePageMethod();
	}

	@Override
	public void grabFail() {
	}

	@Override
	public void clickGrabSuccessButton(String orderid) {
		// Opens the order detail screen for the order that was just grabbed, passing its id under
		// the orderid key.
		ActivityInvokeUtil.invokeActivity(
				this.getActivity(),
				"com.ralsario.baomu.activity.OrderDetailActivity", "orderid",
				orderid);
	}

	@Override
	public void clickGrabFailButton() {
		// 显示加载框
		UI_Helper.showLoading(failView);
		// After a failed grab, the list is refetched from page 1 to show the current grab states.
		getData(1);
	}

	@Override
	public void onRefresh() {
		// Pull-up is turned off until the page 1 response decides, from its size, whether more
		// pages exist.
		xListView.setPullLoadEnable(false);
		xListView.stopRefresh();
		getData(1);
	}

	@Override
	public void onLoadMore() {
		if (loadMoreUtil.getCanLoadMore()) {
			// The cast assumes the list wraps its adapter in a HeaderViewListAdapter; the wrapped
			// count is the number of rows loaded. For example, 20 rows give 20/10 = 2 with no
			// remainder, so page 3 is requested. 25 rows give 2, plus 1 for the partial page, plus
			// 1, so page 4 is requested.
			int page = ((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter()
					.getCount() / 10;
			if (((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter().getCount()
					% 10 > 0) {
				page = page + 1;
			}
			page = page + 1;
			// Closed before the request so repeated pull-ups cannot send the same page twice;
			// getData's callback reopens it.
			loadMoreUtil.setCanLoadMore(false);
			getData(page);
		}
	}

	// 停止加载更多， 重设刷新时间
	private void stopLoadMore() {
		if (xListView != null) {
			xListView.stopLoadMore();
			xListView.stopRefresh();
			// Sets the header's last-refresh label to the "just now" text.
			xListView.setRefreshTime("刚刚");
		}
	}

	public class ReloadListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 显示加载
			UI_Helper.showLoading(failView);
			getData(1);
		}
	}

	public void switchView() {

		TextView btn = (TextView) rootVeiw.findViewById(R.id.grab_pstatestr_intent);
		tvPstatestr.setText(pstatestr);
		// pstate 0 hides the list and shows the panel with a link to the info page, which is
		// opened with flag 0.
		if (pstate == 0) {
			xListView.setVisibility(View.GONE);

			lyPstatestr.setVisibility(View.VISIBLE);

			btn.setText(Html.fromHtml("<u>去完善信息</u> >"));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							UserInfoH5Activity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 0);
					intent.putExtras(bundle);
					GrabOrderListFragment.this.startActivity(intent);
				}
			});

			tvMsg.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			tvPhoneStr.setVisibility(View.GONE);
		} else if (pstate == 1) {
			xListView.setVisibility(View.VISIBLE);
			lyPstatestr.setVisibility(View.GONE);
			tvPhoneStr.setVisibility(View.GONE);
		} else if (pstate == 2) {
			// 查看内容跳到文章详情
			xListView.setVisibility(View.GONE);
			tvPhoneStr.setVisibility(View.GONE);
			lyPstatestr.setVisibility(View.VISIBLE);

			btn.setText(Html.fromHtml("<u>查看内容</u> >"));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArticleInfoBean articleInfoBean = new ArticleInfoBean();
					articleInfoBean.setId(articleid);
					articleInfoBean.setArticleurl(articleurl);
					articleInfoBean.setCancomment(cancomment);
					Intent intent = new Intent();
					intent.setClass(mContext, ArticleDetailsActivity.class);
					intent.putExtra("articlebean", articleInfoBean);
					mContext.startActivity(intent);
				}
			});

			tvMsg.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else if (pstate == 4) {
			xListView.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			tvPhoneStr.setVisibility(View.VISIBLE);
			tvPhoneStr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					phonePopWin = new PhonePopWin.Builder(mContext,
							new PhonePopWin.OnPhoneListener() {

								@Override
								public void onPhoneCompleted(String phone) {
									// The number passed in is ignored; onCallPhone dials the phone
									// field from the last response.
									onCallPhone();
								}

							}).textCancle("取消").textNumber("联系电话").build();
					phonePopWin.showPopWin(getActivity());
					phonePopWin.setOutsideTouchable(true);
					phonePopWin.setFocusable(true);
				}
			});
		}
	}

	private void onCallPhone(){
		// ACTION_CALL dials directly rather than opening the dialer, which Android gates behind
		// the CALL_PHONE permission. The intent is built before the dialog, and the call starts
		// only when the user confirms.
		final Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		MyHelp.showCallDialog(mContext, new CallDialogListener() {
			@Override
			public void callListener() {
				mContext.startActivity(intent);
			}
		});
	}

}
