/*
 * Animates a Newton's cradle: one ball per loaded image hangs from a centred row of pivots, and a
 * 4-second curve swings the end balls while the middle ones jitter and push off their neighbours.
 * loadConfig chooses the images and sets pendulumCount and sizeScale, setSize and rebuildPendulums
 * lay out the pivots, and onDraw advances the cycle, updates angles and bounds, then draws strings
 * and rotated bitmaps. fadeProgress, moved by startFadeIn or startFadeOut from onSizeChanged, sets
 * the drawing alpha and blocks touch at 0. A tapped ball opens its original picture, and a still
 * long press sends the "pendulums" effect broadcast.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.FileProvider;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Workspace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.core.LiveEffect;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import app.effects.MultiStopInterpolator;
import app.physics.GaussianRandom;
import executor.BackgroundExecutor;

// Newton摆动效果类
public final class NewtonCradleEffect extends LiveEffect {

    // 默认图片名称
    public static final String[] DEFAULT_IMAGE_NAMES = new String[] {"internal_newton_cradle_1.png", "internal_newton_cradle_2.png", "internal_newton_cradle_3.png"};
    // 绘图上下文
    public Context context;
    // 参数对象
    public CradleParams params;
    // 随机数生成器
    public final Random random;
    // 动画曲线
    public MultiStopInterpolator singleCurve, multiCurve;
    // 画笔和矩阵
    public Paint paint;
    public Matrix matrix;
    // 比特图列表
    public ArrayList<Bitmap> bitmaps;
    // 为 false 时表示使用的是内置资源图片
    public boolean imagesFromResources;
    // 摆锤列表
    public ArrayList<Pendulum> pendulums;
    // 摆锤长度、数量、视图宽高和摆锤大小
    public int stringLength = 600, pendulumCount = 5, width, height, ballSize;
    // 淡入淡出开始时间和动画循环开始时间
    public long startTime, cycleStart = 0;
    // 大小缩放系数和淡入淡出进度
    public float sizeScale = 1f, fadeProgress = 1f;
    // 是否正在淡出、淡入
    public boolean fadingOut, fadingIn;
    // 当前是否正在拖动
    public boolean dragging = false;
    // 触摸点坐标和按下点坐标
    public final float[] touchPoint = new float[] {-1, -1}, downPoint = new float[] {-1, -1};
    // 按下时间
    public long downTime = -1;

    // 构造函数，初始化NewtonCradle效果的主题解析器
    public NewtonCradleEffect(Context context) {
        // 设置Context
        this.context = context;
        // 初始化画笔和矩阵
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        // 初始化摆锤列表
        pendulums = new ArrayList<>();
        // 初始化比特图列表
        bitmaps = new ArrayList<>();
        // 初始化随机数生成器
        random = new Random();

        // 多段缓动函数，关键值为 0, 1, 0, -1, 0
        multiCurve = new MultiStopInterpolator(0f, 1f, 0f, -1f, 0f);
        // Each of the four segments gets its own easing: decelerate while moving from 0 toward an
        // extreme, accelerate on the way back, so a ball slows at the top of its swing and speeds
        // up toward rest.
        multiCurve.setSegmentInterpolator(new DecelerateInterpolator(), 0);
        multiCurve.setSegmentInterpolator(new AccelerateInterpolator(), 1);
        multiCurve.setSegmentInterpolator(new DecelerateInterpolator(), 2);
        multiCurve.setSegmentInterpolator(new AccelerateInterpolator(), 3);

        // 单摆缓动函数，关键值为 -1, 1, -1
        singleCurve = new MultiStopInterpolator(-1f, 1f, -1f);
        // The single-ball curve swings from -1 to 1 and back; one AccelerateDecelerateInterpolator
        // instance is shared by all its segments, and the fill is skipped when the curve exposes
        // no segment array.
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        Interpolator[] interpolators = singleCurve.segmentInterpolators;
        if (interpolators != null) Arrays.fill(interpolators, interpolator);
    }

    // 发送效果广播
    public static void sendEffectBroadcast(Context context, String effect) {
        // setPackage limits delivery to receivers in this app's own package; every caller in this
        // class passes "pendulums" as the effect name.
        Intent intent = new Intent("goto_effect_container_view_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("effect_name", effect);
        context.sendBroadcast(intent);
    }

    // 处理触摸事件
    @Override
    public final boolean onTouch(MotionEvent event, int[] position) {
        // Coordinates are made relative to the effect by subtracting position, the same offset
        // onTap applies, so they can be compared with pendulum bounds.
        float x = event.getX() - position[0];
        float y = event.getY() - position[1];

        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN: {
                // 如果当前效果可见并且有一个摆锤被点击，则开始拖动
                if (fadeProgress == 0) return true;
                // A drag starts only on a ball, but the down event is reported as handled (true)
                // even on a miss.
                if (hitsPendulum(x, y)) {
                    touchPoint[0] = x;
                    touchPoint[1] = y;
                    downPoint[0] = x;
                    downPoint[1] = y;
                    dragging = true;
                    downTime = System.currentTimeMillis();
                }

                return true;
            }

            // 移动
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    touchPoint[0] = x;
                    touchPoint[1] = y;
                    // Long press: once the long-press timeout has passed and the finger is within
                    // 5 px of the down point on both axes, the broadcast is sent, dragging ends
                    // and false is returned. Example: down at (100,100), still at (103,98) after
                    // the timeout, so the broadcast fires.
                    if (System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()) {
                        if (Math.abs(touchPoint[0] - downPoint[0]) < 5 && Math.abs(touchPoint[1] - downPoint[1]) < 5) {
                            sendEffectBroadcast(context, "pendulums");
                            dragging = false;
                            return false;
                        } else {
                            // Past the timeout with larger movement, the down point is zeroed, so
                            // later moves count as still only within 5 px of the origin.
                            downPoint[0] = downPoint[1] = 0;
                        }
                    }
                }

                return true;
            }

            // 放开
            case MotionEvent.ACTION_UP: {
                // The up position stays in touchPoint, which onTap later tests against each ball's
                // bounds.
                touchPoint[0] = x;
                touchPoint[1] = y;
                dragging = false;
                break;
            }
        }

        // ACTION_UP and every other action end here with false.
        return false;
    }

    // 在指定的画布上绘制整个效果
    @Override
    public final void onDraw(Canvas canvas) {
        // 判断是否需要初始化动画循环
        if (cycleStart == 0) cycleStart = System.currentTimeMillis();

        // 获取动画循环已进行的时间
        long time = System.currentTimeMillis() - cycleStart;
        // One swing cycle lasts 4000 ms and t maps it to 0..1; for example 1000 ms into the cycle
        // gives t = 0.25.
        long duration = 4000;

        // 如果动画循环时间超过了定义的持续时间，则从头开始下一轮动画循环
        if (time > duration) {
            // Zeroing cycleStart makes the next frame start a fresh cycle from its own timestamp,
            // while this frame uses t = 0.
            cycleStart = 0;
            time = 0;
        }

        // 计算动画的进度
        float t = time / (float) duration;
        // 获取摆锤的当前状态，并更新摆锤
        float pendulumState = (pendulumCount == 1 ? singleCurve : multiCurve).getInterpolation(t);
        // Pendulums are updated before the fade and bitmap checks, so motion keeps advancing even
        // while nothing is drawn.
        updatePendulums(pendulumState);

        // 获取当前时间
        long currentTime = System.currentTimeMillis();

        // 判断是否正在淡出并计算淡入淡出的进度
        if (fadingOut) {
            // Fade-out runs over 500 ms from startTime: 250 ms in, fadeProgress is 0.5; dropping
            // below 0 clamps to 0 and ends the fade.
            fadeProgress = 1 - (currentTime - startTime) / 500f;
            if (fadeProgress < 0) {
                fadeProgress = 0;
                fadingOut = false;
            }
        }

        // 判断是否正在淡入并计算淡入淡出的进度
        if (fadingIn) {
            // Fade-in mirrors this: 100 ms after startTime gives 0.2, and past 500 ms it clamps to
            // 1 and stops.
            fadeProgress = (currentTime - startTime) / 500f;
            if (fadeProgress > 1) {
                fadeProgress = 1;
                fadingIn = false;
            }
        }

        // 判断是否有摆锤图片
        int bitmapsCount = bitmaps.size();
        // With no images nothing is drawn, not even the strings.
        if (bitmapsCount == 0) return;

        // 绘制摆锤和摆锤线
        for (int i = 0, iCount = pendulums.size(); i < iCount; i++) {
            // 获取当前摆锤对象
            Pendulum pendulum = pendulums.get(i);
            // 设置绘制线的颜色和透明度
            paint.setColor(0x80ffffff);
            // setAlpha replaces the 0x80 alpha set by setColor, so strings and bitmaps drawn with
            // this paint share the fade alpha from 0 to 255.
            paint.setAlpha((int) (fadeProgress * 255));
            // 绘制摆锤线
            canvas.drawLine(pendulum.pivotX, pendulum.pivotY,
                    pendulum.x, pendulum.y, paint);

            // 判断是否需要绘制摆锤图片
            if (bitmapsCount == iCount) {
                // 获取摆锤图片的宽度、高度
                int bitmapW = bitmaps.get(i).getWidth(), bitmapH = bitmaps.get(i).getHeight();
                // 计算图片的缩放比例
                float scaleX = ballSize / (float) bitmapW + 0;
                // Bitmaps are drawn only when there is exactly one per pendulum, as loadConfig
                // arranges. The uniform scale fits image width to ballSize: a 200 px wide image
                // with ballSize 100 is drawn at 0.5.
                float scaleY = scaleX;
                // 计算图片的缩放中心位置
                float scaleCenterX = (bitmapW * scaleX) / 2;
                // Rotation is about the centre of the scaled image, and the translation by (x -
                // cx, y - cy) then puts that centre on the ball; a 200x200 image at 0.5 has its
                // centre at (50,50).
                float scaleCenterY = (bitmapH * scaleY) / 2;
                // 设置绘制矩阵的缩放比例
                matrix.setScale(scaleX, scaleY);
                // 旋转图片
                matrix.postRotate(pendulum.angle, scaleCenterX, scaleCenterY);
                // 平移图片
                matrix.postTranslate(pendulum.x - scaleCenterX, pendulum.y - scaleCenterY);
                // 绘制图片
                canvas.drawBitmap(bitmaps.get(i), matrix, paint);
            }
        }
    }

    // 处理点击事件
    @Override
    public final void onTap(float x, float y, int[] position) {
        // Tap coordinates get the same offset as in onTouch.
        x -= position[0];
        y -= position[1];

        // 如果当前没有正在显示的图片
        if (fadeProgress == 0) return;
        // The hit test uses the tap point, but the loop below picks the ball containing
        // touchPoint, the last position recorded by onTouch.
        if (hitsPendulum(x, y)) {
            // 找到触摸点所在的摆锤，如果有对应的原图则打开预览，否则跳转到效果设置
            for (int i = 0, iCount = pendulums.size(); i < iCount; i++) {
                if (pendulums.get(i).bounds.contains(touchPoint[0], touchPoint[1])) {
                    Context context = this.context;
                    String[] imagePaths = JalraRoHelper.getOriginPicturePaths(context, "pendulums");
                    // A ball with no origin picture at its index is skipped; if no ball yields
                    // one, the loop ends and the effect broadcast below is sent.
                    if (imagePaths == null || imagePaths.length <= i) continue;
                    String imagePath = imagePaths[i];
                    // 打开图片预览
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = null;
                    // An empty path or a missing file leaves uri null, and the viewer is then
                    // started with only the image MIME type.
                    File file = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
                    if (file != null && file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                    }
                    // The grant flags let the receiving viewer open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (uri != null) {
                        intent.setDataAndType(uri, "image/*");
                    } else {
                        intent.setType("image/*");
                    }
                    // A failure to start, such as no app handling the intent, is ignored, and the
                    // tap still returns without the broadcast.
                    try {
                        context.startActivity(intent);
                    } catch (Exception ignored) { }
                    return;
                }
            }

            // Reached when the tap hit a ball but no ball under touchPoint had a picture.
            sendEffectBroadcast(context, "pendulums");
        }
    }

    // 每帧开始时把主屏的当前页和主页交给 onSizeChanged
    @Override
    public final void onStart() {
        // Without a launcher the fade state is left unchanged.
        Launcher launcher = Launcher.getLauncher(context);
        if (launcher == null) return;
        Workspace workspace = launcher.getWorkspace();
        onSizeChanged(workspace.getCurrentPage(), workspace.getHomePageScreenIndex());
    }

    // 根据图片显示的屏幕设置决定淡入或淡出
    @Override
    public final void onSizeChanged(int width, int height) {
        // 获取图片显示的屏幕设置
        int size = JalraRoHelper.getPictureDisplayScreen(context, params.name);
        // -2 表示所有屏幕都显示，-1 时比较两个参数，否则与第一个参数比较
        if (size == -2 || (size == -1 ? (width == height) : (size == width))) {
            // params must already be set by loadConfig, since its name is read. Example: a setting
            // of 3 fades in only on page 3; -1 fades in only when the current page equals the home
            // page.
            startFadeIn();
        } else {
            startFadeOut();
        }
    }

    /**
     * Backdating startTime by fadeProgress times 500 ms resumes from the current level: at 0.4,
     * startTime is now minus 200 ms, so onDraw's next value is about 0.4 and rising.
     */
    public final void startFadeIn() { // 开始淡入效果
        // 如果淡入进度已经为1或正在淡入，则不需要再进行淡入操作
        if (fadeProgress == 1 || fadingIn) return;
        // 计算淡入开始时间
        startTime = System.currentTimeMillis() - (long) (fadeProgress * 500);
        // 设置当前处于淡入状态
        fadingIn = true;
        // 设置当前不处于淡出状态
        fadingOut = false;
    }

    /**
     * The mirror backdate: at fadeProgress 0.4, startTime is now minus 300 ms, so onDraw computes
     * 1 - 300/500 = 0.4 and keeps falling.
     */
    public final void startFadeOut() { // 开始淡出效果
        // 如果淡入进度已经为0或正在淡出，则不需要再进行淡出操作
        if (fadeProgress == 0 || fadingOut) return;
        // 计算淡出开始时间
        startTime = System.currentTimeMillis() - (long) ((1 - fadeProgress) * 500);
        // 设置当前处于淡出状态
        fadingOut = true;
        // 设置当前不处于淡入状态
        fadingIn = false;
    }

    // 当视图大小发生改变时被调用
    @Override
    public final void setSize(int width, int height) {
        // 如果当前视图大小没有发生改变，则不需要进行重新构建
        if (this.width == width && this.height == height) return;
        // 更新视图大小
        this.width = width;
        this.height = height;
        // 重新构建视图
        rebuildPendulums();
    }

    // 重新构建摆锤
    public final void rebuildPendulums() {
        // 如果当前屏幕大小不足以容纳摆锤，则不需要进行重新构建
        if (width <= 0 || height <= 0 || pendulumCount == 0) return;

        // 计算摆锤长度和摆锤大小
        stringLength = height / 5;
        // The string is a fifth of the height and the ball about 5/12 of the string times
        // sizeScale; height 1200 gives stringLength 240 and, at scale 1, a ball of about 100 px,
        // truncated by the int cast.
        int size = (int) (stringLength * 0.41666666f * sizeScale);

        // 如果当前摆锤数量没有发生改变，并且摆锤大小也没有发生改变，则不需要进行重新构建
        if (pendulumCount == pendulums.size() && ballSize == size) return;

        // 更新摆锤大小
        ballSize = size;
        // Only a change in ball count or ball size gets this far, clearing and rebuilding the
        // list.
        pendulums.clear();

        // 计算摆锤起始位置
        int firstX;
        // The row is centred: n pivots ballSize apart span (n - 1) times ballSize. Width 1000 with
        // 5 balls of 100 gives offset 400, firstX 300 and pivots at 300 to 700, so resting
        // neighbours are exactly ballSize apart, which areTouching counts as touching.
        if (pendulumCount > 1) {
            int offset = (pendulumCount - 1) * ballSize;
            firstX = (width - offset) / 2;
        } else firstX = width / 2;

        // 构建摆锤
        for (int i = 0; i < pendulumCount; i++) {
            // Each ball starts hanging straight down, stringLength below its pivot at angle 0,
            // with an angular speed of 0.1 degrees per update.
            Pendulum pendulum = new Pendulum();
            // 创建边界框
            pendulum.bounds = new RectF();
            // 设置基本角速度
            pendulum.angularSpeed = 0.1f;
            // 设置初始方向
            pendulum.movingBack = false;
            // 设置第i个支点的x坐标
            float pivotX = firstX + ballSize * i;
            pendulum.pivotX = pivotX;
            // 设置第i个支点的y坐标
            float pivotY = 0;
            pendulum.pivotY = pivotY;
            // 设置第i个摆锤的x坐标
            pendulum.x = pivotX;
            // 设置第i个摆锤的y坐标
            pendulum.y = pivotY + stringLength;
            // 添加摆锤到摆锤列表
            pendulums.add(pendulum);
        }
    }

    // 计算两个摆锤之间的距离，并判断它们是否可以接触
    public final boolean areTouching(Pendulum a, Pendulum b) {
        double deltaX = a.x - b.x;
        double deltaY = a.y - b.y;
        // Touching means centre distance at most ballSize, so the two balls overlap or just meet.
        return Math.hypot(deltaX, deltaY) <= ballSize;
    }

    // 判断当前点是否有一个摆锤被击中
    public final boolean hitsPendulum(float x, float y) {
        // 如果当前没有正在显示的图片
        if (fadeProgress == 0) return false;
        // 否则，遍历所有摆锤，判断是否有一个摆锤被击中
        for (int i = 0; i < pendulums.size(); i++) {
            Pendulum pendulum = pendulums.get(i);
            // Bounds are the ballSize square around each ball, set in updatePendulums; before the
            // first update they are empty RectFs, which contain no point.
            if (pendulum.bounds.contains(x, y)) return true;
        }

        return false;
    }

    // 更新摆锤状态
    public final void updatePendulums(float t) {
        // 根据插值结果计算摆锤旋转角度
        float angle = 15 * t;

        // 更新只有一个摆锤的情况
        if (pendulumCount == 1) {
            // 只有一个摆锤，不进行碰撞检测
            Pendulum pendulum = pendulums.get(0);
            // The angle is 15 degrees times the curve value, so swings span -15 to 15. movingBack
            // is true while the angle falls. Positive angles move the ball left because x
            // subtracts the sine: 15 degrees on a 240 px string puts it about 62 px left of the
            // pivot and about 232 px down.
            pendulum.movingBack = pendulum.angle - angle > 0;
            pendulum.angle = angle;
            // 更新摆锤位置
            pendulum.x = (float) (pendulum.pivotX - Math.sin(angle / 180 * Math.PI) * stringLength);
            pendulum.y = (float) (pendulum.pivotY + Math.cos(angle / 180 * Math.PI) * stringLength);
            pendulum.bounds.set(pendulum.x - ballSize / 2f, pendulum.y - ballSize / 2f,
                    pendulum.x + ballSize / 2f, pendulum.y + ballSize / 2f);
            return;
        }

        // 更新有多个摆锤的情况
        for (int i = 0; i < pendulums.size(); i++) {
            Pendulum pendulum = pendulums.get(i);
            // The first ball follows only the positive part of the curve and rests at 0 otherwise,
            // so it alone swings out to the left.
            if (i < 1) {
                // 如果是第一个摆锤，只取非负的角度
                float firstAngle = Math.max(0, angle);

                // 更新摆锤状态
                pendulum.movingBack = pendulum.angle - firstAngle > 0;
                pendulum.angle = firstAngle;
                // 更新摆锤位置
                pendulum.x = (float) (pendulum.pivotX - Math.sin(firstAngle / 180 * Math.PI) * stringLength);
                pendulum.y = (float) (pendulum.pivotY + Math.cos(firstAngle / 180 * Math.PI) * stringLength);
            } else if (i < pendulums.size() - 1) {
                // 否则如果是中间的摆锤，在 -2 到 2 度之间来回微动
                if (pendulum.angle > 2) pendulum.movingBack = false;
                else if (pendulum.angle < -2) pendulum.movingBack = true;
                // 根据角速度计算摆锤旋转角度
                float backAngle;
                // Middle balls ignore the curve: movingBack makes the angle grow by angularSpeed
                // each update, and passing 2 or -2 flips the direction, so they drift within about
                // two degrees either way plus one step.
                if (pendulum.movingBack) {
                    backAngle = pendulum.angle + pendulum.angularSpeed;
                } else {
                    backAngle = pendulum.angle - pendulum.angularSpeed;
                }
                pendulum.angle = backAngle;

                // 更新摆锤位置
                pendulum.x = (float) (pendulum.pivotX - Math.sin(backAngle / 180 * Math.PI) * stringLength);
                pendulum.y = (float) (pendulum.pivotY + Math.cos(backAngle / 180 * Math.PI) * stringLength);
            } else {
                // 最后一个摆锤，只取非正的角度
                float lastAngle = Math.min(0, angle);

                // 更新摆锤状态
                pendulum.movingBack = pendulum.angle - lastAngle > 0;
                // The last ball takes only the negative part of the curve, so it swings out to the
                // right.
                pendulum.angle = lastAngle;
                // 更新摆锤位置
                pendulum.x = (float) (pendulum.pivotX - Math.sin(lastAngle / 180 * Math.PI) * stringLength);
                pendulum.y = (float) (pendulum.pivotY + Math.cos(lastAngle / 180 * Math.PI) * stringLength);
            }

            // 更新摆锤位置边界
            pendulum.bounds.set(pendulum.x - ballSize / 2f, pendulum.y - ballSize / 2f,
                    pendulum.x + ballSize / 2f, pendulum.y + ballSize / 2f);
        }

        // 对多个摆锤的情况进行碰撞检测
        for (int i = 1; i < pendulums.size() - 1; i++) {
            // 获取当前摆锤
            Pendulum pendulum = pendulums.get(i);
            // 获取左侧摆锤和右侧摆锤
            Pendulum left = null, right = null;
            // When both end balls are within 1 degree of rest, every middle ball gets a fresh
            // speed from GaussianRandom.sample on each update; at larger end angles the speeds are
            // kept.
            float leftAngle = Math.abs(pendulums.get(0).angle);
            float rightAngle = Math.abs(((Pendulum) android.support.v4.media.SharedHelpers.nthFromEnd(1, pendulums)).angle);
            if (leftAngle < 1 && rightAngle < 1) {
                pendulum.angularSpeed = GaussianRandom.sample(random, 0.03f, 0.02f);
            }

            // 判断是否需要碰撞
            if (i - 1 >= 0) left = pendulums.get(i - 1);
            if (i + 1 < pendulums.size()) right = pendulums.get(i + 1);
            if (left == null || right == null) continue;
            // A middle ball touching a left neighbour whose angle is rising is set to rise, and
            // one touching a right neighbour whose angle is falling is set to fall; the left test
            // wins when both apply. With two balls this loop does not run.
            if (areTouching(pendulum, left) && left.movingBack) {
                // 如果当前摆锤与左侧摆锤碰撞，则改变当前摆锤的方向
                pendulum.movingBack = true;
            } else if (areTouching(pendulum, right) && !right.movingBack) {
                // 如果当前摆锤与右侧摆锤碰撞，则改变当前摆锤的方向
                pendulum.movingBack = false;
            }
        }
    }

    // 停止时无需处理
    @Override
    public final void onStop() { }

    // 释放资源
    @Override
    public final void release() {
        // 清除上下文、图片和摆锤列表
        context = null;
        // The fields nulled here are used by drawing, touch and config loading, so none of those
        // methods may run after release.
        bitmaps.clear();
        bitmaps = null;
        pendulums.clear();
        pendulums = null;
        // 释放其他资源
        singleCurve = multiCurve = null;
        paint = null;
        matrix = null;
    }

    // 加载效果配置
    public final void loadConfig(EffectConfig config) {
        // 更新当前效果的配置
        params = (CradleParams) config;

        // 更新摆锤图片
        Context context = this.context;
        // Custom configs use their own paths, others ask JalraRoHelper by config name. Only files
        // that exist and decode are kept, so there can be fewer images than paths.
        String[] imagePaths = params.custom ? params.imagePaths
                : JalraRoHelper.getPicturePaths(context, params.name);
        bitmaps.clear();
        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.length; i++) {
                if (new File(imagePaths[i]).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePaths[i]);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
            }
        }

        // 默认未使用内置资源图片
        imagesFromResources = true;
        // Fallback order: the three cached default images in the external cache dir, any of which
        // may be missing, and only if none loads, the three bundled drawables.
        if (bitmaps.isEmpty()) {
            // 如果没有摆锤图片，则尝试从缓存目录中获取
            File cacheDir = context.getExternalCacheDir();
            boolean fall = true;

            if (cacheDir != null) {
                Bitmap bg1 = BitmapFactory.decodeFile(cacheDir + "/" + DEFAULT_IMAGE_NAMES[0]);
                if (bg1 != null) {
                    bitmaps.add(bg1);
                    fall = false;
                }

                Bitmap bg2 = BitmapFactory.decodeFile(cacheDir + "/" + DEFAULT_IMAGE_NAMES[1]);
                if (bg2 != null) {
                    bitmaps.add(bg2);
                    fall = false;
                }

                Bitmap bg3 = BitmapFactory.decodeFile(cacheDir + "/" + DEFAULT_IMAGE_NAMES[2]);
                if (bg3 != null) {
                    bitmaps.add(bg3);
                    fall = false;
                }
            }

            // 如果还是没有摆锤图片，则使用内置资源图片
            if (fall) {
                Resources res = context.getResources();
                bitmaps.add(BitmapFactory.decodeResource(res, R.drawable.newton_cradle_1));
                bitmaps.add(BitmapFactory.decodeResource(res, R.drawable.newton_cradle_2));
                bitmaps.add(BitmapFactory.decodeResource(res, R.drawable.newton_cradle_3));
                // imagesFromResources turns false only on this bundled-drawable path, after which
                // an EffectTask is queued with the cache dir, which may be null.
                imagesFromResources = false;

                // 在后台执行与缓存目录相关的任务
                BackgroundExecutor.run(new EffectTask(0, this, cacheDir));
            }
        }

        // 更新摆锤数量
        pendulumCount = bitmaps.size();
        // One pendulum per image: two pictures give pendulumCount 2 and the multi-stop curve,
        // while a single picture uses the single-swing curve.
        rebuildPendulums();

        // 更新淡入淡出状态
        int screen = JalraRoHelper.getPictureDisplayScreen(this.context, params.name);
        // A non-custom effect tied to one screen starts hidden, and onSizeChanged fades it in on
        // the matching page.
        if (!params.custom && screen != -2 && screen != -1)
            fadeProgress = 0;

        // 更新摆锤大小缩放系数
        float scale;
        if (params.custom) scale = params.scale;
        else {
            // 根据图片大小设置更新摆锤大小缩放系数
            int size = JalraRoHelper.getPictureSize(context, params.name);
            // Size setting 0 maps to 0.9, 2 to 1.5 and any other value to 1.1.
            scale = size == 0 ? 0.9f : (size == 2 ? 1.5f : 1.1f);
        }

        // 如果摆锤大小缩放系数发生变更，则重新建立摆锤
        if (sizeScale != scale) {
            // The new scale reaches ballSize only through this second rebuild, because the first
            // one ran with the old sizeScale.
            sizeScale = scale;
            rebuildPendulums();
        }
    }
}
