/*
 * Passes a group id, an order and a title unchanged to EffectConfig.
 */
package app.jalraro.clock;

import app.effects.EffectConfig;

public final class ClockLabel extends EffectConfig {
    public ClockLabel(int groupId, int order, String title) {
        super(groupId, order, title);
    }
}
