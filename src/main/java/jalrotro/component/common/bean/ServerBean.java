/*
 * Plain holder for a server's id and name together with its region's id and name; RegionBean keeps
 * lists of these.
 */
package jalrotro.component.common.bean;

public class ServerBean {
    public int regionId;
    public String regionName;
    public int serverId;
    public String name;

    public ServerBean() {
    }
}
