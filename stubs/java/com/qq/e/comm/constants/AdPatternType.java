// Stand-in for the Tencent GDT ads SDK: the kinds of ad content.
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
