// Stands in for the sister-app link's connection callbacks (the EQ app family's master/slave protocol).
package slave;

public class SlaveConnection {

    public interface SlaveListener {
        void onOpenSlaveAudioEffect(boolean isEnable, int audioSession);

        void onRefreshAudioEffect();

        void onReceiveMasterMessage(MasterType masterType);

        void onReleaseSlaveAudioEffect();
    }
}
