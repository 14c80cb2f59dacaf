/*
 * Drives an Android LoudnessEnhancer attached to one audio session, keeping a gain, a session id
 * and an on/off flag that every rebuild reads. Turning the effect on or off never toggles it in
 * place: setEnabled tears the effect down and rebuilds it through recreateEnhancer, which leaves
 * it running and expresses "off" as gain 0. initialize and updateSessionId store the new session
 * before that rebuild, and setGain initializes on demand when no effect exists. The mutating
 * methods synchronize on the instance, while the getters read fields without locking.
 */
package app.audio;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import media.nowplaying.NowPlayingState;

import logging.Logger;

public final class LoudnessController {
    /**
     * Gain in millibels, the unit setTargetGain takes. It is kept apart from the effect so the
     * effect can sit at 0 while disabled and get this value back when enabled.
     */
    private int targetGain;
    private LoudnessEnhancer le;
    private int sessionId;
    /**
     * The logical state reported by isEnabled; the effect object itself is left enabled even when
     * this is false.
     */
    private boolean enabled;

    /**
     * Releases any current effect, then creates, toggles and releases a throwaway instance before
     * creating the final one for sessionId, enabling it and applying targetGain or 0. Returns true
     * on success; on any exception it disables whatever exists and clears the enabled flag.
     */
    private final synchronized boolean recreateEnhancer(boolean enable) {
        Logger.log("setEnableBase_targetGain=" + this.targetGain);
        this.enabled = enable;
        try {
            if (this.le != null) {
                this.le.setEnabled(enable);
                this.le.release();
                this.le = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.le = new LoudnessEnhancer(this.sessionId);
            this.le.setEnabled(true);
            this.le.setEnabled(false);
            this.le.release();
            this.le = null;
            this.le = new LoudnessEnhancer(this.sessionId);
            this.le.setEnabled(true);
            // With enable false and targetGain 600, the effect ends up enabled with gain 0, so it
            // runs without boosting anything.
            this.le.setTargetGain(enable ? this.targetGain : 0);
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            try {
                if (this.le != null) {
                    this.le.setEnabled(false);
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
     * A failure to create the effect is only logged; the stored values below still update and
     * setEnabled still attempts a rebuild.
     */
    public final synchronized void initialize(boolean enable, int gain, int sessionId) {
        Logger.log("init_isEnable=" + enable + "_gain=" + gain + "_sessionId=" + sessionId);
        try {
            if (this.le == null) {
                this.le = new LoudnessEnhancer(sessionId);
            } else if (this.sessionId != sessionId) {
                this.le.release();
                this.le = new LoudnessEnhancer(sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
        // Written before setEnabled because the rebuild reads sessionId and targetGain from these
        // fields, not from the arguments.
        this.targetGain = gain;
        this.sessionId = sessionId;
        setEnabled(enable);
    }

    /**
     * Also true before the first initialize, since le starts null.
     */
    public final boolean isReleased() {
        return this.le == null;
    }

    public final synchronized void release() {
        try {
            this.enabled = false;
            if (this.le != null) {
                this.le.setEnabled(false);
                this.le.release();
            }
            // If disabling or releasing throws, this assignment is skipped and le keeps the old
            // reference.
            this.le = null;
            Logger.log("EQ声音增强释放成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void setEnabled(boolean enable) {
        Logger.log("setEnable_isEnable=" + enable);
        this.enabled = enable;
        try {
            if (this.le != null) {
                this.le.setEnabled(enable);
                this.le.release();
                this.le = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The instance created here is released again at the start of recreateEnhancer, which
        // makes the final one.
        try {
            this.le = new LoudnessEnhancer(this.sessionId);
            this.le.setEnabled(true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // On failure this resets enabled to false, so isEnabled can differ from the argument
        // passed in.
        recreateEnhancer(enable);
    }

    /**
     * targetGain is stored only when gain differs from the effect's current gain. That gain is a
     * float and is truncated by the cast. While disabled the effect keeps gain 0, as
     * recreateEnhancer sets it, and the stored gain applies once it is enabled again.
     */
    public final synchronized void setGain(int gain) {
        // With no effect, initialize enables it at gain 0 for the stored session, so the check
        // below compares against 0.
        if (this.le == null) {
            initialize(true, 0, this.sessionId);
        }
        if (this.le != null) {
            try {
                // While disabled the effect reports 0, so setGain(0) is skipped and a stored
                // targetGain such as 600 survives to be applied on the next enable.
                if (gain != ((int) this.le.getTargetGain())) {
                    Logger.warn("setGain_gain=" + gain);
                    this.targetGain = gain;
                    this.le.setTargetGain(this.enabled ? gain : 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Does nothing unless the device model matches one of the two listed models or NowPlayingState
     * reports active. In that case it swaps the effect to the new session if needed and rebuilds
     * it through setEnabled.
     */
    public final synchronized void updateSessionId(int sessionId, boolean enable) {
        String model = Build.MODEL;
        if ("SM-J3110".equals(model) || NowPlayingState.INSTANCE.isActive() || "SAMSUNG-SM-G935A".equals(model)) {
            Logger.log("updateSessionId");
            try {
                if (this.le == null) {
                    this.le = new LoudnessEnhancer(sessionId);
                } else if (this.sessionId != sessionId) {
                    this.le.release();
                    this.le = new LoudnessEnhancer(sessionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
            this.sessionId = sessionId;
            setEnabled(enable);
        }
    }
}
