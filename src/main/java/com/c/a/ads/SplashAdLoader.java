/*
 * Loads a splash ad through the ad SDK's native loader and places its view into the caller's
 * container. Results are reported to the listener held by the base class. loadAd first passes its
 * arguments to the superclass, then builds an AdSlot and requests the ad with a 3000 ms timeout.
 * The SDK callbacks then either attach the view, report a failure or call notifyClose. Clicks go
 * to onAdClick, while skip, time-over, timeout, a null ad, an unusable view and caught exceptions
 * all end in notifyClose.
 */
package com.c.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.c.a.util.AdLog;

public class SplashAdLoader extends TouTiaoBaseAd{	
	/**
	 * Always false here, so every request takes the image-size branch of loadAd.
	 */
	private boolean useExpressView=false;
	public  SplashAdLoader(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	/**
	 * Swallows any exception thrown by the listener, so a failing callback does not propagate out
	 * of the SDK callbacks or out of loadAd.
	 */
	public void notifyClose() {
		try{
			if (listener != null) {
				listener.onAdClose(this);
			}
		}catch(Exception e){}
	}

	@Override
	public void loadAd(String slotId, String adId, int width, int height,
					   ViewGroup container, ViewGroup placeholder, AdBase.AdListener listener) {
		// Runs before the checks below, which read the inherited fields rather than the method
		// parameters.
		super.loadAd(slotId, adId, width,height, container, placeholder, listener);
		try {
			// A missing context, container or native loader ends the request as a close rather
			// than a failure, so the caller carries on as if the splash had been dismissed.
			if (context == null || this.container == null || this.adNative == null) {
				notifyClose();
				return;
			}
			AdSlot adSlot;
			// Both builders set the same code id and deep-link support; only the size call
			// differs.
			if (useExpressView) {
				adSlot = new AdSlot.Builder()
						.setCodeId(adId)
						.setSupportDeepLink(true)
						.setExpressViewAcceptedSize(width, height)
						.build();
			} else {
				adSlot = new AdSlot.Builder()
						.setCodeId(adId)
						.setSupportDeepLink(true)
						.setImageAcceptedSize(width, height)
						.build();
			}
			// The trailing 3000 is the load timeout in milliseconds, after which onTimeout is
			// called instead of onSplashAdLoad.
			adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
				@Override
				public void onError(int code, String message) {
					try{
						AdLog.d("TTAdSplashAd", "onError,message=" + message);
						// A load error reports onAdFailed, while a timeout reports a close. The
						// error code is neither logged nor forwarded.
						if (SplashAdLoader.this.listener != null) {
							SplashAdLoader.this.listener.onAdFailed(SplashAdLoader.this);
						}
						logEvent("ttsplash.error", message);
					}catch(Exception e){}					
				}
				
				@Override
				public void onTimeout() {
					try{
						AdLog.d("TTAdSplashAd", "onTimeout");
						notifyClose();
						logEvent("ttsplash.timeout", "");
					}catch(Exception e){}
				}

				@Override
				public void onSplashAdLoad(TTSplashAd splashAd) {
					try{
						AdLog.d("TTAdSplashAd", "开屏广告请求成功");
						if (splashAd == null) {
							notifyClose();
							return;
						}
						/**获取SplashView*/
						View view = splashAd.getSplashView();
						// The cast assumes context is an Activity. Any other context throws
						// ClassCastException, which the catch below turns into notifyClose and the
						// exception1 event.
						if (view != null && SplashAdLoader.this.container != null
								&& context != null
								&& !((Activity) context).isFinishing()) {
							/**把SplashView 添加到ViewGroup中*/
							SplashAdLoader.this.container.removeAllViews();
							SplashAdLoader.this.container.addView(view);
							if (SplashAdLoader.this.placeholder != null) {
								SplashAdLoader.this.placeholder.setVisibility(View.VISIBLE);
							}
							/**设置SplashView的交互监听器*/
							splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
										@Override
										public void onAdClicked(View view, int type) {
											AdLog.d("TTAdSplashAd", "onAdClicked");
											if (SplashAdLoader.this.listener != null) {
												SplashAdLoader.this.listener.onAdClick(SplashAdLoader.this);
											}
										}

										@Override
										public void onAdShow(View view, int type) {
											AdLog.d("TTAdSplashAd", "onAdShow");
										}

										@Override
										public void onAdSkip() {
											AdLog.d("TTAdSplashAd", "onAdSkip");
											notifyClose();
										}

										@Override
										public void onAdTimeOver() {
											AdLog.d("TTAdSplashAd", "onAdTimeOver");
											notifyClose();
										}
									});
							// app download ad
							if (splashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
								splashAd.setDownloadListener(new TTAppDownloadListener() {
									boolean downloadStarted = false;

									@Override
									public void onIdle() {
									}

									@Override
									public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
										if (!downloadStarted) {
											downloadStarted = true;
										}
									}

									@Override
									public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
									}

									@Override
									public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
									}

									@Override
									public void onDownloadFinished(long totalBytes, String fileName, String appName) {
									}

									@Override
									public void onInstalled(String fileName, String appName) {
									}
								});
							}
							// Logged as soon as the view is attached, which is before the SDK
							// calls onAdShow.
							logEvent("ttsplash.show", "");
						} else {
							notifyClose();
						}
					}catch(Exception e){
						AdLog.d("TTAdSplashAd", "Exception1");
						notifyClose();
						logEvent("ttsplash.exception1", e.getMessage());
					}
				}
			}, 3000);
		} catch (Exception e) {
			// Covers failures while building the slot or starting the request, as opposed to
			// exception1, which covers failures while handling the loaded ad.
			AdLog.d("TTAdSplashAd", "Exception2:" + e.getMessage());
			notifyClose();
			logEvent("ttsplash.exception2", e.getMessage());
		}
	}
}
