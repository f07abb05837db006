/*
 * Gson-mapped network measurement for one endpoint: latency, packet loss rate, provider code and
 * endpoint address, with the error code always reported as 0.
 */
package analytics;

import com.google.gson.annotations.SerializedName;

public class EndpointStats extends NetworkStats{
    @SerializedName("latency")
    public double latency;
    @SerializedName("packet_loss_rate")
    public double packetLossRate;
    @SerializedName("network_provider_code")
    public String netWorkProviderCode;
    @SerializedName("endpoint")
    public String endpoint;

    @Override
    public int getErrorCode() {
        return 0;
    }
}
