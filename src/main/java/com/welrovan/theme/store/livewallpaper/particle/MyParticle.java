/*
 * A scene2d actor that keeps 60 dots as parallel position and velocity arrays.
 * CheckParticleAttributes must run before the dots appear, because draw skips while there is no
 * texture. It also starts a daemon timer that runs ParticleTickTask every 16 ms on its own thread.
 * The static dragtap stores the touch point as the target, and magnaticGravity bends the
 * velocities towards it. act, called by the stage, damps and moves the dots with wrapping.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.livewallpaper.ParticleTickTask;

import java.util.Random;
import java.util.Timer;

/**
 * Dust of the particle wallpaper: drifting dots, tinted after the wallpaper's name, that a finger
 * held on the screen pulls towards itself (ParticleTickTask, every 16 ms).
 */
public final class MyParticle extends Actor {
    public static final int COUNT = 60;
    public static final float SIZE = 12f;

    public final String name;
    public final Color color;
    public final float[] x = new float[COUNT];
    public final float[] y = new float[COUNT];
    public final float[] vx = new float[COUNT];
    public final float[] vy = new float[COUNT];
    public final Random random = new Random();
    public float targetX;
    public float targetY;
    public Texture texture;
    public Timer timer;

    public MyParticle(String name) {
        this.name = name == null ? "" : name;
        // The mask keeps the hash non-negative, so the hue is 0 to 359 and the same name always
        // gets the same hue.
        float hue = (this.name.hashCode() & 0x7fffffff) % 360;
        color = new Color().fromHsv(hue, 0.5f, 1f);
        // Alpha is set to full on its own.
        color.a = 1f;
    }

    /**
     * Spreads the dots over the current screen (a new size puts them all back in view) and starts
     * the pull ticks once.
     */
    public void CheckParticleAttributes() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        for (int i = 0; i < COUNT; i++) {
            x[i] = random.nextFloat() * width;
            y[i] = random.nextFloat() * height;
            // Start velocities are -1 to 1 pixels per act call on each axis.
            vx[i] = (random.nextFloat() - 0.5f) * 2;
            vy[i] = (random.nextFloat() - 0.5f) * 2;
        }
        // The texture is made once; later calls only re-spread the dots.
        if (texture == null) {
            Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fillCircle(16, 16, 15);
            texture = new Texture(pixmap);
            pixmap.dispose();
        }
        if (timer == null) {
            // A daemon thread, so the timer does not keep the process alive; it is only created on
            // the first call.
            timer = new Timer("particle-pull", true);
            timer.schedule(new ParticleTickTask(this), 0, 16);
        }
    }

    /** Takes the finger's position as the target while the screen is touched. */
    public static boolean dragtap(MyParticle particle) {
        if (!Gdx.input.isTouched()) {
            return false;
        }
        particle.targetX = Gdx.input.getX();
        // Touch y counts down from the top and drawing y counts up from the bottom: at height 1920
        // a touch at 100 becomes 1820.
        particle.targetY = Gdx.graphics.getHeight() - Gdx.input.getY();
        return true;
    }

    /** Accelerates every dot towards the target, more strongly the closer it is. */
    public static void magnaticGravity(MyParticle particle) {
        for (int i = 0; i < COUNT; i++) {
            float dx = particle.targetX - particle.x[i];
            float dy = particle.targetY - particle.y[i];
            // Distances under 20 px count as 20, so a dot at the target is not divided by zero.
            float distance = Math.max(20f, (float) Math.sqrt(dx * dx + dy * dy));
            // Pull is 200/d up to 2: 2 anywhere within 100 px and 0.5 at 400 px.
            float pull = Math.min(2f, 200f / distance);
            particle.vx[i] += dx / distance * pull;
            particle.vy[i] += dy / distance * pull;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        for (int i = 0; i < COUNT; i++) {
            // Damping of 0.96 per call leaves about two thirds of a speed after ten calls without
            // pull.
            vx[i] *= 0.96f;
            vy[i] *= 0.96f;
            // Adding the size before % wraps a small negative step to the far edge: x 2, vx -5 and
            // width 1080 give 1077. This holds while a step stays under one screen.
            x[i] = (x[i] + vx[i] + width) % width;
            y[i] = (y[i] + vy[i] + height) % height;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (texture == null) {
            return;
        }
        // The colour is copied before setColor so the restore uses the old values and other actors
        // draw untinted.
        Color old = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int i = 0; i < COUNT; i++) {
            // Each dot is a 12-pixel square centred on its position.
            batch.draw(texture, x[i] - SIZE / 2, y[i] - SIZE / 2, SIZE, SIZE);
        }
        batch.setColor(old);
    }
}
