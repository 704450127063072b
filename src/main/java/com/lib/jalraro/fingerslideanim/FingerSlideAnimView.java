/*
 * Draws a trail of small bitmaps that follows the finger. Touch events create particles, each with
 * a position, a per-frame velocity, a bitmap index and a life count; onDraw draws the live ones
 * and moves each one step, startAnimation posts frameCallback, and stopAnimation clears
 * everything. setFingerItem must run first: it sets the motion parameters for the item's type and
 * loads the bitmaps, without which no particle is made. The static instance lets other classes
 * reach the attached view, and onFinishInflate restores the trail saved by name.
 */
package com.lib.jalraro.fingerslideanim;

import app.io.DelayedAppOpenShowTask;
import app.calteza.CalteZaRepository;
import app.calteza.Particle;
import app.concurrent.FileUtils;

import com.aries.launcher.fingerslideanim.CalteZaItemHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lib.request.NodeBean;
import com.lib.request.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FingerSlideAnimView extends View {
    /**
     * Set on attach and cleared on detach, so it is null whenever no view is attached; a second
     * attached view replaces the first.
     */
    public static FingerSlideAnimView instance;

    /**
     * Cleared by stopAnimation; while it is true onTouchEvent accepts touches even when enabled is
     * false.
     */
    public boolean running = false;
    /**
     * Item type from 1 to 8; it chooses the vertical direction in createParticle and the drawing
     * mode in onDraw.
     */
    public int animType = 1;
    /**
     * Guards startAnimation so frameCallback is posted at most once until stopAnimation clears it.
     */
    public boolean scheduled;
    /**
     * True between a down and the matching up or cancel; a repeated down while it is set spawns
     * nothing.
     */
    public boolean touching = false;

    public final Paint paint;
    public final RectF bounds;
    public final Random random;
    public final Context context;
    public final DelayedAppOpenShowTask frameCallback;

    public Bitmap[] bitmaps;
    /**
     * Live particles; touch handling adds to it, and onDraw walks a copy while removing dead ones
     * from it.
     */
    public final ArrayList particles;

    /**
     * Time and point of the last spawn, used to throttle spawns during moves.
     */
    public long lastTime;
    public float lastX;
    public float lastY;

    /**
     * Motion parameters, replaced per type by setFingerItem: horizontal speed is drawn from dxMin
     * up to dxRange and vertical speed from dyMin up to dyRange, in pixels per frame, and each
     * particle lives lifeFrames frames. Each minimum must stay below its range, or the drawing
     * loops in createParticle never end.
     */
    public int spawnCount = 1;
    public int lifeFrames = 50;
    public int dyRange = 10;
    public int dyMin = 5;
    public int dxRange = 5;
    public int dxMin = 3;

    /**
     * This flag, not the View's own enabled state, gates onTouchEvent; setEnabled writes only
     * here.
     */
    public boolean enabled = true;

    public boolean randomAnim;

    public FingerSlideAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerSlideAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        bounds = new RectF();
        random = new Random();
        particles = new ArrayList();
        frameCallback = new DelayedAppOpenShowTask(this, 12);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        instance = null;
    }

    /**
     * Moves the bitmap's centre to the origin, rotates about it, then moves it to (x, y), so the
     * bitmap is drawn centred on that point at the given angle.
     */
    public static void drawRotatedBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float rotation, float x, float y) {
        Matrix matrix = new Matrix();
        float centerX = (bitmap.getWidth() * 1.0f) / 2.0f;
        float centerY = (bitmap.getHeight() * 1.0f) / 2.0f;

        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(-centerX, -centerY);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public final Particle createParticle(float x, float y) {
        new Throwable();

        // Without bitmaps no particle could be drawn, so null is returned and every caller checks
        // for it.
        if (bitmaps == null || bitmaps.length <= 0) {
            return null;
        }

        Particle particle = new Particle();
        particle.x = x;
        particle.y = y;
        // A draw below dxMin is replaced by fresh draws until one reaches it, so the speed lands
        // in [dxMin, dxRange); with dxMin 0 the first draw is kept. The sign is then chosen at
        // random.
        float dx = random.nextFloat() * dxRange;
        if (dx < dxMin) {
            float dy;
            do {
                dy = random.nextFloat() * dxRange;
            } while (dy < dxMin);
            dx = dy;
        }
        particle.dx = random.nextBoolean() ? dx : -dx;

        float dy = 0.0f;
        float sign = 1;
        // Screen y grows downward, so a negative dy rises: types 1, 4, 6 and 7 rise, 3 and 5 fall,
        // 2 and 8 pick a direction at random, and any other type moves only sideways. For type 4,
        // with dyMin 20 and dyRange 30, dy lies in (-30, -20].
        switch (animType) {
            case 1:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = -sign;
                break;
            case 2:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = sign;
                if (!random.nextBoolean()) dy = -dy;
                break;
            case 3:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = sign;
                break;
            case 4:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = -sign;
                break;
            case 5:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = sign;
                break;
            case 6:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = -sign;
                break;
            case 7:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = -sign;
                break;
            case 8:
                do {
                    sign = random.nextFloat() * dyRange;
                } while (sign < dyMin);
                dy = sign;
                if (!random.nextBoolean()) dy = -dy;
                break;
            default:
                break;
        }
        particle.dy = dy;
        // The bitmap is picked uniformly among the loaded ones; life then counts down by one per
        // onDraw.
        particle.bitmapIndex = random.nextInt(bitmaps.length);
        particle.life = lifeFrames;
        return particle;
    }

    public final void setFingerItem(CalteZaItem item, boolean start) {
        // Stopping first clears the old particles and the pending frame task before the parameters
        // and bitmaps change.
        stopAnimation();

        int[] resourcesIDs = item.getResourcesIDs();
        int i = item.getType();
        this.animType = i;

        // A type outside 1 to 8 keeps the parameters of the previous item.
        switch (i) {
            case 1:
            case 2:
                lifeFrames = 50;
                spawnCount = 1;
                dyRange = 4;
                dyMin = 0;
                dxRange = 4;
                dxMin = 0;
                break;
            case 3:
                lifeFrames = 60;
                spawnCount = 1;
                dyRange = 6;
                dyMin = 3;
                dxRange = 3;
                dxMin = 0;
                break;
            case 4:
                lifeFrames = 40;
                spawnCount = 3;
                dyRange = 30;
                dyMin = 20;
                dxRange = 5;
                dxMin = 0;
                break;
            case 5:
            case 7:
                lifeFrames = 60;
                spawnCount = 1;
                dyRange = 4;
                dyMin = 0;
                dxRange = 4;
                dxMin = 0;
                break;
            case 6:
                lifeFrames = 50;
                spawnCount = 1;
                dyRange = 4;
                dyMin = 0;
                dxRange = 4;
                dxMin = 0;
                break;
            case 8:
                lifeFrames = 60;
                spawnCount = 1;
                dyRange = 4;
                dyMin = 0;
                dxRange = 4;
                dxMin = 0;
                break;
        }

        // With neither source the view has no bitmaps, so createParticle returns null and nothing
        // is drawn.
        if (resourcesIDs == null && item.getData() == null) {
            bitmaps = null;
            stopAnimation();
            return;
        }

        if (resourcesIDs != null && resourcesIDs.length > 0) {
            bitmaps = new Bitmap[resourcesIDs.length];
            Drawable[] drawables = new Drawable[resourcesIDs.length];
            int k = 0;
            while (k < resourcesIDs.length) {
                drawables[k] = ResourcesCompat.getDrawable(context.getResources(), resourcesIDs[k], null);
                // Slots whose drawable is missing stay null and onDraw skips them; a drawable that
                // is not a BitmapDrawable makes this cast throw.
                if (drawables[k] != null) {
                    bitmaps[k] = ((BitmapDrawable) drawables[k]).getBitmap();
                }
                k++;
            }
        }

        if (item.getData() != null) {
            // Data entries replace the bundled bitmaps only when the first one loads; later
            // entries that fail to load leave null slots.
            if (Request.Companion.loadLocalBitmap(getContext(), item.getData()[0], item.getPreviewUrl()) != null) {
                bitmaps = new Bitmap[item.getData().length];
                for (int j = 0; j < bitmaps.length; j++) {
                    bitmaps[j] = Request.Companion.loadLocalBitmap(getContext(), item.getData()[j], item.getPreviewUrl());
                }
            }
        }

        // Seeding adds spawnCount * 10 particles at the horizontal centre, a quarter of the way
        // down; type 4 gives 30. It does not post the frame task, so callers follow with
        // startAnimation.
        if (start) {
            int l = 0;
            while (l < spawnCount * 10) {
                Particle p = createParticle(getWidth() / 2.0f, getHeight() / 4.0f);
                if (p != null) {
                    particles.add(p);
                }
                l++;
            }
        }
    }

    public final void startAnimation() {
        // Nothing is posted until bitmaps exist, so touches before setFingerItem produce no
        // frames.
        if (!scheduled) {
            Bitmap[] snapshot = bitmaps;
            if (snapshot != null) {
                post(frameCallback);
                scheduled = true;
            }
        }
    }

    public final void stopAnimation() {
        particles.clear();
        removeCallbacks(frameCallback);
        scheduled = false;
        running = false;
        // postInvalidate may be called from any thread and schedules a redraw, so the cleared list
        // shows as an empty frame.
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap[] bgArray = bitmaps;
        if (bgArray == null || bgArray.length <= 0 || particles.size() <= 0) {
            return;
        }

        // Iterating a copy lets dead particles be removed from particles without disturbing the
        // loop.
        List list = new ArrayList(particles);
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Particle p = (Particle) iterator.next();
            int index;
            Bitmap bitmap;

            if (p.life <= 0) {
                particles.remove(p);
            } else {
                index = particles.indexOf(p);

                bitmap = bitmaps[p.bitmapIndex];
                if (bitmap != null) {
                    bounds.left = p.x - ((bitmap.getWidth() * 1.0f) / 2.0f);
                    bounds.top = p.y - ((bitmap.getHeight() * 1.0f) / 2.0f);
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bounds.top + bitmap.getHeight();

                    switch (animType) {
                        case 4:
                            paint.setAlpha(255);
                            // Type 4 turns 360 / lifeFrames degrees per frame, 9 with its 40
                            // frames, stays fully opaque and gains 2 of downward speed each frame;
                            // a particle starting at dy -25 moves downward from its 13th frame.
                            float rotation = (360.0f / lifeFrames) * p.life;
                            drawRotatedBitmap(canvas, paint, bitmap, rotation, p.x, p.y);
                            p.dy += 2;
                            break;
                        case 5:
                        case 7:
                        case 8:
                            // The division happens first in integers: with lifeFrames 50 the step
                            // is 255 / 50 = 5, so alpha falls from 250 to 5; with 60 the step is
                            // 4, starting at 240.
                            paint.setAlpha(255 / lifeFrames * p.life);
                            rotation = (360.0f / lifeFrames) * p.life;
                            drawRotatedBitmap(canvas, paint, bitmap, rotation, p.x, p.y);
                            break;
                        default:
                            paint.setAlpha(255 / lifeFrames * p.life);
                            canvas.drawBitmap(bitmap, null, bounds, paint);
                            break;
                    }
                }

                // Particles move even when their bitmap slot is null, and life falls by one each
                // drawn frame until the particle is removed.
                p.x += p.dx;
                p.y += p.dy;
                p.life = p.life - 1;
                if (index < particles.size() && index >= 0) {
                    particles.set(index, p);
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        boolean pref = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_magic_finger_show_anim", false);
        randomAnim = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_magic_finger_random_anim", true);
        // The trail saved by name comes back when the view starts: a bundled one at once, a
        // downloaded one through selectItem once the trails arrive from the cache or the server.
        final String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_magic_finger_position_name", "none");
        CalteZaItem bundled = CalteZaItemHelper.getCalteZaItemByName(saved);
        if (TextUtils.equals(bundled.getName(), saved)) {
            // A bundled trail is applied without seeding particles or posting the frame task, so
            // particles appear only after touches.
            setFingerItem(bundled, false);
        } else {
            Request.fetchNodes(context, FileUtils.calteZaUrl, new Request.Callback<CalteZaItem>() {
                @Override
                public void onCacheLoaded(ArrayList<NodeBean<CalteZaItem>> nodes) {
                    // If both the cache and the network answer, selectItem runs twice and the list
                    // applied last wins.
                    selectItem(FingerSlideAnimView.this, nodes, saved);
                }

                @Override
                public void onNetworkLoaded(ArrayList<NodeBean<CalteZaItem>> nodes) {
                    selectItem(FingerSlideAnimView.this, nodes, saved);
                }

                @Override
                public void onFailed() {
                    // no trails to be had: the view keeps drawing nothing until one is picked
                }
            }, CalteZaItem.class);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored only when the view is both disabled and not running.
        if (!enabled && !running) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        long time = System.currentTimeMillis();
        int action = event.getAction();
        // Up and move both spawn, and cancel only clears touching.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    touching = false;
                    return false;
                }
            } else {
                touching = false;
            }

            for (int i = 0; i < spawnCount; i++) {
                float dx = x - lastX;
                float dy = y - lastY;
                float distance = (float) Math.sqrt(dy * dy + dx * dx);
                // A move or up spawns only when it is more than 30 px and more than 120 ms away
                // from the last spawn: from (100, 100) at 0 ms, a move to (120, 125) at 150 ms is
                // about 32 px away and spawns.
                if (distance > 30.0f && Math.abs(time - lastTime) > 120) {
                    lastX = x;
                    lastY = y;
                    lastTime = time;
                    Particle particle = createParticle(x, y);
                    if (particle != null) {
                        particles.add(particle);
                    }
                }
            }
            startAnimation();
        } else {
            if (touching) {
                return false;
            }

            lastX = x;
            lastY = y;
            lastTime = time;

            Particle particle = createParticle(x, y);
            if (particle != null) {
                particles.add(particle);
            }

            touching = true;
        }
        // False on every path, so this view never consumes the event.
        return false;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so the View's own enabled state stays as it was.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
    }

    /**
     * Builds CalteZaItems from the entries' resources, stores them in the repository, then
     * applies the item named currentName. The fallback is the first item, or the default item when
     * the list is empty. No particles are seeded.
     */
    public static void selectItem(FingerSlideAnimView view, ArrayList items, String currentName) {
        ArrayList fingerItems = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            NodeBean entry = (NodeBean) items.get(i);
            // Each node's resources object becomes the item, and the node's name and preview are
            // copied onto it; that name is what currentName is matched against.
            CalteZaItem newItem = (CalteZaItem) entry.getResources();
            newItem.setName(entry.getName());
            newItem.setPreviewUrl(entry.getPreview());
            fingerItems.add(newItem);
        }

        // The repository's list is replaced before the lookup, and the lookup reads
        // CalteZaRepository.items rather than the local list.
        CalteZaRepository.setItems(fingerItems);

        ArrayList list = CalteZaRepository.items;
        CalteZaItem selected = null;
        Iterator iterator = list.iterator();
        // When several items share the saved name, the first one in the list is chosen.
        while (true) {
            CalteZaItem item;
            if (!iterator.hasNext()) {
                if (list.size() > 0) {
                    selected = (CalteZaItem) list.get(0);
                } else {
                    selected = CalteZaRepository.getDefaultItem();
                }
                break;
            }

            item = (CalteZaItem) iterator.next();
            if (TextUtils.equals(item.getName(), currentName)) {
                selected = item;
                break;
            }
        }

        if (selected != null) {
            view.setFingerItem(selected, false);
            view.startAnimation();
        }
    }
}
