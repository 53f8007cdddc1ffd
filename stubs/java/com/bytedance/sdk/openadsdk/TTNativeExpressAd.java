// Stand-in for the CSJ (pangle) ad SDK: an express ad; never handed out, since no load fills.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Declares the calls of an express ad and the listener types that its render, show and click
 * events go to.
 */
public interface TTNativeExpressAd {

    void render();

    int getInteractionType();

    List<FilterWord> getFilterWords();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
