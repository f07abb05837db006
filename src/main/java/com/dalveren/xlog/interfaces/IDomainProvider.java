/*
 * Supplies the server URLs and access and secret key pairs for the log and file services.
 */
package com.dalveren.xlog.interfaces;

public interface IDomainProvider {
    String provideLogServerUrl();

    String provideFileServerUrl();
    
    String provideLogAccessKey();
    
    String provideLogSecretKey();
    
    String provideFileAccessKey();
    
    String provideFileSecretKey();
}
