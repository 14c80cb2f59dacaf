// Stands in for the sister-app link's slave side (the EQ app family's master/slave protocol). It does
// the local part: apply/stop drive the listener, and a bound master's messages reach it through a
// Messenger (what: 0 open with arg1 = enable, arg2 = session; 1 refresh; 2 master message with
// arg1 = MasterType ordinal; 3 release).
package slave;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class SlaveManager {

    private final SlaveConnection.SlaveListener listener;
    private Messenger messenger;

    public SlaveManager(Service service, SlaveConnection.SlaveListener listener) {
        this.listener = listener;
    }

    public void attach(Context context) {
        // The master finds this slave by binding; nothing is kept for the context.
    }

    public void apply(boolean enable, int audioSession) {
        listener.onOpenSlaveAudioEffect(enable, audioSession);
    }

    public void stop() {
        listener.onReleaseSlaveAudioEffect();
    }

    public IBinder bind(Intent intent) {
        if (messenger == null) {
            messenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            listener.onOpenSlaveAudioEffect(msg.arg1 != 0, msg.arg2);
                            break;
                        case 1:
                            listener.onRefreshAudioEffect();
                            break;
                        case 2:
                            listener.onReceiveMasterMessage(MasterType.values()[msg.arg1]);
                            break;
                        case 3:
                            listener.onReleaseSlaveAudioEffect();
                            break;
                    }
                }
            });
        }
        return messenger.getBinder();
    }

    public boolean unbind(Intent intent) {
        return false;
    }

    public void release() {
        messenger = null;
    }
}
