// Stand-in for the CSJ (pangle) ad SDK: one reason offered in the "don't like this ad" dialog.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private String mName;

    public FilterWord(String id, String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
