/*
 * An abstract Android service that hands audio-effect work to a SlaveManager and routes its
 * callbacks to subclass hooks. onCreate first broadcasts a stop action tagged with this package,
 * then builds the manager and registers a receiver for the same action. When another package sends
 * that action later, this instance stops its manager and calls finishSelf. Binds from packages
 * allowed by MasterPackages go to the manager, and all others get the subclass's default binder.
 */
package app.slave.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import slave.MasterType;
import slave.SlaveManager;
import slave.SlaveConnection.SlaveListener;

import nowplaying.NowPlaying;

import logging.Logger;

import config.MasterPackages;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSlaveService extends Service implements SlaveListener {
    private SlaveManager slaveManager;
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), NowPlaying.Companion.getStopAction())) {
                // The sender's package is compared with this app's own, so a broadcast from this
                // same app does not stop the service. A missing extra reads as null and is treated
                // as another sender.
                String senderPackage = intent.getStringExtra("bundle_pgk");
                // Another app started its effect service; shut this one down
                if (!TextUtils.equals(senderPackage, context != null ? context.getPackageName() : null)) {
                    Logger.info((context != null ? context.getPackageName() : null) + " kill");
                    stopSlave();
                    finishSelf();
                }
            }
        }
    };

    /**
     * The broadcast carries this package name so receivers in other apps can tell it from their
     * own. Any failure is only logged, so onCreate still goes on to build the manager.
     */
    private final void sendStopBroadcast() {
        try {
            Intent intent = new Intent(NowPlaying.Companion.getStopAction());
            intent.putExtra("bundle_pgk", getPackageName());
            sendBroadcast(intent);
            Logger.debug("send stop other EQ App");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public abstract void enableEffect(boolean isEnable, int audioSession);

    public abstract void finishSelf();

    public abstract IBinder getDefaultBinder();

    public abstract void handleMasterMessage(MasterType masterType);

    public abstract void refreshEffect();

    public abstract void releaseEffect();

    /**
     * Each of the four listener callbacks is final and only logs, then forwards to the matching
     * abstract hook. Subclasses implement the hooks, not the callbacks.
     */
    @Override
    public final void onOpenSlaveAudioEffect(boolean isEnable, int audioSession) {
        Logger.info("openSlaveAudioEffect");
        enableEffect(isEnable, audioSession);
    }

    @Override
    public final void onRefreshAudioEffect() {
        Logger.info("refreshAudioEffect");
        refreshEffect();
    }

    @Override
    public final void onReceiveMasterMessage(MasterType masterType) {
        Intrinsics.checkNotNullParameter(masterType, "masterType");
        Logger.info("receiveMasterMessage");
        handleMasterMessage(masterType);
    }

    @Override
    public final void onReleaseSlaveAudioEffect() {
        Logger.info("releaseSlaveAudioEffect");
        releaseEffect();
    }

    public final void attachContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // after it never runs. Each manager access in this class uses the same guard, so
            // calling any helper before onCreate fails at once.
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        manager.attach(context);
    }

    /**
     * This exposes the default Service.onUnbind result, which onUnbind returns after the manager
     * has been unbound.
     */
    public final boolean onUnbindSuper(Intent intent) {
        return super.onUnbind(intent);
    }

    public final void applyEffect(boolean isEnable, int audioSession) {
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        manager.apply(isEnable, audioSession);
    }

    public final void stopSlave() {
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        manager.stop();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.info("onBind");
        // A null intent, or a package that MasterPackages does not allow, gets the default binder
        // and never reaches the manager.
        if (intent == null || !MasterPackages.Companion.isAllowed(intent.getPackage())) {
            return getDefaultBinder();
        }
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        return manager.bind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other running instances are told to stop before this one builds its manager and starts
        // listening for the same action.
        sendStopBroadcast();
        this.slaveManager = new SlaveManager(this, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NowPlaying.Companion.getStopAction());
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a runtime receiver must state whether it is exported. It is exported
            // here so that stop broadcasts from other apps can arrive.
            registerReceiver(this.stopReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.stopReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        // The manager is released before the receiver is unregistered. If the manager was never
        // set, this throws and unregisterReceiver does not run.
        manager.release();
        unregisterReceiver(this.stopReceiver);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        SlaveManager manager = this.slaveManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slaveManager");
            manager = null;
        }
        manager.unbind(intent);
        return onUnbindSuper(intent);
    }
}
