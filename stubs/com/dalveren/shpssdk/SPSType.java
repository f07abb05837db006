// Stand-in for the device-security SDK's poll result kind (see SHPSSDK.java).
package com.dalveren.shpssdk;

public enum SPSType {
    RISK_TOKEN
}
