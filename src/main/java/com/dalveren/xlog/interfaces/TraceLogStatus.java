package com.dalveren.xlog.interfaces;

/**
 * Lifecycle codes for a trace log task; zero means the status is not known.
 */
public interface TraceLogStatus {
    int TraceLogStatus_UnKnow = 0;
    int TraceLogStatus_Init = 1;
    int TraceLogStatus_Pushed = 2;  //push success
    int TraceLogStatus_NoLog = 3;
    int TraceLogStatus_WaitingUpload = 4;  //waiting for upload
    int TraceLogStatus_Uploaded = 5;  //upload success
    int TraceLogStatus_EmptyLog = 6;  //empty log
    int TraceLogStatus_Success = 7;
    int TraceLogStatus_HandleFailure = 8;
}
