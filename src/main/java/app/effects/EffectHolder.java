/*
 * Wraps one LiveEffect built from an integer type and an EffectConfig, plus a flag telling the
 * renderer whether the effect has had its surface callbacks. Some effect types are created with a
 * constructor and then given the config; for others, this constructor fills in the working objects
 * field by field before any config call. Types 1, 5 and 9 never receive the config. EffectRenderer
 * creates holders with types 0, 1 and 10 only, and calls onSurfaceCreated and onSurfaceChanged
 * before the first draw, then sets initialized.
 */
package app.effects;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

import app.actions.NewtonCradleEffect;
import app.animation.ParticleEffectRenderer;
import app.bubble.BubbleRenderer;
import app.cloud.CloudEffect;
import app.core.LiveEffect;
import app.jelly.JellyView;
import app.jalraro.clock.ClockEffect;
import app.marquee.MarqueeDrawable;
import app.marquee.MarqueeEffect;
import app.sparkle.SparkleEffect;
import app.theme.petal.PetalStream;
import app.theme.petal.PetalView;

public final class EffectHolder {
   public LiveEffect effect;
   public boolean initialized;

   // Creates the effect that matches the given effect type; unknown types leave it null.
   public EffectHolder(Context context, int type, EffectConfig config) {
      super();
      // Stays false until EffectRenderer has sent the surface callbacks for this effect.
      this.initialized = false;
      // A null config throws NullPointerException here, before any effect is created.
      config.getClass();
      switch(type) {
      case 0:
         ParticleEffectRenderer particleRenderer = new ParticleEffectRenderer(context);
         this.effect = particleRenderer;
         // The particle renderer keeps the config itself in its effect field.
         particleRenderer.effect = config;
         break;
      case 1:
         CloudEffect cloudEffect = new CloudEffect();
         // Cloud state is set up here rather than from a config: two-entry position arrays, a
         // three-entry hsv array, and flags for the first frame.
         cloudEffect.startPosition = new int[2];
         cloudEffect.endPosition = new int[2];
         cloudEffect.currentPosition = new int[2];
         cloudEffect.hsv = new float[3];
         cloudEffect.animating = false;
         cloudEffect.progress = 0.0F;
         cloudEffect.startTime = 0L;
         cloudEffect.finished = false;
         cloudEffect.firstFrame = true;
         cloudEffect.context = context;
         this.effect = cloudEffect;
         break;
      case 2:
         MarqueeDrawable marqueeDrawable = new MarqueeDrawable(context);
         this.effect = marqueeDrawable;
         marqueeDrawable.applyPreferences(config);
         break;
      case 3:
         MarqueeEffect marqueeEffect = new MarqueeEffect();
         // These defaults are in place before setConfig runs.
         marqueeEffect.duration = 10000;
         marqueeEffect.strokeWidth = 32;
         marqueeEffect.intensity = 0.8F;
         marqueeEffect.context = context;
         marqueeEffect.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         marqueeEffect.paint.setMaskFilter(new BlurMaskFilter(65.0F, BlurMaskFilter.Blur.NORMAL));
         marqueeEffect.path = new Path();
         marqueeEffect.colorPairs = new int[][]{new int[]{-1859932, -833961}, new int[]{-7764505, -10133506}, new int[]{-4726470, -6900170}, new int[]{-4077871, -7431773}};
         // Traced through ClampedInterpolator, this rises over [0, 0.5], holds at 1 until 0.6,
         // then falls to 0 by 1; an input of 0.8 gives 0.5.
         marqueeEffect.interpolator = new ClampedInterpolator(0.5F, 0.6F);
         this.effect = marqueeEffect;
         marqueeEffect.setConfig(config);
         break;
      case 4:
         JellyView jellyView = new JellyView(context);
         this.effect = jellyView;
         jellyView.setConfig(config);
         break;
      case 5:
         // The clock effect is built from the context only.
         this.effect = new ClockEffect(context);
         break;
      case 6:
         PetalView petalView = new PetalView();
         petalView.origin = new PointF();
         petalView.target = new PointF();
         petalView.context = context;
         petalView.random = new Random();
         petalView.paint = new Paint();
         petalView.matrix = new Matrix();
         petalView.petalList = new ArrayList();
         // Each PetalStream receives the view it belongs to.
         PetalStream firstStream = new PetalStream(petalView, 15, 10000);
         petalView.petalList.add(firstStream);
         PetalStream secondStream = new PetalStream(petalView, 10, 6000);
         petalView.petalList.add(secondStream);
         this.effect = petalView;
         // Both streams are added before loadBitmaps runs.
         petalView.loadBitmaps(config);
         break;
      case 7:
         NewtonCradleEffect cradleEffect = new NewtonCradleEffect(context);
         this.effect = cradleEffect;
         cradleEffect.loadConfig(config);
         break;
      case 8:
         SparkleEffect sparkleEffect = new SparkleEffect();
         sparkleEffect.context = context;
         // Both lists start empty, and the config is applied only after every field is set.
         sparkleEffect.sparkles = new ArrayList();
         sparkleEffect.drawRect = new RectF();
         sparkleEffect.srcRect = new Rect();
         sparkleEffect.pending = new ArrayList();
         this.effect = sparkleEffect;
         sparkleEffect.setConfig(config);
         break;
      case 9:
         // Built from the context only; the config is not passed on.
         this.effect = new LoveSignalView(context);
         break;
      case 10:
         BubbleRenderer bubbleRenderer = new BubbleRenderer(context);
         this.effect = bubbleRenderer;
         bubbleRenderer.loadConfig(config);
      }
   }
}
