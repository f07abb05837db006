/*
 * Keeps an exponentially weighted geometric mean, computed in log space. The average is -1 until
 * the first sample, which is taken as is.
 */
package connection;

class MovingAverage {
    private double average = -1;

    private int count;

    private final double alpha;

    private final int maxCount;

    public MovingAverage(double alpha) {
        this.alpha = alpha;

        maxCount = alpha == 0? Integer.MAX_VALUE: ((int) Math.ceil(1 / alpha));
    }

    public void addSample(double value) {
        double a = 1 - alpha;

        if (count > maxCount) {
            average = Math.exp(a * Math.log(average) + alpha * Math.log(value));
        } else if (count > 0) {
            // For the first samples the old weight is scaled down. With alpha 0.05, the second
            // sample gives a = 0.475.
            a *= count / (count + 1.0);
            double b = 1 - a;
            double logValue = Math.log(value);
            average = Math.exp(a * Math.log(average) + b * logValue);
        } else {
            average = value;
        }

        count++;
    }

    public double getAverage() {
        return average;
    }
}
