package app.ads3;

import com.da.config.AdMobBean;

/** The rewarded load that AdMobBean.loadAdWithFallback starts; it ends as RewardedLoadListener's does. */
public final class RewardedLoadFallbackListener extends RewardedLoadListener {
    public RewardedLoadFallbackListener(AdMobBean bean) {
        super(bean);
    }
}
