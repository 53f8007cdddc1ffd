// Stand-in for the Tencent GDT ads SDK: the size asked of a native express ad (-1 full width, -2 auto height).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
