/*
 * Wraps the ServerBean that was selected.
 */
package jalrotro.component.common.event;

import jalrotro.component.common.bean.ServerBean;

/**
 *
 * 选择服务器
 */
public class ServerSelectEvent {
    public ServerBean server;

    public ServerSelectEvent(ServerBean server) {
        this.server = server;
    }
}
