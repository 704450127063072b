/*
 * Timer task that, each time it runs, calls MyParticle.magnaticGravity on the held particle only
 * when MyParticle.dragtap returns true for it.
 */
package app.livewallpaper;

import com.welrovan.theme.store.livewallpaper.particle.MyParticle;

import java.util.TimerTask;

public final class ParticleTickTask extends TimerTask {

	public final MyParticle particle;

	public ParticleTickTask(MyParticle particle) {
		this.particle = particle;
	}

	@Override
	public final void run() {
		if (MyParticle.dragtap(particle)) {
			MyParticle.magnaticGravity(particle);
		}
	}

}
