/*
 * Carries one int network type, set by the only constructor.
 */
package jalrotro.component.common.event;

public class NetChangeEvent {
    public NetChangeEvent(int netType) {
        this.netType = netType;
    }

    public int netType; // 网络状态
}
