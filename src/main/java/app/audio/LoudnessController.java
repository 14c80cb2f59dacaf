package app.audio;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import media.nowplaying.NowPlayingState;

import logging.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps one LoudnessEnhancer bound to the audio session in sessionId. Every mutator is
 * synchronized, so le, sessionId, enabled and targetGain change together under the instance lock.
 */
public final class LoudnessController {
    public static final Companion Companion = new Companion(null);
    private int targetGain;
    private LoudnessEnhancer le;
    private int sessionId;
    private boolean enabled;

    /**
     * Releases any current enhancer and builds a fresh one on sessionId. The kept enhancer is
     * always left enabled; switching off is expressed as a target gain of 0. On failure it returns
     * false and clears enabled, and le may be left null.
     */
    private final synchronized boolean recreateEnhancer(boolean z) {
        Logger.log("setEnableBase_targetGain=" + this.targetGain);
        this.enabled = z;
        try {
            AudioEffect audioEffect = this.le;
            if (audioEffect != null) {
                if (audioEffect != null) {
                    audioEffect.setEnabled(z);
                }
                AudioEffect audioEffect2 = this.le;
                if (audioEffect2 != null) {
                    audioEffect2.release();
                }
                this.le = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.le = new LoudnessEnhancer(this.sessionId);
            LoudnessEnhancer loudnessEnhancer = this.le;
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(true);
            }
            AudioEffect audioEffect3 = this.le;
            if (audioEffect3 != null) {
                audioEffect3.setEnabled(false);
            }
            AudioEffect audioEffect4 = this.le;
            if (audioEffect4 != null) {
                audioEffect4.release();
            }
            this.le = null;
            // Only this second instance is kept; the first one is enabled, disabled and released
            // just above.
            this.le = new LoudnessEnhancer(this.sessionId);
            LoudnessEnhancer loudnessEnhancer2 = this.le;
            if (loudnessEnhancer2 != null) {
                loudnessEnhancer2.setEnabled(true);
            }
            LoudnessEnhancer loudnessEnhancer3 = this.le;
            if (loudnessEnhancer3 != null) {
                // LoudnessEnhancer takes its gain in millibels, so a targetGain of 1000 means +10
                // dB.
                loudnessEnhancer3.setTargetGain(z ? this.targetGain : 0);
            }
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                AudioEffect audioEffect5 = this.le;
                if (!(audioEffect5 == null || audioEffect5 == null)) {
                    audioEffect5.setEnabled(false);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.enabled = false;
            return false;
        }
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Whatever enhancer is made here, setEnabled rebuilds it from the stored fields.
     */
    public final synchronized void initialize(boolean z, int i, int i2) {
        Logger.log("init_isEnable=" + z + "_gain=" + i + "_sessionId=" + i2);
        try {
            if (this.le == null) {
                this.le = new LoudnessEnhancer(i2);
            } else if (this.sessionId != i2) {
                this.le.release();
                this.le = new LoudnessEnhancer(i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
        // Both fields must be set before setEnabled, because the rebuild reads sessionId and
        // applies targetGain.
        this.targetGain = i;
        this.sessionId = i2;
        setEnabled(z);
    }

    /**
     * Also true after a failed rebuild, since that can leave le null.
     */
    public final boolean isReleased() {
        return this.le == null;
    }

    public final synchronized void release() {
        try {
            // Cleared first, so isEnabled reads false even if the effect calls below throw.
            this.enabled = false;
            AudioEffect le2 = this.le;
            if (le2 != null) {
                le2.setEnabled(false);
            }
            AudioEffect le3 = this.le;
            if (le3 != null) {
                le3.release();
            }
            this.le = null;
            Logger.log("EQ声音增强释放成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always ends in recreateEnhancer and ignores its result, so a failed rebuild leaves enabled
     * false.
     */
    public final synchronized void setEnabled(boolean z) {
        Logger.log("setEnable_isEnable=" + z);
        this.enabled = z;
        try {
            AudioEffect audioEffect = this.le;
            if (audioEffect != null) {
                if (audioEffect != null) {
                    audioEffect.setEnabled(z);
                }
                AudioEffect audioEffect2 = this.le;
                if (audioEffect2 != null) {
                    audioEffect2.release();
                }
                this.le = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.le = new LoudnessEnhancer(this.sessionId);
            LoudnessEnhancer loudnessEnhancer = this.le;
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(true);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        recreateEnhancer(z);
    }

    /**
     * targetGain is stored only when i differs from the effect's current gain. That gain is a
     * float and is truncated by the cast. While disabled the effect keeps gain 0, as
     * recreateEnhancer sets it, and the stored gain applies once it is enabled again.
     */
    public final synchronized void setGain(int i) {
        if (this.le == null) {
            // Builds an enabled enhancer at gain 0 on the last known session, so the new gain has
            // an effect to apply to.
            initialize(true, 0, this.sessionId);
        }
        LoudnessEnhancer loudnessEnhancer = this.le;
        if (loudnessEnhancer != null) {
            try {
                if (i != ((int) loudnessEnhancer.getTargetGain())) {
                    Logger.warn("setGain_gain=" + i);
                    this.targetGain = i;
                    loudnessEnhancer.setTargetGain(this.enabled ? i : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Acts only on the two listed device models or while NowPlayingState is active. Otherwise the
     * call does nothing and sessionId is unchanged.
     */
    public final synchronized void updateSessionId(int i, boolean z) {
        String str = Build.MODEL;
        if (Intrinsics.areEqual(str, "SM-J3110") || NowPlayingState.INSTANCE.isActive() || Intrinsics.areEqual(str, "SAMSUNG-SM-G935A")) {
            Logger.log("updateSessionId");
            try {
                if (this.le == null) {
                    this.le = new LoudnessEnhancer(i);
                } else if (this.sessionId != i) {
                    this.le.release();
                    this.le = new LoudnessEnhancer(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
            // Assigned before setEnabled so the rebuild targets the new session.
            this.sessionId = i;
            setEnabled(z);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
