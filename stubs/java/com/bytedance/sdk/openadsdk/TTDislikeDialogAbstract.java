// Stand-in for the CSJ (pangle) ad SDK: base class of an app's own "don't like this ad" dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
