/*
 * Sets a wallpaper from a byte stream through the four-argument WallpaperManager.setStream, looked
 * up by reflection so the which flags can be passed; if the lookup or call fails, the base
 * helper's plain setStream is used instead.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// 通过反射设置指定类型壁纸的壁纸助手
public final class LegacyWallpaperHelper extends WallpaperHelper {
    // 重写父类的方法
    @Override
    public final void setStream(ByteArrayInputStream inputStream, int which) throws IOException {
        try {
            // 获取WallpaperManager类的setStream方法
            Method setStreamMethod = WallpaperManager.class.getMethod("setStream", InputStream.class, Rect.class, boolean.class, int.class);
            // 调用setStream方法，传入参数
            setStreamMethod.invoke(wallpaperManager, inputStream, null, true, which);
            // 如果方法不存在、调用出错或无法访问方法，调用父类的方法
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // InvocationTargetException also wraps an IOException from the real call, so such
            // failures retry through the base method, which ignores which.
            super.setStream(inputStream, which);
        }
    }

    // 构造函数
    public LegacyWallpaperHelper(Context context) {
        // 调用父类的构造函数
        super(context);
    }
}
