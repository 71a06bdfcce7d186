/*
 * Shows a service worker's profile page. On each resume, and whenever the page becomes visible, it
 * requests seller info with the stored sid and login phone, parses the reply's "data" field with
 * Gson into selleriInfoBean, and fills in the photo, name, version, recommendation tip,
 * order-taking label and wallet figures. Every tap goes through one click listener, which opens
 * plugin activities through RePlugin or component intents, logs out, switches identity or toggles
 * order-taking. The order-taking label comes from the "signstate" preference together with the
 * IUserInfoProvider work condition, where 2 shows as taking orders and 1 as paused. A single
 * lazily created CustomAlertDialog is reconfigured for each prompt.
 */
package com.ralsario.baomu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ralsario.baomu.R;
import com.ralsario.baomu.bean.ResServiceInfoBean;
import com.ralsario.baomu.bean.SellerMenuInfoBean;
import com.ralsario.baomu.bean.SelleriInfoBean;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.db.NoticeDataBase;
import com.ralsario.baomu.helper.RalsarioLogoProgressBar;
import com.ralsario.baomu.helper.UI_Helper;
import com.ralsario.baomu.interfaceclass.SucceedListener;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.BlockerTipUtil;
import com.ralsario.baomu.utils.MyHelp;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.baomu.views.RoundImageView;
import com.ralsario.baomu.views.UserPermissionShowView;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.c;

import ralsario.customalertdialog.CustomAlertDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment {

	/**
	 * Shared prompt, created on first use by the click handlers; each use overwrites its title,
	 * message and buttons, and every reload in onResume or setUserVisibleHint dismisses it.
	 */
	private CustomAlertDialog mdialog;
	/**
	 * Only read in the shown code, so it stays true and onResume reloads on every resume.
	 */
	private boolean flag = true; // 标记是否使用onresume

	private Context mContext; // 上下文
	private ResServiceInfoBean mSwitchInfo; // 切换身份相关信息
	private BaseFragment baseFragment;
	IUserInfoProvider userInfoPovider;
	private LoginDataBase loginDataBase;
	private NoticeDataBase noticeDataBase;
	private Context hostContext;
	/**
	 * Filled from the latest successful seller info reply; the wallet, post and collect clicks
	 * test their entry for null, so taps before the first load do nothing.
	 */
	private SellerMenuInfoBean mCommandInfo, mWalletInfo, mMyPostInfo, mMyCollectInfo;
	private View rootView;
	private TextView mVersionName, name, orderstate, enableIncomeText, enableIncomeValue, allIncomeText,
			allIncomeValue, tuichu, mCommandTip;
	private RelativeLayout message, stateinfo, mMyPost, mMyCollect;
	private IMyMethodProvider myMethodProvider;
	private int nannyWorkCondition = 0;// 保姆的接单状态

	private RoundImageView photo;
	private View loadData;
	private RalsarioLogoProgressBar ralsarioLogoProgressBar;
	private UserPermissionShowView mUserView, mfeedbackView, mQuestionView, mCommandView,
			mSignInfoView, mUserWalletView;
	/**
	 * Latest parsed reply: replaced by getData and by the refetch in setJieDan, and marked valid 0
	 * by setBuJieDan.
	 */
	private SelleriInfoBean selleriInfoBean;
	private Button mCurrentIdentity, mOtherIdentity;
	private View userWallet;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with c.a, and mContext also holds c.a for resources and UserUtil;
		// hostContext, the host activity, serves preferences, dialogs and activity launches.
		rootView = LayoutInflater.from(c.a).inflate(R.layout.fragement_userinfo, container, false);
		mContext = c.a;
		hostContext = getActivity();
		baseFragment = this;
		loginDataBase = LoginDataBase.getInstance();
		noticeDataBase = NoticeDataBase.getInstance();
		// replugin ,使用接口的方式调用app自有包的方法，做登录准备
		myMethodProvider = (IMyMethodProvider) ProviderHelper.instance().getProvider(IMyMethodProvider.class);
		// replugin，获取用户信息及接单状态的接口
		userInfoPovider = (IUserInfoProvider) ProviderHelper.instance().getProvider(IUserInfoProvider.class);
		nannyWorkCondition = userInfoPovider.getNannyWorkCondition();
		// initView must run before initListener, because the listeners attach to the views that
		// initView finds.
		initView();
		initListener();
		return rootView;
	}

	// 获取控件
	private void initView() {
		// Failure overlay: UI_Helper sets its text and shows it with a retry click handler.
		loadData = rootView.findViewById(R.id.load_view);
		photo = (RoundImageView) rootView.findViewById(R.id.user_photo);
		name = (TextView) rootView.findViewById(R.id.user_name);
		mVersionName = (TextView) rootView.findViewById(R.id.tv_version);
		mUserView = (UserPermissionShowView) rootView.findViewById(R.id.come_user);
		mfeedbackView = (UserPermissionShowView) rootView.findViewById(R.id.feedback);
		mQuestionView = (UserPermissionShowView) rootView.findViewById(R.id.question);
		mCommandView = (UserPermissionShowView) rootView.findViewById(R.id.command_reward);
		message = (RelativeLayout) rootView.findViewById(R.id.message);
		tuichu = (TextView) rootView.findViewById(R.id.backusername);
		mSignInfoView = (UserPermissionShowView) rootView.findViewById(R.id.user_sign_info);
		stateinfo = (RelativeLayout) rootView.findViewById(R.id.user_state_info);
		orderstate = (TextView) rootView.findViewById(R.id.setorder_state);
		mUserWalletView = (UserPermissionShowView) rootView.findViewById(R.id.user_wallet_view);
		userWallet = rootView.findViewById(R.id.user_wallet);
		// These four text views are looked up inside userWallet rather than rootView.
		allIncomeText = (TextView) userWallet.findViewById(R.id.all_income_text);
		enableIncomeText = (TextView) userWallet.findViewById(R.id.enable_income_text);
		allIncomeValue = (TextView) userWallet.findViewById(R.id.all_income_value);
		enableIncomeValue = (TextView) userWallet.findViewById(R.id.enable_income_value);
		mMyPost = (RelativeLayout) rootView.findViewById(R.id.my_post);
		mMyCollect = (RelativeLayout) rootView.findViewById(R.id.my_collect);

		mCurrentIdentity = (Button) rootView.findViewById(R.id.btn_current_identity);
		mOtherIdentity = (Button) rootView.findViewById(R.id.btn_other_identity);

		ralsarioLogoProgressBar = (RalsarioLogoProgressBar) rootView.findViewById(R.id.pb);
		// Default failure text; getData replaces it for the null-bean and no-reply cases.
		UI_Helper.changeFailText(loadData, "获取信息失败,可点击图片刷新");
		mCommandTip = (TextView) rootView.findViewById(R.id.command_tip);
	}

	/**
	 * Every click target shares myListener, which dispatches on the view id, so a new target needs
	 * both a registration here and a case in that switch.
	 */
	private void initListener() {
		// 来自用户
		mUserView.setOnClickListener(myListener);
		// 问题反馈
		mfeedbackView.setOnClickListener(myListener);
		// 常见问答
		mQuestionView.setOnClickListener(myListener);
		// 推荐有奖
		mCommandView.setOnClickListener(myListener);
		tuichu.setOnClickListener(myListener);
		message.setOnClickListener(myListener);
		mSignInfoView.setOnClickListener(myListener);
		orderstate.setOnClickListener(myListener);
		// 个人钱包
		mUserWalletView.setOnClickListener(myListener);

		mMyPost.setOnClickListener(myListener);
		mMyCollect.setOnClickListener(myListener);

		mOtherIdentity.setOnClickListener(myListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The provider's identity is stored as "signstate" before rePageMethod, so showData,
		// resetUserCondition and the order-state click all read the fresh value; any open prompt
		// is then closed.
		if (flag) {
			// 设置后台返回的signstate
			PreferenceUtil.WriteInt(hostContext, "signstate", userInfoPovider.getIdentity());
			rePageMethod();
			if (mdialog != null) {
				mdialog.dismiss();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager adapter calls this before onCreateView; onResume loads the page then.
		if (rootView == null) {
			return;
		}

		// Becoming visible repeats the resume reload and also refreshes the order label right away
		// from the stored preference and provider, before the reply arrives; showData applies the
		// same mapping again afterwards.
		if (isVisibleToUser) {
			PreferenceUtil.WriteInt(hostContext, "signstate", userInfoPovider.getIdentity());
			rePageMethod();
			if (mdialog != null) {
				mdialog.dismiss();
			}

			// 页面刷新时，展示保姆的接单情况
			resetUserCondition();

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Sets the order label without any network call. For example, signstate 1 with condition 2
	 * shows "正在接单", signstate 1 with condition 1 shows "暂不接单", and any other signstate shows
	 * "正在接单" without changing the colour.
	 */
	private void resetUserCondition() {
		if (PreferenceUtil.getInt(hostContext, "signstate") == 1) {// 用于立即签到的时候，标记是否已经签到
			if (userInfoPovider.getNannyWorkCondition() == 2) {
				orderstate.setText("正在接单");
				orderstate.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
			} else {
				orderstate.setText("暂不接单");
				orderstate.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
			}
		} else {
			orderstate.setText("正在接单");
		}
	}

	/**
	 * Starts the logo animation and fetches the data. The 10-second delayed post hides the bar
	 * whether or not a reply has come, so a slow or failed request does not leave it running.
	 */
	private void rePageMethod() {
		ralsarioLogoProgressBar.postDelayed(new Runnable() {

			@Override
			public void run() {
				ralsarioLogoProgressBar.setVisibility(View.GONE);
			}
		}, 10000);

		ralsarioLogoProgressBar.startInitAnimation(800);
		getData();
	}

	/**
	 * Retry path from the failure overlay. It makes the bar visible again, because a success or
	 * the 10-second timeout may have hidden it, and hides the overlay only when the network is up;
	 * unlike rePageMethod it posts no timeout.
	 */
	private void reLoad() {
		ralsarioLogoProgressBar.setVisibility(View.VISIBLE);
		if (MyHelp.isNetworkAvailable(mContext)) {
			loadData.setVisibility(View.GONE);
		}

		ralsarioLogoProgressBar.startInitAnimation(800);
		getData();
	}

	/**
	 * Sends the sid and login phone. With a reply of code 0, the raw body is parsed as JSON and
	 * its "data" string is turned into SelleriInfoBean by Gson. A null bean or a JSONException
	 * shows the retry overlay, a null reply shows a network hint with retry, and any other code
	 * only shows the server message as a toast.
	 */
	private void getData() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", Long.toString(UserUtil.getSID(mContext)));
		hashmap.put("mobile", UserUtil.getLoginPhone(mContext));
		NetworkProxy.getInstance().getProxy(hostContext, hashmap, "https://nanny-service.example/api/sys/sellerinfo", new SelleriInfoBean(),
				new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean retValue) {
						if (retValue != null&&retValue.getCode() == 0) {
							try {
								JSONObject job = new JSONObject(retValue.getsHttpResult());
								Type type = new TypeToken<SelleriInfoBean>() {
								}.getType();
								selleriInfoBean = new Gson().fromJson(job.getString("data"), type);
								if (selleriInfoBean != null) {
									loadData.setVisibility(View.GONE);
									// On success the loaded animation plays and the bar is hidden
									// 1.5 s later; the sub-objects are cached before showData,
									// which reads mCommandInfo and mWalletInfo.
									ralsarioLogoProgressBar.startLoadedAnimation(100);
									ralsarioLogoProgressBar.postDelayed(new Runnable() {

										@Override
										public void run() {
											ralsarioLogoProgressBar.setVisibility(View.GONE);
										}
									}, 1500);

									mCommandInfo = selleriInfoBean.getRecommendInfo();
									mWalletInfo = selleriInfoBean.getWalletInfo();
									mMyPostInfo = selleriInfoBean.getMyForumPosts();
									mMyCollectInfo = selleriInfoBean.getMyCollect();
									mSwitchInfo = selleriInfoBean.getChangeSellerMenuInfo();
									showData();
								} else {
									UI_Helper.changeFailText(loadData, "获取数据失败，请点击图片刷新");
                                    UI_Helper. showFaild(loadData, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											reLoad();
											// Only this null-bean retry also paints the bar
											// background white.
											ralsarioLogoProgressBar.setBackgroundColor(Color.parseColor("#ffffff"));
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
								UI_Helper.showFaild(loadData, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										reLoad();
									}
								});
							}
							// Runs after any code-0 reply, whether or not parsing succeeded. For
							// vCode 1, 2 or 3 the reply's message and data go to BlockerTipUtil,
							// and its success callback reloads through onResume.
							if(retValue.getvCode()==1||retValue.getvCode()==2
									||retValue.getvCode()==3){
								BlockerTipUtil.getInstance().blockerTip(hostContext, retValue.getvCode(), retValue.getvCodeMsg(), retValue.getvData(), new SucceedListener() {
									@Override
									public void succeed() {
										onResume();
									}
								});
							}
						} else if (retValue == null) {
							UI_Helper.changeFailText(loadData, "请检查你的网络连接");
                            UI_Helper. showFaild(loadData,new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									reLoad();
								}
							});
						} else {
							// A non-zero code gives no overlay and no retry, only the server's
							// message.
							Toast.makeText(hostContext, retValue.getCodeMsg(), Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Expects getData to have set selleriInfoBean, mCommandInfo and mWalletInfo, because their
	 * getters are called directly. The two URLs are written to static APPConfig fields, which the
	 * feedback and FAQ clicks read when they build their intents.
	 */
	private void showData() {
		// 设置常见问题和意见反馈的url
		APPConfig.URLS.QUESTION = selleriInfoBean.getCommonProblemUrl();
		APPConfig.URLS.SUGGESTIONFEEDBACK = selleriInfoBean.getQuestionProblemUrl();
		// Picasso loads the photo URL, and fit() scales it to the image view's bounds; no callback
		// is passed.
		RequestCreator request = Picasso.with(mContext).load(selleriInfoBean.getPic());
		request.fit();
		request.into(photo, null);
		name.setText(selleriInfoBean.getName());
		mVersionName.setText(getVersion());
		mCommandTip.setText(mCommandInfo.getTip());

		// Same mapping as resetUserCondition, applied again once fresh data has arrived.
		if (PreferenceUtil.getInt(hostContext, "signstate") == 1) {
			// 用于立即签到的时候，标记是否已经签到
			if (userInfoPovider.getNannyWorkCondition() == 2) {
				orderstate.setText("正在接单");
				orderstate.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
			} else {
				orderstate.setText("暂不接单");
				orderstate.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
			}
		} else {
			orderstate.setText("正在接单");
		}

		// 钱包数值赋值
		allIncomeText.setText(mWalletInfo.getTitle());
		// The title and tip pair fill the all-income views, and title2 and tip2 fill the
		// enable-income views.
		enableIncomeText.setText(mWalletInfo.getTitle2());
		allIncomeValue.setText(mWalletInfo.getTip());
		enableIncomeValue.setText(mWalletInfo.getTip2());

	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// If the fragment is detached or the package lookup throws, only this prefix is returned;
		// otherwise the versionName is appended to it.
		String version = "版本号：";
		try {
			if (getActivity() != null) {
				version += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
						0).versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * On press, tints the touched view's background with the bujiedan colour and turns the tuichu
	 * text white; release or cancel clears the tint and restores the text colour. Returning false
	 * leaves the event for the click handling.
	 */
	View.OnTouchListener myTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
            // 当点退出的时候实现点击效果
			case MotionEvent.ACTION_DOWN:
					v.getBackground().setColorFilter(mContext.getResources().getColor(R.color.bujiedan),
							PorterDuff.Mode.SRC_ATOP);
					tuichu.setTextColor(c.a.getResources().getColor(R.color.white));
				break;
			case MotionEvent.ACTION_UP:
				v.getBackground().clearColorFilter();
				tuichu.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
				break;
			case MotionEvent.ACTION_CANCEL:
				v.getBackground().clearColorFilter();
				tuichu.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
				break;

			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Dispatches on the clicked view's id. Entries that depend on server data check their cached
	 * object first, while feedback, FAQ and sign-info build their intents without any check.
	 */
	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 消息
			case R.id.message:

				RePlugin.startActivity(hostContext, RePlugin.createIntent("baomu", "com.ralsario.baomu.activity.NewsActivity"));
				break;

			// On confirm, the sid is read, the login record for that sid and the notice data are
			// deleted, and then the provider's login flow runs.
			case R.id.backusername: //退出
				if (null == mdialog) {
					mdialog = new CustomAlertDialog(hostContext, (byte) 0);
				}
				mdialog.setTitle("提示");

				mdialog.setMessage("退出当前账号？");
				mdialog.setCancelButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mdialog.dismiss();
					}
				});

				mdialog.setOkButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mdialog.dismiss();
						long sid = UserUtil.getSID(mContext);
						loginDataBase.delete(sid, mContext);
						noticeDataBase.delete(mContext);
						// 调用app有自写包中的登录方法
						myMethodProvider.setIntentLogin();
					}
				});
				mdialog.show();
				break;

			// Starts only after a load has succeeded; the bean travels as a Parcelable with flag
			// 0, while command_reward sends the same activity the bean with flag 1.
			case R.id.come_user:
				if (selleriInfoBean != null) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.UserInfoH5Activity"));
					Bundle bundle = new Bundle();
					bundle.putParcelable("userInfo", selleriInfoBean);
					bundle.putInt("flag", 0);
					intent.putExtras(bundle);
					mUserView.setIntent(intent, hostContext);
				}
				break;

			case R.id.feedback: // 问题反馈
				// The URL comes from the static field that showData set; the intent is handed to
				// the view's setIntent together with hostContext.
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.H5Activity"));
				Bundle bundle = new Bundle();
				bundle.putString("url", APPConfig.URLS.SUGGESTIONFEEDBACK);
				bundle.putString("title", "意见反馈");
				intent.putExtras(bundle);
				mfeedbackView.setIntent(intent, hostContext);
				break;

			case R.id.question: // 常见问题
				intent = new Intent();
				intent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.H5Activity"));
				Bundle bundle1 = new Bundle();
				bundle1.putString("url", APPConfig.URLS.QUESTION);
				bundle1.putString("title", "常见问题解答");
				intent.putExtras(bundle1);
				mQuestionView.setIntent(intent, hostContext);
				break;

			case R.id.command_reward: // 推荐有奖

				// Needs both the bean and the recommendation info; its enable flag and alert
				// message are passed to setIntent along with the intent.
				if (selleriInfoBean != null && mCommandInfo != null) {
					Intent intent1 = new Intent();
					intent1.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.UserInfoH5Activity"));
					Bundle bundle2 = new Bundle();
					bundle2.putInt("flag", 1);
					bundle2.putParcelable("userInfo", selleriInfoBean);
					intent1.putExtras(bundle2);
					mUserView.setIntent(intent1, mCommandInfo.getEnable(), mCommandInfo.getAlertMsg(), hostContext);
				}
				break;

			case R.id.user_sign_info: // 签到记录
				Intent signInfoIntent = new Intent();
				signInfoIntent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.SignInfoActivity"));
				mSignInfoView.setIntent(signInfoIntent, hostContext);
				break;

			case R.id.setorder_state: // 接单状态
				// 根据该值进行判断，若是已经签到，那么可以操作接单/不接单的状态，否则，不能够操作该状态
				if (PreferenceUtil.getInt(hostContext, "signstate") == 1) {
					// 用于立即签到的时候，标记是否已经签到
					if (null == mdialog) {
						mdialog = new CustomAlertDialog(hostContext, (byte) 0);
					}

					// Condition 1 means paused, so this prompt offers setJieDan; any other value
					// is treated as taking orders and offers setBuJieDan. In both prompts the OK
					// button only dismisses, and the cancel-side button performs the switch.
					if (userInfoPovider.getNannyWorkCondition() == 1) {
						mdialog.setTitle("提示");
						mdialog.setCancelable(false);
						mdialog.setTitleVisible(true);
						mdialog.setMessage("您现在是暂不接单状态，是否确认切换您的状态？");
						mdialog.setOkButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mdialog.dismiss();
							}
						});

						mdialog.setCancelButton("正在接单", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mdialog.dismiss();
								setJieDan();
							}
						});

						mdialog.show();
					} else {
						mdialog.setTitle("提示");
						mdialog.setCancelable(false);
						mdialog.setMessage("您现在是正在接单状态，更改为“暂不接单”状态将无法接单，是否继续切换状态？");
						mdialog.setMessageColor(c.a.getResources().getColor(R.color.bujiedan));
						mdialog.setOkButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mdialog.dismiss();
							}
						});

						mdialog.setCancelButton("确认切换", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mdialog.dismiss();
								setBuJieDan();
							}
						});
						mdialog.show();
					}

				} else {
					// Without sign-in the state can't be changed; only the no-sign dialog appears.
					MyHelp.showNosignDialog(hostContext);
				}
				break;

			case R.id.user_wallet_view: // 个人钱包
				// Needs both the network and a loaded mWalletInfo; the wallet URL from the reply
				// is passed as the "url" extra.
				if (MyHelp.isNetworkAvailable(mContext)) {
					if (null != mWalletInfo) {
						Intent walletIntent = new Intent();
						walletIntent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.NurseWalletActivity"));
						walletIntent.putExtra("url", mWalletInfo.getUrl());
						mUserWalletView.setIntent(walletIntent, hostContext);
					}
				} else {
					MyHelp.ShowAlertMsg(mContext, c.a.getResources().getString(R.string.no_network));
				}
				break;

			case R.id.my_post: // 我的帖子
				if (null != mMyPostInfo) {
					Intent myPostIntent = new Intent();
					myPostIntent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.H5Activity"));
					myPostIntent.putExtra("url", mMyPostInfo.getUrl());
					myPostIntent.putExtra("title", "我的帖子");
					// Post and collect start through RePlugin.startActivity directly instead of a
					// view's setIntent.
					RePlugin.startActivity(hostContext, myPostIntent);
				}
				break;

			case R.id.my_collect: // 我的收藏
				if (null != mMyCollectInfo) {
					Intent myCollectIntent = new Intent();
					myCollectIntent.setComponent(new ComponentName("baomu", "com.ralsario.baomu.activity.H5Activity"));
					myCollectIntent.putExtra("url", mMyCollectInfo.getUrl());
					myCollectIntent.putExtra("title", "我的收藏");
					RePlugin.startActivity(hostContext, myCollectIntent);
				}
				break;
			case R.id.btn_other_identity: // 切换身份

				if (null == mdialog) {
					mdialog = new CustomAlertDialog(hostContext, (byte) 0);
				}
				mdialog.setMessage(c.a.getResources().getString(R.string.switch_identity_str));
				mdialog.setTitleVisible(false);
				mdialog.setOkButton("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm only calls the provider with the code "104".
						myMethodProvider.requestNetWork("104");
					}
				});
				mdialog.setCancelButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mdialog.dismiss();
					}
				});
				mdialog.show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置为正在接单
	 */
	private void setJieDan() {
		// Blocking progress shown until a reply decides the outcome; the reply handlers close it
		// on every path.
		final ProgressDialog progressDialog = new ProgressDialog(hostContext);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", Long.toString(UserUtil.getSID(mContext)));
		// Type "1" asks the work-condition endpoint to start taking orders.
		hashmap.put("type", "1");
		NetworkProxy.getInstance().getProxy(hostContext, hashmap, "https://nanny-service.example/api/sys/set/workcondition", new Object(),
				new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean retValue) {
						if (retValue != null) {
							// On code 0 a second seller info request is sent and the provider
							// condition is set to 2 right after it is issued; the progress dialog
							// stays open until that second reply arrives.
							if (retValue.getCode() == 0) {
								HashMap<String, String> hashmap = new HashMap<String, String>();
								hashmap.put("sid", Long.toString(UserUtil.getSID(hostContext)));
								hashmap.put("mobile", UserUtil.getLoginPhone(hostContext));
								NetworkProxy.getInstance().getProxy(hostContext, hashmap,
										"https://nanny-service.example/api/sys/sellerinfo", new Object(), new OnSuccessListener() {

											@Override
											public void onSuccess(CommonBean retValue) {
												if (retValue != null) {
													progressDialog.dismiss();
													try {
														JSONObject job = new JSONObject(retValue.getsHttpResult());
														Type type = new TypeToken<SelleriInfoBean>() {
														}.getType();
														// The refetched bean replaces selleriInfoBean, but
														// the menu sub-objects cached by getData are not
														// refreshed here.
														selleriInfoBean = new Gson().fromJson(job.getString("data"),
																type);
														SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
																"yyyy-MM-dd HH:mm", Locale.getDefault());
														// The label changes only when the refetched body
														// parses; the colour is left as it was.
														orderstate.setText("正在接单");
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													progressDialog.dismiss();
													Toast.makeText(hostContext, "请检查您的网络连接重新尝试...",
															Toast.LENGTH_SHORT).show();
												}
											}
										});
								userInfoPovider.setNannyWorkCondition(2);
							} else if(retValue.getCode() ==2){
								progressDialog.dismiss();
								mdialog.setMessage("系统已经给您派单了哦，不可以再接其他订单啦！专心服务，保证服务质量是我们的宗旨哟！");
								mdialog.setSingleButton("我知道了", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mdialog.dismiss();
									}
								});
								mdialog.show();
							}else {
								progressDialog.dismiss();
								Toast.makeText(hostContext, retValue.getCodeMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {
							progressDialog.dismiss();
							Toast.makeText(hostContext, "请检查您的网络连接重新尝试...", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 设置为暂不接单
	 */
	private void setBuJieDan() {
		// 对话框
		final ProgressDialog progressDialog = new ProgressDialog(hostContext);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Type "0" asks the same endpoint to pause order-taking; unlike setJieDan, no refetch
		// follows.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("sid", Long.toString(UserUtil.getSID(hostContext)));
		hashmap.put("type", "0");
		NetworkProxy.getInstance().getProxy(hostContext, hashmap, "https://nanny-service.example/api/sys/set/workcondition", new Object(),
				new OnSuccessListener() {

					@Override
					public void onSuccess(CommonBean retValue) {
						// Dismissed first, so every outcome, whether success, error code or null
						// reply, closes the progress dialog.
						progressDialog.dismiss();
						if (retValue != null) {
							// Only code 0 changes local state: the cached bean is marked valid 0,
							// the label and colour show paused, and the provider condition becomes
							// 1, so the next order-state click offers setJieDan.
							if (retValue.getCode() == 0) {
								if (selleriInfoBean != null) {
									selleriInfoBean.setValid(0);
								}
								orderstate.setText("暂不接单");
								orderstate.setTextColor(mContext.getResources().getColor(R.color.bujiedan));
								userInfoPovider.setNannyWorkCondition(1);
							} else {
								Toast.makeText(mContext, retValue.getCodeMsg(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "请检查您的网络连接重新尝试...", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
