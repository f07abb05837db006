/*
 * Unchecked exception that ServiceLocator throws for a missing class or a duplicate factory.
 */
package spear.service;

/**
 * 服务注册的异常类
 */
class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
