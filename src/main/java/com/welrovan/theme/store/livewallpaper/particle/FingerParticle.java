/*
 * Builds a libGDX ParticleEffect holding one continuous emitter of white discs. The emitter takes
 * its tint from a MyParticle of the same name, so these sparks share the dust's hue. The caller
 * places the effect and updates and draws it.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

/**
 * The sparks that follow a finger on the particle wallpaper: one continuous emitter, tinted after
 * the wallpaper's name like its dust, its sparks sized to the screen.
 */
public final class FingerParticle {
    public final ParticleEffect effect;

    public FingerParticle(String name, int width, int height) {
        // White disc, so the emitter's tint alone sets the spark colour.
        Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fillCircle(16, 16, 15);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();

        // E.g. a 1080-pixel short side gives 36-pixel sparks.
        float size = Math.min(width, height) / 30f;
        // The constructor only works out the name's colour; no texture or timer is made here.
        Color tint = new MyParticle(name).color;
        ParticleEmitter emitter = new ParticleEmitter();
        Array<Sprite> sprites = new Array<>();
        sprites.add(new Sprite(texture));
        emitter.setSprites(sprites);
        emitter.setMaxParticleCount(150);
        emitter.setContinuous(true);
        emitter.getDuration().setLow(1000);
        // Up to 60 sparks a second, each living 600 to 900 ms, capped at 150 alive.
        emitter.getEmission().setHigh(60);
        emitter.getLife().setHigh(600, 900);
        emitter.getXScale().setHigh(size);
        emitter.getVelocity().setActive(true);
        // Speeds of 2 to 6 spark sizes, in any direction.
        emitter.getVelocity().setHigh(size * 2, size * 6);
        emitter.getAngle().setActive(true);
        emitter.getAngle().setHigh(0, 360);
        emitter.getTint().setColors(new float[]{tint.r, tint.g, tint.b});
        emitter.getTransparency().setHigh(1);
        emitter.getTransparency().setTimeline(new float[]{0, 1});
        // Each spark fades from opaque to clear over its life.
        emitter.getTransparency().setScaling(new float[]{1, 0});
        // Additive blending makes overlapping sparks brighter.
        emitter.setAdditive(true);
        effect = new ParticleEffect();
        effect.getEmitters().add(emitter);
    }

    public ParticleEffect getParticleEffect() {
        return effect;
    }
}
