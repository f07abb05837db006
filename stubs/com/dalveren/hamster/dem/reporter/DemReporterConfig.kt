// Stand-in for the monitoring SDK's DEM reporter configuration (the SDK's DEM reporter is not part
// of this project): the key the reporter signs in with and the application type it reports for.
package com.dalveren.hamster.dem.reporter

class DemReporterConfig(val authKey: String, val applicationType: Int)
