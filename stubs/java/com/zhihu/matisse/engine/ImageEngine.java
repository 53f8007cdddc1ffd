// Stand-in for Matisse (com.zhihu.matisse): the thumbnail loader of the picker (the system picker draws its own).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
