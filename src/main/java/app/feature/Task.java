/*
 * Describes a unit of work by its delay, whether it must run on the main thread and whether it is
 * sampled. Defaults supplies helpers that ignore their task argument and return true.
 */
package app.feature;

public interface Task {

    /**
     * 延迟时间
     *
     * @return 延迟时间
     */
    long getDelay();

    /**
     * 如果返回true，则任务就会在主线程被执行
     *
     * @return 是否在主线程中
     */
    boolean runOnMainThread();

    /**
     * 任务被抽样的情况
     *
     * @return 当前任务被抽样
     */
    boolean isSampled();

    final class Defaults {
        public static boolean defaultEnabled(Task task) {
            return true;
        }

        public static boolean defaultSampled(Task task) {
            return true;
        }
    }
}
