/*
 * Feeds touches into a ParticleWallpaper by writing its public fields. touchDown starts the effect
 * and records the touch, flipping Y because input Y runs downward while the effect is drawn with Y
 * upward; touchUp lets the running particles finish. touchDragged turns the horizontal delta into
 * a scaled MoveByAction on the background, only in portrait while scrolling is allowed. Every
 * handler returns false, so no event is marked as consumed.
 */
package app.livewallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public final class WallpaperTouchHandler implements InputProcessor {

	public final ParticleWallpaper owner;

	public WallpaperTouchHandler(ParticleWallpaper owner) {
		this.owner = owner;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float x, float y) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (owner.effect != null) {
			owner.effect.start();
		}
		owner.touchX = screenX;
		owner.lastX = screenX;
		// For example, on a 1920-high screen a touch at screenY 300 gives touchY 1620.
		owner.touchY = Gdx.graphics.getHeight() - screenY;
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		owner.touchX = screenX;
		owner.touchY = Gdx.graphics.getHeight() - screenY;
		if (owner.screenWidth < owner.screenHeight && owner.scrollable
				&& owner.bgImage != null) {
			// touchDown records the position, so the first drag of a gesture is measured from
			// where the finger went down. A lastX of 0 counts as "no previous position".
			if (owner.lastX != 0) {
				owner.offset = screenX - owner.lastX;
			}
			owner.lastX = screenX;
			// Tiers by the size of the delta, with scale 0.6: 5 gives 5*2*0.6=6 over 0.5s; 15
			// gives (15+5)*0.6=12 over 0.7s; 30 gives (30+7.5)*0.6=22.5 over 0.8s.
			if (1.0f <= Math.abs(owner.offset)
					&& Math.abs(owner.offset) <= 10.0f) {
				owner.offset = owner.offset * 2 * owner.scale;
				owner.slideAction = Actions.moveBy(owner.offset, 0, 0.5f);
			} else if (10.0f < Math.abs(owner.offset)
					&& Math.abs(owner.offset) < 20.0f) {
				owner.offset = (owner.offset + owner.offset / 3) * owner.scale;
				owner.slideAction = Actions.moveBy(owner.offset, 0, 0.7f);
			} else if (20.0f <= Math.abs(owner.offset)
					&& Math.abs(owner.offset) <= 40.0f) {
				owner.offset = (owner.offset + owner.offset / 4) * owner.scale;
				owner.slideAction = Actions.moveBy(owner.offset, 0, 0.8f);
			} else if (40.0f >= Math.abs(owner.offset)
					|| Math.abs(owner.offset) > 60.0f) {
				// Reached when the delta is under 1 or over 60, so tiny jitters and large jumps
				// become a zero move.
				owner.offset = 0;
				owner.slideAction = Actions.moveBy(0, 0, 0.2f);
			} else {
				// Only deltas above 40 and up to 60 land here; for example 50 with scale 0.6 moves
				// 30 over 0.9s.
				owner.offset = owner.offset * owner.scale;
				owner.slideAction = Actions.moveBy(owner.offset, 0, 0.9f);
			}
			// 控制位移范围为与屏幕边缘保持0-20pt
			if (((-(owner.bgWidth - owner.screenWidth) + 20.0f) < owner.bgImage
					.getX() + owner.offset)
					&& (owner.bgImage.getX() + owner.offset) < (-20.0f)) {
				// The move is queued only if the target X stays strictly between
				// -(bgWidth-screenWidth)+20 and -20; the check uses the current X, not where
				// already queued actions will leave it.
				owner.bgImage.addAction(owner.slideAction);
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (owner.effect != null) {
			owner.effect.allowCompletion();
		}
		return false;
	}

}
