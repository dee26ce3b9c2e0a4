package com.zaldevel.view.asyncimageloader;

/**
 * 异步图片加载器；图片现由 Universal Image Loader 加载，调用方只创建它
 */
public class AsyncBitmapLoader {
}
