/*
 * Wraps one live-effect Program chosen by a numeric type and forwards drawing, touch, page,
 * lifecycle and surface callbacks to it. Types 0 to 9 each create one Program implementation, and
 * some of them also receive the JalraRoItem. Any other type leaves program null, which turns every
 * forwarding method into a no-op. disposed and release drop the program too, so later calls also
 * do nothing. The typed getters expose the program only when it is of the matching class.
 */
package com.aries.launcher.liveEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.jalraro.bezierclock.BezierClock;
import com.aries.launcher.liveEffect.blooba.Blooba;
import com.aries.launcher.jalraro.footprint.FootPrint;
import com.aries.launcher.jalraro.gif.GifDrawHelper;
import com.aries.launcher.jalraro.newtoncradle.NewtonCradle;
import com.aries.launcher.jalraro.particle.ParticleProgram;
import com.aries.launcher.jalraro.LoveSignalProgram;
import com.aries.launcher.jalraro.rgbLight.BreathLight;
import com.aries.launcher.jalraro.rgbLight.RGBLight;
import com.aries.launcher.liveEffect.wave.Wave;
import com.umeng.analytics.MobclickAgent;

import com.aries.launcher.jalraro.Program;

public final class EffectDrawHelper 
{
    private Program program;
	/**
	 * Set after the first draw failure has been reported, so later failures are swallowed without
	 * another report.
	 */
	private boolean send = false;
	/**
	 * Set by onSurfaceChanged and never cleared.
	 */
	private boolean isInit = false;

	/**
	 * Types 1, 5 and 9 ignore item; only the other types pass it to their program.
	 */
	public EffectDrawHelper(Context context, int type, JalraRoItem item) 
	{
		switch (type) 
		{
			case 0: 
			{
				program = new ParticleProgram(context);
				program.setJalraRoItem(item);
				break;
			}
			case 1: 
			{
				program = new Wave(context);
				break;
			}
			case 2: 
			{
				program = new RGBLight(context);
				program.setJalraRoItem(item);
				break;
			}
			case 3: 
			{
				program = new BreathLight(context);
				program.setJalraRoItem(item);
				break;
			}
			case 4: 
			{
				program = new Blooba(context);
				program.setJalraRoItem(item);
				break;
			}
			case 5: 
			{
				program = new BezierClock(context);
				break;
			}
			case 6: 
			{
				program = new FootPrint(context);
				program.setJalraRoItem(item);
				break;
			}
			case 7: 
			{
				program = new NewtonCradle(context);
				program.setJalraRoItem(item);
				break;
			}
			case 8: 
			{
				program = new GifDrawHelper(context);
				program.setJalraRoItem(item);
				break;
			}
			case 9: 
			{
				program = new LoveSignalProgram(context);
				break;
			}
		}
	}

    /**
     * Calls the program's disposed hook, while release calls its release hook; both drop the
     * reference, so this helper cannot be reused afterwards.
     */
    public final void disposed() 
	{
        if (program != null) 
		{
            program.disposed();
            program = null;
        }
    }
	
	/**
	 * An exception from the program skips that frame, and only the first one per helper is
	 * reported to analytics.
	 */
	public final void draw()
	{
		if (program != null)
		{
			try
			{
				program.draw();
			}
			catch (Exception e)
			{
				if (!send)
				{
					MobclickAgent.reportError(LauncherApplication.getContext(), e);
					send = true;
				}
			}
		}
    }

	/**
	 * Unlike draw(), this has no catch, so an exception thrown by the program reaches the caller.
	 */
	public final void draw(Canvas canvas)
	{
		if (program != null)
		{
			program.draw(canvas);
		}
	}

    /**
     * Returns null when there is no program or it is of another class; the getters below follow
     * the same rule.
     */
    public final BezierClock getBezierClock() 
	{
        if (program instanceof BezierClock)
		{
            return (BezierClock) program;
        }
		else
		{
            return null;
        }
    }

    public final BreathLight getBreathLight() 
	{
        if (program instanceof BreathLight)
		{
            return (BreathLight) program;
        }
		else
		{
            return null;
        }
    }

    public final GifDrawHelper getGifDrawHelper()
	{
        if (program instanceof GifDrawHelper)
		{
            return (GifDrawHelper) program;
        }
		else
		{
            return null;
        }
    }

    public final RGBLight getRgbLight() 
	{
        if (program instanceof RGBLight) 
		{
            return (RGBLight) program;
        }
		else 
		{
            return null;
        }
    }

    public final void handleClick(float x, float y, int[] pxLocation) 
	{
        if (program != null) 
		{
            program.handleClick(x, y, pxLocation);
        }
    }

	public final void handleTouchEvent(MotionEvent event, int[] pxLocation)
	{
		if (program != null)
		{
			program.handleTouchEvent(event,pxLocation);
		}
	}
    public final boolean isGif() 
	{
        if (program instanceof GifDrawHelper)
		{
            return true;
        }
		else
		{
            return false;
        }
    }
	public final boolean isInit()
	{
		return isInit;
	}

	/**
	 * The page argument is dropped; only the two offsets reach the program.
	 */
	public final void onPageChange(int page, int positionOff, int positionOffPixels) 
	{
        if (program != null)
		{
            program.onPageChange(positionOff, positionOffPixels);
        }
    }

    public final void onPause() 
	{
        if (program != null)
		{
            program.onPause();
        }
    }
    public final void onResume() 
	{
        if (program != null) 
		{
            program.onResume();
        }
    }

	public final void onScreenStateChanged(int state) 
	{
        if (program != null) 
		{
            program.onScreenStateChanged(state);
        }
    }

    public final void onStart() 
	{
        if (program != null) 
		{
            program.onStart();
        }
    }

    public final void onStop() 
	{
        if (program != null) 
		{
            program.onStop();
        }
    }

    public final void onSurfaceChanged(int width, int height)
	{
        if (program != null) 
		{
            program.onSurfaceChanged(width, height);
        }
		// Set even when there is no program, so isInit means a surface size has arrived, not that
		// an effect is ready.
		isInit = true;
    }

    public final void onSurfaceCreated() 
	{
        if (program != null)
		{
            program.onSurfaceCreated();
        }
    }

    public final void onWallpaperChange() 
	{
        if (program != null)
		{
            program.onWallpaperChange();
        }
    }

    public final void release() 
	{
        if (program != null)
		{
            program.release();
            program = null;
        }
    }
}
