/*
 * Loads one mediated banner ad through LGAdManager's mediation service and shows it in a
 * full-screen RelativeLayout overlay. init must run first: it casts the context to Activity, adds
 * the container to the activity and records the screen's pixel size for later placement.
 * loadFeedAd stores the code id and requests one ad, and a successful load sets bannerAd, which
 * isReady reports. showAd sets interaction callbacks that only log. On the UI thread it then
 * places the container from OhayooAdsMgr.uiFeedAdMap for the window type and shows the ad. hideAd
 * empties and hides the container, drops the ad and requests a new one with the stored id.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

public class NativeBanner implements INativeAd {
	private String codeId = "";
	private static String TAG = "dogz.log";
	private Context mContext;
	private LGMediationAdBannerAd bannerAd;
	private int widthPixels;
	private int heightPixels;
	final int BANNER_WIDTH = 600;
	final int BANNER_HEIGHT = 500;
	private RelativeLayout adContainer;

	@Override
	public void init(Context mContext) {
		this.mContext = mContext;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		adContainer = new RelativeLayout(mContext);
		((Activity) this.mContext).addContentView(adContainer, layoutParams);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
	}

	@Override
	public void loadFeedAd(String codeId) {
		// A null or empty id returns at once and leaves the stored codeId unchanged, so a later
		// hideAd reloads with the previous id.
		if (codeId == null || codeId.isEmpty()) return;
		Log.d(TAG, "加载banner ......");

		this.codeId = codeId;

		LGMediationAdNativeBannerAdDTO dto = new LGMediationAdNativeBannerAdDTO();
		dto.context = mContext;
		dto.codeID = codeId;
		dto.requestAdCount = 1;
		// BANNER_WIDTH and BANNER_HEIGHT are also used to centre the banner.
		dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(BANNER_WIDTH, BANNER_HEIGHT);

		LGMediationAdService mediationAdService = LGAdManager.getMediationAdService();
		mediationAdService.loadBannerAd((Activity) mContext , dto, new LGMediationAdService.MediationBannerAdListener() {
			@Override
			public void onBannerAdLoad(LGMediationAdBannerAd ad) {
				// bannerAd stays null until this callback fires, so until then isReady is false
				// and showAd does nothing. On error it stays as it was.
				bannerAd = ad;
				Log.d(TAG, "加载banner成功");
			}

			@Override
			public void onError(int code, String message) {
				Log.d(TAG, "banner code:"+code+", message=" + message);
			}
		});
	}

	@Override
	public boolean isReady() {
		return bannerAd != null;
	}

	@Override
	public void showAd(int windowType) {
		if (bannerAd == null) {
			return;
		}
		bannerAd.setInteractionCallback(new LGMediationAdBannerAd.InteractionCallback(){
			@Override
			public void onAdOpened() {
				Log.d(TAG, "banner onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "banner onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.d(TAG, "banner onAdClosed");
			}

			@Override
			public void onAdClicked() {
				Log.d(TAG, "banner onAdClicked");
			}

			@Override
			public void onAdShow() {
				Log.d(TAG, "banner onAdShow");
			}
		});

		_show(windowType);
	}

	@Override
	public void hideAd() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_hide();
				// release and load again
				if (bannerAd != null) {
					// Clearing bannerAd before the reload makes a queued _show runnable find null
					// and do nothing. If no id was ever stored, loadFeedAd returns at its empty
					// check.
					bannerAd = null;
				}
				loadFeedAd(codeId);
			}
		});
	}

	private void _hide() {
		adContainer.removeAllViews();
		adContainer.setVisibility(View.INVISIBLE);
	}

	private void _adjustAdView(int windowType) {
		Log.d(TAG, "_adjustAdView");
		// Scale factors against a 720x1280 design. At 1080x1920 both are 1.5, so
		// settedToDiffScreenRatioW stays 1. At 1440x1920 radioW is 2 and radioH is 1.5, so it
		// becomes about 1.333 and stretches posY on wider screens.
		float radioW = widthPixels*1.0f / 720;
		float radioH = heightPixels*1.0f / 1280;
		float settedToDiffScreenRatioW = 1.0f;
		if (radioH < radioW) {
			settedToDiffScreenRatioW = radioW / radioH;
		}

		/* 以当前屏幕的宽高为基础进行缩放，但屏幕分辨率不一致时，用相同缩放比会发生变形，
		 * 所以，直接取横竖屏的高宽设置的比值
		 */
		float posX = 1.0f;
		float posY;
		float viewWidth;
		float viewHeight;
		float topOffset;
		// posX and posY are divided by 10000 below, so they are fractions of screen width and
		// height in ten-thousandths. Width, height and topOffset are in 720-wide design pixels
		// scaled by radioW.
		if (OhayooAdsMgr.uiFeedAdMap.containsKey(windowType)) {
			FeedAdLayout layout = OhayooAdsMgr.uiFeedAdMap.get(windowType);
			posX = layout.posX;
			posY = layout.posY;
			viewWidth = layout.width;
			viewHeight = layout.height;
			topOffset = layout.topOffset;

			Log.d(TAG, "containsKey windowType");
		} else {
			// With no layout for the type, every value is 1. At 1080x1920 this gives marginX 0.108
			// and a 1x1 container, since (int)(1*1.5) is 1.
			topOffset = 1.0f;
			posY = 1.0f;
			viewWidth = 1.0f;
			viewHeight = 1.0f;
		}

		float marginX = widthPixels*posX/10000;  // 左上的坐标
		// Example at 1080x1920 with posY 5000 and topOffset 40: 1920*1*5000/10000 + 40*1.5 = 960 +
		// 60 = 1020.
		float marginY = heightPixels*settedToDiffScreenRatioW*posY/10000+topOffset*radioW;

		int cusViewWidth = (int)(viewWidth*radioW);  // 广告宽度
		int cusViewHeight = (int)(radioW*viewHeight);  // 广告高度

		Log.d(TAG, "widthPixels=" + widthPixels +",heightPixels="+heightPixels);
		Log.d(TAG, "marginX=" + marginX + ",marginY="+marginY+",cusViewWidth="+cusViewWidth +",cusViewHeight="+cusViewHeight);
		// When the scaled width exceeds the 600 banner width, the container is shifted by half the
		// excess. A layout width of 500 at radioW 1.5 gives 750, so X moves by 75. Only the width
		// is compared, so the Y shift is negative when cusViewHeight is below 500.
		if (cusViewWidth > BANNER_WIDTH) {
			adContainer.setX( marginX+(cusViewWidth-BANNER_WIDTH)/2 );
			adContainer.setY( marginY+(cusViewHeight-BANNER_HEIGHT)/2 );
		}else{
			adContainer.setX( marginX );
			adContainer.setY( marginY );
		}
		Utils.inst().setViewSize(adContainer, cusViewWidth, cusViewHeight);

		((Activity)mContext).getWindow().getDecorView().requestLayout();
	}

	private void _show(int windowType) {
		if (bannerAd != null) {
			Log.d(TAG, "banner show");
			((Activity) mContext).runOnUiThread(new Runnable() {
				// Layout, visibility and show all run on the UI thread. bannerAd is read again
				// here, when the runnable executes: a hide that ran first leaves it null, and the
				// show waits for the reload.
				@Override
				public void run() {
					if (bannerAd == null) return;
					_adjustAdView(windowType);
					adContainer.setVisibility(View.VISIBLE);
					bannerAd.show(adContainer);
				}
			});
		}
	}

}
