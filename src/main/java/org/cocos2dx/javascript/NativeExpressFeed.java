package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Loads one express feed ad through TTAdSdk's TTAdNative and shows its view in a full-screen
 * RelativeLayout overlay added at init. init must run first: it records the screen size and
 * creates the TTAdNative that loadFeedAd uses. loadFeedAd skips an empty id, an ad already held,
 * or a load in flight. A successful load keeps the first ad, binds listeners that only log, and
 * renders it. showAd places the ad view on the UI thread at a position and size chosen by window
 * type from OhayooAdsMgr fields. hideAd hides the container, destroys the ad and loads again with
 * the stored id.
 */
public class NativeExpressFeed implements INativeAd {
	public static final String TAG = "dogz.log";

	/**
	 * Only NORMAL_FAIL and CHALLENGE_FAIL change placement. Any other value, including
	 * WIN_TYPE_NORMAL_SUCC, uses the success position and size.
	 */
	final int WIN_TYPE_NORMAL_FAIL = 0;
	final int WIN_TYPE_NORMAL_SUCC = 1;
	final int WIN_TYPE_CHALLENGE_FAIL = 2;

	private TTNativeExpressAd mNativeExpressAd;
	private int widthPixels, heightPixels;
	private Context mContext;
	private RelativeLayout adContainer;
	private TTAdNative mTTAdNative;
	/**
	 * Blocks overlapping requests. It is set when a load starts and cleared by onError, by a load
	 * that returns ads, or by the 5-second timer.
	 */
	private boolean isLoading = false;
	private String codeId = "";

	@Override
	public void init(Context context) {
		this.mContext = context;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		adContainer = new RelativeLayout(context);
		((Activity) mContext).addContentView(adContainer, layoutParams);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
	}

	@Override
	public void showAd(int windowType) {
		if (mNativeExpressAd == null) {
			Log.d(TAG, "loadedAd is null");
			return;
		}

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_show(windowType);
			}
		});
	}

	private void _hide() {
		adContainer.removeAllViews();
		adContainer.setVisibility(View.INVISIBLE);
	}

	private void _show(int windowType) {
		// Checked again here because a hideAd queued before this runnable may already have cleared
		// the ad.
		if (mNativeExpressAd == null) return ;

		View adView = mNativeExpressAd.getExpressAdView();
		// The view is added on every show, so a view from an earlier show is removed first.
		adContainer.removeAllViews();
		adContainer.addView(adView);
		_adjustAdView(windowType);
		adContainer.setVisibility(View.VISIBLE);
	}

	private void _adjustAdView(int windowType) {
		Log.d(TAG, "_adjustAdView");
		float radioW;
		// 以720宽为基准的缩放比
		radioW = widthPixels*1.0f / 720;
		Log.d(TAG, "radioW=" + radioW);

		// Positions are ten-thousandths of the screen size. With widthPixels 1080 and feedSuccX
		// 2500, marginX is 270. The top safe-area inset is in 720-wide design pixels, so it is
		// scaled by radioW.
		float marginX = widthPixels*OhayooAdsMgr.feedSuccX/10000.0f;
		float marginY = heightPixels*OhayooAdsMgr.feedSuccY/10000.0f+OhayooAdsMgr.safeAreaTop*radioW;

		if (windowType == WIN_TYPE_NORMAL_FAIL) {
			marginX = widthPixels*OhayooAdsMgr.feedFailX/10000.0f;
			marginY = heightPixels*OhayooAdsMgr.feedFailY/10000.0f+OhayooAdsMgr.safeAreaTop*radioW;
		}else if(windowType == WIN_TYPE_CHALLENGE_FAIL) {
			marginX = widthPixels*OhayooAdsMgr.challengeFeedX/10000.0f;
			marginY = heightPixels*OhayooAdsMgr.challengeFeedY/10000.0f+OhayooAdsMgr.challengeSafeAreaTop*radioW;
		}

		// Sizes are in 720-wide design pixels: 500x386 for success, 500x372 for normal fail and
		// 634x358 for challenge fail. At 1080 width (radioW 1.5) success becomes 750x579.
		int cusViewWidth=(int)(500 * radioW);
		int cusViewHeight=(int)(386 * radioW);
		if (windowType == WIN_TYPE_NORMAL_FAIL) {
			cusViewHeight=(int)(372 * radioW);
		}else if(windowType == WIN_TYPE_CHALLENGE_FAIL) {
			cusViewWidth=(int)(634 * radioW);
			cusViewHeight=(int)(358 * radioW);
		}

		Log.d(TAG, "marginX=" + marginX + ",marginY="+marginY+",cusViewWidth="+cusViewWidth);
		adContainer.setX( marginX );
		adContainer.setY( marginY );
		// The container was added with layout params at init, so getLayoutParams() is non-null
		// here.
		adContainer.getLayoutParams().height = cusViewHeight;
		adContainer.getLayoutParams().width = cusViewWidth;
		adContainer.requestLayout();
		((Activity)mContext).getWindow().getDecorView().requestLayout();
	}

	@Override
	public void hideAd() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_hide();
				// destroy and load
				if (mNativeExpressAd != null) {
					mNativeExpressAd.destroy();
					// Nulling the field lets the held-ad check in loadFeedAd pass, so the reload
					// sends a new request.
					mNativeExpressAd = null;
				}
				loadFeedAd(codeId);
			}
		});
	}

	@Override
	public void loadFeedAd(String codeId_t) {
		Log.d(TAG, "模版信息流开始加载... codeId=" + codeId_t);
		// The id is stored before the empty check, so an empty id replaces the previous one, and a
		// later hideAd reload then stops at this check.
		codeId = codeId_t;
		if (TextUtils.isEmpty(codeId)) {
			return;
		}

		if (mNativeExpressAd != null) {
			Log.d(TAG, "广告已经加载完成");
			return;
		}

		if (isLoading) {
			Log.d(TAG, "广告正在加载中...");
			return;
		}

		isLoading = true;
		// 5秒后允许再次加载
		ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
		// The timer limits how long a load that never clears isLoading, such as an empty ad list,
		// blocks new loads: 5 seconds at most.
		timer.schedule(
						() ->
							isLoading = false,
						5, TimeUnit.SECONDS);
		// The scheduled reset still runs; the thread ends after it.
		timer.shutdown();

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId) //广告位id
				.setExpressViewAcceptedSize(350, 0)
				.setAdCount(1)  // 广告加载数量
				.build();

		mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "模版信息流load onError: " + code + message);
				isLoading = false;
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// On an empty list isLoading is not cleared here, so only the timer releases it.
				if (ads == null || ads.isEmpty()) {
					Log.d(TAG, "onNativeExpressAdLoad: ad is null!");
					return;
				}

				Log.d(TAG, "onNativeExpressAdLoad success");
				// The request asks for one ad, so only the first entry is kept.
				mNativeExpressAd = ads.get(0);
				bindRenderListener(mNativeExpressAd);

				isLoading = false;
			}
		});
	}

	@Override
	public boolean isReady() {
		return mNativeExpressAd != null;
	}

	private void bindRenderListener(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.d(TAG, "广告被点击");
			}

			@Override
			public void onAdShow(View view, int type) {
				Log.d(TAG, "广告展示");
			}

			@Override
			public void onRenderFail(View view, String message, int code) {
				Log.d(TAG, "onRenderFail: " + code + message);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Log.d(TAG, "渲染成功");
			}
		});
		// The listener is set before render() so that the render success or failure callbacks
		// reach it.
		ad.render();
	}

	/**
	 * This method is not part of INativeAd, so it must be called on this class directly. It
	 * destroys the held ad but does not clear the field, so isReady still returns true afterwards.
	 */
	public void onDestroy() {
		if (mNativeExpressAd != null) {
			mNativeExpressAd.destroy();
		}
	}

}
