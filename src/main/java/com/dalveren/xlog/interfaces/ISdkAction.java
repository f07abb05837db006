/*
 * Declares the SDK's public log actions: uploading logs triggered by push data or for the current
 * day, running a user report over a start and end time with event keys and times, sending feedback
 * records, and binding user and push-token identity. The two calls that take a ResponseListener
 * report their outcome through it.
 */
package com.dalveren.xlog.interfaces;

import java.util.Map;

public interface ISdkAction {

    void uploadLogByPushData(Map<String, String> pushData);

    void uploadLogOfCurrentDay(
            String taskId, String utcOffset, int levelType, ResponseListener listener);

    void executeUserReportStrategy(
            String domain,
            String messageTitle,
            String feedbackId,
            String fileName,
            String[] eventKey,
            String[] eventTime,
            long startTime,
            long endTime,
            int levelType,
            final ResponseListener responseListener);

    void bindUserInfo(String token, String categoryId, String userId, String appId);

    void reportFeedBackInfo(
            String messageTitle,
            String feedbackId,
            String fileName,
            String categoryId,
            String[] eventKey,
            String[] eventTime,
            long startTime,
            long endTime,
            int levelType);

    void bindPushToken(String pushToken);
}
