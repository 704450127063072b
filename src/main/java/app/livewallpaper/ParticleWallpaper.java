/*
 * Runs a live wallpaper that shows a background image and a particle actor in a scene2d Stage, and
 * draws a ParticleEffect at the last touch point. create needs context set beforehand; it reads
 * the particle name from shared preferences, builds the particle and effect, picks a drag scale
 * and installs a WallpaperTouchHandler that writes touch and drag state into this object's public
 * fields. resize builds the stage and batch that render needs, loads and sizes the background from
 * a preference path, and decides whether it may scroll. render clamps the background, then draws
 * the stage and the effect.
 */
package app.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.particle.FingerParticle;
import com.welrovan.theme.store.livewallpaper.particle.MyParticle;

import java.io.File;

public final class ParticleWallpaper implements ApplicationListener,
		AndroidWallpaperListener {
	public String fingerName;
	public ParticleEffect effect;
	/**
	 * Effect position, written by WallpaperTouchHandler with Y measured from the bottom.
	 */
	public float touchX;
	public float touchY;
	public MoveByAction slideAction;
	public float offset;
	/**
	 * Multiplier that WallpaperTouchHandler applies to drag deltas; chosen in create from the
	 * screen size.
	 */
	public float scale;
	public int lastX;

	/**
	 * True when the background may slide sideways; resize sets it, and both dragging and
	 * offsetChange check it.
	 */
	public boolean scrollable;
	public boolean drawEffect;
	public boolean needsRender;
	/** 背景宽度 */
	public float bgWidth;
	public float bgHeight;
	public int screenWidth;
	public int screenHeight;
	public int lastWidth;
	public boolean sizeChanged;
	public boolean lastSizeChanged;
	/**
	 * Set by previewStateChange; while true the background stays centred and offsetChange does
	 * nothing.
	 */
	public boolean previewing;
	public String bgPath;

	public Stage stage;
	public SpriteBatch batch;
	public Texture bgTexture;
	public Image bgImage;

	public Context context;
	public MyParticle particle;

	@Override
	public final void create() {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("live_wallpaper_shared_preferences",
						Context.MODE_MULTI_PROCESS);

		fingerName = sp.getString("particle_wallpaper_name", "");

		particle = new MyParticle(fingerName);

		effect = new ParticleEffect();
		effect = new FingerParticle(fingerName, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()).getParticleEffect();

		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		// Portrait picks the scale from height and landscape from width, and later checks
		// overwrite earlier ones: height 1000 first gets 0.6, then 0.4; height 1280 stays 0.6;
		// height 1920 gives 0.8; landscape 1280x720 gives 0.6.
		if (width < height) {

			if (height <= 1280 && height < 1920) {
				scale = 0.6f;
			}
			if (height < 1280) {
				scale = 0.4f;
			}

			if (height > 1920) {
				scale = 1.5f;
			}
			if (height == 1920) {
				scale = 0.8f;
			}

		} else {

			if (width <= 1280 && height < 1920) {
				scale = 0.6f;
			}
			if (width < 1280) {
				scale = 0.45f;
			}

			if (width > 1920) {
				scale = 1.5f;
			}
			if (width == 1920) {
				scale = 0.8f;
			}

		}

		WallpaperTouchHandler touchHandler = new WallpaperTouchHandler(this);
		Gdx.input.setInputProcessor(touchHandler);
	}

	@Override
	public final void dispose() {
		// Each resource is set to null after disposal, so a second dispose call skips it.
		disposeStageAndBatch();
		if (bgTexture != null) {
			bgTexture.dispose();
			bgTexture = null;
		}
		if (effect != null) {
			effect.dispose();
			effect = null;
		}
	}

	private void disposeStageAndBatch() {
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}

	@Override
	public final void iconDropped(int x, int y) {

	}

	@Override
	public final void offsetChange(float xOffset, float yOffset,
								   float xOffsetStep, float yOffsetStep, int xPixelOffset,
								   int yPixelOffset) {
		if (scrollable && xOffset <= 1.0f) {
			if (screenWidth < screenHeight && bgImage != null && !previewing) {
				// xOffset runs from 0 to 1 across launcher pages, so the target X is
				// (bgWidth-screenWidth)*-xOffset over 0.7s; for example bgWidth 1600, screen 1080
				// and xOffset 0.5 give X -260.
				MoveToAction slideAction = Actions.moveTo(
						(bgWidth - screenWidth) * -xOffset, 0, 0.7f);
				bgImage.addAction(slideAction);
			}
		}
	}

	@Override
	public final void pause() {
		System.out.println("pause()");
	}

	@Override
	public final void previewStateChange(boolean isPreview) {
		previewing = isPreview;
		if (isPreview) {
			if (screenWidth < screenHeight && bgImage != null) {
				// Centres the background; with the same numbers X becomes -260.
				bgImage.setX(-(bgWidth - screenWidth) / 2);
			}
		}
	}

	@Override
	public final void render() {
		Gdx.gl.glClearColor(0, 0, 0, 0.5f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 控制位移范围为与屏幕边缘
		if (screenWidth < screenHeight && scrollable && bgImage != null) {
			// Keeps a 20px margin at each edge: with bgWidth 1600 and screen 1080, X is held in
			// [-500, -20].
			if (bgImage.getX() < -(bgWidth - screenWidth) + 20.0f) {
				bgImage.setX(-(bgWidth - screenWidth) + 20.0f);
			} else if (bgImage.getX() > -20.0f) {
				bgImage.setX(-20.0f);
			}
		}

		// stage is created in resize, so render relies on resize having run first.
		stage.act();
		stage.draw();

		// needsRender alone only begins and ends the batch; the effect is drawn only while
		// drawEffect is set.
		if (drawEffect || needsRender) {
			effect.setPosition(touchX, touchY);
			batch.begin();
			if (drawEffect) {
				effect.draw(batch, Gdx.graphics.getDeltaTime());
			}
			batch.end();
		}
	}

	@Override
	public final void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		drawEffect = true;
		needsRender = true;
		// A new width disposes and rebuilds the stage and batch, which drops their actors; the
		// background and particle are re-added below because lastWidth and lastSizeChanged mark
		// the change.
		if (width != lastWidth) {
			sizeChanged = true;
			disposeStageAndBatch();
			if (stage == null) {
				stage = new Stage();
			}
			if (batch == null) {
				batch = new SpriteBatch();
			}
			if (sizeChanged)
				lastSizeChanged = false;
		}
		scrollable = true;
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences("live_wallpaper_shared_preferences",
						Context.MODE_MULTI_PROCESS);
		String bgPath = sp
				.getString("particle_wallpaper_background_path", "");
		// 设置背景图片
		if (!bgPath.equals(this.bgPath) || screenWidth != lastWidth) {
			// Reloads when the preference path or the width changed; the old image and texture are
			// released first.
			if (bgImage != null)
				bgImage = null;
			if (bgTexture != null) {
				bgTexture.dispose();
				bgTexture = null;
			}
			// 初始化背景大图

			File f = new File(KKStoreTabHostActivity.storagePath + File.separator
					+ bgPath);
			// A missing file or a directory leaves no background, and this.bgPath stays unchanged,
			// so the load is tried again on the next resize.
			if (!f.exists() || f.isDirectory()) {
			} else {
				this.bgPath = bgPath;
				bgTexture = new Texture(Gdx.files.external(this.bgPath));
				bgImage = new Image(bgTexture);
				// Portrait fills the screen height and keeps the aspect ratio, falling back to
				// filling the width when that result is too narrow; for example a 2000x1500
				// texture on 1080x1920 becomes 2560x1920.
				if (screenWidth < screenHeight) {
					bgHeight = screenHeight;
					bgWidth = (float) bgTexture.getWidth()
							/ bgTexture.getHeight() * bgHeight;
					if (bgWidth < screenWidth) {
						bgWidth = screenWidth;
						bgHeight = (float) bgTexture.getHeight()
								/ bgTexture.getWidth() * bgWidth;
					}
				} else {
					// Landscape fills the width, centres vertically and disables scrolling; for
					// example a 1000x1000 texture on 1920x1080 becomes 1920x1920 at Y -420.
					bgWidth = screenWidth;
					bgHeight = (float) bgTexture.getHeight()
							/ bgTexture.getWidth() * bgWidth;
					bgImage.setX(0);
					bgImage.setY(-(bgHeight - screenHeight) / 2);
					scrollable = false;
				}
				bgImage.setWidth(bgWidth);
				bgImage.setHeight(bgHeight);
				// The background is kept at index 0 so it draws behind the particle: it is
				// inserted before a leading particle, and otherwise it replaces whatever sits in
				// slot 0.
				if (stage.getActors().size == 0) {
					stage.addActor(bgImage);
				} else if (stage.getActors().get(0) == particle) {
					stage.getRoot().addActorAt(0, bgImage);
				} else {
					stage.getActors().set(0, bgImage);
				}
			}
		}
		// Less than 60px of extra width leaves too little to slide, for example bgWidth 1120 on a
		// 1080-wide screen.
		if (bgWidth <= screenWidth + 60) {
			scrollable = false;
		}
		// && binds before ||, so previewing centres the background regardless of the other checks.
		if (!scrollable && bgImage != null && screenWidth < screenHeight
				|| previewing) {
			if (bgImage != null) {
				bgImage.setX(-(bgWidth - screenWidth) / 2);
			}
		}

		sizeChanged = true;
		// lastSizeChanged is false only on the first resize and after a width change, the cases
		// where the stage may lack the particle; the identity check in contains prevents adding it
		// twice.
		if (true != lastSizeChanged
				&& !stage.getActors().contains(particle, true)) {
			this.stage.addActor(particle);
		}
		// sizeChanged was just set to true, so CheckParticleAttributes runs on every resize.
		if (sizeChanged)
			particle.CheckParticleAttributes();

		this.lastSizeChanged = this.sizeChanged;
		// Stored so the next resize can detect a width change.
		lastWidth = screenWidth;
	}

	@Override
	public final void resume() {
	}

}
