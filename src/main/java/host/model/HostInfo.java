/*
 * Gson model of one host: IP, port, a status flag, an is_host flag and a name, mapped from their
 * JSON keys. The int flags count as set only when equal to 1, and isSameAs compares all five
 * fields.
 */
package host.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class HostInfo extends SyncEntity {
    @SerializedName("ip")
    public String hostIP;

    @SerializedName("port")
    public int hostPort;

    /**
     * Null gives false; otherwise IP and name are compared with equals on this object's values, so
     * both must be non-null here, while port and both flags compare as ints.
     */
    public boolean isSameAs(HostInfo another) {
        if (another == null) {
            return false;
        }

        return  (hostIP.equals(another.hostIP) && hostPort == another.hostPort &&
                hostEnableSwitch == another.hostEnableSwitch && isPreviuosHost == another.isPreviuosHost &&
                hostName.equals(another.hostName));
    }

    @SerializedName("status")
    public int hostEnableSwitch;

    @SerializedName("is_host")
    public int isPreviuosHost;

    /**
     * Leaves every field at its default for Gson or the caller to fill.
     */
    public HostInfo(){

    }

    /**
     * Only 1 counts: a status of 0, 2 or -1 all give false.
     */
    public boolean isEnabled(){
        return hostEnableSwitch == 1;
    }

    public boolean isPrevious(){
        return isPreviuosHost == 1;
    }

    @SerializedName("host_name")
    public String hostName;


    /**
     * Leaves hostName null.
     */
    public HostInfo(String hostIP, int hostPort, int hostEnableSwitch, int isPreviousHost){
        this.hostIP = hostIP;
        this.hostPort = hostPort;
        this.hostEnableSwitch = hostEnableSwitch;
        this.isPreviuosHost = isPreviousHost;
    }

    public HostInfo(String hostIP, int hostPort, int hostEnableSwitch, int isPreviousHost, String hostName){
        this.hostIP = hostIP;
        this.hostPort = hostPort;
        this.hostEnableSwitch = hostEnableSwitch;
        this.isPreviuosHost = isPreviousHost;
        this.hostName = hostName;
    }
}
