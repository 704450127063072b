/*
 * Keeps one lazily created helper around the process-wide WallpaperManager; getInstance picks the
 * reflective LegacyWallpaperHelper when WallpaperUtils reports the wallpaper file API, otherwise
 * this base class, whose setStream sets the wallpaper without a which target.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import wallpaper2.WallpaperUtils;

// 壁纸助手
public class WallpaperHelper {
    // 单例实例
    public static WallpaperHelper instance;
    // 对象锁
    public static final Object lock = new Object();
    // 壁纸管理器
    public final WallpaperManager wallpaperManager;
    // 构造函数
    public WallpaperHelper(Context context) {
        // The application context keeps the helper from holding on to an Activity.
        wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
    }
    // 获取单例实例
    public static WallpaperHelper getInstance(Context context) {
        WallpaperHelper helper;
        // 同步对象锁
        synchronized (lock) {
            // 判断实例是否为空
            if (instance == null) {
                // 判断是否支持壁纸文件API
                if (WallpaperUtils.hasWallpaperFileApi()) {
                    // 创建LegacyWallpaperHelper实例
                    instance = new LegacyWallpaperHelper(context.getApplicationContext());
                    // 否则创建WallpaperHelper实例
                } else instance = new WallpaperHelper(context.getApplicationContext());
            }
            // The instance is read inside the lock, so concurrent first calls get the same object;
            // the context passed to later calls is ignored.
            helper = instance;
        }
        // 返回实例
        return helper;
    }
    // 设置字节流
    public void setStream(ByteArrayInputStream inputStream, int which) throws IOException {
        // 调用壁纸管理器的setStream方法设置字节流
        wallpaperManager.setStream(inputStream);
    }
}
