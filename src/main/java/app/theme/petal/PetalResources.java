/*
 * Effect settings plus the one or two bitmap resource ids that PetalView.loadBitmaps decodes.
 */
package app.theme.petal;

import app.effects.EffectConfig;

public final class PetalResources extends EffectConfig {
    public final int[] resIds;

    public PetalResources(int textId, int type, String localName, int[] resIds) {
        super(textId, type, localName);
        this.resIds = resIds;
    }
}
